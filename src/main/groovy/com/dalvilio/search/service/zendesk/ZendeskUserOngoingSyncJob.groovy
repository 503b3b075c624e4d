/*
 * Keeps a search index in step with Zendesk user changes by paging through user updates newer than
 * a stored read marker and handing each batch to an actor. After startup, a delayed timer waits on
 * cluster health, creates or refreshes the job record and starts the actor. startJob runs a sync
 * only when the job is enabled and owned by this node. syncUsers drives the paging loop,
 * checkIfNextPageNecessary decides when to stop, and processData trims the final page before
 * sending. Progress, errors and completion all go through JobService, and the job is re-read after
 * every page so that disabling it stops a run in progress.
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
public class ZendeskUserOngoingSyncJob {

    @Autowired
    ZendeskUserOngoingSyncActor userActor

    @InjectLogger
    Logger logger

    @Autowired
    JobService jobService

    @Autowired
    @Qualifier("esServer")
    private ElasticSearchServer server

    @Autowired
    ZendeskGateway zendeskGateway

    /**
     * Seconds that setupJob passes to waitForYellowStatus before it reads or creates the job
     * record.
     */
    @Value('${cluster.health.check.wait.time.seconds}')
    int clusterHealthCheckWaitTime

    /**
     * Pause after a failed page read before the same page is tried again; 30 gives a 30000 ms
     * sleep.
     */
    public int RETRY_DELAY_SECONDS = 30

    private SyncJob.SyncJobName thisJob = SyncJob.SyncJobName.ZendeskUserOngoingSyncJob

    /**
     * Set only by setupJob; startJob checks it so setup still runs if the timer has not done it
     * yet.
     */
    boolean isJobReadyToRun = false

    /**
     * Static ISO parser for the updated_at strings, assigned in setupActivities and shared by
     * every parsing step below.
     */
    static DateTimeFormatter dateTimeFormatter

    @PostConstruct
    private void setupActivities() {
        // Job setup and actor start run delayed on a separate timer thread
        Timer timer = new Timer()
        timer.schedule(new TimerTask() {
            @Override
            void run() {
                this.setupJob()
                this.startUserActor()
                timer.cancel()
            }
        }, 3000)

        this.dateTimeFormatter = ISODateTimeFormat.dateTimeParser()
    }

    @PreDestroy
    private void windupActivities() {
        SyncJob syncJob = this.jobService.getJob(thisJob)
        if (syncJob) {
            // Only the node holding the job reports it stopped, so shutting down another node does
            // not mark a running job stopped.
            if (this.jobService.getCurrentNodeHostName().equals(syncJob.processingNode)) {
                this.jobService.reportJobStopped(this.thisJob)
            }
        }
    }

    void setupJob() {
        this.server.waitForYellowStatus(clusterHealthCheckWaitTime)
        SyncJob syncJob = this.jobService.getJob(thisJob)
        if (!syncJob) {
            syncJob = this.jobService.addJob(thisJob, false)
        }
        // Only the owning node writes the record back.
        if (syncJob.checkSyncJobIsCurrentNode()) {
            this.jobService.updateJob(syncJob)
        }

        this.isJobReadyToRun = true
    }

    void scheduleJob(SyncJob syncJob) {


        this.jobService.setJobAsScheduled(thisJob, syncJob.getLastEventAt(), syncJob.getReadMarker())

    }

    def startUserActor() {
        try {
            return this.userActor.start()
        } catch (IllegalStateException ilex) {
            return this.logger.debug("Account Ongoing Sync Ticket Actor already started", ilex)
        }
    }

    def startJob() {
        if (!this.isJobReadyToRun) {
            this.setupJob()
        }

        SyncJob syncJob = this.jobService.getJob(thisJob)
        // Returns null without syncing when the job is disabled or belongs to another node.
        if (!syncJob.isEnabled() || !syncJob.checkSyncJobIsCurrentNode()) {
            return null
        }

        this.syncUsers(syncJob)

    }

    void syncUsers(SyncJob syncJob) {

        def hasMorePages = true
        this.jobService.setJobAsStarted(thisJob)

        DateTime currentReadMarker = syncJob.getReadMarker()
        int pageNumber = 1
        DateTime recentUpdateDate = null
        // The job is re-read at the end of each pass, so disabling it ends the loop before the
        // next read.
        while (hasMorePages && syncJob?.isEnabled()) {
            try {
                def data = this.zendeskGateway.readUserUpdates(thisJob.name(), currentReadMarker, pageNumber)
                if (data?.size() > 0) {
                    if (pageNumber == 1) {
                        // The first record of the first page is taken as the newest update and
                        // becomes the date reported when paging ends.
                        recentUpdateDate = dateTimeFormatter.parseDateTime(data.first().updated_at)
                    }

                    hasMorePages = this.checkIfNextPageNecessary(currentReadMarker, recentUpdateDate, data)

                    this.processData(data, currentReadMarker, hasMorePages)
                    // The page number advances only after a page was handled, so a failure
                    // retries the same page.
                    pageNumber = pageNumber + 1
                } else {
                    hasMorePages = false
                    this.jobService.reportJobProgress(this.thisJob, null, recentUpdateDate, "No updates found.")
                }
            } catch (PageNotFoundException e) {
                hasMorePages = false
                this.jobService.reportJobProgress(this.thisJob, null, recentUpdateDate, "No more pages")
            } catch (Throwable e) {
                // Any other failure is reported, and after the delay the same page is retried for
                // as long as the job stays enabled.
                this.jobService.reportJobError(this.thisJob, "${e.getMessage()}")
                Thread.sleep(RETRY_DELAY_SECONDS * 1000)
            }

            syncJob = this.jobService.getJob(thisJob)
        }

        if (syncJob.isEnabled()) {
            this.jobService.reportCurrentIterationCompleted(this.thisJob, "Completed syncing users.", SyncJobScheduler.ACCOUNT_ONGOING_SYNC_SCHEDULE_IN_MILLIS)
        } else {
            this.jobService.reportJobStopped(this.thisJob, "Sync Job stopped by user")
        }
    }

    private boolean checkIfNextPageNecessary(def currentReadMarker, def recentUpdateDate, def data) {
        DateTime lastRecordDate = dateTimeFormatter.parseDateTime(data.last().updated_at)
        // Paging treats later pages as holding older records, so once a page's last record is
        // older than the marker, no further page is read. Example: with a marker of 10:00, a last
        // record at 09:55 returns false, while a last record at exactly 10:00 keeps paging.
        if (lastRecordDate.isBefore(currentReadMarker)) {
            this.jobService.reportJobProgress(this.thisJob, null, recentUpdateDate, "Read ${data.size()} users.")
            return false
        }

        // Progress reported mid-run carries no date, so only the final report passes
        // recentUpdateDate.
        this.jobService.reportJobProgress(this.thisJob, null, null, "Read ${data.size()} users.")

        return true
    }

    private void processData(def data, def currentReadMarker, boolean hasMorePages) {
        def userData = data
        if (!hasMorePages) {
            // On the last page keep only users updated since the read marker
            userData = data.findAll { user ->
                def r = dateTimeFormatter.parseDateTime(user.updated_at)
                // A user updated exactly at the marker is kept, since only strictly earlier
                // records are dropped.
                return !r.isBefore(currentReadMarker)
            }
        }

        if (userData?.size() > 0) {
            this.userActor.send(userData)
        } else {
            // Reached when the final page has no user at or after the marker.
            this.jobService.reportJobProgress(this.thisJob, null,"No updates found.")
        }

    }

}
