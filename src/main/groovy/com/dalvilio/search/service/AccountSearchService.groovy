/*
 * Looks up an account document in Elasticsearch by an id built from a source-system type prefix
 * plus the account number, and the index and document type come from configuration. When no
 * document exists, a minimal JSON object with id, number and type stands in for it. For CORE
 * accounts the result then goes through CoreAccountUtil.
 */
package com.dalvilio.search.service

import com.dalvilio.search.elasticsearch.client.ElasticSearchClient
import com.dalvilio.search.service.core.CoreAccountUtil

import net.sf.json.JSONNull
import net.sf.json.JSONObject
import net.sf.json.util.JSONUtils

import org.elasticsearch.action.get.GetResponse
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
class AccountSearchService {
    @Autowired
    @Qualifier("esClient")
    private ElasticSearchClient elasticSearchClient
    @Autowired
    private CoreAccountUtil coreAccountUtil

    @Value('${account.index.name}')
    def indexName
    @Value('${account.document.type}')
    def accountDocumentType
    private static final String ID = "id"
    private static final String NUMBER = "number"
    private static final String TYPE = "type"
    private static final String ZENDESK = "ZENDESK"
    private static final String CORE = "CORE"

    /**
     * When JSONUtils.isNull treats the account number as null, nothing is looked up and null is
     * returned.
     */
    JSONObject getAccountData(String accountNumber, String sourceSystem) {
        JSONObject accountObj = null
        JSONObject newAccountObj = null
        if (!JSONUtils.isNull(accountNumber)) {
            String accountId = getAccountId(accountNumber, sourceSystem)
            GetResponse getResponse = elasticSearchClient.getDocument(indexName, accountDocumentType, accountId)
            // The fallback object built on a miss is only returned and is not written back to the
            // index.
            if (getResponse.exists)
                accountObj = getResponse.source as JSONObject
            else
                accountObj = getAccountJSONObj(accountId, accountNumber, sourceSystem)
            newAccountObj = overwriteWithCoreAccount(accountObj, sourceSystem)
        }
        newAccountObj
    }

    /**
     * Only the CORE source system is handed to CoreAccountUtil, and every other value passes the
     * object back unchanged.
     */
    JSONObject overwriteWithCoreAccount(def accountObj, String sourceSystem) {
        JSONObject newAccountObj = null
        if (CORE.equals(sourceSystem))
            newAccountObj = coreAccountUtil.overwriteWithCoreAccount(accountObj)
        else
            newAccountObj = accountObj
        newAccountObj
    }

    /**
     * The id is the account type followed by the number, so ZENDESK with 123 gives CLOUD123 and
     * CORE with 123 gives MANAGED_HOSTING123.
     */
    String getAccountId(String accountNumber, String sourceSystem) {
        if (!JSONUtils.isNull(accountNumber))
            getAccountType(sourceSystem) + accountNumber
        else
            new JSONNull().toString()
    }

    String getAccountType(String ticketSourceSystem) {
        if (ZENDESK.equals(ticketSourceSystem))
            "CLOUD"
        else if (CORE.equals(ticketSourceSystem))
            "MANAGED_HOSTING"
        else
            null
    }

    /**
     * For a source system other than ZENDESK or CORE, the type field is put with a null value.
     */
    JSONObject getAccountJSONObj(String accountId, String accountNumber, String sourceSystem) {
        JSONObject accountObj = new JSONObject()
        accountObj.put(ID, accountId)
        accountObj.put(NUMBER, accountNumber)
        accountObj.put(TYPE, getAccountType(sourceSystem))
        accountObj
    }
}
