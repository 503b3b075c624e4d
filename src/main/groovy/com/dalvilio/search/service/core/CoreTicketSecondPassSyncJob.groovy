/*
 * Runs a periodic second pass over CORE ticket update events to catch tickets that the ongoing
 * sync job may have missed. Setup waits for the search cluster and registers the job; startJob
 * then goes through startSync, which runs only when the job is enabled on this node, the feature
 * flag is on and the ongoing sync job exists and is not STOPPED. The pass reads events page by
 * page from the CORE database over a window tied to the ongoing job's last event time. It keeps
 * the tickets for which ticketCacheService.isLatest returns true and files one sync request for
 * them. JobService holds all job state shared between nodes and runs.
 */
package com.dalvilio.search.service.core

import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.elasticsearch.ElasticSearchServer
import com.dalvilio.search.elasticsearch.SyncJob
import com.dalvilio.search.elasticsearch.SyncRequest
import com.dalvilio.search.gateway.core.CoreDBGateway
import com.dalvilio.search.scheduling.SyncJobScheduler
import com.dalvilio.search.service.JobService
import com.dalvilio.search.service.SyncRequestService
import com.dalvilio.search.service.TicketCacheService
import com.dalvilio.search.util.DateUtil

import javax.annotation.PostConstruct
import javax.annotation.PreDestroy

import net.sf.json.JSONArray
import net.sf.json.JSONObject

import org.joda.time.DateTime
import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
class CoreTicketSecondPassSyncJob {

    @Autowired
    CoreDBGateway coreDBGateway

    @InjectLogger
    Logger logger
    @Autowired
    JobService jobService

    @Autowired
    @Qualifier("esServer")
    private ElasticSearchServer server

    @Value('${core.secondpass.lookbacktime.minutes}')
    int secondpassLoopbackTimeMinutes

    @Value('${cluster.health.check.wait.time.seconds}')
    int clusterHealthCheckWaitTime

    @Value('${core.secondpass.enabled}')
    boolean coreSecondPassEnabled

    @Value('${core.ongoingsync.loopback.time.seconds}')
    int ongoingSyncLoopbackTimeSeconds

    @Autowired
    TicketCacheService ticketCacheService

    @Autowired
    SyncRequestService syncRequestService

    @Autowired
    DateUtil dateUtil

    /**
     * Page size for each database read.
     */
    private static int LIMIT = 250
    public int RETRY_DELAY_SECONDS = 30
    private SyncJob.SyncJobName thisJob = SyncJob.SyncJobName.CoreTicketSecondPassSyncJob
    /**
     * Set by setupJob; lets startJob skip setup once it has run.
     */
    private boolean isJobReadyToRun = false

    @PostConstruct
    private void setupActivities() {

        // set up the job in the background, 3 seconds after construction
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
        // Reports a stop only when this host is the job's processing node, so shutting down
        // another node leaves a job running elsewhere untouched.
        if (syncJob && jobService.getCurrentNodeHostName().equals(syncJob.processingNode)) {
            jobService.reportJobStopped(thisJob)
        }
    }

    private void setupJob() {
        server.waitForYellowStatus(clusterHealthCheckWaitTime)
        // The job is registered only once; if it already exists, its stored state is kept.
        if (!jobService.getJob(thisJob)) {

            jobService.addJob(thisJob,false)
        }
        isJobReadyToRun = true
    }

    void scheduleJob(SyncJob syncJob) {

        jobService.setJobAsScheduled(thisJob, syncJob.getLastEventAt())
    }

