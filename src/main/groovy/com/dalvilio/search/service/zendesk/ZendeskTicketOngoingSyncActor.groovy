/*
 * Takes batches of Zendesk ticket records as actor messages. Each batch goes through the ticket
 * processor and is bulk-posted to Elasticsearch with the configured index, type, id and version
 * settings. After a successful post, progress is reported to the job service, with the first
 * record's updated_at as the last event time. A stop message reports the job stopped instead. The
 * static date parser is set after construction and is used for every message.
 */
package com.dalvilio.search.service.zendesk

import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.Constants
import com.dalvilio.search.elasticsearch.SyncJob
import com.dalvilio.search.elasticsearch.client.ElasticSearchClient
import com.dalvilio.search.service.JobService

import groovyx.gpars.actor.DefaultActor

import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat
import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

import javax.annotation.PostConstruct

/**
 * Actor to handle ongoing ticket sync messages. This will post transformed zendesk data to
 * Elastic Search server
 */
@Component
class ZendeskTicketOngoingSyncActor extends DefaultActor {


    @Autowired
    @Qualifier('esClient')
    ElasticSearchClient searchClient

    @Value('${ticket.index.name}')
    def indexName

    @Value('${ticket.document.type}')
    def documentType

    @Value('${ticket.document.idName}')
    def idName

    @Value('${ticket.document.versionParam}')
    def versionParam

    @InjectLogger
    private Logger logger

    @Autowired
    JobService jobService

    @Autowired
    ZendeskTicketProcessor zendeskTicketProcessor

    static DateTimeFormatter dateTimeFormatter

    @PostConstruct
    private void setupActivities() {
        dateTimeFormatter = ISODateTimeFormat.dateTimeParser()
    }

    @Override
    void act() {
        loop {
            // Each message is either the stop constant or a List of ticket maps; anything else
            // fails the cast below.
            react { Object ticketData ->
                if (Constants.SYNC_STOPPED_MESSAGE.equals(ticketData)) {
                    // Returning here skips posting and progress reporting for the stop message.
                    return jobService.reportJobStopped(SyncJob.SyncJobName.ZendeskTicketOngoingSyncJob)
                }
                def data = (List) ticketData

                //Posting processed data to elastic search
                try {
                    handleMessage(data)
                } catch (Exception ex) {
                    // The failed batch is reported as an error, and the actor waits for the next one
                    return jobService.reportJobError(SyncJob.SyncJobName.ZendeskTicketOngoingSyncJob, ex.getMessage())
                }
                // Reached only when handleMessage did not throw, so a failed batch never reports
                // progress.
                jobService.reportJobProgress(SyncJob.SyncJobName.ZendeskTicketOngoingSyncJob, getLastEventAt(data), "Successfully Posted ${data.size()} tickets")
            }
        }
    }

    def getLastEventAt(data) {
        def lastEventTime = null
        // A null or empty batch yields a null last event time.
        if (data?.size() > 0) {
            // Only the first record is parsed, as an ISO-8601 string.
            lastEventTime = dateTimeFormatter.parseDateTime(data.first().updated_at)
        }
        return lastEventTime
    }

    private void handleMessage(data) {
        try {
            logger.debug("Posting zendesk tickets to Elastic Search")
            def processedData = zendeskTicketProcessor.processRawZendeskTicketData(data)
            searchClient.postBulkData(processedData, indexName, documentType, idName, versionParam)
            logger.info("Successfully Posted ${processedData.size()} zendesk tickets to Elastic Search ")
        } catch (Exception ex) {
            logger.error("Got exception while posting data from actor. Exception. ${ex.getMessage()} \n${ex.getStackTrace()}")
            // Rethrown after logging so the caller skips progress reporting.
            throw ex
        }
    }
}
