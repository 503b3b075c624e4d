/*
 * Drains on-demand ticket sync requests from the database and copies the matching core tickets
 * into Elastic Search. After bean construction, a timer waits for the cluster to reach yellow
 * health and creates the job record if it is missing. startJob repeats that setup if the scheduler
 * calls it first. Each run marks the job started and then loops: take the next request, mark it
 * scheduled, read its tickets from the core gateway, transform and bulk-post them, optionally
 * freshen the cache, and mark the request processed or errored. The job record is re-read on every
 * pass, so disabling the job stops the loop, and the final state is reported as completed or
 * stopped.
 */
package com.dalvilio.search.service.admin

import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.elasticsearch.ElasticSearchServer
import com.dalvilio.search.elasticsearch.SyncJob
import com.dalvilio.search.elasticsearch.SyncRequest
import com.dalvilio.search.elasticsearch.client.ElasticSearchClient
import com.dalvilio.search.gateway.core.CoreDBGateway
import com.dalvilio.search.scheduling.SyncJobScheduler
import com.dalvilio.search.service.JobService
import com.dalvilio.search.service.SyncRequestService
import com.dalvilio.search.service.TicketCacheService
import com.dalvilio.search.service.core.CoreTicketProcessor
import com.dalvilio.search.util.DateUtil

import javax.annotation.PostConstruct
import javax.annotation.PreDestroy

import net.sf.json.JSONArray
import net.sf.json.JSONObject

import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
class CoreTicketOndemandSyncJob {
    @Autowired
    CoreDBGateway coreDBGateway
    @Autowired
    private CoreTicketProcessor coreTicketProcessor
    @InjectLogger
    private Logger logger
    @Autowired
    @Qualifier("esClient")
    ElasticSearchClient searchClient
    @Autowired
    JobService jobService
    @Autowired
    SyncRequestService syncRequestService


    @Value('${ticket.index.name}')
    def indexName
    @Value('${ticket.document.type}')
    def documentType
    @Value('${ticket.document.idName}')
    def idName
    @Value('${ticket.caching.enabled}')
    boolean cachingEnabled
    @Autowired
    TicketCacheService ticketCacheService

    @Autowired
    @Qualifier("esServer")
    private ElasticSearchServer server
    @Value('${cluster.health.check.wait.time.seconds}')
    int clusterHealthCheckWaitTime

    @Autowired
    DateUtil dateUtil

    private SyncJob.SyncJobName thisJob = SyncJob.SyncJobName.CoreTicketOndemandSyncJob
    /**
     * Becomes true only at the end of setupJob, after yellow status is reached and the job record
     * exists.
     */
    boolean isJobReadyToRun = false

    @PostConstruct
    private void setupActivities() {
        // Set up the job after a short delay, off the startup thread
        Timer timer = new Timer()
        timer.schedule(new TimerTask() {
            @Override
            void run() {
                setupJob()
                timer.cancel()
            }
        }, 3000)
    }

    @PreDestroy
    private void windupActivities() {
        SyncJob syncJob = jobService.getJob(thisJob)
        // Only the node recorded as processing the job reports it stopped on shutdown, so shutting
        // down another node does not mark a running job stopped.
        if (syncJob && jobService.getCurrentNodeHostName().equals(syncJob.processingNode)) {
            jobService.reportJobStopped(thisJob)
        }
    }

    void setupJob() {
        //If the Elastic Search Cluster is not up and running, we need to wait for yellow status
        server.waitForYellowStatus(clusterHealthCheckWaitTime)

        // The record is added only when none exists, so a restart does not replace the existing
        // job state.
        if (!jobService.getJob(thisJob)) {
            jobService.addJob(thisJob, false)
        }
        isJobReadyToRun = true
    }

    void scheduleJob(SyncJob syncJob) {
        jobService.setJobAsScheduled(thisJob, syncJob.getLastEventAt())
    }

