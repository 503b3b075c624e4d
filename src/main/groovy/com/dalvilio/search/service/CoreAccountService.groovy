/*
 * Reads core account documents from an Elasticsearch index and exposes the local machine's host
 * name. The index name and document type come from Spring properties, and every lookup goes
 * through the shared ElasticSearchClient bean qualified as "esClient". A found document's source
 * is wrapped in a CoreAccountUpdate, and a missing one yields null.
 */
package com.dalvilio.search.service

import com.dalvilio.search.elasticsearch.SyncJob
import com.dalvilio.search.elasticsearch.client.ElasticSearchClient
import com.dalvilio.search.gateway.core.CoreAccountUpdate

import net.sf.json.JSONObject

import org.elasticsearch.action.get.GetResponse
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
class CoreAccountService {

    @Value('${account.index.name}')private String indexName
    @Value('${coreaccount.document.type}') private String documentType
    @Autowired @Qualifier("esClient") private ElasticSearchClient elasticSearchClient
    @Autowired private JobService jobService
    /**
     * Resolved once, when the class loads, so every caller sees the same value; if the local host
     * cannot be resolved, class initialization itself fails.
     */
    private static String currentNodeHostName = InetAddress.getLocalHost().getHostName()

    static String getCurrentNodeHostName(){
        return currentNodeHostName
    }

    SyncJob getJob(SyncJob.SyncJobName syncJobName){
        // The job records are read by JobService.
        return jobService.getJob(syncJobName)
    }

    CoreAccountUpdate getCoreAccount(String id){

        GetResponse getResponse = elasticSearchClient.getDocument(indexName,documentType,id)
        // Callers must handle null, because an id with no stored document returns null rather than
        // throwing.
        if(getResponse.exists){
            return new CoreAccountUpdate(new JSONObject(getResponse.source))
        }
        return null
    }

}
