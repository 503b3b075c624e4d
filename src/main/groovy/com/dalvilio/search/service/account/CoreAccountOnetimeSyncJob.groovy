/*
 * Reads every account from the core database in pages and hands each non-empty page to an actor as
 * a JSON array, recording progress through the job service. scheduleJob starts the actor, marks
 * the job scheduled, then sets a one-shot timer that runs the paging loop on a timer thread three
 * seconds later. The loop rereads the job record after each page, so disabling the job stops the
 * sync. It ends by sending the actor a completed or stopped message. On shutdown, the job is
 * reported stopped only if this node is the one processing it.
 */
package com.dalvilio.search.service.account

import com.dalvilio.search.Constants
import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.elasticsearch.ElasticSearchServer
import com.dalvilio.search.elasticsearch.SyncJob
import com.dalvilio.search.gateway.core.CoreDBGateway
import com.dalvilio.search.service.JobService

import javax.annotation.PreDestroy

import net.sf.json.JSONArray

import org.json.JSONException
import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
class CoreAccountOnetimeSyncJob {

    @Autowired
    CoreDBGateway coreDBGateway

    @InjectLogger
    Logger logger

    @Autowired
    JobService jobService

    @Autowired
    @Qualifier('esServer')
    private ElasticSearchServer server

    @Value('${ticket.core.dateformat}')
    def coreTicketDateFormat

    @Value('${ticket.core.date.timezone}')
    def coreTicketDateTimezone

    @Value('${cluster.health.check.wait.time.seconds}')
    int clusterHealthCheckWaitTime

    @Value('${core.account.updates.enabled}')
    boolean coreAccountUpdatesEnabled

    @Autowired
    CoreAccountOnetimeSyncActor actor

    @Value('${account.caching.enabled}')
    boolean cachingEnabled

    public int RETRY_DELAY_SECONDS = 30

    private SyncJob.SyncJobName thisJob = SyncJob.SyncJobName.CoreAccountOnetimeSyncJob

    @PreDestroy
    private void windupActivities() {
        SyncJob syncJob = jobService.getJob(thisJob)
        // Only the node recorded as processing the job reports it stopped, so other nodes shutting
        // down leave its state alone.
        if (syncJob && jobService.getCurrentNodeHostName().equals(syncJob.processingNode)) {
            jobService.reportJobStopped(thisJob)
        }
    }

    /**
     * Page size for each core database read; a page shorter than this ends the loop.
     */
    public int LIMIT = 250

    void scheduleJob() {
        startActor()
        jobService.setJobAsScheduled(thisJob, null)
        startSync()
    }

    def  startActor() {
        try {
            actor.start()
        } catch (IllegalStateException ilex) {
            logger.debug("Actor already started", ilex)
        }
    }

    // Runs the sync once after a delay, then shuts the timer down
    private void startSync() throws InterruptedException, JSONException {
        Timer timer=new Timer()
        timer.schedule(new TimerTask() {
            @Override
            void run() {
                syncAccounts()
                // Cancelling inside the task ends the timer thread after its single run.
                timer.cancel()
            }
        }, 3000)
    }

    private void syncAccounts() {

        int totalAccountProcessed = 0
        boolean canContinue = true

        jobService.setJobAsStarted(thisJob)
        SyncJob syncJob = jobService.getJob(thisJob)
        logger.info("$thisJob: Reading the Accounts from  Core DataBase")
        while(syncJob?.isEnabled() && canContinue) {
            try {
                // The offset is the count already read; after two full pages the next read starts
                // at 500 with limit 250.
                def coreAccountRawData = coreDBGateway.readAccounts(thisJob.name(), totalAccountProcessed, LIMIT)
                processAccountData(coreAccountRawData)
                totalAccountProcessed += coreAccountRawData.size()
                // If the last page is exactly full, one more read returns nothing and then ends
                // the loop.
                if(coreAccountRawData.size() < LIMIT) {
                    canContinue = false
                }
            } catch (Throwable e) {
                // The offset is not advanced on an error, so the same page is read again after
                // the delay while the job stays enabled.
                jobService.reportJobError(thisJob, e.getMessage())
                Thread.sleep(RETRY_DELAY_SECONDS * 1000)
            }
            syncJob = jobService.getJob(thisJob)
        }
        // The job still being enabled here means paging reached the end rather than being switched
        // off.
        if(syncJob?.isEnabled()) {
            actor.send(Constants.SYNC_COMPLETED_MESSAGE)
        } else {
            actor.send(Constants.SYNC_STOPPED_MESSAGE)
        }
    }

    private void processAccountData(coreAccountRawData) {
        // Empty pages are not sent to the actor.
        if (coreAccountRawData.size() > 0) {
            JSONArray accountData = new JSONArray()
            accountData.addAll(coreAccountRawData)
            actor.send(accountData)
            logger.info("Core Account OnetimeSync: Read ${coreAccountRawData.size()} accounts")
        }
    }
}
