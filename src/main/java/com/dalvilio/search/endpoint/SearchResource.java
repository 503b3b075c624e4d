/*
 * Serves ticket search at "/tickets" and delegates each query to the ticket search service. GET
 * passes only the query string, while POST also passes a JSON body. Both results go through the
 * base class, which adds paging links and per-ticket links keyed by the configured id field.
 * Fetching one ticket by number returns the service's JSON unchanged, with no links added.
 */
package com.dalvilio.search.endpoint;

import com.dalvilio.search.service.TicketSearchService;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Path("/tickets")
@Scope("request")
public class SearchResource extends AbstractResource{

    @Autowired
    private TicketSearchService ticketSearchService;

    @Value("${ticket.document.idName}")
    private String ticketDocIdName;

    @GET
    @Path("/")
    @Produces("application/json")
    public Response getTickets(@Context UriInfo uriInfo, @QueryParam("offset") int offset, @QueryParam("limit") int limit) throws Exception {
        MultivaluedMap<String, String> queryParams = uriInfo.getQueryParameters();
        JSONObject result = ticketSearchService.getTickets(queryParams,offset, limit);
        return Response.status(Response.Status.OK)
                .entity(formatLinks(result, "tickets", ticketDocIdName).toString())
                .build();
    }

    @POST
    @Consumes("application/json")
    @Path("/")
    @Produces("application/json")
    public Response getTickets( String json, @Context UriInfo uriInfo,@QueryParam("offset") int offset, @QueryParam("limit") int limit)throws Exception{
        MultivaluedMap<String, String> queryParams = uriInfo.getQueryParameters();
        JSONObject result = ticketSearchService.getTickets(json, queryParams, offset, limit);
        return Response.status(Response.Status.OK)
                .entity(formatLinks(result, "tickets", ticketDocIdName).toString())
                .build();
    }


    @GET
    @Path("/{number}")
    @Produces("application/json")
    public Response getTicket(@PathParam("number") String number){
        JSONObject result = ticketSearchService.getTicket(number);
        return Response.status(Response.Status.OK)
                .entity(result.toString())
                .build();
    }

}
