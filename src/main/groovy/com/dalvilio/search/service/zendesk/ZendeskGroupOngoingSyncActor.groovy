/*
 * Keeps the search index in step with Zendesk groups as batches of raw group records arrive on
 * this actor. Each list message is turned into documents, bulk-posted to Elasticsearch, and then
 * each group's id and name are pushed to the ticket search service. After that, progress is
 * reported with a timestamp parsed from the batch's first record. The stop message only reports
 * that the job stopped. A static formatter, set after construction, is shared by all instances.
 */
package com.dalvilio.search.service.zendesk

import com.dalvilio.search.Constants
import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.elasticsearch.SyncJob
import com.dalvilio.search.elasticsearch.client.ElasticSearchClient
import com.dalvilio.search.service.JobService
import com.dalvilio.search.service.TicketSearchService

import groovyx.gpars.actor.DefaultActor

import net.sf.json.JSONObject

import javax.annotation.PostConstruct

import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat
import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
class ZendeskGroupOngoingSyncActor extends DefaultActor {

    @Autowired
    @Qualifier("esClient")
    ElasticSearchClient searchClient

    @Value('${zendesk.index.name}')
    def indexName

    @Value('${zendesk.group.document.type}')
    def documentType

    @Value('${zendesk.group.document.idName}')
    def idName

    @Value('${zendesk.group.document.versionParam}')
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
     * Null until setupActivities runs, so getLastEventAt relies on post-construction having
     * happened first.
     */
    static DateTimeFormatter dateTimeFormatter

    @PostConstruct
    private void setupActivities() {
        dateTimeFormatter = ISODateTimeFormat.dateTimeParser()
    }

    @Override
    void act() {
        loop {
            // The actor handles one message at a time, and loop re-arms react after each message.
            react { groupData ->
                // the stop message ends the job; anything else is a batch of groups
                if (Constants.SYNC_STOPPED_MESSAGE.equals(groupData)) {
                    jobService.reportJobStopped(SyncJob.SyncJobName.ZendeskGroupOngoingSyncJob)
                } else {
                    def data = (List) groupData
                    try {
                        handleMessage(data)
                    } catch (Exception ex) {
                        // The failed batch is reported as an error, and the actor waits for the next one
                        return jobService.reportJobError(SyncJob.SyncJobName.ZendeskGroupOngoingSyncJob, ex.getMessage())
                    }
                    // Progress is reported only if handleMessage returns normally; a rethrown
                    // exception skips the report for that batch.
                    jobService.reportJobProgress(SyncJob.SyncJobName.ZendeskGroupOngoingSyncJob, getLastEventAt(data), "Successfully Posted ${data.size()} groups")
                }
            }
        }
    }

    /**
     * Takes updated_at from the first record, not the latest. A null or empty list yields null,
     * because null > 0 is false in Groovy.
     */
    def getLastEventAt(data) {
        def lastEventTime = null
        if (data?.size() > 0) {
            lastEventTime = dateTimeFormatter.parseDateTime(data.first().updated_at)
        }
        return lastEventTime
    }

    private void handleMessage(def data) {
        try {
            logger.debug("Posting zendesk groups to Elastic Search")
            def processedData = zendeskSearchResultProcessor.processRawSearchResult(data)
            searchClient.postBulkData(processedData, indexName, documentType, idName, versionParam)
            // Ticket updates run only after the bulk post succeeds, so a failed post leaves ticket
            // queue info untouched.
            updateTicketIndex(processedData)
            logger.info("Successfully Posted ${processedData.size()} zendesk groups to Elastic Search ")
        } catch (Exception ex) {
            logger.error("Got exception while posting data from actor. Exception. ${ex.getMessage()} \n${ex.getStackTrace()}")
            throw ex
        }
    }

    /**
     * Makes one updateQueueInfo call per group, tagged "ZENDESK"; an empty list makes no calls.
     */
    private void updateTicketIndex(List<Map<String, String>> processedData){
        processedData.each{
            def queue = new JSONObject()
            queue.put("id",it.id)
            queue.put("name",it.name)
            logger.info("Sending group updates: ${it.id} ")
            ticketSearchService.updateQueueInfo(queue, "ZENDESK")
        }
    }
}
