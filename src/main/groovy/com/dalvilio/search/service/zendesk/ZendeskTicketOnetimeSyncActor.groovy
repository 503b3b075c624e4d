/*
 * Runs an actor that takes messages for the one-time Zendesk ticket sync and handles them one at a
 * time. A message equal to the completed or stopped constant is turned into a job status report.
 * Any other message is treated as a batch of raw ticket maps. The batch is processed into
 * documents, bulk-posted to the ticket index in Elasticsearch, and reported as job progress.
 */
package com.dalvilio.search.service.zendesk

import com.dalvilio.search.Constants
import com.dalvilio.search.common.annotation.InjectLogger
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

@Component
class ZendeskTicketOnetimeSyncActor extends DefaultActor {

    @Autowired
    @Qualifier("esClient")
    ElasticSearchClient searchClient

    @Value('${ticket.index.name}')
    def indexName
    @Value('${ticket.document.type}')
    def documentType
    @Value('${ticket.document.idName}')
    def idName
    /**
     * Passed with idName to the bulk post, together with the index name and document type.
     */
    @Value('${ticket.document.versionParam}')
    def versionParam

    @InjectLogger
    private Logger logger

    @Autowired
    JobService jobService

    @Autowired
    ZendeskTicketProcessor zendeskTicketProcessor

    static DateTimeFormatter dateTimeFormatter
    /**
     * Runs after Spring injection and sets the shared static parser.
     */
    @PostConstruct
    private void setupActivities() {
        dateTimeFormatter = ISODateTimeFormat.dateTimeParser()
    }


    @Override
    void act() {

        loop {
            // The two control strings are checked with equals first; anything else is cast to
            // List, so other message types fail here.
            react { ticketData ->
                if (Constants.SYNC_COMPLETED_MESSAGE.equals(ticketData)) {
                    jobService.reportJobCompleted(SyncJob.SyncJobName.ZendeskTicketOnetimeSyncJob)
                } else if (Constants.SYNC_STOPPED_MESSAGE.equals(ticketData)) {
                    jobService.reportJobStopped(SyncJob.SyncJobName.ZendeskTicketOnetimeSyncJob)
                } else {
                    //posting the ticket data to Elastic Search
                    handleMessage((List) ticketData)

                }
            }
        }

    }

    private void handleMessage( List<Map> ticketData) {
        try {

            //process the raw tickets
            def processedData = zendeskTicketProcessor.processRawTslDBTicketData(ticketData)

            logger.debug("Posting the tickets to Elastic Search")

            // Only the processed output is posted; if processing throws, nothing is posted.
            searchClient.postBulkData(processedData, indexName, documentType, idName, versionParam)

            logger.info("Successfully Posted ${processedData.size()} zendesk tickets to Elastic Search ")
            // The count comes from the processed list, which may differ from the raw batch size.
            jobService.reportJobProgress(SyncJob.SyncJobName.ZendeskTicketOnetimeSyncJob, null,"Successfully Synced ${processedData.size()} tickets")

        }catch(Exception ex) {
            logger.error("Got exception while posting data from actor. Exception. ${ex.getMessage()} \n${ex.getStackTrace()}")
            // A failed batch reports an error, not progress, and the actor goes on with the next
            // message.
            jobService.reportJobError(SyncJob.SyncJobName.ZendeskTicketOnetimeSyncJob, ex.getMessage())
        }
    }
}
