/*
 * Processes queued on-demand account sync requests for the Elasticsearch indexes, one request at a
 * time. Each request's document ids are split into core and cloud account numbers; their details
 * come from the core database and the account service, are bulk-posted to the account index, and
 * are then copied into the tickets that reference each account. JobService holds the job's shared
 * state: enabled flag, owning node, progress and errors. setupJob must run before startJob, either
 * from the delayed timer at startup or lazily on the first start, and the isJobReadyToRun flag
 * records that it has run.
 */
package com.dalvilio.search.service.admin

import com.dalvilio.search.Constants
import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.elasticsearch.ElasticSearchServer
import com.dalvilio.search.elasticsearch.SyncJob
import com.dalvilio.search.elasticsearch.SyncRequest
import com.dalvilio.search.elasticsearch.client.ElasticSearchClient
import com.dalvilio.search.gateway.account.AccountGateway
import com.dalvilio.search.gateway.core.CoreDBGateway
import com.dalvilio.search.scheduling.SyncJobScheduler
import com.dalvilio.search.service.JobService
import com.dalvilio.search.service.SyncRequestService
import com.dalvilio.search.service.TicketSearchService
import com.dalvilio.search.service.account.AccountProcessor
import com.dalvilio.search.service.account.CoreAccountProcessor
import com.dalvilio.search.service.core.CoreAccountUtil

import javax.annotation.PostConstruct
import javax.annotation.PreDestroy

import net.sf.json.JSONArray
import net.sf.json.JSONObject

import org.elasticsearch.action.get.GetResponse
import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
class AccountOndemandSyncJob {

    @Autowired
    CoreDBGateway coreDBGateway

    @Autowired
    AccountGateway accountGateway

    @InjectLogger
    private Logger logger

    @Autowired
    @Qualifier("esClient")
    ElasticSearchClient searchClient

    @Autowired
    JobService jobService

    @Autowired
    SyncRequestService syncRequestService

    @Autowired
    @Qualifier("esServer")
    private ElasticSearchServer server

    @Value('${cluster.health.check.wait.time.seconds}')
    int clusterHealthCheckWaitTime

    /**
     * Every JobService call in this class is keyed by this job name.
     */
    private SyncJob.SyncJobName thisJob = SyncJob.SyncJobName.AccountOndemandSyncJob

    boolean isJobReadyToRun = false

    @Autowired
    CoreAccountProcessor coreAccountProcessor

    @Value('${account.index.name}')
    def accountIndexName

    @Value('${coreaccount.document.type}')
    def coreAccountDocumentType

    @Value('${coreaccount.document.idName}')
    def coreAccountIdName

    @Value('${account.document.type}')
    def accountDocumentType

    @Value('${account.document.idName}')
    def accountIdName

    @Autowired
    AccountProcessor accountProcessor

    @Value('${use.updateByQueryPlugin}')
    boolean useUpdateByQuery

    @Autowired
    private CoreAccountUtil coreAccountUtil

    @Autowired
    TicketSearchService ticketSearchService

    @Value('${ticket.index.name}')
    def ticketIndexName

    @Value('${ticket.document.type}')
    def ticketDocumentType

    private static final String ACCOUNT_ID = "account.id"

    // script paths of the account fields in the ticket index
    private static final String ACCOUNT_OBJECT_NAME_IN_TICKET = "ctx._source.account"
    private static final String ACCOUNT_SERVICE_LEVEL_IN_TICKET = "ctx._source.accountServiceLevel"
    private static final String ACCOUNT_TEAM_TERRITORY_CODE_IN_TICKET = "ctx._source.accountTeamTerritoryCode"

    @PostConstruct
    private void setupActivities() {
        // The setup runs 3000 ms later on a separate Timer thread, so bean construction does not
        // block while setupJob waits for the cluster to reach yellow status.
        Timer timer = new Timer()
        timer.schedule(new TimerTask() {
            @Override
            void run() {
                setupJob()
                timer.cancel()
            }
        }, 3000)
    }

    @PreDestroy
    private void windupActivities() {
        SyncJob syncJob = jobService.getJob(thisJob)
        // The stop is reported only when this host owns the job, so shutting down one node does
        // not mark a job that another node is running as stopped.
        if (syncJob && jobService.getCurrentNodeHostName().equals(syncJob.processingNode)) {
            jobService.reportJobStopped(thisJob)
        }
    }

    void setupJob() {
        server.waitForYellowStatus(clusterHealthCheckWaitTime)
        // The job is registered only when JobService has no record of it, so the existing state
        // survives a restart.
        if (!jobService.getJob(thisJob)) {
            jobService.addJob(thisJob, false)
        }
        isJobReadyToRun = true
    }

    void scheduleJob(SyncJob syncJob) {
        jobService.setJobAsScheduled(thisJob, syncJob.getLastEventAt())
    }

