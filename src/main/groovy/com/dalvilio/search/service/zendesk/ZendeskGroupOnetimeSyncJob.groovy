/*
 * Reads every page of Zendesk groups once and passes each non-empty page to an actor. scheduleJob
 * starts the actor, marks the job as scheduled, then uses a one-shot timer to run syncGroups three
 * seconds later. syncGroups reads pages from 1 upward until it gets an empty page or a
 * PageNotFoundException, or until the job is no longer enabled. It then tells the actor whether
 * the sync completed or was stopped. The job record is fetched again after every page attempt, so
 * disabling the job stops the loop between pages.
 */
package com.dalvilio.search.service.zendesk

import com.dalvilio.search.Constants
import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.elasticsearch.ElasticSearchServer
import com.dalvilio.search.elasticsearch.SyncJob
import com.dalvilio.search.exception.PageNotFoundException
import com.dalvilio.search.gateway.zendesk.ZendeskGateway
import com.dalvilio.search.service.JobService

import org.joda.time.format.DateTimeFormatter
import org.json.JSONException
import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

import javax.annotation.PreDestroy

/**
 * Job to gather the groups from Zendesk.
**/
@Component
class ZendeskGroupOnetimeSyncJob {
    @Autowired
    ZendeskGroupOnetimeSyncActor groupActor

    @InjectLogger
    Logger logger

    @Autowired
    JobService jobService

    @Autowired
    @Qualifier("esServer")
    private ElasticSearchServer server
    @Autowired
    ZendeskGateway zendeskGateway

    @Value('${cluster.health.check.wait.time.seconds}')
    int clusterHealthCheckWaitTime

    /**
     * Seconds to wait before asking for the same page again after an unexpected error; there is no
     * limit on retries.
     */
    public int RETRY_DELAY_SECONDS = 30

    private SyncJob.SyncJobName thisJob = SyncJob.SyncJobName.ZendeskGroupOnetimeSyncJob

    static DateTimeFormatter dateTimeFormatter

    @PreDestroy
    private void windupActivities() {
        SyncJob syncJob = jobService.getJob(thisJob)
        // Only the node recorded as the job's processing node reports the stop, so shutting down
        // any other node leaves the job's state alone.
        if (syncJob && jobService.getCurrentNodeHostName().equals(syncJob.processingNode)) {
            jobService.reportJobStopped(thisJob)
        }
    }

    public void scheduleJob() {
        // The actor is started before the sync runs, so the pages sent by syncGroups reach a
        // running actor.
        startActor()
        jobService.setJobAsScheduled(thisJob, null)
        startSync()
    }

    /**
     * Runs the group sync once on a timer thread, after a short delay.
     */
    private void startSync() throws InterruptedException, JSONException {
        Timer timer = new Timer()
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                syncGroups()
                // Cancelling after the single run ends the timer's thread.
                timer.cancel()
            }
        }, 3000)
    }

    def public startActor() {
        try {
            groupActor.start()
        }
        catch (IllegalStateException ilex) {
            // An IllegalStateException from start is taken to mean the actor is already running,
            // and it is only logged.
            logger.debug("Account Ongoing Sync Ticket Actor already started", ilex)
        }
    }

    public void syncGroups() {
        //loop through all of the pages

        def hasMorePages = true
        jobService.setJobAsStarted(thisJob)
        int INIT_PAGE_NUMBER = 1
        int pageNumber = INIT_PAGE_NUMBER
        def groupData
        SyncJob syncJob = jobService.getJob(thisJob)
        logger.info("${thisJob}: Getting the Users from Zendesk")
        // A null job record also ends the loop, because the safe call gives null.
        while (hasMorePages && syncJob?.isEnabled()) {
            try {
                groupData = zendeskGateway.readGroups(thisJob.name(), pageNumber)
                if (groupData?.size() > 0) {
                    processData(groupData)
                    // The page number moves forward only after a successful page, so a failed page
                    // is tried again.
                    pageNumber++
                    jobService.reportJobProgress(thisJob, null, null, "Retrieved ${groupData.size()} records")
                } else {
                    hasMorePages = false
                }
            } catch (PageNotFoundException e) {
                hasMorePages = false
            } catch (Throwable e) {
                // Any other error is reported, then the loop sleeps 30 * 1000 = 30000 ms and reads
                // the job again before retrying the same page.
                jobService.reportJobError(thisJob, "${e.getMessage()}")
                // wait before retrying the same page
                Thread.sleep(RETRY_DELAY_SECONDS * 1000)
            }
            syncJob = jobService.getJob(thisJob)
        }
        // If the job is still enabled here, the pages ran out; otherwise the job was disabled or
        // its record is missing.
        if (syncJob?.isEnabled()) {
            groupActor.send(Constants.SYNC_COMPLETED_MESSAGE)
        } else {
            groupActor.send(Constants.SYNC_STOPPED_MESSAGE)
        }
    }

    private void processData(def groupData) {
        if (groupData?.size() > 0) {
            groupActor.send(groupData)
            logger.info("${thisJob}: Read ${groupData.size()} groups")
        }
    }

}
