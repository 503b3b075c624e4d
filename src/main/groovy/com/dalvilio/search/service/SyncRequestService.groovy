/*
 * Stores and queries sync requests as documents in a configured Elasticsearch index, with
 * transitions through REQUESTED, SCHEDULED, PROCESSED and ERROR. addSyncRequest validates the
 * incoming ids and saves a new REQUESTED document. The getNext methods search for a REQUESTED
 * request of a given document type, and the status methods then move that request on. Every write
 * goes through updateSyncRequest or createOrUpdateDocument with "id" as the key field. Every
 * search goes through getSyncRequests, which limits filters to the configured term and range
 * parameters.
 */
package com.dalvilio.search.service

import com.dalvilio.search.Constants
import com.dalvilio.search.elasticsearch.SearchParamConfig
import com.dalvilio.search.elasticsearch.SyncRequest
import com.dalvilio.search.elasticsearch.client.ElasticSearchClient
import com.dalvilio.search.elasticsearch.client.SimpleQueryParser
import com.sun.jersey.core.util.MultivaluedMapImpl

import javax.ws.rs.core.MultivaluedMap

import net.sf.json.JSONArray
import net.sf.json.JSONObject

import org.elasticsearch.action.get.GetResponse
import org.elasticsearch.action.index.IndexResponse
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
public class SyncRequestService {

    @Value('${syncRequest.index.name}') private String indexName
    @Value('${syncRequest.document.type}') private String documentType
    @Autowired @Qualifier("esClient") private ElasticSearchClient elasticSearchClient
    @Autowired private SimpleQueryParser simpleQueryParser
    @Value('${syncRequest.search.allowedTermParams}')private String termSearchParams
    @Value('${syncRequest.search.allowedRangeParams}')private String rangeSearchParams
    @Value('${syncRequest.max.documents.size}') private int maxSize

    SyncRequest getSyncRequest(String id){

        GetResponse getResponse = elasticSearchClient.getDocument(indexName,documentType,id)
        if(getResponse.exists){
            return new SyncRequest(new JSONObject(getResponse.source))
        }
        return null
    }

    public void updateSyncRequestStatusToScheduled(SyncRequest syncRequest){
        syncRequest.setStatus(SyncRequest.SyncRequestStatus.SCHEDULED)
        updateSyncRequest(syncRequest)
    }

    public void updateSyncRequestStatusToProcessed(SyncRequest syncRequest){
        syncRequest.setStatus(SyncRequest.SyncRequestStatus.PROCESSED)
        // Only the terminal states, PROCESSED and ERROR, stamp lastRunAt; SCHEDULED leaves it as
        // it was.
        syncRequest.setLastRunAt(DateTime.now(DateTimeZone.UTC))
        syncRequest.setLastRunDetails("Successfully processed Sync Request: ${syncRequest.id}")
        updateSyncRequest(syncRequest)
    }

    public void updateSyncRequestStatusToError(SyncRequest syncRequest, String message){
        syncRequest.setStatus(SyncRequest.SyncRequestStatus.ERROR)
        syncRequest.setLastRunAt(DateTime.now(DateTimeZone.UTC))
        syncRequest.setLastRunDetails(message)
        updateSyncRequest(syncRequest)
    }

    public SyncRequest getNextTicketSyncRequest(){
        return getNextSyncRequest(SyncRequest.SyncRequestDocumentType.TICKET)
    }

    public SyncRequest getNextAccountSyncRequest(){
        return getNextSyncRequest(SyncRequest.SyncRequestDocumentType.ACCOUNT)
    }

