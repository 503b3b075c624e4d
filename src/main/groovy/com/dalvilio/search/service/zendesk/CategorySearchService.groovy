/*
 * Copies Zendesk categories into an Elasticsearch index and reads them back by id. loadCategories
 * fetches the raw category list through the gateway. processData turns each entry into a flat map,
 * and the maps go to the index in one bulk post keyed by the configured id field. Each entry's
 * name joins a parent and a child label with "::". Its value joins a category value and a
 * subcategory value with an underscore, and getCategoryValue and getSubCategoryValue split them
 * apart.
 */
package com.dalvilio.search.service.zendesk

import com.dalvilio.search.elasticsearch.client.ElasticSearchClient
import com.dalvilio.search.gateway.zendesk.ZendeskGateway

import net.sf.json.JSONObject

import org.apache.commons.lang.StringUtils
import org.elasticsearch.action.get.GetResponse
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
class CategorySearchService {

    @Autowired
    @Qualifier("esClient")
    private ElasticSearchClient elasticSearchClient

    @Value('${zendesk.index.name}')
    def indexName

    @Value('${zendesk.category.document.type}')
    def documentType

    @Value('${zendesk.category.document.idName}')
    def idName

    @Autowired
    ZendeskGateway zendeskGateway

    private static final String GENERAL_SUPPORT = "general_support"
    private static final String CLOUD_SITES = "cloud_sites"

    /**
     * Returns the stored document source as a JSONObject, or null when the index holds no category
     * with that id.
     */
    JSONObject getCategory(String id) {
        JSONObject jsonObject = null
        GetResponse getResponse = elasticSearchClient.getDocument(indexName, documentType, id)
        if (getResponse.exists) {
            jsonObject = getResponse.source as JSONObject
        }
        jsonObject
    }

    void loadCategories() {
        def categoryData = zendeskGateway.readCategories()
        // The ?. check skips the bulk post when the gateway returns null or an empty collection.
        if (categoryData?.size() > 0) {
            def processedData = processData(categoryData)
            elasticSearchClient.postBulkData(processedData, indexName, documentType, idName, null)
        }
    }

    def List<Map<String, String>> processData(categoryData) {
        def processedData = []
        categoryData.each {
            category ->
                Map jsonObject = new HashMap()
                jsonObject.put("id", category.value)
                // For example, the name "Hosting::Email" gives categoryName "Hosting" and
                // subCategoryName "Email".
                String[] catParts = category.name.split("::")
                // Assumes that the first part is the parent
                jsonObject.put("categoryName", catParts[0])
                jsonObject.put("subCategoryName", catParts[1])
                // For example, the value "cloud_email_general_support" gives categoryValue
                // "cloud_email" and subCategoryValue "general_support".
                jsonObject.put("categoryValue", getCategoryValue(category.value))
                jsonObject.put("subCategoryValue", getSubCategoryValue(category.value))
                processedData.add(jsonObject)
        }
        processedData
    }

    String getCategoryValue(String category) {
        if (StringUtils.isNotBlank(category)) {
            // These two suffixes contain an underscore themselves, so they are matched whole;
            // splitting at the last underscore would cut "general_support" down to "support".
            if (category.endsWith(GENERAL_SUPPORT)) {
                category.substring(0, category.length() - GENERAL_SUPPORT.length() - 1) //-1 to remove '_' character
            } else if (category.endsWith(CLOUD_SITES)) {
                category.substring(0, category.length() - CLOUD_SITES.length() - 1) //-1 to remove '_' character
            } else {
                int lastUnderscore = category.lastIndexOf("_")
                lastUnderscore < 0 ? category : category.substring(0, lastUnderscore)
            }
        } else {
            // A null, empty or whitespace-only value is returned unchanged.
            category
        }
    }

    String getSubCategoryValue(String customField) {
        if (StringUtils.isNotBlank(customField)) {
            if (customField.endsWith(GENERAL_SUPPORT)) {
                GENERAL_SUPPORT
            } else if (customField.endsWith(CLOUD_SITES)) {
                CLOUD_SITES
            } else {
                // For example, "cloud_email" gives "email"; with no underscore, lastIndexOf is -1
                // and the whole string is returned.
                int lastUnderscore = customField.lastIndexOf("_")
                //calculate substring ignoring prefix till last underscore character,+1 to exclude '_' character in output
                customField.substring(lastUnderscore + 1, customField.length())
            }
        } else {
            customField
        }
    }
}
