/*
 * Keeps one state document per sync job in an Elasticsearch admin index, keyed by the job's name,
 * and moves jobs through SCHEDULED, RUNNING, COMPLETED and STOPPED. Most lifecycle methods share
 * one read-modify-write path: getJob loads the stored document into a SyncJob, setters change
 * status, timestamps and message, and updateJob stamps this host's name as processing node and
 * writes through createOrUpdateDocument. Progress reports differ: they keep the version read with
 * the document and write with a version check, retrying on conflicts. getJobs runs a filtered,
 * paged search and calls setHealthStatus on every returned job.
 */
package com.dalvilio.search.service

import com.dalvilio.search.Constants
import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.elasticsearch.SearchParamConfig
import com.dalvilio.search.elasticsearch.SyncJob
import com.dalvilio.search.elasticsearch.client.ElasticSearchClient
import com.dalvilio.search.elasticsearch.client.SimpleQueryParser
import javax.ws.rs.core.MultivaluedMap
import net.sf.json.JSONArray
import net.sf.json.JSONObject
import org.elasticsearch.action.get.GetResponse
import org.elasticsearch.action.index.IndexResponse
import org.elasticsearch.index.engine.VersionConflictEngineException
import org.joda.time.DateTime
import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
public class JobService {
    @InjectLogger
    private Logger logger

    @Value('${admin.index.name}')
    private String indexName

    @Value('${admin.document.type}')
    private String documentType

    @Autowired
    @Qualifier('esClient')
    private ElasticSearchClient elasticSearchClient

    @Autowired
    private SimpleQueryParser simpleQueryParser

    /**
     * Resolved once at class load and written as processingNode on every save;
     * InetAddress.getLocalHost throws UnknownHostException when the local name cannot be resolved,
     * which would fail class initialization.
     */
    private static String currentNodeHostName=InetAddress.getLocalHost().getHostName()

    public static String getCurrentNodeHostName() {
        currentNodeHostName
    }

    /**
     * The enum constant's name is the document id, so SyncJobName.X reads the document with id
     * "X".
     */
    public SyncJob getJob(final SyncJob.SyncJobName syncJobName) {
        return getJob(syncJobName.name())
    }

    /**
     * Returns null when no document exists under this id, rather than creating a default job.
     */
    public SyncJob getJob(final String syncJobName) {
        GetResponse getResponse = elasticSearchClient.getDocument(indexName, documentType, syncJobName)
        if (getResponse.isExists()) {
            return new SyncJob(new JSONObject(getResponse.source))

        } else {
            return null
        }

    }

    /**
     * Returns the in-memory SyncJob, not the IndexResponse from the write.
     */
    public SyncJob addJob(SyncJob.SyncJobName jobName, boolean isEnabled) {
        SyncJob syncJob = new SyncJob(jobName, isEnabled)
        updateJob(syncJob)
        syncJob

    }

    /**
     * A null job or a Groovy-false jsonObject (null or an empty map) writes nothing and returns
     * null.
     */
    public IndexResponse updateJob(SyncJob syncJob) {
        if (syncJob?.jsonObject) {
            syncJob.processingNode = currentNodeHostName
            return elasticSearchClient.createOrUpdateDocument(indexName, documentType, "name", syncJob.jsonObject)
        } else {
            return null
        }
    }


    /**
     * Request parameters become filters through the query parser, and the same parameters, offset
     * and limit go to the paged search.
     */
    public JSONObject getJobs(MultivaluedMap<String, String> requestParams, int offset, int limit) {
        SearchParamConfig searchParamConfig = new SearchParamConfig(indexName, documentType, "", "", Constants.SYNC_JOBS_DOCUMENT_NAME)
        List filters = simpleQueryParser.buildQueryRequestBuilder(requestParams, searchParamConfig)
        JSONObject esResponse = elasticSearchClient.getDocuments(filters, searchParamConfig, requestParams, offset, limit)
        setHealthStatus(esResponse)
        esResponse
    }

    /**
     * Expects the search result to hold a "response" object with an array under the sync-jobs
     * name, and builds a SyncJob from each element to call setHealthStatus on it.
     */
    private void setHealthStatus(JSONObject syncJobs) {
        JSONArray jsonArray = syncJobs.getJSONObject("response").getJSONArray(Constants.SYNC_JOBS_DOCUMENT_NAME)
        for (int i = 0; i < jsonArray.size(); i++) {
            SyncJob syncJob = new SyncJob(jsonArray.getJSONObject(i))
            syncJob.setHealthStatus()
        }

    }

