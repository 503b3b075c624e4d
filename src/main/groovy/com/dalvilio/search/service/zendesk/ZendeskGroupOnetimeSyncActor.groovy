/*
 * Receives messages one at a time as a GPars actor and turns them into a one-time sync of Zendesk
 * groups into Elasticsearch. The two control strings from Constants end the job as completed or
 * stopped through JobService. Any other message is taken as a list of raw group results, converted
 * by ZendeskSearchResultProcessor and bulk-posted using the index, type, id and version settings
 * injected from configuration. After each successful post, progress is reported with the processed
 * count.
 */
package com.dalvilio.search.service.zendesk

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
class ZendeskGroupOnetimeSyncActor extends DefaultActor {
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

    @Override
    void act() {
        // Loop with react handles messages one after another, so batches are posted in turn and
        // never overlap within this actor.
        loop {
            react { groupData ->
                // Control messages finish or stop the job; anything else is a batch of groups
                if (Constants.SYNC_COMPLETED_MESSAGE.equals(groupData)) {
                    jobService.reportJobCompleted(SyncJob.SyncJobName.ZendeskGroupOnetimeSyncJob)
                } else if (Constants.SYNC_STOPPED_MESSAGE.equals(groupData)) {
                    jobService.reportJobStopped(SyncJob.SyncJobName.ZendeskGroupOnetimeSyncJob)
                } else {
                    handleMessage((List) groupData)
                }
            }
        }
    }

    private void handleMessage(final Object data) {
        try {
            logger.debug("Posting zendesk groups to Elastic Search")
            // The counts below use the processed list, so they reflect what was posted rather than
            // the size of the raw batch.
            def processedData = zendeskSearchResultProcessor.processRawSearchResult(data)
            searchClient.postBulkData(processedData, indexName, documentType, idName, versionParam)
            logger.info("Successfully Posted ${processedData.size()} zendesk groups to Elastic Search ")
            jobService.reportJobProgress(SyncJob.SyncJobName.ZendeskGroupOnetimeSyncJob, null, "Successfully Synced ${processedData.size()} groups")
        } catch (Exception ex) {
            logger.error("Got exception while posting data from actor. Exception. ${ex.getMessage()} \n${ex.getStackTrace()}")
            // A failed batch reports an error, not progress, and the actor goes on with the next
            // message.
            jobService.reportJobError(SyncJob.SyncJobName.ZendeskGroupOnetimeSyncJob, ex.getMessage())
        }
    }
}
