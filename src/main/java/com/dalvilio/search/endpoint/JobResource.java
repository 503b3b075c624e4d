/*
 * Exposes sync jobs over REST under the admin path. A PUT with {"SyncJob": {...}} names a job by
 * its enum constant. The job is looked up or created first, then started or scheduled when
 * "is_enabled" is true, after a status check that rejects jobs already running. Otherwise it is
 * flagged to stop. Ongoing-style jobs can have their read position reset from "last_event_at"
 * before scheduling. GET calls return a single job, or a paged list decorated with links by the
 * base class.
 */
package com.dalvilio.search.endpoint;

import com.dalvilio.search.common.annotation.InjectLogger;
import com.dalvilio.search.elasticsearch.SyncJob;
import com.dalvilio.search.exception.NotFoundException;
import com.dalvilio.search.service.JobService;
import com.dalvilio.search.service.account.AccountOnetimeSyncJob;
import com.dalvilio.search.service.account.AccountOngoingSyncJob;
import com.dalvilio.search.service.account.CoreAccountOnetimeSyncJob;
import com.dalvilio.search.service.account.CoreAccountUpdateSyncJob;
import com.dalvilio.search.service.admin.AccountOndemandSyncJob;
import com.dalvilio.search.service.admin.CoreTicketOndemandSyncJob;
import com.dalvilio.search.service.core.CoreTicketOnetimeSyncJob;
import com.dalvilio.search.service.core.CoreTicketOngoingSyncJob;
import com.dalvilio.search.service.core.CoreTicketSecondPassSyncJob;
import com.dalvilio.search.service.zendesk.ZendeskGroupOnetimeSyncJob;
import com.dalvilio.search.service.zendesk.ZendeskGroupOngoingSyncJob;
import com.dalvilio.search.service.zendesk.ZendeskTicketOnetimeSyncJob;
import com.dalvilio.search.service.zendesk.ZendeskTicketOngoingSyncJob;
import com.dalvilio.search.service.zendesk.ZendeskUserOnetimeSyncJob;
import com.dalvilio.search.service.zendesk.ZendeskUserOngoingSyncJob;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@Path("/admin/syncJobs")
public class JobResource extends AbstractResource{

    @Autowired
    private JobService jobService;

    @Autowired
    private CoreTicketOnetimeSyncJob coreOneTimeSyncJob;

    @Autowired
    private CoreTicketOngoingSyncJob coreTicketOngoingSyncJob;

    @Autowired
    private AccountOnetimeSyncJob accountOnetimeSyncJob;

    @Autowired
    private AccountOngoingSyncJob accountOngoingSyncJob;

    @Autowired
    private CoreTicketOndemandSyncJob coreTicketOndemandSyncJob;

    @Autowired
    private CoreTicketSecondPassSyncJob coreTicketSecondPassSyncJob;

    @Autowired
    private CoreAccountUpdateSyncJob coreAccountUpdateSyncJob;

    @Autowired
    private CoreAccountOnetimeSyncJob coreAccountOnetimeSyncJob;

    @Autowired
    private AccountOndemandSyncJob accountOndemandSyncJob;

    @Autowired
    private ZendeskTicketOngoingSyncJob zendeskTicketOngoingSyncJob;

    @Autowired
    private ZendeskUserOngoingSyncJob zendeskUserOngoingSyncJob;

    @Autowired
    private ZendeskUserOnetimeSyncJob zendeskUserOnetimeSyncJob;
    @Autowired
    private ZendeskGroupOnetimeSyncJob zendeskGroupOnetimeSyncJob;
    @Autowired
    private ZendeskGroupOngoingSyncJob zendeskGroupOngoingSyncJob;
    @Autowired
    private ZendeskTicketOnetimeSyncJob zendeskTicketOnetimeSyncJob;

    @InjectLogger
    private Logger logger;

    /**
     * Name of the id field inside each job document, used to build per-job links in the list
     * response.
     */
    @Value("${admin.document.idName}")
    private String idName;


