/*
 * Serves ticket lookups and searches against an Elasticsearch index, and copies changes to a
 * related account, queue, assignee or submitter into every ticket that refers to it. Each search
 * builds a SearchParamConfig from the injected property strings, turns request parameters (or a
 * JSON body) into filters with a parser, and passes them to the client along with the paging
 * values. Each update method builds a fixed query on the changed entity's id and a map of fields
 * to overwrite. It then hands both to updateTicketsForChildElementUpdates, which reads matching
 * tickets one page at a time, overlays the map and bulk-posts them back keyed by idName.
 */
package com.dalvilio.search.service

import com.dalvilio.search.Constants
import com.dalvilio.search.elasticsearch.SearchParamConfig
import com.dalvilio.search.elasticsearch.client.ElasticSearchClient
import com.dalvilio.search.elasticsearch.client.QueryParser
import com.dalvilio.search.elasticsearch.client.SimpleQueryParser
import com.dalvilio.search.exception.NotFoundException
import com.sun.jersey.core.util.MultivaluedMapImpl

import javax.ws.rs.core.MultivaluedMap

import net.sf.json.JSONNull
import net.sf.json.JSONObject

import org.elasticsearch.action.get.GetResponse
import org.elasticsearch.index.query.BaseFilterBuilder
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
class TicketSearchService {

    @Autowired
    @Qualifier('esClient')
    private ElasticSearchClient elasticSearchClient

    @Autowired
    private SimpleQueryParser simpleQueryParser

    @Autowired
    private QueryParser queryParser

    @Value('${ticket.index.name}')
    private String indexName

    @Value('${ticket.document.type}')
    private String documentType

    @Value('${ticket.search.allowedTermParams}')
    private String termSearchParams

    @Value('${ticket.search.allowedRangeParams}')
    private String rangeSearchParams

    @Value('${ticket.search.allowedNestedParams}')
    private String nestedSearchParams

    /**
     * Field name passed to the bulk post as the document id, so re-posted tickets replace their
     * existing documents.
     */
    @Value('${ticket.document.idName}')
    def idName

    /**
     * Sets the batch size for each read during propagation, and is also the cutoff that decides
     * whether another page is fetched.
     */
    @Value('${account.update.tickets.pageSize}')
    int pageSize

    /**
     * Builds filters from plain query parameters with SimpleQueryParser; unlike the propagation
     * path, the config here includes the nested parameter list.
     */
    JSONObject getTickets(MultivaluedMap<String, String> queryParams, int offset, int limit) {
        SearchParamConfig searchParamConfig =
                new SearchParamConfig(indexName, documentType, termSearchParams, rangeSearchParams, Constants.TICKETS_DOCUMENT_NAME, nestedSearchParams)
        List filters = simpleQueryParser.buildQueryRequestBuilder(queryParams, searchParamConfig)
        elasticSearchClient.getDocuments(filters, searchParamConfig, queryParams, offset, limit)
    }

    /**
     * Same search, but the filters come from a JSON query body parsed by QueryParser, with
     * queryParams still passed along for the client.
     */
    JSONObject getTickets(String json, MultivaluedMap<String, String> queryParams, int offset, int limit) {
        SearchParamConfig searchParamConfig =
                new SearchParamConfig(indexName, documentType, termSearchParams, rangeSearchParams, Constants.TICKETS_DOCUMENT_NAME, nestedSearchParams)
        List filters = queryParser.buildQueryRequestBuilder(json, queryParams, searchParamConfig)
        elasticSearchClient.getDocuments(filters, searchParamConfig, queryParams, offset, limit)
    }

    /**
     * Turns findTicket's null result into a NotFoundException, so callers of this method never
     * receive null.
     */
    JSONObject getTicket(String ticketNumber) {
        def response = findTicket(ticketNumber)
        if (!response) {
            throw new NotFoundException("Ticket Not Found")
        }
        response
    }

    JSONObject findTicket(String ticketNumber) {
        GetResponse response = elasticSearchClient.getDocument(indexName, documentType, ticketNumber)
        if (response.exists) {
            JSONObject jsonObject = new JSONObject()
            // Wraps the stored source under a "ticket" key, so a hit looks like {"ticket": {...}}.
            jsonObject.accumulate 'ticket', response.source
            return jsonObject
        }
        // A missing document yields null rather than an exception; getTicket depends on this.
        null
    }

    void updateAccountInfo(JSONObject account) {
        MultivaluedMap queryParams = prepareQueryParamsForAccountUpdates(account)
        Map updateParams = new HashMap()
        updateParams.put("account", account)
        // Besides the whole account, it sets top-level accountServiceLevel and
        // accountTeamTerritoryCode on each ticket so those copied fields stay in step with the
        // account.
        updateParams.put("accountServiceLevel", account.serviceLevel)
        updateParams.put("accountTeamTerritoryCode", account.teamTerritoryCode)
        updateTicketsForChildElementUpdates(queryParams, updateParams)
    }

    void updateQueueInfo(JSONObject queue, String sourceSystem) {
        MultivaluedMap queryParams = prepareQueryParamsForQueueUpdates(queue, sourceSystem)
        Map updateParams = new HashMap()
        updateParams.put("queue", queue)
        updateTicketsForChildElementUpdates(queryParams, updateParams)
    }