    /**
     * Marks the job SCHEDULED and enabled, clears any pending next run and resets sync status to
     * GOOD.
     */
    public void setJobAsScheduled(final SyncJob.SyncJobName jobName, def lastEventDate, def readMarker = null) {
        final SyncJob syncJob = getJob(jobName)
        syncJob.setStatus(SyncJob.SyncJobStatus.SCHEDULED)
        syncJob.setEnabled(true)
        // The && form applies the value only when it is Groovy-true, so passing null keeps the
        // stored lastEventAt and readMarker.
        lastEventDate && syncJob.setLastEventAt(lastEventDate)
        readMarker && syncJob.setReadMarker(readMarker)
        syncJob.setNextExecutionAt(null)
        syncJob.setLastUpdatedAt(DateTime.now().toString())
        syncJob.setSyncStatus(SyncJob.SyncJobSyncStatus.GOOD)
        syncJob.setStatusMessage("Starting the Sync")
        logger.info("${jobName.name()}: Setting Job as SCHEDULED")
        updateJob(syncJob)
    }


    /**
     * Unlike reportJobStopped, this also disables the job and clears nextExecutionAt, but leaves
     * lastUpdatedAt as stored.
     */
    public void setJobToBeStopped(final SyncJob.SyncJobName jobName, String statusMessage = "Setting Job to be stopped") {
        final SyncJob syncJob = getJob(jobName)
        syncJob.setEnabled(false)
        syncJob.setStatus(SyncJob.SyncJobStatus.STOPPED)
        syncJob.setStatusMessage(statusMessage)
        syncJob.setNextExecutionAt(null)
        logger.info("${jobName.name()}: Setting Job to be STOPPED")
        updateJob(syncJob)
    }

    public void setJobAsStarted(final SyncJob.SyncJobName jobName, final String startJobMessage = "Started Job") {
        final SyncJob syncJob = getJob(jobName)
        //Set the Job to be runnning
        syncJob.setStatus(SyncJob.SyncJobStatus.RUNNING)
        // startedAt and lastUpdatedAt come from two separate now() calls and can differ by a few
        // milliseconds.
        syncJob.setStartedAt(DateTime.now().toString())
        syncJob.setLastUpdatedAt(DateTime.now().toString())
        syncJob.setSyncStatus(SyncJob.SyncJobSyncStatus.GOOD)
        syncJob.setStatusMessage(startJobMessage)
        syncJob.setNextExecutionAt(null)
        logger.info("${jobName.name()}: Setting Job as RUNNING from SCHEDULED")
        updateJob(syncJob)
    }

    /**
     * Convenience overload that leaves the stored read marker unchanged.
     */
    public void reportJobProgress(final SyncJob.SyncJobName jobName, final def lastEventDate, final String message) {
        reportJobProgress(jobName, lastEventDate, null, message)
    }


    /**
     * Example with MAX_ATTEMPTS = 2: the first conflict makes attempt 1 and the second makes
     * attempt 2, both retried; a third conflict makes attempt 3, which is logged and dropped
     * without throwing, so there are at most three writes. Exceptions other than version conflicts
     * propagate.
     */
    public void reportJobProgress(final SyncJob.SyncJobName jobName, final def lastEventDate, final def readMarker, final String message) {
        // retry on version conflicts, up to MAX_ATTEMPTS further tries
        boolean retry = true
        int attempt = 0
        while (retry) {
            try {
                updateJobProgress(jobName, lastEventDate, readMarker, message)
                retry = false
            } catch (VersionConflictEngineException e) {
                if (++attempt <= MAX_ATTEMPTS) {
                    logger.info("${jobName}: VersionCheck Failed.. Retrying Again")
                    retry = true
                } else {
                    retry = false
                    logger.info("${jobName}: VersionCheck Failed.. Job details are not updated")
                }
            }
        }

    }

    /**
     * Reads the document again on every attempt, so each retry carries the latest version instead
     * of the stale one that conflicted.
     */
    private void updateJobProgress(final SyncJob.SyncJobName jobName, final def lastEventDate, final def readMarker, final String message) {
        GetResponse getResponse = elasticSearchClient.getDocument(indexName, documentType, jobName.name())
        SyncJob syncJob = new SyncJob(new JSONObject(getResponse.source))
        // This version is the one the write later checks against; any write in between causes a
        // VersionConflictEngineException.
        long version = getResponse.getVersion()

        // A STOPPED or COMPLETED job keeps its status, so a late progress report cannot turn a
        // finished or stopped job back to RUNNING.
        if (!syncJob.getStatus().equals(SyncJob.SyncJobStatus.STOPPED) && !syncJob.getStatus().equals(SyncJob.SyncJobStatus.COMPLETED)) {
            syncJob.setStatus(SyncJob.SyncJobStatus.RUNNING)
        }
        syncJob.setLastUpdatedAt(DateTime.now().toString())
        syncJob.setSyncStatus(SyncJob.SyncJobSyncStatus.GOOD)
        lastEventDate && syncJob.setLastEventAt(lastEventDate)
        readMarker && syncJob.setReadMarker(readMarker)
        syncJob.setStatusMessage(message)
        logger.info("${jobName.name()}: Updating the job with last_event_at: ${syncJob.getLastEventAt()}, read_marker: ${syncJob.getReadMarker()}")
        updateJobWithVersionCheck(syncJob, version)
    }

