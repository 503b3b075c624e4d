/*
 * Receives batches of account records as actor messages, bulk-posts each batch to Elasticsearch
 * and reports progress of the ongoing account sync job through JobService. The loop handles one
 * message at a time. A stop-constant message marks the job stopped. Any other message is cast to a
 * list, posted, then reported with the last record's updatedAt parsed as an ISO timestamp. Parsing
 * depends on the static formatter, which is set in the PostConstruct hook.
 */
package com.dalvilio.search.service.account

import com.dalvilio.search.Constants
import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.elasticsearch.SyncJob
import com.dalvilio.search.elasticsearch.client.ElasticSearchClient
import com.dalvilio.search.service.JobService

import groovyx.gpars.actor.DefaultActor

import javax.annotation.PostConstruct

import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat
import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
class AccountOngoingSyncActor extends DefaultActor {

    @Autowired
    @Qualifier("esClient")
    ElasticSearchClient searchClient

    @Value('${account.index.name}')
    def indexName

    @Value('${account.document.type}')
    def documentType

    @Value('${account.document.idName}')
    def idName

    @Value('${account.document.versionParam}')
    def versionParam

    @InjectLogger
    private Logger logger

    @Autowired
    JobService jobService

    /**
     * Shared by all instances and null until setupActivities runs, so no message should be parsed
     * before then.
     */
    static DateTimeFormatter dateTimeFormatter

    @PostConstruct
    private void setupActivities() {
        dateTimeFormatter = ISODateTimeFormat.dateTimeParser()
    }


    @Override
    void act() {

        loop {
            react { accountData ->
                // a stop message ends the job instead of carrying account data
                if (Constants.SYNC_STOPPED_MESSAGE.equals(accountData)) {
                    return jobService.reportJobStopped(SyncJob.SyncJobName.AccountOngoingSyncJob)
                }
                // Any non-stop message must be a List, or the cast throws before anything is
                // posted.
                def data = (List) accountData
                try {
                    handleMessage(data)
                } catch (Exception ex) {
                    // The failed batch is reported as an error, and the actor waits for the next one
                    return jobService.reportJobError(SyncJob.SyncJobName.AccountOngoingSyncJob, ex.getMessage())
                }
                // Progress is reported only after handleMessage returns, so a failed post never
                // advances the job's progress.
                return jobService.reportJobProgress(SyncJob.SyncJobName.AccountOngoingSyncJob, getLastEventAt(data), "Successfully Posted ${data.size()} accounts")
            }
        }
    }

    /**
     * Takes the last element's updatedAt as the progress time; a null or empty list yields null.
     */
    def getLastEventAt(data) {
        def lastEventTime = null
        if (data?.size() > 0) {
            lastEventTime = dateTimeFormatter.parseDateTime(data.last().updatedAt)
        }
        return lastEventTime
    }

    private void handleMessage(processedData) {
        try {
            logger.debug("Posting the accounts to Elastic Search")
            searchClient.postBulkData(processedData, indexName, documentType, idName, versionParam)
            logger.info("Successfully Posted ${processedData.size()} accounts to Elastic Search ")
        }
        catch (Exception ex) {
            logger.error("Got exception while posting data from actor. Exception. ${ex.getMessage()} \n${ex.getStackTrace()}")
            // Rethrows after logging so act skips the progress report for this batch.
            throw ex
        }
    }
}
