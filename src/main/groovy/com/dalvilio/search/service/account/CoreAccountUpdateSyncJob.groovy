/*
 * Reads account update events from the core database in pages, starting at the job's read marker,
 * filters them and sends the remaining rows to an actor for syncing, recording progress and status
 * through the job service. After construction a timer waits three seconds, then setupJob waits for
 * cluster health, loads or creates the job record and sets its read marker, and the actor is
 * started. startJob runs that setup itself if it has not happened yet, reloads the job and runs
 * one iteration only when the job is enabled and assigned to this node. On an error an iteration
 * sleeps and tries the same page again, and it ends by reporting either completion or a stop by
 * the user.
 */
package com.dalvilio.search.service.account

import com.dalvilio.search.Constants
import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.elasticsearch.ElasticSearchServer
import com.dalvilio.search.elasticsearch.SyncJob
import com.dalvilio.search.gateway.core.CoreAccountUpdate
import com.dalvilio.search.gateway.core.CoreDBGateway
import com.dalvilio.search.scheduling.SyncJobScheduler
import com.dalvilio.search.service.CoreAccountCacheService
import com.dalvilio.search.service.CoreAccountService
import com.dalvilio.search.service.JobService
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
class CoreAccountUpdateSyncJob {

    @Autowired
    CoreDBGateway coreDBGateway

    @InjectLogger
    Logger logger

    @Autowired
    JobService jobService

    @Autowired
    @Qualifier("esServer")
    private ElasticSearchServer server

    @Value('${cluster.health.check.wait.time.seconds}')
    int clusterHealthCheckWaitTime

    @Value('${core.account.updates.enabled}')
    boolean coreAccountUpdatesEnabled

    @Autowired
    CoreAccountUpdateSyncActor actor

    @Value('${core.account.caching.enabled}')
    boolean cachingEnabled

    @Value('${core.account.filter.necessary.updates}')
    boolean filterData

    @Autowired
    CoreAccountCacheService coreAccountCacheService

    @Autowired
    CoreAccountService coreAccountService

    @Autowired
    DateUtil dateUtil

    /**
     * Multiplied by 1000 to give the sleep in milliseconds after a failed read.
     */
    public int RETRY_DELAY_SECONDS = 30

    private SyncJob.SyncJobName thisJob = SyncJob.SyncJobName.CoreAccountUpdateSyncJob

    /**
     * Page size for each database read; a full page is also one of the conditions for reading
     * another page.
     */
    public int LIMIT = 100

    /**
     * Set only at the end of setupJob, so a startJob call that arrives before the timer fires runs
     * the setup itself.
     */
    private boolean isJobReadyToRun = false

    @PostConstruct
    private void setupActivities() {
        def timer = new Timer()
        // setupJob blocks while waiting for cluster health, so it runs on the timer thread 3000 ms
        // after construction.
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
        // Only the node that is processing the job reports it stopped on shutdown, so a job
        // running on another node is left alone.
        if (syncJob && jobService.getCurrentNodeHostName().equals(syncJob.processingNode)) {
            jobService.reportJobStopped(thisJob)
        }
    }

    private void setupJob() {
        server.waitForYellowStatus(clusterHealthCheckWaitTime)
        SyncJob syncJob = jobService.getJob(thisJob) ?: jobService.addJob(thisJob, false)
        // Resumes from the last event time; with none, the marker becomes now, so the first run
        // skips earlier updates.
        syncJob.setReadMarker(syncJob.getLastEventAt() ?: DateTime.now())
        jobService.updateJob(syncJob)
        isJobReadyToRun = true
    }

    void scheduleJob(SyncJob syncJob) {
        jobService.setJobAsScheduled(thisJob, syncJob.getLastEventAt(), syncJob.getReadMarker())
    }

    def startActor() {
        try {
            // A second start throws IllegalStateException, which is only logged, so calling this
            // more than once is harmless.
            actor.start()
        } catch (IllegalStateException ilex) {
            logger.debug("Actor already started", ilex)
        }
    }

    void startJob() {

        if (!isJobReadyToRun) {
            setupJob()
        }

        SyncJob syncJob = jobService.getJob(thisJob)
        startSync(syncJob)
    }