    def startJob() {
        // If startJob is called before the startup timer has fired, the job is still registered
        // first.
        if (!isJobReadyToRun) {
            setupJob()
        }
        SyncJob syncJob = jobService.getJob(thisJob)
        // The job runs only when it is enabled and assigned to this node. startJob yields null on
        // both paths, because syncAccounts returns nothing.
        if (syncJob.isEnabled() && syncJob.checkSyncJobIsCurrentNode()) {
            return syncAccounts(syncJob)
        }
        return null
    }

    void syncAccounts(SyncJob syncJob) {
        jobService.setJobAsStarted(thisJob)
        logger.info("Reading the Core Ondemand SyncRequest tickets from DataBase...")
        SyncRequest syncRequest = syncRequestService.getNextAccountSyncRequest()
        List syncRequestsProcessed = new ArrayList()
        // The loop ends when the queue is empty or the job is disabled. Because syncJob is re-read
        // at the end of each pass, a user who disables the job stops it after the current request.
        while (syncRequest && syncJob.isEnabled()) {
            try {
                syncRequestService.updateSyncRequestStatusToScheduled(syncRequest)
                // Steps run in this order because getAccountJSONObject reads the account index
                // back, so tickets are updated only after the fresh account data has been posted.
                List<String> coreAccounts = getCoreAccountNumbers(syncRequest.getDocumentIds())
                List<String> cloudAccounts = getCloudAccountNumbers(syncRequest.getDocumentIds())
                syncCoreAccountIndex(coreAccounts,syncJob)
                syncAccountIndexForCoreAccounts(coreAccounts)
                syncAccountIndexForCloudAccounts(cloudAccounts)
                syncTickets(syncRequest.getDocumentIds())
                syncRequestService.updateSyncRequestStatusToProcessed(syncRequest)
                // Only requests that succeed are collected, so the progress messages list
                // completed ids only.
                syncRequestsProcessed.add(syncRequest.id)
                jobService.reportJobProgress(thisJob, null, "Processed SyncRequests:${syncRequestsProcessed}, working on remaining.")
            } catch (Throwable e) {
                jobService.reportJobError(thisJob, "Completed Processing SyncRequests:${syncRequestsProcessed}, fialed at: ${syncRequest.id}, " +
                        " with error: ${e.getMessage()}")
                syncRequestService.updateSyncRequestStatusToError(syncRequest, e.getMessage())
            }
            syncRequest = syncRequestService.getNextAccountSyncRequest()
            syncJob = jobService.getJob(thisJob)
        }
        if (syncJob.isEnabled()) {
            // A normal finish reports the iteration as complete together with the scheduler's
            // on-demand delay.
            jobService.reportCurrentIterationCompleted(thisJob, "Completed Processing SyncRequests:${syncRequestsProcessed}", SyncJobScheduler.ONDEMAND_SYNC_DELAY_TIME_IN_MILLIS)
        } else {
            jobService.reportJobStopped(thisJob, "Sync Job stopped by user, Completed Processing SyncRequests:${syncRequestsProcessed}")
        }
    }

    private List<String> getCoreAccountNumbers(JSONArray documentIds) {
        def coreAccountDocumentIds = documentIds.findAll {
            // Only ids containing the MANAGED_HOSTING constant are kept, and every occurrence of
            // it is stripped. replaceAll treats the constant as a regular expression. Ids that
            // match neither constant land in neither account list but still reach syncTickets.
            documentId -> documentId.toString().contains(Constants.MANAGED_HOSTING)
        }
        return coreAccountDocumentIds.collect { coreAccountDocumentId ->
            coreAccountDocumentId.toString().replaceAll(Constants.MANAGED_HOSTING, "")
        }
    }

    private List<String> getCloudAccountNumbers(JSONArray documentIds) {
        // This mirrors getCoreAccountNumbers for the CLOUD constant. An id containing both
        // constants would appear in both lists.
        def cloudAccountDocumentIds = documentIds.findAll { documentId ->
            documentId.toString().contains(Constants.CLOUD)
        }
        return cloudAccountDocumentIds.collect { cloudAccountDocumentId ->
            cloudAccountDocumentId.toString().replaceAll(Constants.CLOUD, "")
        }
    }

    /**
     * Unlike the account-service methods, this calls the core gateway even when coreAccounts is
     * empty.
     */
    private void syncCoreAccountIndex(List<String> coreAccounts, def syncJob) {
        // Calling Core service
        def coreAccountData = coreDBGateway.readAccountDetails(coreAccounts,syncJob.getName())
        // The safe-navigation size check skips posting when the core data is null or empty.
        if (coreAccountData?.size() > 0) {
            JSONArray accountData = new JSONArray()
            // The raw result is copied into a JSONArray because processRawAccountData is given a
            // JSONArray here.
            accountData.addAll(coreAccountData)

            logger.debug("Posting the core accounts to Elastic Search")
            def processedData = coreAccountProcessor.processRawAccountData(accountData)
            // Core accounts share the account index but use their own document type and id field.
            searchClient.postBulkData(processedData, accountIndexName, coreAccountDocumentType, coreAccountIdName, null)
            logger.info("Successfully Posted ${processedData.size()} accounts to Elastic Search ")
        }
    }

