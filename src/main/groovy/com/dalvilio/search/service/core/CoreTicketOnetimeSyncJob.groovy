/*
 * Runs a one-time bulk sync of core tickets by paging them from either a database gateway or a
 * ticket API and sending each non-empty page to an actor. startJob reads jobCriteria and
 * maxRecords from the payload, starts the actor, marks the job scheduled, then schedules
 * syncTickets on a timer thread. syncTickets marks the job started and loops while the stored job
 * stays enabled, moving the offset forward by each page's size, then sends the actor a completed
 * or stopped message. On shutdown, the node running the job reports it stopped.
 */
package com.dalvilio.search.service.core

import com.dalvilio.search.Constants
import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.elasticsearch.SyncJob
import com.dalvilio.search.gateway.core.CoreDBGateway
import com.dalvilio.search.gateway.core.CoreTicketGateway
import com.dalvilio.search.service.JobService

import javax.annotation.PreDestroy

import net.sf.json.JSONArray
import net.sf.json.JSONObject

import org.json.JSONException
import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
class CoreTicketOnetimeSyncJob  {

    @Autowired
    CoreTicketOnetimeSyncActor actor

    @Autowired
    CoreTicketGateway coreTicketGateway

    @Autowired
    CoreDBGateway coreDBGateway

    @InjectLogger
    Logger logger

    @Autowired
    JobService jobService

    /**
     * Page size passed to the DB gateway and used to detect the last page; the API branch receives
     * only the offset.
     */
    private static int LIMIT = 250

    public int RETRY_DELAY_SECONDS = 30

    private SyncJob.SyncJobName thisJob = SyncJob.SyncJobName.CoreTicketOnetimeSyncJob

    /**
     * Picks the ticket source in readTickets: true reads from coreDBGateway, false from
     * coreTicketGateway.
     */
    @Value('${coreticket.onetimesync.usedb}')
    private boolean USE_DB_GATEWAY_FOR_CORE_TICKET_ONETIME_SYNC

    @PreDestroy
    private void windupActivities() {
        SyncJob syncJob = jobService.getJob(thisJob)
        // Only the node recorded as processing a running job reports it stopped, so shutting down
        // any other node leaves the job's status alone.
        if (syncJob != null && syncJob.getStatus().equals(SyncJob.SyncJobStatus.RUNNING) && jobService.getCurrentNodeHostName().equals(syncJob.processingNode)) {
            jobService.reportJobStopped(thisJob)
        }
   }

    def startJob(JSONObject inputSyncJob) {
        def payloadJson = inputSyncJob.payload
        def jobCriteria = getJobCriteria(payloadJson)
        def maxLimit = getMaxLimit(payloadJson)
        startActor()
        jobService.setJobAsScheduled(thisJob, null)
        // startSync is void, so nothing useful is returned; the sync runs later on the timer
        // thread.
        return startSync(jobCriteria, maxLimit)

    }

    def getJobCriteria(payloadJson) {
        try {
            return payloadJson.getString("jobCriteria")
        } catch (Exception e) {
            throw new IllegalArgumentException("Error getting jobCriteria from payload json", e)
        }
    }

    def getMaxLimit(payloadJson) {
        try {
            return payloadJson.getInt("maxRecords")
        } catch (Exception e) {
            throw new IllegalArgumentException("Error getting maxRecords from payload json", e)
        }
    }

    /**
     * An IllegalStateException from start is taken to mean the actor is already running, so a
     * later job reuses it.
     */
    def startActor() {
        try {
            return actor.start()
        } catch(IllegalStateException ilex) {
            return logger.debug("Actor already started", ilex)
        }
    }

    private void startSync(String jobCriteria, int maxLimit) throws InterruptedException, JSONException {
        // runs the sync once on a timer thread after a 3 second delay
        Timer timer = new Timer()
        timer.schedule(new TimerTask() {
            @Override
            void run() {
                syncTickets(jobCriteria, maxLimit)
                timer.cancel()
            }
        }, 3000)
    }

    private void syncTickets(String jobCriteria, int maxLimit) {
        boolean canContinue = true
        int totalTicketsProcessed = 0

        jobService.setJobAsStarted(thisJob)

        SyncJob syncJob = jobService.getJob(thisJob)

        // The job is fetched again after every pass, so disabling it stops the loop between pages.
        while(syncJob?.isEnabled() && canContinue) {
            try {

                // The running total is the next offset: with pages of 250, 250 and 100 the offsets
                // are 0, 250 and 500, and the loop stops at 600 because 100 is short. With
                // maxLimit 300 it stops after 500, since whole pages are counted; maxLimit of zero
                // or less means no cap.
                def readTicketsCount = readTickets(jobCriteria, totalTicketsProcessed)
                totalTicketsProcessed = totalTicketsProcessed + readTicketsCount

                // stop once the requested maximum is reached or a page comes back short
                if ((maxLimit > 0) && (totalTicketsProcessed >= maxLimit)) {
                    canContinue = false
                } else if (readTicketsCount < LIMIT) {
                    canContinue = false
                }

            } catch (Throwable e) {
                // A failed page leaves the offset unchanged, so it is retried after the delay
                // while the job stays enabled.
                jobService.reportJobError(thisJob, e.getMessage())
                Thread.sleep(RETRY_DELAY_SECONDS * 1000)
            }
            syncJob = jobService.getJob(thisJob)
        }
        // Still enabled here means the loop ended on its own rather than by the job being
        // disabled.
        if (syncJob?.isEnabled()) {
            actor.send(Constants.SYNC_COMPLETED_MESSAGE)
        } else {
            actor.send(Constants.SYNC_STOPPED_MESSAGE)
        }
    }

    private int readTickets(String jobCriteria, int offset) {

        JSONArray ticketData = new JSONArray()

        if(USE_DB_GATEWAY_FOR_CORE_TICKET_ONETIME_SYNC) {
            logger.info("OnetimeSync: about to read tickets from CORE DB.")
            def result = coreDBGateway.readAllTickets(offset, LIMIT, thisJob.name())
            ticketData.addAll(result)
            logger.info("OnetimeSync: Read ${ticketData.size()} tickets. using DB Query.")

        } else {
            logger.info("OnetimeSync: about to read tickets from CORE CTK API.")
            def response = coreTicketGateway.readCoreTickets(jobCriteria, offset)
            // The page of tickets is the first element of the response's data.result.
            ticketData = response.data.result.get(0)
            logger.info("OnetimeSync: Read ${ticketData.size()} tickets. using CTK API Query.")
        }

        // An empty JSONArray is false in Groovy, so empty pages are not sent to the actor.
        if (ticketData) {
            actor.send(ticketData)
        }

        return ticketData.size()
    }
}
