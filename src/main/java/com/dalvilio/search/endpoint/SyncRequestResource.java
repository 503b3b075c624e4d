/*
 * Manages sync requests under the admin path. A POST unwraps the "SyncRequest" object from the
 * body and hands it to the service, which returns the new id. The response is 201 Created with
 * that id as its location. GET by id returns a stored request or 404. The list GET forwards query
 * filters and paging to the service and adds links through the base class, keyed by the configured
 * id field.
 */
package com.dalvilio.search.endpoint;

import com.dalvilio.search.elasticsearch.SyncRequest;
import com.dalvilio.search.exception.NotFoundException;
import com.dalvilio.search.service.SyncRequestService;

import java.net.URI;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@Path("/admin/syncRequests")
public class SyncRequestResource  extends AbstractResource {

    /**
     * Name of the id field in each sync request document, used to build per-item links in the
     * list.
     */
    @Value("${syncRequest.document.idName}")
    private String idName;
    @Autowired
    private SyncRequestService syncRequestService;


    @POST
    @Consumes("application/json")
    public Response createSyncRequest(String json) throws Exception{
        JSONObject syncJob = getSyncRequestJsonObj(json);
        // The id becomes a relative URI for the Location header, and URI.create throws
        // IllegalArgumentException if it contains characters that are illegal in a URI.
        String id = syncRequestService.addSyncRequest(syncJob);
        return Response.created(URI.create(id)).build();
    }

    /**
     * A non-object body fails the cast and a missing "SyncRequest" key fails getJSONObject. Both
     * surface as the same IllegalArgumentException, so the cause is not kept.
     */
    private JSONObject getSyncRequestJsonObj(String json) {
        try {
            JSONObject inputJob = (JSONObject) JSONSerializer.toJSON(json);
            JSONObject syncObjJson = inputJob.getJSONObject("SyncRequest");
            return syncObjJson;
        }
        catch (Exception e){
            throw new IllegalArgumentException("Payload is invalid JSON ");
        }
    }

    @GET
    @Path("/{id}")
    @Produces("application/json")
    public Response getSyncRequestDetails(@PathParam("id") String id) throws Exception {
        SyncRequest result = syncRequestService.getSyncRequest(id);
        if (result != null) {
            return Response.status(Response.Status.OK)
                .entity(result.getJsonResponse()
                        .toString())
                .build();
        } else {
            throw new NotFoundException("SyncRequest not found");
        }
    }

    @GET
    @Produces("application/json")
    public Response getSyncRequests(@Context UriInfo uriInfo, @QueryParam("offset") int offset, @QueryParam("limit") int limit) throws Exception {
        JSONObject result = syncRequestService.getSyncRequests(uriInfo.getQueryParameters(),offset, limit);
        if (result != null) {
            return Response.status(Response.Status.OK)
                    .entity(formatLinks(result,"syncRequests", idName).toString())
                    .build();
        } else {
            throw new NotFoundException("No SyncRequests Available");
        }
    }
}