    @PUT
    @Path("/{jobName}")
    @Consumes("application/json")
    public Response updateJob(String json, @PathParam("jobName") String jobName) throws Exception{
        // Enum.valueOf throws IllegalArgumentException for a name that matches no constant, so
        // unknown job names fail before the body is parsed.
        SyncJob.SyncJobName syncJobName = SyncJob.SyncJobName.valueOf(SyncJob.SyncJobName.class, jobName);
        JSONObject syncObjJson = getSyncJsonObj(json);

        // Runs for both enable and disable requests, so disabling a job that has no record yet
        // still creates one first.
        SyncJob syncJob = getSyncJob(syncJobName);

        if(isSyncEnabled(syncObjJson)){
            validateJobStatus(syncJob);
            startJob(syncJobName, syncObjJson, syncJob);
        }
        else{
            // Stopping only sets a flag through the service and skips the status check, so a stop
            // request is accepted in any state.
            jobService.setJobToBeStopped(syncJobName);
        }
        return Response.noContent().build();
    }

    /**
     * A missing or non-boolean "is_enabled" becomes IllegalArgumentException, so the request fails
     * before any job state changes.
     */
    private boolean isSyncEnabled(JSONObject syncObjJson) {
        try{
            return syncObjJson.getBoolean("is_enabled");
        }
        catch (Exception e){
            throw new IllegalArgumentException("is_enabled value is missing or invalid ");
        }
    }

    /**
     * Jobs differ in how they start: some one-time jobs take the raw JSON, some take no argument,
     * and scheduled jobs take the stored SyncJob. The ongoing-type branches first apply
     * "last_event_at" to that object. A constant with no case here reaches the default and is
     * rejected.
     */
    private void startJob(SyncJob.SyncJobName syncJobName, JSONObject syncObjJson, SyncJob syncJob) {
        switch (syncJobName) {
            case AccountOnetimeSyncJob:
                accountOnetimeSyncJob.startJob(syncObjJson);
                break;
            case CoreTicketOnetimeSyncJob:
                coreOneTimeSyncJob.startJob(syncObjJson);
                break;
            case CoreTicketOngoingSyncJob:
                updateSyncJobForOngoingSyncJob(syncObjJson, syncJob);
                coreTicketOngoingSyncJob.scheduleJob(syncJob);
                break;
            case AccountOngoingSyncJob:
                updateSyncJobForOngoingSyncJob(syncObjJson, syncJob);
                accountOngoingSyncJob.scheduleJob(syncJob);
                break;
            case CoreTicketOndemandSyncJob:
                coreTicketOndemandSyncJob.scheduleJob(syncJob);
                break;
            case CoreTicketSecondPassSyncJob:
                updateSyncJobForOngoingSyncJob(syncObjJson, syncJob);
                coreTicketSecondPassSyncJob.scheduleJob(syncJob);
                break;
            case CoreAccountUpdateSyncJob:
                updateSyncJobForOngoingSyncJob(syncObjJson, syncJob);
                coreAccountUpdateSyncJob.scheduleJob(syncJob);
                break;
            case CoreAccountOnetimeSyncJob:
                coreAccountOnetimeSyncJob.scheduleJob();
                break;
            case AccountOndemandSyncJob:
                accountOndemandSyncJob.scheduleJob(syncJob);
                break;
            case ZendeskTicketOngoingSyncJob:
                updateSyncJobForOngoingSyncJob(syncObjJson, syncJob);
                zendeskTicketOngoingSyncJob.scheduleJob(syncJob);
                break;
            case ZendeskUserOngoingSyncJob:
                updateSyncJobForOngoingSyncJob(syncObjJson, syncJob);
                zendeskUserOngoingSyncJob.scheduleJob(syncJob);
                break;
            case ZendeskUserOnetimeSyncJob:
                zendeskUserOnetimeSyncJob.scheduleJob();
                break;
            case ZendeskGroupOnetimeSyncJob:
                zendeskGroupOnetimeSyncJob.scheduleJob();
                break;
            case ZendeskGroupOngoingSyncJob:
                updateSyncJobForOngoingSyncJob(syncObjJson, syncJob);
                zendeskGroupOngoingSyncJob.scheduleJob(syncJob);
                break;
            case ZendeskTicketOnetimeSyncJob:
                zendeskTicketOnetimeSyncJob.startJob();
                break;
            // Status validation has already passed when this is reached, but no job has been
            // started.
            default:
                throw new IllegalArgumentException("Job is not yet implemented");
        }
    }

