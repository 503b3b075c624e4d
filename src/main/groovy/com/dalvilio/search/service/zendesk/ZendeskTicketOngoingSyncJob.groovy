/*
 * Reads recent Zendesk ticket updates page by page and hands each batch to an actor. About 3
 * seconds after construction a timer task waits for the search cluster, loads or creates the job
 * record and starts the actor; startJob repeats setup if it has not finished. A sync stops on a
 * page whose oldest ticket predates the job's read marker, on an empty page or on a missing page.
 * The job record is reloaded after each page, so disabling it ends the run.
 */
package com.dalvilio.search.service.zendesk

import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.elasticsearch.ElasticSearchServer
import com.dalvilio.search.elasticsearch.SyncJob
import com.dalvilio.search.exception.PageNotFoundException
import com.dalvilio.search.gateway.zendesk.ZendeskGateway
import com.dalvilio.search.scheduling.SyncJobScheduler
import com.dalvilio.search.service.JobService
import com.dalvilio.search.service.TicketSearchService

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
class ZendeskTicketOngoingSyncJob {

    @Autowired
    ZendeskTicketOngoingSyncActor ticketActor

    @InjectLogger
    Logger logger

    @Autowired
    JobService jobService

    @Value('${cluster.health.check.wait.time.seconds}')
    int clusterHealthCheckWaitTime

    @Autowired
    @Qualifier('esServer')
    private ElasticSearchServer server

    @Autowired
    ZendeskGateway zendeskGateway

    @Autowired
    TicketSearchService ticketSearchService

    public int RETRY_DELAY_SECONDS = 30

    private SyncJob.SyncJobName thisJob = SyncJob.SyncJobName.ZendeskTicketOngoingSyncJob

    /**
     * Set only at the end of setupJob, so startJob can run setup itself if the delayed timer task
     * has not finished yet.
     */
    boolean isJobReadyToRun = false

    /**
     * Assigned in setupActivities; every updated_at comparison here depends on it.
     */
    static DateTimeFormatter dateTimeFormatter

    @PostConstruct
    private void setupActivities() {
        // Setup blocks while waiting for cluster health, so it runs on the timer's thread after a
        // 3000 ms delay instead of during construction.
        Timer timer = new Timer()
        timer.schedule(new TimerTask() {
            @Override
            void run() {
                setupJob()
                startTicketActor()
                timer.cancel()
            }
        }, 3000)
        dateTimeFormatter = ISODateTimeFormat.dateTimeParser()
    }

    @PreDestroy
    private void windupActivities() {
        SyncJob syncJob = jobService.getJob(thisJob)
        // Only the node recorded as processing the job reports it stopped, so shutting down
        // another node leaves it untouched.
        if (syncJob && jobService.getCurrentNodeHostName().equals(syncJob.processingNode))
        {
            jobService.reportJobStopped(thisJob)
        }
    }

    void setupJob() {
        server.waitForYellowStatus(clusterHealthCheckWaitTime)
        SyncJob syncJob = jobService.getJob(thisJob)?:jobService.addJob(thisJob,false)

        if (syncJob.checkSyncJobIsCurrentNode())
        {
            jobService.updateJob(syncJob)
        }
        isJobReadyToRun = true
    }

    void scheduleJob(SyncJob syncJob) {
        jobService.setJobAsScheduled(thisJob, syncJob.getLastEventAt(), syncJob.getReadMarker())
    }

    def startTicketActor() {
        try {
            ticketActor.start()
        }
        catch (IllegalStateException ilex)
        {
            // A repeat start throws IllegalStateException, which is logged and ignored.
            logger.debug("Account Ongoing Sync Ticket Actor already started",ilex)
        }
    }

    def startJob() {
        if (!isJobReadyToRun)
        {
            setupJob()
        }
        SyncJob syncJob = jobService.getJob(thisJob)
        // Runs only when the job is enabled and assigned to this node.
        if (syncJob.isEnabled() && syncJob.checkSyncJobIsCurrentNode())
        {
            syncTickets(syncJob)
            return
        }
    }