    /**
     * Like updateJob this skips a null or empty job, but it passes the expected version so a
     * concurrent change raises a conflict for the caller to retry.
     */
    public void updateJobWithVersionCheck(SyncJob syncJob, final long version) {
        if (syncJob?.jsonObject) {
            syncJob.processingNode = currentNodeHostName
            elasticSearchClient.updateDocumentWithVersionCheck(indexName, documentType, "name", syncJob.jsonObject, version)

        }
    }

    /**
     * Passes no last event date, no next run and a delay of 0, so only status, timestamps and
     * message change.
     */
    public void reportJobCompleted(final SyncJob.SyncJobName jobName, final String completeJobMessage = "Sync Completed") {
        reportJobCompleted(jobName, null, completeJobMessage, null, 0)
    }

    public void reportCurrentIterationCompleted(final SyncJob.SyncJobName jobName, final String completeJobMessage, long delayInMilliSeconds) {
        // The delay is converted to int for plusMillis; for example 60000 ms yields a next run one
        // minute from now.
        DateTime nextExecutionAt = DateTime.now().plusMillis(delayInMilliSeconds.intValue())
        reportJobCompleted(jobName, null, completeJobMessage, nextExecutionAt, delayInMilliSeconds)
    }

    /**
     * Sets COMPLETED and sync status GOOD; the three optional values are applied only when
     * Groovy-true, so null dates and a zero delay leave the stored fields as they are.
     */
    public void reportJobCompleted(final SyncJob.SyncJobName jobName, DateTime lastEventDate, final String completeJobMessage, DateTime nextExecutionAt, long delayInMilliSeconds) {
        final SyncJob syncJob = getJob(jobName)

        syncJob.setStatus(SyncJob.SyncJobStatus.COMPLETED)
        syncJob.setLastUpdatedAt(DateTime.now().toString())
        syncJob.setSyncStatus(SyncJob.SyncJobSyncStatus.GOOD)
        syncJob.setStatusMessage(completeJobMessage)
        lastEventDate && syncJob.setLastEventAt(lastEventDate)
        nextExecutionAt && syncJob.setNextExecutionAt(nextExecutionAt)
        // Long.plus(String) in Groovy concatenates, so a delay of 5000 stores the interval as
        // "5000ms".
        delayInMilliSeconds && syncJob.setIntervalDuration(delayInMilliSeconds.plus('ms'))
        logger.info("${jobName.name()}: Updating the job as completed")
        updateJob(syncJob)
    }

    /**
     * Sets STOPPED and touches lastUpdatedAt but keeps enabled and nextExecutionAt as stored,
     * unlike setJobToBeStopped.
     */
    public void reportJobStopped(final SyncJob.SyncJobName jobName, final String statusMessage = "Sync Stopped") {
        final SyncJob syncJob = getJob(jobName)
        syncJob.setStatus(SyncJob.SyncJobStatus.STOPPED)
        syncJob.setLastUpdatedAt(DateTime.now().toString())
        syncJob.setStatusMessage(statusMessage)
        logger.info("${jobName.name()}: Updating the job as stopped")
        updateJob(syncJob)
    }

    /**
     * An error does not stop the job: status is set to RUNNING while sync status becomes ERROR and
     * the message carries the error text.
     */
    public void reportJobError(final SyncJob.SyncJobName jobName, final String errorMessage) {
        final SyncJob syncJob = getJob(jobName)
        syncJob.setStatus(SyncJob.SyncJobStatus.RUNNING)
        syncJob.setLastUpdatedAt(DateTime.now().toString())
        syncJob.setSyncStatus(SyncJob.SyncJobSyncStatus.ERROR)
        syncJob.setStatusMessage("Error Occured, continue to run.Error message: $errorMessage")
        logger.info("${jobName.name()}: Error Occured, continue to run: $errorMessage")
        updateJob(syncJob)
    }


   /**
    * Counts retries after the first attempt in reportJobProgress; it is an instance field, not a
    * constant.
    */
   int MAX_ATTEMPTS = 2

}
