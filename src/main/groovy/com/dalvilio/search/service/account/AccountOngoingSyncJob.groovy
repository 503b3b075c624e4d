/*
 * Runs a paged, incremental sync of account updates: it reads pages of account changes from the
 * account gateway, starting at a stored read marker, filters them, converts them through the
 * account processor and hands the result to two actors. After Spring builds the bean, a timer
 * thread waits for the search cluster, loads or registers the job record, sets its read marker and
 * starts both actors. startJob syncs only when the job record is enabled and
 * checkSyncJobIsCurrentNode passes. The loop re-reads the job record after each page, so disabling
 * the job takes effect between pages. The shared isJobReadyToRun flag lets startJob run setup
 * itself if it is called before the timer has done so.
 */
package com.dalvilio.search.service.account

import com.dalvilio.search.Constants
import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.elasticsearch.ElasticSearchServer
import com.dalvilio.search.elasticsearch.SyncJob
import com.dalvilio.search.gateway.account.AccountGateway
import com.dalvilio.search.scheduling.SyncJobScheduler
import com.dalvilio.search.service.AccountCacheService
import com.dalvilio.search.service.JobService
import com.dalvilio.search.service.core.CoreTicketAccountActor
import net.sf.json.JSONArray
import net.sf.json.JSONObject
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat
import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

import javax.annotation.PostConstruct
import javax.annotation.PreDestroy

@Component
class AccountOngoingSyncJob {

    @Autowired
    AccountOngoingSyncActor accountActor

    @Autowired
    CoreTicketAccountActor ticketActor

    @Autowired
    AccountGateway accountGateway

    @Autowired
    AccountProcessor accountProcessor

    @InjectLogger
    Logger logger

    @Autowired
    JobService jobService

    @Value('${ticket.ongoingsync.delay.seconds}')
    long ongoingSyncDelaySeconds

    @Value('${cluster.health.check.wait.time.seconds}')
    int clusterHealthCheckWaitTime

    @Autowired
    AccountCacheService accountCacheService

    @Value('${account.caching.enabled}')
    boolean cachingEnabled

    @Autowired
    @Qualifier("esServer")
    private ElasticSearchServer server

    @Value('${account.filter.necessary.updates}')
    boolean filterData

    static DateTimeFormatter dateTimeFormatter

    /**
     * Pause after a failed page. The start time is not advanced on failure, so a persistent error
     * retries the same request every 30 seconds until the job is disabled.
     */
    public int RETRY_DELAY_SECONDS = 30
    /**
     * Number of days a page's last event date may fall behind the current start time before
     * getNextRequestedStartTime refuses to move the start time back.
     */
    public static int ACCOUNT_SYNC_SAFETY_NET_THRESHOLD_DAYS = 3

    private SyncJob.SyncJobName thisJob = SyncJob.SyncJobName.AccountOngoingSyncJob
    /**
     * Set only at the end of setupJob, once the job record exists and has a read marker.
     */
    boolean isJobReadyToRun = false

    /*
     * Called by the Spring context after construction. Schedules the job setup and the actor start after a short delay.
     */
    @PostConstruct
    private void setupActivities() {
        // The timer fires 3000 ms later, so the formatter assignment below runs first.
        // syncAccounts and the filters parse dates with that formatter.
        Timer timer = new Timer()
        timer.schedule(new TimerTask() {
            void run() {
                setupJob()
                startActors()
                timer.cancel()
            }
        }, 3000)

        dateTimeFormatter = ISODateTimeFormat.dateTimeParser()
    }

    /*
     * To stop the syncJob on service shutdown.
     */
    @PreDestroy
    private void windupActivities() {
        SyncJob syncJob = jobService.getJob(thisJob)
        // Only the node recorded as processing the job reports it stopped, so shutting down any
        // other node leaves the job running.
        if (syncJob && jobService.getCurrentNodeHostName().equals(syncJob.processingNode)) {
            //stop the job and its sync.
            jobService.reportJobStopped(thisJob)
        }
    }

    /*
     * Waits for the cluster, registers the job if it is missing and sets its read marker to the last event time (or now).
     */
    void setupJob() {
        server.waitForYellowStatus(clusterHealthCheckWaitTime)
        SyncJob syncJob = jobService.getJob(thisJob) ?: jobService.addJob(thisJob, false)
        // Resumes from the last recorded event. A newly added job with no last event starts at the
        // current time, so earlier updates are not read.
        syncJob.setReadMarker(syncJob.getLastEventAt() ?: DateTime.now())
        jobService.updateJob(syncJob)
        isJobReadyToRun = true
    }

    /*
     * Marks this job as scheduled with the last event time and read marker of the given sync job.
     */
    void scheduleJob(SyncJob syncJob) {
        jobService.setJobAsScheduled(thisJob, syncJob.getLastEventAt(), syncJob.getReadMarker())
    }

    /*
     * Start the Account and Ticket->Account Actor..
     */
    def startActors() {
        startAccountActor()
        startTicketActor()
    }

    def startAccountActor() {
        try {
            accountActor.start()
        } catch (IllegalStateException ilex) {
            logger.debug("Account Ongoing Sync Actor already started", ilex)
        }
    }

    def startTicketActor() {
        try {
            ticketActor.start()
        } catch (IllegalStateException ilex) {
            logger.debug("Account Ongoing Sync Ticket Actor already started", ilex)
        }
    }

    /*
     * This pulls down from the start, reading in batches using AccountGateway and sends each batch to an actor to process further
     */
    def startJob() {
        if (!isJobReadyToRun) {
            setupJob()
        }
        SyncJob syncJob = jobService.getJob(thisJob)
        if (syncJob.isEnabled() && syncJob.checkSyncJobIsCurrentNode()) {
            syncAccounts(syncJob)
        }
    }