    void syncTickets(SyncJob syncJob) {
        def hasMorePages = true
        int totalRecords = 0
        jobService.setJobAsStarted(thisJob)
        int pageNumber = 1
        DateTime currentReadMarker = syncJob.getReadMarker()
        DateTime recentUpdateDate = null
        while(hasMorePages && syncJob?.isEnabled()){
            try {
                def ticketData = zendeskGateway.readTicketUpdates(pageNumber)
                if (ticketData?.size() > 0)
                {
                    if(pageNumber == 1){
                        // The first ticket of page 1 gives the date passed to the final progress
                        // report.
                        recentUpdateDate = dateTimeFormatter.parseDateTime(ticketData.first().updated_at)
                    }
                    hasMorePages = checkIfNextPageNecessary(currentReadMarker, recentUpdateDate, ticketData)
                    // hasMorePages is computed first so processData knows whether this is the last
                    // page to trim.
                    processData(ticketData, currentReadMarker, hasMorePages)
                    pageNumber++
                }
                else
                {
                    hasMorePages = false
                    jobService.reportJobProgress(thisJob, null, recentUpdateDate, "No updates found.")
                }

            } catch (PageNotFoundException e){
                hasMorePages = false
                jobService.reportJobProgress(thisJob, null, recentUpdateDate, "No more pages")
            } catch (Throwable e) {
                jobService.reportJobError(thisJob, "${e.getMessage()}")
                // Waits 30 × 1000 ms, then loops again; the page number has not moved on, so the
                // same page is re-read.
                Thread.sleep(RETRY_DELAY_SECONDS * 1000)
            }
            // Reloading here lets a user disabling the job stop it after the current page.
            syncJob = jobService.getJob(thisJob)
        }
        if (syncJob.isEnabled())
            jobService.reportCurrentIterationCompleted(thisJob, "Completed syncing :${totalRecords} accounts.", SyncJobScheduler.ACCOUNT_ONGOING_SYNC_SCHEDULE_IN_MILLIS)
        else
            jobService.reportJobStopped(thisJob, "Sync Job stopped by user, Completed syncing :${totalRecords} accounts.")
    }

    private boolean checkIfNextPageNecessary(currentReadMarker, recentUpdateDate, ticketData) {
        DateTime lastRecordDate = dateTimeFormatter.parseDateTime(ticketData.last().updated_at)
        // Example: with marker 10:00:00, a last ticket at 09:58 stops paging, while one at exactly
        // 10:00:00 is not before it, so the next page is read.
        if (lastRecordDate.isBefore(currentReadMarker))
        {
            jobService.reportJobProgress(thisJob, null, recentUpdateDate, "Read ${ticketData.size()} tickets.")
            return false
        }
        jobService.reportJobProgress(thisJob, null, null, "Read ${ticketData.size()} tickets.")
        return true
    }

    private void processData(ticketData, currentReadMarker, boolean hasMorePages) {
        def filterData = ticketData
        // Only the last page can hold tickets older than the marker, since earlier pages ended at
        // or after it.
        if (!hasMorePages){
            filterData = ticketData.findAll{
                def currentRecordDateTime = dateTimeFormatter.parseDateTime(it.updated_at)
                return !currentRecordDateTime.isBefore(currentReadMarker)
            }
            // Tickets updated in the same instant as the marker are looked up in the search
            // service; if the stored updatedAt also equals the marker, addMillis is set on the
            // record sent to the actor.
            def sameSecondTickets = filterData.findAll{
                def currentRecordDateTime = dateTimeFormatter.parseDateTime(it.updated_at)
                return currentRecordDateTime.isEqual(currentReadMarker)
            }
            sameSecondTickets.each{sameSecondTicket ->
                def ticketResponse = ticketSearchService.findTicket(sameSecondTicket.id.toString())
                if(ticketResponse){
                    def ticketResponseDateTime = dateTimeFormatter.parseDateTime(ticketResponse.ticket.updatedAt)
                    if (currentReadMarker.isEqual(ticketResponseDateTime)){
                        sameSecondTicket['addMillis'] = true
                    }
                }
            }
        }
        if(filterData?.size() > 0){
            ticketActor.send(filterData)
        } else {
            // Reached when every ticket on the last page predates the marker.
            jobService.reportJobProgress(thisJob, null, "No updates found.")
        }
    }
}
