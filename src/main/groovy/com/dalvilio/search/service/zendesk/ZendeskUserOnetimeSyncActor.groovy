/*
 * Receives batches of raw Zendesk user records as actor messages, converts each batch with the
 * search result processor and bulk-posts it to the configured Elasticsearch index. Two sentinel
 * string messages, instead of a batch, report the one-time user sync job as completed or stopped
 * through the job service. Because the actor handles one message at a time in mailbox order, a
 * sentinel sent after the last batch is reported only once that batch has been posted.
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
class ZendeskUserOnetimeSyncActor extends DefaultActor {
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

    static DateTimeFormatter dateTimeFormatter

    @PostConstruct
    private void setupActivities() {
        dateTimeFormatter = ISODateTimeFormat.dateTimeParser()
    }

    @Override
    void act() {
        loop {
            // loop re-arms react after each message, so batches and sentinels are handled strictly
            // one at a time.
            react { userData ->
                if (Constants.SYNC_COMPLETED_MESSAGE.equals(userData)) {
                    return jobService.reportJobCompleted(SyncJob.SyncJobName.ZendeskUserOnetimeSyncJob)
                } else if (Constants.SYNC_STOPPED_MESSAGE.equals(userData)) {
                    return jobService.reportJobStopped(SyncJob.SyncJobName.ZendeskUserOnetimeSyncJob)
                } else {
                    // Any message that is not a sentinel is treated as a List of raw user records,
                    // and a non-list value fails this cast.
                    def data = (List) userData
                    return handleMessage(data)
                }
            }
        }
    }

    private void handleMessage(Object data) {
        try {
            logger.debug("Posting zendesk tickets to Elastic Search")
            def processedData = zendeskSearchResultProcessor.processRawSearchResult(data)
            // The id and version parameter names come from configuration and are passed through
            // for every document in the batch.
            searchClient.postBulkData(processedData, indexName, documentType, idName, versionParam)
            logger.info("Successfully Posted ${processedData.size()} zendesk users to Elastic Search ")
            jobService.reportJobProgress(SyncJob.SyncJobName.ZendeskUserOnetimeSyncJob, null, "Successfully Synced ${processedData.size()} users")
        } catch (Exception ex) {
            logger.error("Got exception while posting data from actor. Exception. ${ex.getMessage()} \n${ex.getStackTrace()}")
            // A failed batch reports an error, not progress, and the actor goes on with the next
            // message.
            jobService.reportJobError(SyncJob.SyncJobName.ZendeskUserOnetimeSyncJob, ex.getMessage())
        }
    }
}
