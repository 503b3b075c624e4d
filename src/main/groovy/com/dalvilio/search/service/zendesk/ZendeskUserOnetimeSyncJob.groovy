/*
 * Runs a one-time sync that pages users out of the TSL database and passes them to a Zendesk user
 * actor, with progress tracked through the job service. scheduleJob starts the actor, marks the
 * job scheduled, and then a timer calls syncUsers on a background thread after three seconds.
 * syncUsers moves an offset forward page by page and re-reads the job record after every attempt,
 * so disabling the job ends the loop. It finishes by sending the actor either a completed or a
 * stopped message.
 */
package com.dalvilio.search.service.zendesk

import com.dalvilio.search.Constants
import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.elasticsearch.ElasticSearchServer
import com.dalvilio.search.elasticsearch.SyncJob
import com.dalvilio.search.gateway.tsl.TslDBGateway
import com.dalvilio.search.service.JobService

import java.util.Timer
import java.util.TimerTask

import javax.annotation.PreDestroy

import org.joda.time.format.DateTimeFormatter
import org.json.JSONException
import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
class ZendeskUserOnetimeSyncJob {

    @Autowired
    ZendeskUserOnetimeSyncActor userActor

    @InjectLogger
    Logger logger

    @Autowired
    JobService jobService

    @Autowired
    @Qualifier("esServer")
    private ElasticSearchServer server

    @Autowired
    TslDBGateway tslDBGateway

    @Value('${cluster.health.check.wait.time.seconds}')
    int clusterHealthCheckWaitTime

    public int RETRY_DELAY_SECONDS = 30

    private SyncJob.SyncJobName thisJob = SyncJob.SyncJobName.ZendeskUserOnetimeSyncJob

    static DateTimeFormatter dateTimeFormatter

    @PreDestroy
    private void windupActivities() {
        SyncJob syncJob = jobService.getJob(thisJob)

        // The host-name check keeps one node's shutdown from marking a job stopped while another
        // node is processing it.
        if (syncJob && jobService.getCurrentNodeHostName().equals(syncJob.processingNode)) {
            jobService.reportJobStopped(thisJob)
        }
    }

    public void scheduleJob() {
        startUserActor()
        jobService.setJobAsScheduled(thisJob, null)
        startSync()
    }

    private void startSync() throws InterruptedException, JSONException {
        // Each call creates its own timer, and cancelling inside run lets that timer's thread end
        // after its single task.
        Timer timer = new Timer()
        timer.schedule(new TimerTask() {

            @Override
            void run() {
                syncUsers()
                timer.cancel()
            }
        }, 3000)
    }

    public Object startUserActor() {
        try {
            return userActor.start()
        } catch (IllegalStateException ilex) {
            logger.debug("Account Ongoing Sync Ticket Actor already started", ilex)
        }
    }

    public void syncUsers() {
        def canContinue = true
        jobService.setJobAsStarted(thisJob)
        int offset = 0
        SyncJob syncJob = jobService.getJob(thisJob)
        logger.info("${thisJob}: Getting the Users from TSL")
        // Read users in pages of 250 until a short page arrives or the job is disabled
        while (canContinue && syncJob?.isEnabled()) {
            try {
                def userData = tslDBGateway.readUsers(offset,250,thisJob.name())
                if (userData?.size() > 0) {
                    userActor.send(userData)
                    logger.info("${thisJob}: Read ${userData.size()} users")
                    offset = offset + userData.size()
                }
                // With 600 users the pages are 250, 250 and 100, and the short third page ends the
                // loop with offset at 600.
                if(userData.size() < 250) {
                    canContinue = false
                }
            } catch (Throwable e) {
                jobService.reportJobError(thisJob, "${e.getMessage()}")
                Thread.sleep(RETRY_DELAY_SECONDS * 1000)
            }
            syncJob = jobService.getJob(thisJob)
        }
        // Whether the sync counts as completed depends on the enabled flag from the job record
        // read last.
        if(syncJob?.isEnabled()) {
            userActor.send(Constants.SYNC_COMPLETED_MESSAGE)
        }else{
            userActor.send(Constants.SYNC_STOPPED_MESSAGE)
        }
    }
}
