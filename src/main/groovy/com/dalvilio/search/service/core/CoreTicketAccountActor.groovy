/*
 * Receives batches of account records as actor messages, turns each record into JSON, overlays it
 * with core account data, and copies the result into ticket documents. A configuration flag picks
 * the write path: either an update-by-query on the ticket index that matches tickets by account id
 * and replaces their account sub-object, or a call to the ticket search service.
 */
package com.dalvilio.search.service.core

import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.elasticsearch.client.ElasticSearchClient
import com.dalvilio.search.service.TicketSearchService
import groovyx.gpars.actor.DefaultActor
import net.sf.json.JSONObject
import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
class CoreTicketAccountActor extends DefaultActor {

    @Autowired
    @Qualifier('esClient')
    ElasticSearchClient searchClient

    @Autowired
    private CoreAccountUtil coreAccountUtil

    @Value('${ticket.index.name}')
    def indexName

    @InjectLogger
    Logger logger

    @Value('${ticket.document.type}')
    def ticketDocumentType

    /**
     * Decides which of the two write paths every record takes.
     */
    @Value('${use.updateByQueryPlugin}')
    boolean useUpdateByQuery

    @Autowired
    TicketSearchService ticketSearchService

    private static final String ACCOUNT_ID = "account.id"
    /**
     * Used as the update key, so the whole account object in each matched ticket's source is
     * replaced.
     */
    private static final String ACCOUNT_OBJECT_NAME_IN_TICKET = "ctx._source.account"

    @Override
    void act() {
        // Each react handles one message at a time, so batches are never processed concurrently.
        loop {

            react {accountData ->

                updateTicketIndex(accountData)

            }
        }
    }

    /**
     * An empty list does nothing; records are written in list order.
     */
    private void updateTicketIndex(List<Map<String, String>> accountData) {
        try {
            for (Map result : accountData) {
                JSONObject accountObj = getAccountObject(result)
                // The overwritten object supplies both the match id and the written data.
                accountObj = coreAccountUtil.overwriteWithCoreAccount(accountObj)
                logger.info("CoreTicketAccountActor : sending updates to updateByQuery for ${ACCOUNT_ID} : ${accountObj.id} ")
                if (useUpdateByQuery) {
                    Map queryParams = new HashMap()
                    queryParams.put(ACCOUNT_ID, accountObj.get("id"))
                    Map updateParams = new HashMap()
                    updateParams.put(ACCOUNT_OBJECT_NAME_IN_TICKET, accountObj)
                    searchClient.updateByQuery(indexName, ticketDocumentType, queryParams, updateParams)
                } else {
                    ticketSearchService.updateAccountInfo(accountObj)
                }
            }
        } catch (Exception ex) {
            logger.error("Got exception while posting data from actor. Exception. ${ex.getMessage()} \n${ex.getStackTrace()}")
            // Records before the failing one remain written; the rest of the batch is skipped, and
            // the actor goes on with the next batch.
        }
    }

    JSONObject getAccountObject(Map<String, String> account) {
        return account as JSONObject
    }
}
