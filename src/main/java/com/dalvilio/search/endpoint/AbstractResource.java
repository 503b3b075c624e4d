/*
 * Adds hypermedia links in place to a paged search result before it is serialized. The result must
 * hold a "response" object with int "offset", "limit" and "total" and an array of documents under
 * a caller-chosen key. The resolver turns the paging numbers and the current request URI into
 * rel/href pairs stored as "links". Each document then gets a "via" link to its own URI, built
 * from the request path and the document's id field.
 */
package com.dalvilio.search.endpoint;

import com.dalvilio.search.endpoint.util.PaginatedList;
import com.dalvilio.search.endpoint.util.PaginatedListLinkResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.Context;
import javax.ws.rs.core.UriInfo;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractResource {

    @Autowired
    private PaginatedListLinkResolver paginatedListLinkResolver;

    @Context
    private UriInfo uriInfo;

    /**
     * Returns the same object it was given, now mutated, so callers can chain toString directly.
     */
    public JSONObject formatLinks(JSONObject result, String docElementName, String idName){
        JSONObject responseObj = (JSONObject)result.get("response");
        formatPaginatedLinks( responseObj);
        formatEntityLinks(responseObj, docElementName, idName);
        return result;
    }


    private void formatPaginatedLinks(JSONObject responseObj) {
        // getInt throws if any of the three paging keys is missing or not numeric, so the service
        // must always supply them.
        PaginatedList list = new PaginatedList(responseObj.getInt("offset"),responseObj.getInt("limit"), responseObj.getInt("total"));
        Map<String,String> links = paginatedListLinkResolver.getLinks(list, uriInfo);

        List<JSONObject> linkJsonObjects = new ArrayList<>();
        // Each map entry becomes an object such as {"rel": "next", "href": "..."}, and they are
        // written in the map's iteration order.
        for(String linkType: links.keySet()){
            JSONObject object = new JSONObject();
            object.accumulate("rel", linkType);
            object.accumulate("href", links.get(linkType));
            linkJsonObjects.add(object);
        }

        responseObj.put("links", linkJsonObjects);

    }

    private void formatEntityLinks(JSONObject result, String docElementName, String idName) {
        JSONArray jsonArray = result.getJSONArray(docElementName);

        String path = uriInfo.getAbsolutePath().toString();
        // The slash is added only when missing, so "/tickets" and "/tickets/" both give
        // "/tickets/"; a document with id 42 then links to ".../tickets/42".
        if (!path.endsWith("/")) {
            path+="/";
        }

        for(int i=0; i<jsonArray.size(); i++){
            JSONObject document = jsonArray.getJSONObject(i);
            JSONObject link = new JSONObject();
            link.put("href", path+document.get(idName));
            link.put("rel","via");
            document.put("link", link);
        }
    }
}