    void startJob() {

        try {
            if (!isJobReadyToRun) {
                // Covers a start that comes before the delayed timer setup has run.
                setupJob()
            }
            SyncJob syncJob = jobService.getJob(thisJob)
            this.startSync(syncJob)
        } catch (IllegalArgumentException ilex) {
            logger.info("${thisJob.name()} already running.")
        }
    }
    /**
     * Get last event time of the CORE ticket ongoing sync job minus its loopback time, or now if there is none
     * @return last event time
     */
    def getLastEventTimeFromCoreOngoingSyncJob() {
        def ongoingSyncJob= jobService.getJob(SyncJob.SyncJobName.CoreTicketOngoingSyncJob)
        // For example, a last event at 12:00:00 with a 60-second loopback gives 11:59:00; a
        // missing job or missing time gives the current time.
        def lastEventAt= ongoingSyncJob?.getLastEventAt()?.minusSeconds(ongoingSyncLoopbackTimeSeconds) ?: DateTime.now()
        return lastEventAt
    }
    /**
     * Start ticketUpdateEvents sync
     * @param syncJob
     * @return result of reporting the job as stopped, or null
     */
    def startSync(SyncJob syncJob) {
        if (syncJob.isEnabled() && syncJob.checkSyncJobIsCurrentNode()) {
            SyncJob ongoingSyncJob = jobService.getJob(SyncJob.SyncJobName.CoreTicketOngoingSyncJob)
            def syncJobStatus = ongoingSyncJob?.getStatus()

            // The feature flag is checked before the ongoing job's status, so a disabled feature
            // is reported even when the ongoing job is stopped.
            if (!coreSecondPassEnabled) {
                return jobService.reportJobStopped(thisJob, "Job Stopped as CORE Ticket SecondPass feature is not enabled.")
            }
            if (syncJobStatus == null || SyncJob.SyncJobStatus.STOPPED.equals(syncJobStatus)) {
                return jobService.reportJobStopped(thisJob, "Job Stopped as CORE Ticket ongoing sync job is not running.")
            }

            jobService.setJobAsScheduled(thisJob, syncJob.getLastEventAt())
            syncTicketUpdateEvents(syncJob)
        }
        // Also returned after a completed pass, and when the job is disabled or owned by another
        // node.
        return null
    }

    private Map<String, DateTime> calculateDateRangeForSecondPassSync(DateTime requestedStartTime, DateTime ongoingSyncLastEventTime) {

        DateTime effectiveStartTime = null
        def effectiveEndTime=null
        // For example, 60 seconds plus 10 minutes gives 660 seconds.
        int totalLoopbackTimeInSeconds = ongoingSyncLoopbackTimeSeconds + (secondpassLoopbackTimeMinutes*60)

        // With ongoingSyncLastEventTime at 11:59:00 and 660 seconds, a requested start of 11:30:00
        // is kept, while 11:55:00 is moved back to 11:48:00. The end becomes 11:58:00.
        if (requestedStartTime.isBefore(ongoingSyncLastEventTime.minusSeconds(totalLoopbackTimeInSeconds))) {
            effectiveStartTime = requestedStartTime
        } else {
            //never start later than the total loopback time before the ongoing sync's last event.
            effectiveStartTime = ongoingSyncLastEventTime.minusSeconds(totalLoopbackTimeInSeconds)
        }
        //offset is not required for end time, hence use ongoingLoopbacktimeseconds.
        effectiveEndTime=ongoingSyncLastEventTime.minusSeconds(ongoingSyncLoopbackTimeSeconds)
        return ["start": effectiveStartTime, "end": effectiveEndTime]
    }