    /**
     * Without "last_event_at" the job keeps its previous read marker and last event time. With it,
     * both are set to the same instant, so the next run resumes from that point.
     */
    private void updateSyncJobForOngoingSyncJob(JSONObject syncObjJson, SyncJob syncJob) {
        DateTime lastEventAt = getSyncStartTime(syncObjJson);
        if(lastEventAt!= null) {
            syncJob.setReadMarker(lastEventAt);
            syncJob.setLastEventAt(lastEventAt);
        }
    }

    /**
     * A body that is not a JSON object fails the cast, and one without a "SyncJob" object fails
     * getJSONObject. Both are reported as IllegalArgumentException.
     */
    private JSONObject getSyncJsonObj(String json) {
        try {
            JSONObject inputJob = (JSONObject) JSONSerializer.toJSON(json);
            JSONObject syncObjJson = inputJob.getJSONObject("SyncJob");
            return syncObjJson;
        }
        catch (Exception e){
            throw new IllegalArgumentException("Payload is invalid JSON ");
        }
    }

    /**
     * One-time jobs are refused only while RUNNING. Every other type is refused unless its status
     * is null (never run) or STOPPED. For example, a one-time job in STOPPED may restart, and so
     * may an ongoing job in STOPPED, but an ongoing job in any other state is refused.
     */
    private void validateJobStatus(SyncJob syncJob) {
        if(syncJob.getType() == SyncJob.JobType.ONETIME){
            if (syncJob.getStatus() == SyncJob.SyncJobStatus.RUNNING) {
                logger.error(syncJob.getName() + "  is already running");
                throw new IllegalArgumentException("Job already running");
            }
        }
        else if (syncJob.getStatus() != null && syncJob.getStatus() != SyncJob.SyncJobStatus.STOPPED) {
            logger.error(syncJob.getName() + "  is already running");
            throw new IllegalArgumentException("Job already running");
        }
    }

    /**
     * Returns null when the key is absent. A present but unparseable value fails the request, and
     * the parse error is kept as the cause.
     */
    private DateTime getSyncStartTime(JSONObject syncObjJson){
        if(syncObjJson.containsKey("last_event_at")){
            try {
                String dateString = syncObjJson.getString("last_event_at");
                return SyncJob.formatter.parseDateTime(dateString);
            }
            catch (Exception e){
                throw  new IllegalArgumentException("Unable to parse datetime", e);
            }
        }
        return null;

    }

    private SyncJob getSyncJob(SyncJob.SyncJobName syncJobName) {
        SyncJob syncJob = jobService.getJob(syncJobName);
        if(syncJob == null){
            // New jobs are registered with false passed as the second argument, before the request
            // decides whether to start them.
            syncJob = jobService.addJob(syncJobName, false);
        }
        return syncJob;
    }

    /**
     * Uses the String overload of getJob, so an unknown name here yields NotFoundException instead
     * of the enum lookup error the PUT path gives.
     */
    @GET
    @Path("/{jobName}")
    @Produces("application/json")
    public Response getJobDetails(@PathParam("jobName") String jobName) throws Exception {
        SyncJob result = jobService.getJob(jobName);
        if (result != null) {
            return Response.status(Response.Status.OK)
                .entity(result.getJsonResponse()
                .toString())
                .build();
        } else {
            throw new NotFoundException("job not found");
        }
    }

    /**
     * Absent offset or limit parameters arrive as 0 because JAX-RS defaults primitive query
     * parameters. All query parameters go on to the service as filters.
     */
    @GET
    @Produces("application/json")
    public Response getJobs(@Context UriInfo uriInfo, @QueryParam("offset") int offset, @QueryParam("limit") int limit) throws Exception {
        JSONObject result = jobService.getJobs(uriInfo.getQueryParameters(), offset, limit);
        if (result != null) {
            return Response.status(Response.Status.OK)
                    .entity(formatLinks(result, "syncJobs", idName).toString())
                    .build();
        } else {
            throw new NotFoundException("No Jobs Available");
        }
    }
}
