package com.dalvilio.search.service.core

import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.elasticsearch.ElasticSearchServer
import com.dalvilio.search.elasticsearch.SyncJob
import com.dalvilio.search.gateway.core.CoreDBGateway
import com.dalvilio.search.scheduling.SyncJobScheduler
import com.dalvilio.search.service.JobService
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

/**
 * Reads core ticket updates from the database in pages of LIMIT rows, passes each page to the
 * actor, and moves the job's read marker forward, only on the node that owns the job.
 */
@Component
class CoreTicketOngoingSyncJob {
    @Autowired
    CoreTicketOngoingSyncActor actor

    @Autowired
    CoreDBGateway coreDBGateway

    @InjectLogger
    Logger logger

    @Autowired
    JobService jobService

    @Autowired
    @Qualifier('esServer')
    private ElasticSearchServer server

    @Value('${ticket.ongoingsync.delay.seconds}')
    int ongoingSyncDelaySeconds

    @Value('${core.ongoingsync.loopback.time.seconds}')
    int loopbackTime

    @Value('${cluster.health.check.wait.time.seconds}')
    int clusterHealthCheckWaitTime

    @Value('${ticket.caching.enabled}')
    boolean cachingEnabled

    @Autowired
    TicketCacheService ticketCacheService


    @Autowired
    DateUtil dateUtil

    /**
     * Page size for each database read; a full page whose first and last rows share one
     * update_event_date is read again with an offset instead of a new start time.
     */
    private static int LIMIT = 250

    public int RETRY_DELAY_SECONDS = 30

    private SyncJob.SyncJobName thisJob = SyncJob.SyncJobName.CoreTicketOngoingSyncJob

    /**
     * Set only by setupJob, so startJob can run setup itself if the startup timer has not fired
     * yet.
     */
    boolean isJobReadyToRun = false

    /**
     * Setup waits for the cluster's yellow status, so it runs on a Timer thread 3000 ms later
     * rather than during bean construction; the job record is prepared before the actor starts
     * taking data.
     */
    @PostConstruct
    private void setupActivities() {
        //Set up the job and start the actor after a 3 second delay
        Timer timer = new Timer()
        timer.schedule(new TimerTask() {
            @Override
            void run() {
                setupJob()
                startActor()
                timer.cancel()
            }
        }, 3000)
    }

    @PreDestroy
    private void windupActivities() {
        SyncJob syncJob = jobService.getJob(thisJob)
        // Only the node recorded as processing the job reports it stopped, so shutting down any
        // other node leaves the running job's state alone.
        if (syncJob && jobService.getCurrentNodeHostName().equals(syncJob.processingNode)) {
            jobService.reportJobStopped(thisJob)
        }
    }

    public void setupJob() {
        server.waitForYellowStatus(clusterHealthCheckWaitTime)

        SyncJob syncJob = jobService.getJob(thisJob) ?: jobService.addJob(thisJob, false)

        // Rewinds the read marker by loopbackTime from the last event, e.g. a last event at
        // 10:00:00 with a 60 second loopback gives 09:59:00; a job with no last event starts from
        // now.
        syncJob.setReadMarker(syncJob.getLastEventAt()?.minusSeconds(loopbackTime) ?: DateTime.now())
        jobService.updateJob(syncJob)

        isJobReadyToRun = true
    }

    public void scheduleJob(SyncJob syncJob) {
        // Schedules with the read marker rewound by loopbackTime again, on top of any rewind
        // setupJob already applied.
        jobService.setJobAsScheduled(thisJob, syncJob.getLastEventAt(), syncJob.getReadMarker().minusSeconds(loopbackTime))
    }

    public Object startActor() {
        try {
            return actor.start()
        } catch (IllegalStateException ilex) {
            // An IllegalStateException from start is taken to mean the actor is already running;
            // it is logged at debug and the logger call's result is returned.
            return logger.debug("Actor already started", ilex)
        }
    }

    public Object startJob() {
        if (!isJobReadyToRun) {
            setupJob()
        }
        SyncJob syncJob = jobService.getJob(thisJob)
        // A disabled job, or one owned by another node, is skipped and null is returned.
        if (syncJob.isEnabled() && syncJob.checkSyncJobIsCurrentNode()) {
            return syncTickets(syncJob)
        }
    }

