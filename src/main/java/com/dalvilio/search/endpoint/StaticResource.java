/*
 * Serves service information and cluster health at the root paths. The root and "/info" build the
 * same response: the classpath file info.json is parsed, a "Health" entry holding the cluster name
 * and status is added, and the whole object is wrapped under "Ticket Search API". "/healthStatus"
 * returns just the health part. Each of these calls queries the Elasticsearch server again, with
 * no caching. This class uses org.json, unlike the other endpoints, which use json-lib.
 */
package com.dalvilio.search.endpoint;

import com.dalvilio.search.common.annotation.InjectLogger;
import com.dalvilio.search.elasticsearch.ElasticSearchServer;

import java.io.IOException;
import java.io.InputStream;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

import org.apache.commons.io.IOUtils;
import org.elasticsearch.action.admin.cluster.health.ClusterHealthResponse;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Path("/")
@Scope("request")
public class StaticResource{

    @InjectLogger
    private Logger logger;

    /**
     * The leading slash makes getResourceAsStream resolve from the classpath root, not from this
     * class's package.
     */
    public static final String INFO_JSON = "/info.json";

    @Autowired
    @Qualifier("esServer")
    private ElasticSearchServer server;

    @GET
    @Path("/")
    @Produces("application/json")
    public Response getServiceProfile() throws Exception {
        // Same result as "/info", so clients can use either path.
        return htmlInfoResponse();
    }

    @GET
    @Path("/info")
    @Produces("application/json")
    public Response getServiceProfileDirectly() throws Exception {
        return htmlInfoResponse();
    }


    @GET
    @Path("/healthStatus")
    @Produces("application/json")
    public Response getHealthStatus() throws Exception {
        return Response.status(Response.Status.OK).entity(healthResponse().toString()).build();
    }

    /**
     * Both values come from a live cluster health call, so an unreachable cluster makes every info
     * endpoint fail.
     */
    private JSONObject healthResponse() throws Exception {
        JSONObject object = new JSONObject();
        ClusterHealthResponse clusterHealthResponse = server.getHealthInformation();
        object.put("cluster_name", clusterHealthResponse.getClusterName());
        object.put("status", clusterHealthResponse.getStatus());
        return object;
    }

    /**
     * The file's content must be a JSON object, because the org.json constructor rejects arrays
     * and invalid text.
     */
    private Response htmlInfoResponse() throws Exception {
        String string = readEntireStream(getJsonResponse());
        JSONObject infoObject = new JSONObject(string);
        infoObject.put("Health", healthResponse());
        JSONObject jsonObject = new JSONObject().put("Ticket Search API", infoObject);
        return Response.status(Response.Status.OK).entity(jsonObject.toString()).build();
    }

    /**
     * The stream is closed in finally even if reading fails, so the resource handle is released in
     * both cases.
     */
    private String readEntireStream(final InputStream in) throws IOException {
        try {
            return IOUtils.toString(in);
        } finally {
            in.close();
        }
    }

    private InputStream getJsonResponse() throws IOException {
        return getClass().getResourceAsStream(INFO_JSON);
    }
}
