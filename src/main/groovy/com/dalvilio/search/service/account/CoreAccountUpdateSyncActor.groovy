/*
 * Takes batches of raw core account records as actor messages, indexes them into the account
 * index, then copies each account's data into the ticket documents that reference it. A stop
 * message marks the sync job stopped. Any other message is treated as a JSONArray: the account
 * processor transforms it, the result is bulk-posted, tickets are updated, and job progress is
 * reported with the batch's last updatedAt. A configuration flag chooses whether tickets are
 * updated through three update-by-query calls per account or through the ticket search service.
 */
package com.dalvilio.search.service.account

import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.elasticsearch.client.ElasticSearchClient
import com.dalvilio.search.service.JobService
import com.dalvilio.search.service.TicketSearchService
import com.dalvilio.search.service.core.CoreAccountUtil
import com.dalvilio.search.util.DateUtil
import com.dalvilio.search.Constants
import com.dalvilio.search.elasticsearch.SyncJob

import groovyx.gpars.actor.DefaultActor

import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

import net.sf.json.JSONArray
import net.sf.json.JSONObject

/**
 * Actor which responsible for posting data to elastic search index
 */
@Component
public class CoreAccountUpdateSyncActor extends DefaultActor {

    @Autowired
    @Qualifier(value = "esClient")
    ElasticSearchClient searchClient

    @Value('${account.index.name}')
    def accountIndexName

    @Value('${coreaccount.document.type}')
    def documentType

    @Value('${coreaccount.document.idName}')
    def idName

    @Value('${ticket.index.name}')
    def ticketIndexName

    @Value('${ticket.document.type}')
    def ticketDocumentType

    @InjectLogger
    private Logger logger

    @Autowired
    JobService jobService

    @Autowired
    CoreAccountProcessor coreAccountProcessor

    @Autowired
    CoreAccountUtil coreAccountUtil

    @Autowired
    DateUtil dateUtil

    @Autowired
    TicketSearchService ticketSearchService

    @Value('${use.updateByQueryPlugin}')
    boolean useUpdateByQuery

    @Override
    void act() {
        loop {
            // react takes one message at a time, so a batch's posting and ticket updates finish
            // before the next message is handled.
            react {
                coreAccountData ->
                if (Constants.SYNC_STOPPED_MESSAGE.equals(coreAccountData)) {
                    jobService.reportJobStopped(SyncJob.SyncJobName.CoreAccountUpdateSyncJob)
                } else {
                    // Progress is reported only after handleMessage returns; if it throws, no
                    // progress is recorded for that batch.
                    try {
                        handleMessage((JSONArray) coreAccountData)
                    } catch (Exception ex) {
                        // The failed batch is reported as an error, and the actor waits for the next one
                        return jobService.reportJobError(SyncJob.SyncJobName.CoreAccountUpdateSyncJob, ex.getMessage())
                    }
                    jobService.reportJobProgress(SyncJob.SyncJobName.CoreAccountUpdateSyncJob, getLastEventAt(coreAccountData), "Successfully Posted ${coreAccountData.size()} accounts")
                }
            }
        }
    }


    /**
     * Gets the last event's updatedAt timestamp from the given data.
     */
    public Object getLastEventAt(JSONArray data) {
        Object lastEventTime = null
        // A null or empty array returns null. Otherwise the result is the parsed updatedAt of the
        // array's final element, whatever its order among the others.
        if(data?.size() > 0) {
            def coreDate = data?.last()?.get("updatedAt")
            lastEventTime = dateUtil.parseCoreDate(coreDate)
        }
        return lastEventTime
    }

    private void handleMessage(JSONArray coreAccountData) {
        try {
            logger.debug("Posting the accounts to Elastic Search")
            // The processed records, not the raw message, feed both the account index and the
            // ticket updates.
            def processedData = coreAccountProcessor.processRawAccountData(coreAccountData)
            searchClient.postBulkData(processedData, accountIndexName, documentType, idName, null)
            updateTicketIndex(processedData)
            logger.info("Successfully Posted ${processedData.size()} accounts to Elastic Search ")
        } catch (Exception ex) {
            logger.error("Got exception while posting data from actor. Exception. ${ex.getMessage()} \n${ex.getStackTrace()}")
            // Rethrown after logging so act skips the progress report for the failed batch.
            throw ex
        }
    }

    private void updateTicketIndex(List<Map<String,String>> coreAccountData) {
        coreAccountData.each { coreAccount ->
            // build the account object that is stored in the ticket index
            JSONObject accountObj = coreAccountUtil.overwriteWithAccount(getCoreAccountObject(coreAccount))
            logger.info("AccountUpdatesSyncActor : sending updates to updateByQuery for ${ACCOUNT_ID} : ${accountObj.id} ")


            // In this branch the query matches tickets whose account.id equals this record's id. A
            // separate updateByQuery pass is made for each of the three ticket fields.
            if(useUpdateByQuery) {
                // using update by query plugin to update account object in ticket index for given account id
                Map queryParams = ["${ACCOUNT_ID}" : coreAccount.get("id")]

                Map accountUpdateParams = new HashMap()
                accountUpdateParams.put(ACCOUNT_OBJECT_NAME_IN_TICKET, accountObj)
                searchClient.updateByQuery(ticketIndexName, ticketDocumentType, queryParams, accountUpdateParams)


                // update ServiceLevel @ ticket level
                Map serviceLevelUpdateParams = new HashMap()
                // Service level and territory code are copied onto the ticket directly, next to
                // the nested account object.
                serviceLevelUpdateParams.put(ACCOUNT_SERVICE_LEVEL_IN_TICKET, coreAccount.get("serviceLevel"))
                searchClient.updateByQuery(ticketIndexName, ticketDocumentType, queryParams, serviceLevelUpdateParams)

                // update TerritoryCode @ ticket level
                Map territoryCodeUpdateParams = new HashMap()
                territoryCodeUpdateParams.put(ACCOUNT_TEAM_TERRITORY_CODE_IN_TICKET, coreAccount.get("teamTerritoryCode"))
                searchClient.updateByQuery(ticketIndexName, ticketDocumentType, queryParams, territoryCodeUpdateParams)
            } else {
                // Without the plugin, the whole reshaped account object goes to the ticket search
                // service in one call.
                ticketSearchService.updateAccountInfo(accountObj)
            }
        }
    }


    public JSONObject getCoreAccountObject(Map<String,String> coreAccount) {
        // Groovy's as coercion builds a JSONObject from the map's entries.
        return coreAccount as JSONObject
    }


    /**
     * Field path in the ticket documents that holds the owning account's id. It serves as the
     * query key.
     */
    private static final String ACCOUNT_ID = "account.id"

    /**
     * ctx._source paths name the fields that an update script sets on each matched ticket.
     */
    private static final String ACCOUNT_OBJECT_NAME_IN_TICKET = "ctx._source.account"
    private static final String ACCOUNT_SERVICE_LEVEL_IN_TICKET = "ctx._source.accountServiceLevel"
    private static final String ACCOUNT_TEAM_TERRITORY_CODE_IN_TICKET = "ctx._source.accountTeamTerritoryCode"

}
