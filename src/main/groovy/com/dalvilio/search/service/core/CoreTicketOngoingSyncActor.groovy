/*
 * Runs as a GPars actor that loops over incoming messages for the ongoing CORE ticket sync job.
 * The stop marker makes it report the job as stopped. Any other message is treated as a JSONArray
 * of raw ticket records: the batch is processed, bulk-posted to Elasticsearch using the configured
 * index, type, id and version settings, and per-ticket indexing latency is logged. Job progress is
 * then reported, stamped with the last record's update_event_date.
 */
package com.dalvilio.search.service.core

import com.dalvilio.search.Constants
import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.elasticsearch.SyncJob
import com.dalvilio.search.elasticsearch.client.ElasticSearchClient
import com.dalvilio.search.logging.CoreTicketLatencyLogger
import com.dalvilio.search.service.JobService
import com.dalvilio.search.util.DateUtil

import groovyx.gpars.actor.DefaultActor

import net.sf.json.JSONArray

import org.elasticsearch.action.bulk.BulkResponse
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Duration
import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
class CoreTicketOngoingSyncActor extends DefaultActor {
    @Autowired
    private CoreTicketProcessor coreTicketProcessor

    @InjectLogger
    private Logger logger

    @Autowired @Qualifier("esClient")
    ElasticSearchClient searchClient

    @Value('${ticket.index.name}')
    def indexName

    @Value('${ticket.document.type}')
    def ticketDocumentType

    @Value('${ticket.document.idName}')
    def ticketDocIdName

    @Value('${ticket.document.versionParam}')
    def ticketDocVersionParam

    @Autowired
    DateUtil dateUtil

    @Autowired
    private CoreTicketLatencyLogger latencyLogger

    @Autowired
    JobService jobService

    @Override
    void act () {
        loop {
            react { coreTicketDataRaw ->
                if(Constants.SYNC_STOPPED_MESSAGE.equals(coreTicketDataRaw)) {
                    // The stop marker only reports the stop for this message; it is never cast or
                    // posted.
                    return jobService.reportJobStopped(SyncJob.SyncJobName.CoreTicketOngoingSyncJob)
                }

                // Any other non-JSONArray message fails this cast with a ClassCastException.
                def coreTicketData = (JSONArray) coreTicketDataRaw
                try {
                    handleCoreMessage(coreTicketData)
                } catch (Exception ex) {
                    // The failed batch is reported as an error, and the actor waits for the next one
                    return jobService.reportJobError(SyncJob.SyncJobName.CoreTicketOngoingSyncJob, ex.getMessage())
                }
                // This is reached only if handleCoreMessage did not throw, so a failed batch
                // reports no progress.
                jobService.reportJobProgress(SyncJob.SyncJobName.CoreTicketOngoingSyncJob, getLastEventAt(coreTicketData), "Successfully Posted CORE ${coreTicketData.size()} tickets")
            }
        }
    }

    /**
     * Returns null for a null or empty batch. Otherwise it parses update_event_date of the last
     * element, so for a batch of 3 it reads index 2, which makes batch order matter.
     */
    def getLastEventAt (coreTicketData ) {
        def lastEventTime = null
        if (coreTicketData?.size() > 0 ) {
            def coreDate = coreTicketData?.get(coreTicketData.size() - 1 )?.get( 'update_event_date')
            lastEventTime = dateUtil.parseCoreDate(coreDate)
        }
        return lastEventTime
    }

    private void handleCoreMessage(JSONArray coreTicketDataRaw) {
        try {
            def processedData = coreTicketProcessor.processRawCoreTicketData(coreTicketDataRaw)

            logger.debug("Posting the tickets to Elastic Search")
            BulkResponse bulkResponse = searchClient.postBulkData(processedData, indexName, ticketDocumentType, ticketDocIdName, ticketDocVersionParam)

            logger.info("Successfully Posted CORE ${processedData.size()} tickets to Elastic Search ")

            DateTime currentTime = DateTime.now(DateTimeZone.UTC)
            StringBuilder sb = new StringBuilder()

            // Record indexing latency for every successfully indexed ticket
            bulkResponse.getItems().each { itemResponse ->
                if (!itemResponse.isFailed()) {
                    // The bulk item's document version is read as epoch milliseconds in UTC.
                    DateTime lastModifiedTime = new DateTime(itemResponse.getVersion(), DateTimeZone.UTC)
                    // Whole seconds are truncated, so a gap of 1999 ms yields 1.
                    long duration = new Duration(lastModifiedTime, currentTime).getStandardSeconds()
                    sb.append("\n {\"ticket\": \"${itemResponse.getId()}\", \"lastModifiedTime\": \"${lastModifiedTime}\", \"indexUpdatedAt\": \"${currentTime}\", \"latencyInSeconds\" : \"${duration}\"}")
                }
            }

            // Writes one log call per batch with one line per successful item. If every item
            // failed, the logged string is empty.
            latencyLogger.log(sb.toString())
        } catch (Exception ex) {
            logger.error("Got exception while posting data from actor. Exception. ${ex.getMessage()} \n${ex.getStackTrace()}")
            // Rethrown after logging, so the failure leaves the react handler before progress is
            // reported.
            throw ex
        }
    }
}