    private void syncAccountIndexForCoreAccounts(List<String> coreAccounts) {
        // An empty or null list skips the account-service call entirely.
        if (coreAccounts) {
            // Calling Account service
            def accountData = accountGateway.readAccountDetails(coreAccounts, Constants.MANAGED_HOSTING, Constants.ACCOUNT_SVC_PAGE_SIZE)
            postAccountsToElasticSearch(accountData)
        }
    }

    private void syncAccountIndexForCloudAccounts(List<String> cloudAccounts) {
        if (cloudAccounts) {
            // Calling Account service
            def accountData = accountGateway.readAccountDetails(cloudAccounts, Constants.CLOUD, Constants.ACCOUNT_SVC_PAGE_SIZE)
            postAccountsToElasticSearch(accountData)
        }
    }

    private void postAccountsToElasticSearch(Object accountData) {
        // The account-service response is expected to nest records under accounts.account,
        // navigated through Groovy properties.
        JSONArray jsonArrayAccountData = accountData.accounts.account
        def processedData = accountProcessor.processRawAccountData(jsonArrayAccountData)
        // If the processor returns null or nothing, nothing is posted.
        if (processedData?.size() > 0) {
            logger.debug("Posting the accounts to Elastic Search")
            searchClient.postBulkData(processedData, accountIndexName, accountDocumentType, accountIdName, null)
            logger.info("Successfully Posted ${processedData.size()} accounts to Elastic Search ")
        }
    }

    private void syncTickets(JSONArray documentIds) {
        try {
            documentIds.each { documentId ->
                logger.info "Sending updates to updateByQuery for ${documentId} "
                def accountObj = getAccountJSONObject(documentId)
                if (accountObj) {
                    // Three separate update-by-query calls each match tickets whose account.id
                    // equals this account's id. They set, in turn, the whole account object, the
                    // service level and the team territory code.
                    if (useUpdateByQuery) {
                        Map queryParams = new HashMap()
                        queryParams.put(ACCOUNT_ID, accountObj.get("id"))

                        Map accountUpdateParams = new HashMap()
                        accountUpdateParams.put(ACCOUNT_OBJECT_NAME_IN_TICKET, accountObj)
                        searchClient.updateByQuery(ticketIndexName, ticketDocumentType, queryParams, accountUpdateParams)

                        Map serviceLevelUpdateParams = new HashMap()
                        serviceLevelUpdateParams.put(ACCOUNT_SERVICE_LEVEL_IN_TICKET, accountObj.get("serviceLevel"))
                        searchClient.updateByQuery(ticketIndexName, ticketDocumentType, queryParams, serviceLevelUpdateParams)

                        Map territoryCodeUpdateParams = new HashMap()
                        territoryCodeUpdateParams.put(ACCOUNT_TEAM_TERRITORY_CODE_IN_TICKET, accountObj.get("teamTerritoryCode"))
                        searchClient.updateByQuery(ticketIndexName, ticketDocumentType, queryParams, territoryCodeUpdateParams)
                    }
                    else{
                        // Without the plugin, the ticket update is delegated to the ticket search
                        // service.
                        ticketSearchService.updateAccountInfo(accountObj)
                    }
                }
            }
        }
        catch (Exception ex) {
            logger.error("Got exception while posting data from actor. Exception. ${ex.getMessage()} \n${ex.getStackTrace()}")
            // The exception is rethrown so that syncAccounts marks the whole request as errored.
            // Ids after the failing one in this request are not updated.
            throw ex
        }
    }

    private JSONObject getAccountJSONObject(String documentId) {
        // The account document type is tried first, and a hit is overlaid with core account data.
        // Otherwise the core account type under the same id is used. If neither exists the result
        // is null, and syncTickets skips that id.
        GetResponse accountResponse = searchClient.getDocument(accountIndexName, accountDocumentType, documentId)
        JSONObject accountObj = accountResponse.exists ? accountResponse.source as JSONObject : null
        if(accountObj) {
            accountObj = coreAccountUtil.overwriteWithCoreAccount(accountObj)
        } else {
            GetResponse coreAccountResponse = searchClient.getDocument(accountIndexName, coreAccountDocumentType, documentId)
            accountObj = coreAccountResponse.exists ? coreAccountResponse.source as JSONObject : null
        }
        return accountObj
    }
}
