/*
 * Acts as a GPars actor that takes batches of raw CORE ticket data, converts each batch through
 * CoreTicketProcessor and bulk-posts the result to the configured Elasticsearch index, reporting
 * progress to JobService. Two sentinel string messages report the one-time sync job as completed
 * or stopped instead. Messages are handled one at a time, in arrival order, inside the actor's
 * loop.
 */
package com.dalvilio.search.service.core

import com.dalvilio.search.Constants
import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.elasticsearch.SyncJob
import com.dalvilio.search.elasticsearch.client.ElasticSearchClient
import com.dalvilio.search.service.JobService

import groovyx.gpars.actor.DefaultActor

import net.sf.json.JSONArray

import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
class CoreTicketOnetimeSyncActor extends DefaultActor {

    @Autowired
    private CoreTicketProcessor coreTicketProcessor

    @Autowired
    @Qualifier("esClient")
    ElasticSearchClient searchClient

    @Value('${ticket.index.name}')
    def indexName

    @Value('${ticket.document.type}')
    def ticketDocumentType

    @Value('${ticket.document.idName}')
    def ticketDocIdName

    @InjectLogger
    private Logger logger

    @Autowired
    JobService jobService

    void act() {
        loop {
            // The react handler waits for the next message, and the surrounding loop re-arms it,
            // so batches are never processed concurrently.
            react { coreTicketDataRaw ->
                if (Constants.SYNC_COMPLETED_MESSAGE.equals(coreTicketDataRaw)) {
                    jobService.reportJobCompleted(SyncJob.SyncJobName.CoreTicketOnetimeSyncJob)
                }
                else if (Constants.SYNC_STOPPED_MESSAGE.equals(coreTicketDataRaw)) {
                    jobService.reportJobStopped(SyncJob.SyncJobName.CoreTicketOnetimeSyncJob)
                }
                else {
                    // Any message that is not a sentinel is cast to JSONArray, so a message of
                    // another type fails with a ClassCastException.
                    handleCoreMessage((JSONArray) coreTicketDataRaw)
                }
            }
        }
    }


    private void handleCoreMessage(JSONArray coreTicketDataRaw) {
        try {
            def processedData = coreTicketProcessor.processRawCoreTicketData(coreTicketDataRaw)
            //Make a bulk POST on elasticSearch
            logger.debug("Posting the tickets to Elastic Search")
            searchClient.postBulkData(processedData, indexName, ticketDocumentType, ticketDocIdName, null)
            logger.info("Successfully Posted CORE ${processedData.size()} tickets to Elastic Search ")
            // Progress is reported only after the bulk post returns; a batch of 50 processed
            // tickets reports "Successfully Synced 50 tickets".
            jobService.reportJobProgress(SyncJob.SyncJobName.CoreTicketOnetimeSyncJob,
                    null,
                    "Successfully Synced ${processedData.size()} tickets")
        } catch (Exception ex) {
            logger.error("Got exception while posting data from actor. Exception. ${ex.getMessage()} \n${ex.getStackTrace()}")
            // A failed batch reports an error, not progress, and the actor goes on with the next
            // message.
            jobService.reportJobError(SyncJob.SyncJobName.CoreTicketOnetimeSyncJob, ex.getMessage())
        }
    }
}
