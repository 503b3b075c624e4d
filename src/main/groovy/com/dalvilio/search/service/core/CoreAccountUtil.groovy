/*
 * Merges account data between two document types kept in one Elasticsearch index: the account
 * document and the core account document. Each method takes one side as JSON, fetches the other
 * side by the same id, and copies team, high profile, team segment, service level, territory code
 * and contacts onto the account side. The first method writes the stored core values onto the
 * object built from its argument. The second writes the argument's values onto the stored account,
 * or onto a minimal new account when none exists.
 */
package com.dalvilio.search.service.core

import com.dalvilio.search.Constants
import com.dalvilio.search.elasticsearch.client.ElasticSearchClient

import net.sf.json.JSONObject

import org.elasticsearch.action.get.GetResponse
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
class CoreAccountUtil {

    @Autowired
    @Qualifier("esClient")
    private ElasticSearchClient elasticSearchClient

    /**
     * Both document types are read from this one index; only the type name differs between the
     * lookups.
     */
    @Value('${account.index.name}')
    def accountIndexName

    @Value('${coreaccount.document.type}')
    def coreAccountDocumentType

    @Value('${account.document.type}')
    def accountDocumentType

    private static final String ID = "id"
    private static final String TEAM = "team"
    private static final String TEAM_SEGMENT = "teamSegment"
    private static final String HIGH_PROFILE = "highProfile"
    private static final String SERVICE_LEVEL = "serviceLevel"
    private static final String TEAM_TERRITORY_CODE = "teamTerritoryCode"

    /**
     * Copies the team and contact fields of the indexed core account doc onto a copy of the given account doc.
     * @param accountJSON
     */
    JSONObject overwriteWithCoreAccount(JSONObject accountJSON) {
        String accountID = accountJSON.get(ID)
        JSONObject accountObj = JSONObject.fromObject(accountJSON)

        // The core document is fetched by the given account's id.
        GetResponse getResponse = elasticSearchClient.getDocument(accountIndexName, coreAccountDocumentType, accountID)
        // A missing core document leaves accountObj without any merged fields.
        JSONObject coreAccount = getResponse.exists ? getResponse.source as JSONObject : null
        if (coreAccount) {
            if (coreAccount.has(TEAM)){
                accountObj.put(TEAM, coreAccount.get(TEAM))
            }
            if (coreAccount.has(HIGH_PROFILE)){
                accountObj.put(HIGH_PROFILE, coreAccount.get(HIGH_PROFILE))
            }
            // Unlike team and high profile, which are guarded by has, these four are written every
            // time, so a source lacking one still writes that key.
            accountObj.put(TEAM_SEGMENT, coreAccount.get(TEAM_SEGMENT))
            accountObj.put(SERVICE_LEVEL, coreAccount.get(SERVICE_LEVEL))
            accountObj.put(TEAM_TERRITORY_CODE, coreAccount.get(TEAM_TERRITORY_CODE))
            accountObj.put("contacts", coreAccount.get("contacts"))
        }
        accountObj
    }
    /**
     * Copies the team and contact fields of the given core account doc onto the indexed account doc,
     * or onto a new account doc when none is indexed.
     * @param coreAccount
     */
    JSONObject overwriteWithAccount(JSONObject coreAccount) {
        String accountID = coreAccount.get(ID)
        // This lookup uses the account type, the mirror of the lookup in overwriteWithCoreAccount.
        GetResponse getResponse = elasticSearchClient.getDocument(accountIndexName, accountDocumentType, accountID)
        JSONObject accountObj = getResponse.exists ? getResponse.source as JSONObject : null
        // The new account takes its id, number and type from the core account so it holds more
        // than just the merged fields.
        if (!accountObj){
            accountObj = new JSONObject()
            accountObj.put(Constants.ID, accountID)
            accountObj.put(Constants.NUMBER, coreAccount.get(Constants.NUMBER))
            accountObj.put(Constants.TYPE, coreAccount.get(Constants.TYPE))
        }
        if (coreAccount.has(TEAM)){
            accountObj.put(TEAM, coreAccount.get(TEAM))
        }
        if (coreAccount.has(HIGH_PROFILE)){
            accountObj.put(HIGH_PROFILE, coreAccount.get(HIGH_PROFILE))
        }
        accountObj.put(TEAM_SEGMENT, coreAccount.get(TEAM_SEGMENT))
        accountObj.put(SERVICE_LEVEL, coreAccount.get(SERVICE_LEVEL))
        accountObj.put(TEAM_TERRITORY_CODE, coreAccount.get(TEAM_TERRITORY_CODE))
        accountObj.put("contacts", coreAccount.get("contacts"))
        accountObj
    }


}
