/*
 * Receives account batches as actor messages, bulk-posts each batch to Elasticsearch and reports
 * progress for the one-time account sync job. Two sentinel messages are not posted: one reports
 * the job completed and the other reports it stopped.
 */
package com.dalvilio.search.service.account

import com.dalvilio.search.Constants
import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.elasticsearch.SyncJob
import com.dalvilio.search.elasticsearch.client.ElasticSearchClient
import com.dalvilio.search.service.JobService

import groovyx.gpars.actor.DefaultActor

import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
class AccountOnetimeSyncActor extends DefaultActor {
    @Autowired
    @Qualifier("esClient")
    ElasticSearchClient searchClient

    /**
     * Index name, document type and id field name come from properties and are passed unchanged to
     * every bulk post.
     */
    @Value('${account.index.name}')
    def indexName

    @Value('${account.document.type}')
    def documentType

    @Value('${account.document.idName}')
    def idName

    @InjectLogger
    Logger logger

    @Autowired
    JobService jobService

    @Override
    void act() {
        loop {
            // Each react handles one message, and the surrounding loop waits for the next one.
            react {
                accountData ->
                    if (Constants.SYNC_COMPLETED_MESSAGE.equals(accountData)) {
                        // Returning here skips the bulk post for the sentinel.
                        return jobService.reportJobCompleted(SyncJob.SyncJobName.AccountOnetimeSyncJob)
                    } else if (Constants.SYNC_STOPPED_MESSAGE.equals(accountData)) {
                        return jobService.reportJobStopped(SyncJob.SyncJobName.AccountOnetimeSyncJob)
                    }
                    // Any message that is not a sentinel must be a List of maps, or this cast
                    // fails.
                    handleMessage((List) accountData)
            }
        }
    }

    private void handleMessage(List<Map<String, String>> processedData) {
        try {
            logger.debug("Posting the accounts to Elastic Search")
            searchClient.postBulkData(processedData, indexName, documentType, idName, null)
            logger.info("Successfully Posted ${processedData.size()} accounts to Elastic Search ")
            // Progress is reported only after a successful post, using the batch size; a 50-map
            // batch reports 50 accounts.
            jobService.reportJobProgress(SyncJob.SyncJobName.AccountOnetimeSyncJob, null, "Successfully Synced ${processedData.size()} accounts")
        } catch (Exception ex) {
            logger.error("Got exception while posting data from actor. Exception. ${ex.getMessage()} \n${ex.getStackTrace()}")
            // A failed batch reports an error, not progress, and the actor goes on with the next
            // message.
            jobService.reportJobError(SyncJob.SyncJobName.AccountOnetimeSyncJob, ex.getMessage())
        }
    }
}
