/*
 * Runs a one-time sync that reads tickets from the TSL database in pages and forwards each page to
 * an actor. startJob starts the actor, marks the job scheduled, and, after a 3-second timer delay,
 * reads pages of up to LIMIT tickets at growing offsets until a short page arrives or the job is
 * disabled. The job record is re-read from JobService after every page. The actor then gets a
 * completed or stopped message. On shutdown, a running job owned by this node is reported stopped.
 */
package com.dalvilio.search.service.zendesk

import com.dalvilio.search.Constants
import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.elasticsearch.SyncJob
import com.dalvilio.search.gateway.tsl.TslDBGateway
import com.dalvilio.search.service.JobService

import javax.annotation.PreDestroy

import org.json.JSONException
import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Component

@Component
class ZendeskTicketOnetimeSyncJob {

    @Autowired ZendeskTicketOnetimeSyncActor actor

    @Autowired TslDBGateway tslDBGateway

    @InjectLogger
    Logger logger

    @Autowired JobService jobService

    private static int LIMIT = 250

    public int RETRY_DELAY_SECONDS = 30

    private SyncJob.SyncJobName thisJob = SyncJob.SyncJobName.ZendeskTicketOnetimeSyncJob

    @PreDestroy private void windupActivities()
    {
        SyncJob syncJob = jobService.getJob(thisJob)
        // Reports the stop only when this host is the processing node, so one node shutting down
        // does not mark another node's run as stopped.
        if (syncJob != null && syncJob.getStatus().equals(SyncJob.SyncJobStatus.RUNNING) && jobService.getCurrentNodeHostName().equals(syncJob.processingNode)) {
            jobService.reportJobStopped(thisJob)
        }
    }

    def startJob()
    {
        startActor()
        jobService.setJobAsScheduled(thisJob, null)
        startSync()
    }

    def startActor()
    {
        try {
            return actor.start()
        } catch(IllegalStateException ilex) {
            // A repeated startJob reaches an already started actor, and that exception is only
            // logged.
            logger.debug("Actor already started", ilex)
        }
    }

    private void startSync() throws InterruptedException, JSONException
    {
        //Runs the ticket sync once on a timer thread after a 3 second delay, then stops the timer
        final Timer timer = new Timer()
        timer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        syncTickets()
                        timer.cancel()
                    }
                }, 3000)
    }

    private void syncTickets()
    {
        boolean canContinue = true
        int offset = 0
        jobService.setJobAsStarted(thisJob)
        SyncJob syncJob = jobService.getJob(thisJob)
        while(syncJob?.isEnabled() && canContinue)
        {
            try {
                def tickets = tslDBGateway.readTickets(offset, LIMIT, thisJob.name())
                if(tickets.size() > 0)
                {
                    actor.send(tickets)
                    logger.info("${thisJob}: Read ${tickets.size()} tickets")
                    offset += tickets.size()
                }
                // A page shorter than LIMIT ends the loop: 600 tickets come as 250, 250 and 100 at
                // offsets 0, 250 and 500.
                if(tickets.size() < LIMIT)
                    canContinue = false
            } catch (Throwable e) {
                // The offset is unchanged here, so the same page is read again after the delay
                // while the job stays enabled.
                jobService.reportJobError( thisJob, e.getMessage())
                Thread.sleep(RETRY_DELAY_SECONDS * 1000)
            }
            syncJob = jobService.getJob(thisJob)
        }
        if(syncJob?.isEnabled())
            actor.send(Constants.SYNC_COMPLETED_MESSAGE)
        else
            actor.send(Constants.SYNC_STOPPED_MESSAGE)
    }
}
