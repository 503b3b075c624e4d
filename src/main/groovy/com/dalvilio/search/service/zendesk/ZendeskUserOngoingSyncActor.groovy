/*
 * Runs a GPars actor that receives batches of Zendesk user records and bulk-posts them to an
 * Elasticsearch index. It then sends each user's id and name to the ticket search service, so that
 * assignee and submitter data on tickets follow the change. The act loop handles one message at a
 * time, and after a batch succeeds it reports progress to the job service. A stop message reports
 * the job stopped instead. The static ISO parser is set once after Spring injection, and
 * getLastEventAt depends on it.
 */
package com.dalvilio.search.service.zendesk

import com.dalvilio.search.Constants
import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.elasticsearch.SyncJob
import com.dalvilio.search.elasticsearch.client.ElasticSearchClient
import com.dalvilio.search.service.JobService
import com.dalvilio.search.service.TicketSearchService

import groovyx.gpars.actor.DefaultActor

import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat
import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

import javax.annotation.PostConstruct

import net.sf.json.JSONObject

@Component
class ZendeskUserOngoingSyncActor extends DefaultActor {

    @Autowired
    @Qualifier("esClient")
    ElasticSearchClient searchClient

    @Value('${zendesk.index.name}')
    def indexName

    @Value('${zendesk.user.document.type}')
    def documentType

    @Value('${zendesk.user.document.idName}')
    def idName

    @Value('${zendesk.user.document.versionParam}')
    def versionParam

    @InjectLogger
    private Logger logger

    @Autowired
    JobService jobService

    @Autowired
    ZendeskSearchResultProcessor zendeskSearchResultProcessor

    @Autowired
    TicketSearchService ticketSearchService

    /**
     * Static, so it is shared by every instance and assigned in setupActivities.
     */
    static DateTimeFormatter dateTimeFormatter

    @PostConstruct
    private void setupActivities() {
        dateTimeFormatter = ISODateTimeFormat.dateTimeParser()
    }

    @Override
    void act() {
        loop {
            // Any message other than the stop constant is cast to List, so a message of another
            // type fails the cast.
            react { userData ->
                if (Constants.SYNC_STOPPED_MESSAGE.equals(userData)) {
                    jobService.reportJobStopped(SyncJob.SyncJobName.ZendeskUserOngoingSyncJob)
                } else {
                    def data = (List) userData
                    try {
                        handleMessage(data)
                    } catch (Exception ex) {
                        // The failed batch is reported as an error, and the actor waits for the next one
                        return jobService.reportJobError(SyncJob.SyncJobName.ZendeskUserOngoingSyncJob, ex.getMessage())
                    }
                    // Progress is reported only if handleMessage returns normally.
                    jobService.reportJobProgress(SyncJob.SyncJobName.ZendeskUserOngoingSyncJob, getLastEventAt(data), "Successfully Posted ${data.size()} users")
                }
            }
        }
    }

    def getLastEventAt(def data) {
        def lastEventTime = null
        if (data?.size() > 0) {
            // Only the first record's updated_at is parsed, so the reported time depends on batch
            // order. A null or empty list yields null.
            lastEventTime = dateTimeFormatter.parseDateTime(data.first().updated_at)
        }
        return lastEventTime
    }

    private void handleMessage(def data) {
        try {
            logger.debug("Posting zendesk tickets to Elastic Search")
            def processedData = zendeskSearchResultProcessor.processRawSearchResult(data)
            searchClient.postBulkData(processedData, indexName, documentType, idName, versionParam)
            // Ticket updates start only after the bulk post has returned without throwing.
            updateTicketIndex(processedData)
            logger.info("Successfully Posted ${processedData.size()} zendesk users to Elastic Search ")
        } catch (Exception ex) {
            logger.error("Got exception while posting data from actor. Exception. ${ex.getMessage()} \n${ex.getStackTrace()}")
            // The exception is rethrown after logging, so progress is not reported for a failed
            // batch.
            throw ex
        }
    }

    private void updateTicketIndex(List<Map<String, String>> processedData) {
        processedData.each { data ->
            JSONObject user = new JSONObject()
            user.put("id", data.id)
            user.put("name", data.name)
            logger.info("Sending user updates: ${data.id} ")
            // Each user costs two service calls, so a batch of 50 users makes 100 calls.
            ticketSearchService.updateAssigneeForZendeskTickets(user)
            ticketSearchService.updateSubmitterForZendeskTickets(user)
        }
    }
}