    private void syncTicketUpdateEvents(SyncJob syncJob) {

        int offset = 0
        boolean hasMoreTickets = true
        int totalTicketsToBeSynced = 0
        DateTime ongoingSyncLastEventTime = getLastEventTimeFromCoreOngoingSyncJob()
        // The ongoing time passed in has already had the loopback taken off once. A job with no
        // last event starts from now, so the start is clamped back.
        def dateRange = calculateDateRangeForSecondPassSync((syncJob.getLastEventAt() ?: DateTime.now()), ongoingSyncLastEventTime)
        DateTime effectiveStartTime = dateRange.get("start")
        DateTime effectiveEndTime = dateRange.get("end")

        jobService.setJobAsStarted(thisJob, "Started Job with date range [start: ${effectiveStartTime}, end: ${effectiveEndTime}]")
        // The job is reloaded at the end of each loop, so disabling it elsewhere stops the loop
        // after the current page.
        while (syncJob.isEnabled() && hasMoreTickets) {

            logger.info(thisJob.toString() + ": Reading the Core tickets from DataBase with start: ${effectiveStartTime}, ".toString() +
                    "End: ${effectiveEndTime}, offset: ${offset}")
            try {
                def coreTicketData = coreDBGateway.readTicketUpdateEvents(effectiveStartTime, effectiveEndTime, syncJob.getName(), LIMIT, offset)
                def processedData = processTicketData(coreTicketData)
                int recordCount = coreTicketData?.size() ?: 0
                totalTicketsToBeSynced = (totalTicketsToBeSynced + processedData?.size()) ?: 0
                // An empty page ends the loop. The offset grows by the raw record count, not the
                // filtered count, so each page follows the previous one.
                hasMoreTickets = recordCount > 0
                offset += recordCount
                jobService.reportJobProgress(thisJob, null, "found ${processedData?.size() ?: 0} tickets to be synced. " +
                        "For date range [${effectiveStartTime} - ${effectiveEndTime}, total tickets to be synced: ${totalTicketsToBeSynced}]")

            } catch (Throwable e) {
                logger.error(thisJob.toString() + ": Error while reading/parsing ticket update events. Exception: ${e.getClass()}, ${e.getMessage()} \n ${e.getStackTrace()}")
                // On failure the offset is not advanced, so the same page is retried after 30
                // seconds, and this repeats until a read succeeds or the job is disabled.
                jobService.reportJobError(thisJob, "${e.getMessage()}, will retry to get the connention ")
                Thread.sleep(1000 * RETRY_DELAY_SECONDS)
            }

            syncJob = jobService.getJob(thisJob)
        }
        // The window end is stored as the last event time, which becomes the next run's requested
        // start. The next run is set for now plus the schedule interval.
        jobService.reportJobCompleted(thisJob, effectiveEndTime, "completed syncing ${totalTicketsToBeSynced} tickets for date range [start: ${effectiveStartTime}, end: ${effectiveEndTime}]",
                (new DateTime()).plusMillis(SyncJobScheduler.CORE_TICKET_SECOND_PASS_SCHEDULE_IN_MILLIS.intValue()), SyncJobScheduler.CORE_TICKET_SECOND_PASS_SCHEDULE_IN_MILLIS)

    }

    /**
     * Process the ticket data after reading from DataBase.
     * @param coreTicketData
     * @return tickets for which a sync request was made
     */
    private processTicketData(List<JSONObject> coreTicketData) {
        // Always returns an array, which may be empty; the caller relies on that for its size.
        JSONArray jsonData = new JSONArray()
        //check whether we missed the ticket updateEvents, if so make an sync request
        jsonData.addAll(coreTicketData
                .findAll { coreTicket -> isThisTicketUpdateMissing(coreTicket) })
        logger.info("${thisJob}: found these tickets not synced by onGoingSyncJob.Tickets: ${jsonData.collect {[it.number,it.update_event_date]}}")
        requestTicketsSync(jsonData)
        return jsonData
    }

    private requestTicketsSync(tickets) {
        // An empty selection creates no sync request.
        if (tickets) {
            JSONObject jsonObjectTicket = new JSONObject()
            JSONArray jsonArrayTickets = new JSONArray()

            // All selected ticket numbers go into a single TICKET sync request.
            jsonArrayTickets.addAll(tickets.collect { it.number })
            jsonObjectTicket.put("documentType", SyncRequest.SyncRequestDocumentType.TICKET)
            jsonObjectTicket.put("documentIds", jsonArrayTickets)

            String syncRequestID = syncRequestService.addSyncRequest(jsonObjectTicket)
            logger.info("${thisJob}:created Ticket sync request with ID: ${syncRequestID}, Tickets: ${jsonArrayTickets} ")
        }
    }

    private boolean isThisTicketUpdateMissing(coreTicket) {
        // The event date string is parsed with dateUtil before the cache comparison, so a ticket
        // is kept when isLatest returns true.
        return ticketCacheService.isLatest(coreTicket.number, dateUtil.parseCoreDate(coreTicket.update_event_date))
    }

}