    /**
     * This method will be called by the Scheduler for executing the CoreOnDemand job.
     * SyncRequest object is used to maintain the OnDemand requests persisted in the DataBase
     *
     * @see SyncRequest
     */
    def startJob() {
        // Lazy initialization just in case this method got called even before setupJob() method
        if (!isJobReadyToRun) {
            setupJob()
        }
        SyncJob syncJob = jobService.getJob(thisJob)
        // Tickets are synced only when the job is enabled and checkSyncJobIsCurrentNode holds for
        // this host.
        if (syncJob.isEnabled() && syncJob.checkSyncJobIsCurrentNode()) {
            syncTickets(syncJob)
        }
    }

    void syncTickets(SyncJob syncJob) {

        jobService.setJobAsStarted(thisJob)
        logger.info("Reading the Core Ondemand SyncRequest tickets from DataBase...")

        //Read the ticket Sync Requests
        SyncRequest syncRequest = syncRequestService.getNextTicketSyncRequest()
        // Collects the ids of successful requests for the progress, error and completion messages.
        List syncRequestsProcessed = new ArrayList()
        // The loop ends when no request is returned or when the re-read job record is disabled.
        while (syncRequest && syncJob.isEnabled()) {
            try {
                // The request is marked scheduled before the gateway read, so its status shows
                // work in progress while it is handled.
                syncRequestService.updateSyncRequestStatusToScheduled(syncRequest)
                def coreTicketData = coreDBGateway.readTicketDetails(JSONArray.toList(syncRequest.getDocumentIds()), syncJob.getName())
                // An empty or null result skips posting, but the request is still marked processed
                // below.
                if (coreTicketData?.size() > 0) {
                    processTicketData(coreTicketData)
                }

                //Updating the status of SyncRequest as Processed
                syncRequestService.updateSyncRequestStatusToProcessed(syncRequest)
                syncRequestsProcessed.add(syncRequest.id)
                jobService.reportJobProgress(thisJob, null,
                        "Processed SyncRequests:${syncRequestsProcessed}, working on remaining.")
            } catch (Throwable e) {
                jobService.reportJobError(thisJob, "Completed Processing SyncRequests:${syncRequestsProcessed}, fialed at: ${syncRequest.id}, " +
                        " with error: ${e.getMessage()}")
                syncRequestService.updateSyncRequestStatusToError(syncRequest, e.getMessage())
            }
            //ready to take next Sync Request
            syncRequest = syncRequestService.getNextTicketSyncRequest()
            //to check and break the loop if the job isEnabled set to false
            syncJob = jobService.getJob(thisJob)
        }

        // On completion, the on-demand delay is passed so the scheduler knows when to run the next
        // iteration.
        if (syncJob.isEnabled()){
            jobService.reportCurrentIterationCompleted(thisJob,
                    "Completed Processing SyncRequests:${syncRequestsProcessed}", SyncJobScheduler.ONDEMAND_SYNC_DELAY_TIME_IN_MILLIS)
        }else {
            jobService.reportJobStopped(thisJob, "Sync Job stopped by user, Completed Processing SyncRequests:${syncRequestsProcessed}")
        }
    }

    private void processTicketData(List<JSONObject> coreTicketData) {
        JSONArray jsonData = new JSONArray()
        // The processor takes a JSONArray, so the gateway's list is copied into one.
        jsonData.addAll(coreTicketData)
        def processedData = coreTicketProcessor.processRawCoreTicketData(jsonData)
        logger.debug('Posting the tickets to Elastic Search')
        searchClient.postBulkData(processedData, indexName, documentType, idName, null)
        logger.info("Successfully Posted CORE ${processedData.size()} tickets to Elastic Search ")

        if (cachingEnabled) {
            // Each cached ticket is refreshed by its number, using its parsed update_event_date as
            // the freshness time.
            coreTicketData.each { coreTicket ->
                def updateEventTime = dateUtil.parseCoreDate(coreTicket.update_event_date)
                ticketCacheService.freshenCache(coreTicket.number, updateEventTime)
            }
        }
        // Progress is reported per request, with the count of raw tickets read rather than the
        // count posted.
        jobService.reportJobProgress(SyncJob.SyncJobName.CoreTicketOndemandSyncJob, null,
                "Successfully Posted CORE ${coreTicketData.size()} tickets")
    }
}