    // Fetches the first sync request of the given type that is still in REQUESTED status
    private SyncRequest getNextSyncRequest(SyncRequest.SyncRequestDocumentType syncRequestDocumentType){
        MultivaluedMap queryParams = new MultivaluedMapImpl()
        queryParams.putSingle('documentType', syncRequestDocumentType.name())
        queryParams.putSingle('status', SyncRequest.SyncRequestStatus.REQUESTED.name())
        // Offset 0 with limit 1 asks the search for a single match, so at most one request is
        // returned per call.
        int offSet = 0
        int limit = 1
        JSONObject result =  getSyncRequests(queryParams, offSet, limit)
        // The client's result nests the matches under "response", in an array named by
        // SYNC_REQUESTS_DOCUMENT_NAME.
        JSONArray documents = result.getJSONObject("response").getJSONArray(Constants.SYNC_REQUESTS_DOCUMENT_NAME)
        // Groovy truth treats an empty array as false, so no match falls through to return null.
        if (documents){
            return documents.get(0)
        }
        return null
    }

    String addSyncRequest(JSONObject jsonObject){
        SyncRequest syncRequest = new SyncRequest()
        // A documentType string that names no enum constant throws IllegalArgumentException before
        // anything is stored.
        SyncRequest.SyncRequestDocumentType syncRequestDocumentType = SyncRequest.SyncRequestDocumentType.valueOf(SyncRequest.SyncRequestDocumentType.class, jsonObject.getString("documentType"))
        syncRequest.setDocumentType(syncRequestDocumentType)
        syncRequest.setDocumentIds(jsonObject.getJSONArray("documentIds"))
        // Validation runs before any field is persisted, so a request with too many ids never
        // reaches the index.
        validateDocumentIds(syncRequest.getDocumentIds(), syncRequestDocumentType)
        syncRequest.setStatus(SyncRequest.SyncRequestStatus.REQUESTED)
        DateTime currentTime = DateTime.now(DateTimeZone.UTC)
        syncRequest.setCreatedAt(currentTime)
        // A new request starts with createdAt and documentLastUpdatedAt equal; only
        // updateSyncRequest moves the latter on later.
        syncRequest.setDocumentLastUpdatedAt(currentTime)
        // The id comes from the creation time in epoch milliseconds: a time of 5000 ms gives
        // "SR-5000".
        syncRequest.setId("SR-"+currentTime.getMillis())

        IndexResponse response = elasticSearchClient.createOrUpdateDocument(indexName,documentType,"id",syncRequest.jsonObject)
        // Returns the id reported by the index response, not the local SyncRequest object.
        return response.id
    }

    void validateDocumentIds(JSONArray documentIds, SyncRequest.SyncRequestDocumentType syncRequestDocumentType){
        // Every type other than ACCOUNT uses the configured maxSize limit.
        int documentsMaxSize = maxSize
        // account requests are limited by the account service page size
        if(SyncRequest.SyncRequestDocumentType.ACCOUNT.equals(syncRequestDocumentType)){
            documentsMaxSize = Constants.ACCOUNT_SVC_PAGE_SIZE
        }
        // The limit is inclusive: with a limit of 100, 100 ids pass and 101 throw.
        if(documentIds.size() > documentsMaxSize){
           throw new IllegalArgumentException("Maximum ${documentsMaxSize} document ids are accepted")
        }
    }

    void updateSyncRequest(SyncRequest syncRequest){
        DateTime currentTime = DateTime.now(DateTimeZone.UTC)
        // Every write refreshes documentLastUpdatedAt, so the status methods set their fields
        // first and then call this method.
        syncRequest.setDocumentLastUpdatedAt(currentTime)
        elasticSearchClient.createOrUpdateDocument(indexName, documentType, "id", syncRequest.jsonObject)
    }

    JSONObject getSyncRequests(MultivaluedMap<String,String> queryParams, int offset, int limit) {

        // Only parameters listed in the configured term and range strings are meant to become
        // filters.
        SearchParamConfig searchParamConfig = new SearchParamConfig(indexName, documentType, termSearchParams, rangeSearchParams, Constants.SYNC_REQUESTS_DOCUMENT_NAME)

        List filters = simpleQueryParser.buildQueryRequestBuilder(queryParams,searchParamConfig)
        // Offset and limit are passed straight through, so paging is left to the client call.
        return elasticSearchClient.getDocuments(filters,searchParamConfig,queryParams,offset,limit)
    }
}