    void updateAssigneeForZendeskTickets(JSONObject assignee) {
        MultivaluedMap queryParams = prepareQueryParamsForAssigneeUpdates(assignee)
        Map updateParams = new HashMap()
        updateParams.put("assignee", assignee)
        updateTicketsForChildElementUpdates(queryParams, updateParams)
    }

    void updateSubmitterForZendeskTickets(JSONObject submitter) {
        MultivaluedMap queryParams = prepareQueryParamsForSubmitterUpdates(submitter)
        Map updateParams = new HashMap()
        updateParams.put("submitter", submitter)
        updateTicketsForChildElementUpdates(queryParams, updateParams)
    }

    /**
     * Synchronized, and the index refreshed after each page written, so that two actors changing
     * the same ticket (a user and a group update, say) read each other's writes instead of
     * overwriting them.
     */
    synchronized void updateTicketsForChildElementUpdates(MultivaluedMap<String, String> queryParams, Map<String, Object> updateParams) {
        // Uses the five-argument constructor, so no nested parameter list is set for this search.
        SearchParamConfig searchParamConfig =
                new SearchParamConfig(indexName, documentType, termSearchParams, rangeSearchParams, Constants.TICKETS_DOCUMENT_NAME)
        List filters = simpleQueryParser.buildQueryRequestBuilder(queryParams, searchParamConfig)
        boolean canContinue = true
        int offset = 0
        // Page through the matching tickets until a page comes back short
        while (canContinue) {
            def tickets = readTickets(filters, searchParamConfig, queryParams, offset)
            offset += pageSize
            // A full page means there may be more. With pageSize 100 and 250 matches, reads at 0,
            // 100 and 200 return 100, 100 and 50, and the loop stops after the third. With exactly
            // 200 matches, a read at 200 returns nothing and the loop ends without posting.
            canContinue = tickets.size() >= pageSize
            if (tickets) {
                List mapElasticReadyCoreTickets = updateTicketsInfo(tickets, updateParams)
                // Each non-empty page is written back before the next read. The order of later
                // pages comes from the "sort" parameter the prepare methods set.
                elasticSearchClient.postBulkData(mapElasticReadyCoreTickets, indexName, documentType, idName, null)
                elasticSearchClient.refreshIndex(indexName)
            }
        }
    }

    private MultivaluedMap<String, String> prepareQueryParamsForAccountUpdates(JSONObject account) {
        MultivaluedMap queryParams = new MultivaluedMapImpl()
        queryParams.putSingle("account.id", account.get("id"))
        // Sorting by ticket number gives every page the same ordering as the offset advances.
        queryParams.putSingle("sort", "number")
        queryParams
    }

    private MultivaluedMap<String, String> prepareQueryParamsForQueueUpdates(JSONObject queue, String sourceSystem) {
        MultivaluedMap queryParams = new MultivaluedMapImpl()
        queryParams.putSingle("queue.id", queue.get("id"))
        queryParams.putSingle("sourceSystem", sourceSystem)
        queryParams.putSingle("sort", "number")
        queryParams
    }

    private MultivaluedMap<String, String> prepareQueryParamsForAssigneeUpdates(JSONObject assignee) {
        MultivaluedMap queryParams = new MultivaluedMapImpl()
        queryParams.putSingle("assignee.id", assignee.get("id"))
        // Assignee and submitter propagation only touches tickets whose sourceSystem is ZENDESK.
        queryParams.putSingle("sourceSystem", "ZENDESK")
        queryParams.putSingle("sort", "number")
        queryParams
    }

    private MultivaluedMap<String, String> prepareQueryParamsForSubmitterUpdates(JSONObject submitter) {
        MultivaluedMap queryParams = new MultivaluedMapImpl()
        queryParams.putSingle("submitter.id", submitter.get("id"))
        queryParams.putSingle("sourceSystem", "ZENDESK")
        queryParams.putSingle("sort", "number")
        queryParams
    }

    /**
     * Reads one page of pageSize tickets starting at offset and pulls out the ticket list found
     * under the response object.
     */
    private List readTickets(ArrayList<BaseFilterBuilder> filters, SearchParamConfig searchParamConfig, MultivaluedMap queryParams, int offset) {
        JSONObject jsonObject = elasticSearchClient.getDocuments(filters, searchParamConfig, queryParams, offset, pageSize)
        JSONObject response = jsonObject.get("response")
        response.get(Constants.TICKETS_DOCUMENT_NAME)
    }

    /**
     * Copies each ticket into a HashMap, clears null markers, then overlays the update fields; the
     * result list keeps the same order as the input.
     */
    private List<HashMap<String, String>> updateTicketsInfo(tickets, Map<String, Object> updateParams) {
        def mapElasticReadyCoreTickets = tickets.collect { ticket ->
            HashMap ticketData = ticket as HashMap
            // Replace JSON null markers with real nulls before re-indexing
            ticketData.keySet().each { key ->
                def value = ticket.get(key)
                // A field whose string form matches JSONNull's is reset to a real null, so the
                // bulk post does not write the marker's text back into the index.
                if (value && value.toString().equals(new JSONNull().toString())) {
                    ticketData.put(key, null)
                }
            }
            // Update values replace any existing field of the same key; for example, the whole
            // "account" object on a ticket is swapped for the new one.
            updateParams.keySet().each { key ->
                ticketData.put(key, updateParams.get(key))
            }
            ticketData
        }
        mapElasticReadyCoreTickets
    }
}
