/*
 * Copies a single Zendesk user into an Elasticsearch index and reads users back by id. loadUser
 * fetches one user through the gateway and wraps it in a one-element list, because the shared
 * result processor takes a list. It then bulk-posts the processed result keyed by the configured
 * id field.
 */
package com.dalvilio.search.service.zendesk

import com.dalvilio.search.elasticsearch.client.ElasticSearchClient
import com.dalvilio.search.gateway.zendesk.ZendeskGateway

import net.sf.json.JSONObject

import org.elasticsearch.action.get.GetResponse
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
class UserSearchService {

    @Autowired
    @Qualifier("esClient")
    private ElasticSearchClient elasticSearchClient

    @Value('${zendesk.index.name}')
    def indexName

    @Value('${zendesk.user.document.type}')
    def documentType

    @Value('${zendesk.user.document.idName}')
    def idName

    @Autowired
    ZendeskGateway zendeskGateway

    @Autowired
    ZendeskSearchResultProcessor zendeskSearchResultProcessor

    /**
     * Returns the stored document source as a JSONObject, or null when the index holds no user
     * with that id.
     */
    JSONObject getUser(String id) {
        JSONObject jsonObject = null
        GetResponse getResponse = elasticSearchClient.getDocument(indexName, documentType, id)
        if (getResponse.exists) {
            jsonObject = getResponse.source as JSONObject
        }
        jsonObject
    }

    void loadUser(String id) {
        def userData = zendeskGateway.getUser(id)
        // Groovy truth skips indexing when the gateway returns null or an empty result.
        if (userData) {
            List userDataList = [userData]
            def processedData = zendeskSearchResultProcessor.processRawSearchResult(userDataList)
            elasticSearchClient.postBulkData(processedData, indexName, documentType, idName, null)
        }
    }

}
