/*
 * Incrementally syncs Zendesk groups changed since the job's read marker. Shortly after startup a
 * timer waits for the search cluster, loads or creates the job record and starts the actor;
 * startJob then runs syncGroups only when the job is enabled and assigned to this node. syncGroups
 * pages through gateway results, treating each page as ordered newest first, stops once a page
 * ends before the read marker, and sends each page's groups to the actor. The job service records
 * progress, errors and completion, and its enabled flag is re-read after every page.
 */
package com.dalvilio.search.service.zendesk

import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.elasticsearch.ElasticSearchServer
import com.dalvilio.search.elasticsearch.SyncJob
import com.dalvilio.search.exception.PageNotFoundException
import com.dalvilio.search.gateway.zendesk.ZendeskGateway
import com.dalvilio.search.scheduling.SyncJobScheduler
import com.dalvilio.search.service.JobService

import javax.annotation.PostConstruct
import javax.annotation.PreDestroy

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat
import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
class ZendeskGroupOngoingSyncJob {
    @Autowired
    ZendeskGroupOngoingSyncActor groupActor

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
    public int RETRY_DELAY_SECONDS = 30 // 30 sec

    private SyncJob.SyncJobName thisJob = SyncJob.SyncJobName.ZendeskGroupOngoingSyncJob
    /**
     * Set by setupJob; startJob runs setupJob itself if the startup timer has not yet done so.
     */
    boolean isJobReadyToRun = false

    /**
     * Static, so all instances share it; assigned in setupActivities before the timer fires three
     * seconds later.
     */
    static DateTimeFormatter dateTimeFormatter

    @PostConstruct
    private void setupActivities() {
        // Prepare the job and start the actor shortly after startup
        Timer timer = new Timer()
        timer.schedule(new TimerTask() {
            @Override
            void run() {
                setupJob()
                startActor()
                timer.cancel()
            }
        }, 3000)
        dateTimeFormatter = ISODateTimeFormat.dateTimeParser()
    }

    @PreDestroy
    private void windupActivities() {
        SyncJob syncJob = jobService.getJob(thisJob)
        // Only the node processing the job reports it stopped, so shutting down any other node
        // leaves a running job untouched.
        if (syncJob && jobService.getCurrentNodeHostName().equals(syncJob.processingNode)) {
            jobService.reportJobStopped(thisJob)
        }
    }

    void setupJob() {
        // Waits for cluster health before the job record is read or created.
        server.waitForYellowStatus(clusterHealthCheckWaitTime)
        // Reuses the stored job, or adds one when none exists yet.
        SyncJob syncJob = jobService.getJob(thisJob) ?: jobService.addJob(thisJob, false)
        if(syncJob.checkSyncJobIsCurrentNode()) {
            jobService.updateJob(syncJob)
        }
        isJobReadyToRun = true
    }

    void scheduleJob(SyncJob syncJob) {
        jobService.setJobAsScheduled(thisJob, syncJob.getLastEventAt(), syncJob.getReadMarker())
    }

    def startActor() {
        try {
            return groupActor.start()
        } catch (IllegalStateException ilex) {
            // A repeated start throws IllegalStateException, which is only logged, so the timer
            // and later callers can both call startActor.
            return logger.debug("Account Ongoing Sync Ticket Actor already started", ilex)
        }
    }


    def startJob() {
        if (!isJobReadyToRun) {
            setupJob()
        }
        SyncJob syncJob = jobService.getJob(thisJob)
        // Returns null when the job is disabled or another node owns it.
        if(syncJob.isEnabled() && syncJob.checkSyncJobIsCurrentNode()) {
            return syncGroups(syncJob)
        }
        return null
    }

    void syncGroups(SyncJob syncJob) {
        def hasMorePages = true
        jobService.setJobAsStarted(thisJob)
        // The marker stays fixed for the whole run, so every page is compared against the same
        // instant.
        DateTime currentReadMarker = syncJob.getReadMarker()

        int pageNumber = 1
        DateTime recentUpdateDate = null

        while(hasMorePages && syncJob?.isEnabled()) {
            try {
                def groupData = zendeskGateway.readGroupUpdates(thisJob.name(), currentReadMarker, pageNumber)
                if(groupData?.size() > 0) {
                    if(pageNumber == 1) {
                        // The first record of page one is the newest update; it is reported only
                        // when paging ends.
                        recentUpdateDate = dateTimeFormatter.parseDateTime(groupData.first().updated_at)
                    }
                    hasMorePages = checkIfNextPageNecessary(currentReadMarker, recentUpdateDate, groupData)
                    processData(groupData, currentReadMarker, hasMorePages)
                    pageNumber++
                } else {
                    hasMorePages = false
                    jobService.reportJobProgress(thisJob, null, recentUpdateDate, "No updates found.")
                }
            } catch (PageNotFoundException e) {
                hasMorePages = false
                jobService.reportJobProgress(thisJob, null, recentUpdateDate, "No more pages")
            } catch (Throwable e) {
                jobService.reportJobError(thisJob, "${e.getMessage()}")
                // The page number is not advanced here, so the same page is retried after the
                // delay while the job stays enabled.
                Thread.sleep(RETRY_DELAY_SECONDS * 1000)
            }
            // Re-reading the job lets a user who disables it end the loop after the current page.
            syncJob = jobService.getJob(thisJob)
        }

        if(syncJob.isEnabled()) {
            // Schedules the next iteration using the ongoing-sync interval from SyncJobScheduler.
            jobService.reportCurrentIterationCompleted(thisJob, "Completed syncing groups.", SyncJobScheduler.ACCOUNT_ONGOING_SYNC_SCHEDULE_IN_MILLIS)
        } else {
            jobService.reportJobStopped(thisJob, "Sync Job stopped by user...")
        }
    }

    private boolean checkIfNextPageNecessary(currentReadMarker, recentUpdateDate, groupData) {
        boolean hasMorePages
        DateTime lastRecordDate = dateTimeFormatter.parseDateTime(groupData.last().updated_at)
        // A last record exactly at the marker is not before it, so one more page is read.
        if (lastRecordDate.isBefore(currentReadMarker)) {
            hasMorePages = false
            jobService.reportJobProgress(thisJob, null, recentUpdateDate, "Read ${groupData.size()} groups.")

        } else {
            hasMorePages = true
            // No date is reported while pages remain, so the newest date is only passed once
            // paging stops.
            jobService.reportJobProgress(thisJob, null, null, "Read ${groupData.size()} groups.")
        }
        return hasMorePages
    }

    private void processData(groupData, currentReadMarker, boolean hasMorePages) {
        def filterData = groupData

        if (!hasMorePages) {
            // On the last page, keep only groups updated at or after the read marker
            filterData = groupData.findAll { group ->
                def currentRecordDateTime = dateTimeFormatter.parseDateTime(group.updated_at)
                // Keeps records at or after the marker: with marker 10:00, a group at 10:00 stays
                // and one at 09:59 is dropped.
                !currentRecordDateTime.isBefore(currentReadMarker)
            }
        }
        if(filterData?.size() > 0) {
            groupActor.send(filterData)
        } else {
            // Reached when every group on the final page predates the marker.
            jobService.reportJobProgress(thisJob, null, "No updates found.")
        }
    }
}
