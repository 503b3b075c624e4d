/*
 * Runs a Spring-managed GPars actor that consumes messages from the one-time core account sync.
 * Data messages are turned into account documents by CoreAccountProcessor, bulk-posted to
 * Elasticsearch, and reported to JobService as progress. Because react handles one message at a
 * time, batches are processed one after another.
 */
package com.dalvilio.search.service.account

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
class CoreAccountOnetimeSyncActor extends DefaultActor {

    @Autowired
    private CoreAccountProcessor coreAccountProcessor

    @Autowired
    @Qualifier("esClient")
    ElasticSearchClient searchClient

    /**
     * The index, document type and id field name passed to each bulk post come from configuration.
     */
    @Value('${account.index.name}')
    def accountIndexName

    @Value('${coreaccount.document.type}')
    def documentType

    @Value('${coreaccount.document.idName}')
    def idName

    @InjectLogger
    private Logger logger

    @Autowired
    JobService jobService

    @Override
    void act() {
        // loop keeps the actor taking messages after each one is handled, including the control
        // messages.
        loop {
            react { coreAccountDataRaw ->

                // Control messages end or stop the job; anything else is account data
                if(Constants.SYNC_COMPLETED_MESSAGE.equals(coreAccountDataRaw)){
                    // Returning here skips the data handling for this message only; the loop still
                    // continues.
                    return jobService.reportJobCompleted(SyncJob.SyncJobName.CoreAccountOnetimeSyncJob)
                }

                if(Constants.SYNC_STOPPED_MESSAGE.equals(coreAccountDataRaw)){
                    return jobService.reportJobStopped(SyncJob.SyncJobName.CoreAccountOnetimeSyncJob)
                }

                // Any message that is neither control string must be a JSONArray, or this cast
                // throws.
                handleCoreMessage((JSONArray) coreAccountDataRaw)

            }
        }

    }

    private void handleCoreMessage(JSONArray coreAccountDataRaw) {
        try {
            logger.debug("Posting the accounts to Elastic Search")
            def processedData = coreAccountProcessor.processRawAccountData(coreAccountDataRaw)
            searchClient.postBulkData(processedData, accountIndexName, documentType, idName, null)
            logger.info("Successfully Posted ${processedData.size()} accounts to Elastic Search ")

            // The count reported is the number of processed documents, which may differ from the
            // number of raw entries.
            jobService.reportJobProgress(SyncJob.SyncJobName.CoreAccountOnetimeSyncJob, null, "Successfully Synced ${processedData.size()} accounts")
        } catch (Exception ex) {
            logger.error("Got exception while posting data from actor. Exception. ${ex.getMessage()} \n${ex.getStackTrace()}")
            // A failed batch reports an error, not progress, and the actor goes on with the next
            // message.
            jobService.reportJobError(SyncJob.SyncJobName.CoreAccountOnetimeSyncJob, ex.getMessage())
        }
    }


}