    void syncAccounts(SyncJob syncJob) {
        def hasMorePages = true
        def accountData
        int totalRecords = 0
        // The start point falls back from the read marker, to the last event time, to now.
        DateTime requestedSyncStartTime = syncJob.getReadMarker() ?: syncJob.getLastEventAt() ?: DateTime.now()
        jobService.setJobAsStarted(thisJob)
        // syncJob is fetched again at the end of each pass, so a disable set elsewhere stops the
        // loop after the current page.
        while (hasMorePages && syncJob?.isEnabled()) {
            try {
                accountData = accountGateway.readAccountUpdates(requestedSyncStartTime, Constants.ACCOUNT_SVC_PAGE_SIZE)
                if (accountData?.size() > 0) {
                    processAccountData(accountData)
                    // The next start is the eventDate of the page's last record. It is moved only
                    // after processing, so a failure in processAccountData retries from the old
                    // start.
                    requestedSyncStartTime = getNextRequestedStartTime(requestedSyncStartTime, dateTimeFormatter.parseDateTime(accountData.last().eventDate), accountData)
                    totalRecords += accountData.size()
                    // A page shorter than ACCOUNT_SVC_PAGE_SIZE is treated as the last one.
                    hasMorePages = accountData.size() >= Constants.ACCOUNT_SVC_PAGE_SIZE
                    jobService.reportJobProgress(thisJob, null, requestedSyncStartTime, "Read ${totalRecords} accounts.")
                } else {
                    hasMorePages = false
                    jobService.reportJobProgress(thisJob, null, "No updates found.")
                }
            } catch (Throwable e) {
                jobService.reportJobError(thisJob, "${e.getMessage()}, Retry to get the connention ")
                // After the sleep, the loop re-reads the job and retries the same start time.
                Thread.sleep(RETRY_DELAY_SECONDS * 1000)
            }
            syncJob = jobService.getJob(thisJob)
        }
        // The enabled flag from the last fetch decides whether the pass is reported as completed
        // and rescheduled, or as stopped.
        if (syncJob.isEnabled()) {
            jobService.reportCurrentIterationCompleted(thisJob, "Completed syncing :${totalRecords} accounts.", SyncJobScheduler.ACCOUNT_ONGOING_SYNC_SCHEDULE_IN_MILLIS)
        } else {
            jobService.reportJobStopped(thisJob, "Sync Job stopped by user, Completed syncing :${totalRecords} accounts.")
        }
    }

    private def getNextRequestedStartTime(DateTime oldRequestedSyncStartTime, DateTime newRequestedSyncStartTime, JSONArray accountData) {
        if (!oldRequestedSyncStartTime) {
            return newRequestedSyncStartTime
        }
        // Example: if the old start is day 10 at noon, any new time before day 7 at noon is
        // rejected and the old one kept. A new time on day 8 is accepted, so the marker can move
        // backwards by up to 3 days.
        if (newRequestedSyncStartTime.isBefore(oldRequestedSyncStartTime.minusDays(ACCOUNT_SYNC_SAFETY_NET_THRESHOLD_DAYS))) {
            logger.error("ALERT : newRequestedSyncStartTime (${newRequestedSyncStartTime}) fell behind oldRequestedSyncStartTime" +
                    "(${oldRequestedSyncStartTime}), beyond accepted threshold (${ACCOUNT_SYNC_SAFETY_NET_THRESHOLD_DAYS} Days. Sticking to OLD Time) " +
                    " actual account data :\n ${accountData} ")
            return oldRequestedSyncStartTime
        } else {
            return newRequestedSyncStartTime
        }
    }

    private void processAccountData(def accountData) {
        // The order is: drop unchanged raw records, process them, then drop those the cache says
        // are not newer. The log lists processed IDs, including any the cache step then removes.
        def actualData = filterUnnecessaryData(accountData)
        def processedData = accountProcessor.processRawAccountData(actualData)
        def filteredData = filterDuplicateData(processedData)
        logger.info("${thisJob} : Updating Account data for accounts: ${processedData?.collect { it.id }} ")
        if (filteredData?.size() > 0) {
            accountActor.send(filteredData)
            ticketActor.send(filteredData)
        } else {
            jobService.reportJobProgress(thisJob, null, "No updates found.")
        }
    }

    private List<JSONObject> filterDuplicateData(List<JSONObject> accountData) {
        if (cachingEnabled) {
            // Keeps an account only when freshenCache returns a truthy result for its id and
            // updatedAt.
            return accountData.findAll {
                accountCacheService.freshenCache(it.id, dateTimeFormatter.parseDateTime(it.updatedAt))
            }
        }
        return accountData
    }

    private JSONArray filterUnnecessaryData(JSONArray accountData) {
        if (filterData) {
            // findAll returns a plain list, so the result is copied into a new JSONArray.
            def tempData = accountData.findAll {
                isFieldsChanged(it)
            }
            JSONArray jsonArray = new JSONArray()
            jsonArray.addAll(tempData)
            return jsonArray
        }
        return accountData
    }

    boolean isFieldsChanged(JSONObject account) {
        String changeTags = account.get("changeTags")
        // Returns false only when changeTags is non-empty and contains none of the five words.
        // Missing or empty tags keep the account. These are substring checks: "email,phone" is
        // dropped, while "name,email" or "teamLead" is kept.
        if (changeTags && !changeTags.contains("name") && !changeTags.contains("rcn")
                && !changeTags.contains("team") && !changeTags.contains("status")
                && !changeTags.contains("highProfile")) {
            return false
        }
        return true
    }

}