    def startSync(SyncJob syncJob) {

        // If the job is disabled or belongs to another node, this returns without reporting
        // anything.
        if (syncJob.isEnabled() && syncJob.checkSyncJobIsCurrentNode()) {
            if (!coreAccountUpdatesEnabled) {
                return jobService.reportJobStopped(thisJob, "Job Stopped as Core Account feature is not enabled.")
            }
            syncAccountEvents(syncJob)
        }

    }
    private void syncAccountEvents(SyncJob syncJob) {

        int offset = 0
        int totalRecordsRead = 0
        int totalRecordsUpdated = 0

        def hasMorePages = true

        // Stays fixed for the whole iteration; rows that share one timestamp are paged by offset
        // instead of by moving the start time.
        DateTime effectiveStartTime = syncJob.getReadMarker()

        jobService.setJobAsStarted(thisJob, "Started Job from " + effectiveStartTime)

        // The job is reloaded after each successful page, so disabling it stops the loop before
        // the next read.
        while (hasMorePages && syncJob.isEnabled()) {

            logger.info(thisJob.toString() +": Reading the Accounts from DataBase with startTime : " + effectiveStartTime + ", " +
                    "offset: " + offset)

            try{

                def accountData = coreDBGateway.readAccountUpdates(effectiveStartTime, syncJob.getName(), LIMIT, offset)

                def processedData = processAccountData(accountData, offset)

                // Page on only while a full page shares a single update time
                if(accountData.size() >= LIMIT && accountData?.first().get('updatedAt').equals(accountData?.last().get('updatedAt'))){
                    hasMorePages = true
                    // With LIMIT 100, a page of 100 rows all updated at time T moves the offset to
                    // 100, and the next read takes the following rows from the same start time.
                    offset = offset + accountData.size()
                }
                else{
                    hasMorePages = false
                }

                totalRecordsRead = totalRecordsRead + (accountData?.size() ?: 0)
                totalRecordsUpdated = totalRecordsUpdated + (processedData?.size() ?: 0)
                syncJob = jobService.getJob(thisJob)

            }catch (Throwable e) {
                logger.error(thisJob.toString() + ": Error while reading/parsing account update events. Exception: ${e.getClass()}," +
                        " ${e.getMessage()} " + "\n ${e.getStackTrace()}")
                jobService.reportJobError(thisJob, e.getMessage() + ", will retry to get the connention ")
                // offset and hasMorePages are unchanged here, so after the sleep the same page is
                // read again.
                Thread.sleep(RETRY_DELAY_SECONDS*1000)
            }
        }

        String completedStatusMessage = "Completed current job Iteration with effectiveStartTime: " + effectiveStartTime + ", " +
                "Read: " + totalRecordsRead + ", Updated records: " + totalRecordsUpdated

        logger.info(thisJob.toString() +": " + completedStatusMessage)

        // Uses the copy of the job reloaded after the last successful page.
        if(syncJob.isEnabled())
            jobService.reportCurrentIterationCompleted(thisJob, completedStatusMessage, SyncJobScheduler.CORE_ACCOUNT_UPDATE_SYNC_DELAY_TIME_IN_MILLIS)
        else
            jobService.reportJobStopped(thisJob, "Sync Job stopped by user, " + completedStatusMessage)
    }

    private JSONArray processAccountData(def coreAccountRawData, int offset) {
        JSONArray accountData = new JSONArray()

        // Duplicates are removed before fields are compared, so the cache is refreshed for rows
        // that the field check later drops.
        def filteredData = filterUnnecessaryData(filterDuplicateData(coreAccountRawData))

        if(filteredData.size() > 0){

            accountData.addAll(filteredData)
            actor.send(accountData)
        }
        else{
            jobService.reportJobProgress(thisJob, null, "No Account updates from CORE")
        }

        if(coreAccountRawData.size() > 0){
            // The marker comes from the last raw row, so rows dropped by either filter still count
            // toward it.
            def readMarker = dateUtil.parseCoreDate(coreAccountRawData?.last()?.get("updatedAt"))
            jobService.reportJobProgress(thisJob, null, readMarker, "found ${accountData?.size() ?: 0} accounts to be synced with offset ${offset}")
        }
        return accountData
    }

    private List<JSONObject> filterDuplicateData(List<JSONObject> coreAccountRawData){

        if (cachingEnabled) {
            // A row is kept only when freshenCache returns a Groovy-true value for its id and
            // update time.
            return coreAccountRawData.findAll { account ->
                def updateEventTime = dateUtil.parseCoreDate(account.get("updatedAt"))
                coreAccountCacheService.freshenCache(account.id, updateEventTime)
            }
        }
        else{
            return coreAccountRawData
        }
    }

    private List<JSONObject> filterUnnecessaryData(List<JSONObject> coreAccountRawData){

        if (filterData){
            // Each row needs its own lookup of the stored account, keyed by the Constants.ID
            // field.
            return coreAccountRawData.findAll { account->
                CoreAccountUpdate esCoreAccount = coreAccountService.getCoreAccount(account.get(Constants.ID))
                isFieldsChanged(esCoreAccount, account)
            }
        }else
            return coreAccountRawData

    }
    public boolean isFieldsChanged(CoreAccountUpdate esCoreAccount, JSONObject account){
        CoreAccountUpdate newCoreAccount = new CoreAccountUpdate(account)

        // An account with no stored record always counts as changed; otherwise a difference in any
        // one of the six compared fields makes it changed.
        if(esCoreAccount == null || !newCoreAccount.getTeam().equals(esCoreAccount.getTeam()) || !newCoreAccount.getHighProfile().equals(esCoreAccount.getHighProfile())
                || !newCoreAccount.getTeamSegment().equals(esCoreAccount.getTeamSegment()) || !newCoreAccount.getTeamTerritoryCode().equals(esCoreAccount.getTeamTerritoryCode())
                || !newCoreAccount.getServiceLevel().equals(esCoreAccount.getServiceLevel()) || !newCoreAccount.getContacts().equals(esCoreAccount.getContacts())){
            return true
        }else
            return false
    }
}
