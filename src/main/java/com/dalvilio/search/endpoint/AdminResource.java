/*
 * Admin REST endpoints under /admin/syncJobs start sync jobs and report their state. A PUT names
 * the job in its path. That name is mapped to a SyncJob.SyncJobName constant, and the raw JSON
 * body goes to the matching injected job bean. The GET methods read one job's details or a paged
 * job list through JobService and return that JSON as a string.
 */
package com.dalvilio.search.endpoint;

import com.dalvilio.search.elasticsearch.SyncJob;
import com.dalvilio.search.exception.NotFoundException;
import com.dalvilio.search.service.JobService;
import com.dalvilio.search.service.core.CoreTicketOneTimeSyncJob;
import com.dalvilio.search.service.core.CoreTicketOngoingSyncJob;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@Path("/admin/syncJobs")
public class AdminResource {

    @Autowired
    private JobService jobService;

    @Autowired
    private CoreTicketOneTimeSyncJob coreOneTimeSyncJob;

    @Autowired
    private CoreTicketOngoingSyncJob coreTicketOngoingSyncJob;

    @PUT
    @Path("/{jobName}")
    @Consumes(MediaType.APPLICATION_JSON)
    public Response startJob(String json,@PathParam("jobName") String jobName) throws Exception {
        // Enum.valueOf is case-sensitive and throws IllegalArgumentException for an unmatched
        // name, so unknown jobs fail before the switch.
        SyncJob.SyncJobName syncJobName = Enum.valueOf(SyncJob.SyncJobName.class, jobName);
        switch (syncJobName){
            case CoreTicketOnetimeSyncJob:
                coreOneTimeSyncJob.startJob(json);
                break;
            case CoreTicketOngoingSyncJob:
                coreTicketOngoingSyncJob.runJob(json);
                break;
            // Constants without a branch above end up here and are rejected.
            default:
                throw new IllegalArgumentException("Job is not yet Implemented");
        }
        // A 204 with no body is returned once the job call returns without throwing.
        return Response.noContent().build();
    }

    @GET
    @Path("/{jobName}")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getJobDetails(@PathParam("jobName") String jobName) throws Exception {
        SyncJob result = jobService.getJob(jobName);
        // A null from getJob means no such job, which becomes a NotFoundException.
        if(result != null){
            return Response.status(Response.Status.OK).entity(result.getJsonResponse().toString()).build();
        } else {
            throw new NotFoundException("job not found");
        }
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public Response getJobs(@Context UriInfo uriInfo, @QueryParam("offset") int offset,@QueryParam("limit") int limit) throws Exception {
        // Absent offset or limit parameters bind to 0, and the full query map is passed alongside
        // them.
        JSONObject result = jobService.getJobs(uriInfo.getQueryParameters(), offset, limit);
        if(result != null){
            return Response.status(Response.Status.OK).entity(result.toString()).build();
        } else {
            throw new NotFoundException("No Jobs Available");
        }
    }
}