    private void syncTickets(SyncJob syncJob) {
        def hasMorePages = true
        int totalRecords = 0
        DateTime effectiveSyncStartTime = syncJob.getReadMarker()
        jobService.setJobAsStarted(thisJob)
        def lastRunSyncStatus = SyncJob.SyncJobSyncStatus.GOOD
        int offset = 0
        while (hasMorePages && syncJob.isEnabled()) {
            logger.info("Reading the Core tickets from DataBase from $effectiveSyncStartTime")
            try {

                def coreTicketData = coreDBGateway.readTicketUpdates(effectiveSyncStartTime, syncJob.getName(), LIMIT, offset)

                // An empty or null result ends the loop without moving the start time.
                if (coreTicketData?.size() > 0) {
                    DateTime lastTicketModifiedTime = processTicketData(coreTicketData)
                    totalRecords += coreTicketData.size()
                    // A full page with equal first and last update_event_date keeps the same start
                    // time and moves the offset on by the page size, e.g. 250, then 500.
                    if ((coreTicketData.size() >= LIMIT) && (coreTicketData?.first().get('update_event_date').equals(coreTicketData?.last().get('update_event_date')))) {
                        //If it reached the limit, it means there might have been more records from this point.
                        //Next page request will have to OFFSET of the updates from last page.
                        offset += coreTicketData.size()
                        hasMorePages = true
                    } else {
                        // Any other page moves the start time forward and resets the offset, which
                        // ends this run.
                        effectiveSyncStartTime = calculateNextSyncStartTime(lastTicketModifiedTime, lastRunSyncStatus)
                        offset = 0
                        hasMorePages = false
                    }

                    jobService.reportJobProgress(thisJob, null, effectiveSyncStartTime, "Read $totalRecords tickets.")

                } else {
                    hasMorePages = false
                    jobService.reportJobProgress(thisJob, null, "No updates found.")
                }
                // Runs only when the page succeeded, so calculateNextSyncStartTime sees ERROR only
                // when the page before this one failed.
                lastRunSyncStatus = SyncJob.SyncJobSyncStatus.GOOD
            } catch (Throwable e) {
                lastRunSyncStatus = SyncJob.SyncJobSyncStatus.ERROR
                jobService.reportJobError(thisJob, "${e.getMessage()}, will retry to get the connention ")
                // hasMorePages and offset are left unchanged, so after the 30 second wait the same
                // page is read again.
                Thread.sleep(RETRY_DELAY_SECONDS * 1000) //Wait before retrying after an error
            }
            // Re-reads the job each pass, so a user disabling it stops the loop after the current
            // page.
            syncJob = jobService.getJob(thisJob)
        }
        //this will set a next run flag after the scheduled time
        if (syncJob.isEnabled()) {
            jobService.reportCurrentIterationCompleted(thisJob, "Completed syncing :${totalRecords} tickets.", SyncJobScheduler.CORE_TICKET_ONGOING_SYNC_SCHEDULE_IN_MILLIS)
        } else {
            jobService.reportJobStopped(thisJob, "Sync Job stopped by user, Completed syncing :${totalRecords} tickets.")
        }
    }

    private DateTime calculateNextSyncStartTime(DateTime lastEventTime, SyncJob.SyncJobSyncStatus recentSyncStatus) {

        // Example: a 60 second loopback and a 60000 ms schedule give now minus 120 seconds.
        DateTime currentTimeAdjusted = new DateTime().minusMillis(loopbackTime * 1000 + SyncJobScheduler.CORE_TICKET_ONGOING_SYNC_SCHEDULE_IN_MILLIS.intValue())
        DateTime nextSyncStartTime = null

        // With now at 12:00:00 the adjusted time is 11:58:00. A last event at 11:00:00 after an
        // error gives 10:59:00, and the same event after a good page gives 11:00:00. A last event
        // at 11:59:30 gives 11:58:00, so recent updates are read again.
        if (SyncJob.SyncJobSyncStatus.ERROR == recentSyncStatus && currentTimeAdjusted.isAfter(lastEventTime)) {
            nextSyncStartTime = lastEventTime.minusSeconds(loopbackTime)
            logger.info("Loopback applied for catchup sync scenario. LastRunSyncStatus: ${recentSyncStatus}, lastEventTime: ${lastEventTime}, " +
                    " currentTimeAdjusted: ${currentTimeAdjusted}, nextSyncStartTime: ${nextSyncStartTime}")
        } else if (currentTimeAdjusted.isBefore(lastEventTime)) {
            logger.info("Loopback applied for current sync scenario. lastEventTime: ${lastEventTime}, currentTimeAdjusted: ${currentTimeAdjusted}")
            nextSyncStartTime = currentTimeAdjusted
        } else {
            nextSyncStartTime = lastEventTime
        }
        return nextSyncStartTime
    }

    private DateTime processTicketData(List<JSONObject> coreTicketData) {

        def filteredData =  filterDuplicateData(coreTicketData)

        if (filteredData?.size() > 0) {
            JSONArray jsonData = new JSONArray()
            jsonData.addAll(filteredData)
            // The filtered rows are sent to the actor as one JSONArray per page.
            actor.send(jsonData)
        } else {
            jobService.reportJobProgress(thisJob, null, "No updates found.")
        }
        // Takes the time from the last unfiltered row, so the start time still advances when the
        // cache filters out every row.
        return dateUtil.parseCoreDate(coreTicketData.get(coreTicketData.size() - 1).get('update_event_date'))
    }

    public List<JSONObject> filterDuplicateData(List<JSONObject> coreTicketData) {

        if(cachingEnabled) {
            // Keeps a ticket only when freshenCache returns a Groovy-true value; when caching is
            // disabled, every row passes through.
            return coreTicketData.findAll {coreTicket ->
                def updateEventTime = dateUtil.parseCoreDate(coreTicket.update_event_date)
                ticketCacheService.freshenCache(coreTicket.number, updateEventTime)
            }
        }
        return coreTicketData
    }
}
