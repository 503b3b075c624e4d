/*
 * Runs a one-time account sync. startJob takes optional criteria from the payload, starts the
 * actor and marks the job scheduled. After a 3-second timer it pages accounts from the gateway,
 * processes each page and sends it to the actor. The job record is re-read after every page, so
 * disabling the job ends the loop, and the actor then gets a completed or stopped message. On
 * shutdown the job is marked stopped only if it is running on this node.
 */
package com.dalvilio.search.service.account

import com.dalvilio.search.Constants
import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.elasticsearch.SyncJob
import com.dalvilio.search.gateway.account.AccountGateway
import com.dalvilio.search.service.JobService

import javax.annotation.PreDestroy

import net.sf.json.JSONArray
import net.sf.json.JSONObject

import org.json.JSONException
import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Component

@Component
class AccountOnetimeSyncJob {
    @Autowired
    AccountOnetimeSyncActor accountActor

    @Autowired
    AccountGateway accountGateway

    @Autowired
    AccountProcessor accountProcessor

    @InjectLogger
    Logger logger

    @Autowired
    JobService jobService

    public int RETRY_DELAY_SECONDS = 30

    private SyncJob.SyncJobName thisJob = SyncJob.SyncJobName.AccountOnetimeSyncJob

    @PreDestroy
    private void windupActivities() {
        SyncJob syncJob = jobService.getJob(thisJob)
        // Matching the processing node keeps one node's shutdown from marking another node's
        // running job as stopped.
        if (syncJob != null && syncJob.getStatus().equals(SyncJob.SyncJobStatus.RUNNING) &&
                jobService.getCurrentNodeHostName().equals(syncJob.processingNode)) {
            jobService.reportJobStopped(thisJob)
        }
    }

    def startJob(JSONObject inputSyncJob) {
        def payloadJson = inputSyncJob.payload
        def jobCriteria = getJobCriteria(payloadJson)

        startActor()
        jobService.setJobAsScheduled(thisJob, null)

        return startSync(jobCriteria)
    }

    def getJobCriteria(def payloadJson) {
        // An absent or empty payload gives null criteria, which go to the gateway unchanged.
        if (payloadJson) {
            return payloadJson.getJSONObject("jobCriteria")
        } else {
            return null
        }
    }

    def startActor() {
        try {
            return accountActor.start()
        } catch (IllegalStateException ilex) {
            logger.debug("Actor already started", ilex)
        }
    }

    private void startSync(def jobCriteria) throws InterruptedException, JSONException {
        // Wait 3s before starting the sync
        Timer timer = new Timer()
        // The sync runs on the timer's thread, so startJob returns before any account is read.
        timer.schedule(new TimerTask() {
            @Override
            void run() {
                syncAccounts(jobCriteria)
                //Cancel the timer once the scheduled task is complete.
                timer.cancel()
            }
        }, 3000)
    }

    private void syncAccounts(def jobCriteria) {
        boolean canContinue = true
        int offset = 0
        jobService.setJobAsStarted(thisJob)
        SyncJob syncJob = jobService.getJob(thisJob)
        // With ?. a missing job record counts as disabled, so the loop ends and the stopped
        // message is sent.
        while (syncJob?.isEnabled() && canContinue) {
            try {
                //Read a page of accounts
                def response = accountGateway.readAccounts(offset, jobCriteria, Constants.ACCOUNT_SVC_PAGE_SIZE)
                JSONArray accountData = response.accounts.account

                //Send any data to the Actor; a page shorter than ACCOUNT_SVC_PAGE_SIZE ends the sync
                if (accountData.size() > 0) {
                    def processedData = accountProcessor.processRawAccountData(accountData)
                    accountActor.send(processedData)
                    // The offset grows by the count actually read: pages of 100 then 40 give
                    // offsets 100, then 140.
                    offset = offset + accountData.size()
                }
                if (accountData.size() < Constants.ACCOUNT_SVC_PAGE_SIZE) {
                    canContinue = false
                }
            } catch (Exception e) {
                // An error does not end the loop; the offset is unchanged, so the same page is
                // read again after the delay while the job stays enabled.
                jobService.reportJobError(thisJob, e.getMessage())
                Thread.sleep(RETRY_DELAY_SECONDS * 1000)
            }
            syncJob = jobService.getJob(thisJob)
        }
        if (syncJob?.isEnabled()) {
            accountActor.send(Constants.SYNC_COMPLETED_MESSAGE)
        } else {
            accountActor.send(Constants.SYNC_STOPPED_MESSAGE)
        }

    }
}
