/*
 * Wraps an Elasticsearch Client taken from the injected server bean and offers bulk indexing,
 * update-by-query, single-document get and index calls, and paged filtered search. setup must run
 * first, through PostConstruct, because it fetches the client and builds the UTC date formatter
 * that turns a date field into an external version number. A search request goes through getSize,
 * assembleFilters, addFacets and addSortingToSearchRequest. The raw response is then parsed as
 * JSON and reshaped by formatToJSONObjects and getFacetsFormatted into a JSONObject holding total,
 * limit, offset, documents and facets. Item failures from bulk and update-by-query calls are
 * written to failureLogger instead of being thrown.
 */
package com.dalvilio.search.elasticsearch.client

import com.dalvilio.search.Constants
import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.elasticsearch.ElasticSearchServer
import com.dalvilio.search.elasticsearch.SearchParamConfig
import com.dalvilio.search.exception.NotFoundException
import com.dalvilio.search.logging.ElasticSearchLogger
import com.dalvilio.search.logging.FailureLogger

import groovy.json.JsonBuilder
import groovy.json.JsonSlurper

import javax.annotation.PostConstruct
import javax.ws.rs.core.MultivaluedMap

import net.sf.json.JSONArray
import net.sf.json.JSONObject

import org.apache.commons.lang.StringUtils
import org.elasticsearch.action.bulk.BulkRequestBuilder
import org.elasticsearch.action.bulk.BulkResponse
import org.elasticsearch.action.get.GetResponse
import org.elasticsearch.action.index.IndexRequestBuilder
import org.elasticsearch.action.index.IndexResponse
import org.elasticsearch.action.search.SearchPhaseExecutionException
import org.elasticsearch.action.search.SearchRequestBuilder
import org.elasticsearch.action.support.replication.ReplicationType
import org.elasticsearch.action.updatebyquery.BulkResponseOption
import org.elasticsearch.action.updatebyquery.UpdateByQueryRequestBuilder
import org.elasticsearch.action.updatebyquery.UpdateByQueryResponse
import org.elasticsearch.client.Client
import org.elasticsearch.client.UpdateByQueryClientWrapper
import org.elasticsearch.index.VersionType
import org.elasticsearch.index.query.AndFilterBuilder
import org.elasticsearch.index.query.BaseFilterBuilder
import org.elasticsearch.index.query.BoolQueryBuilder
import org.elasticsearch.index.query.ConstantScoreQueryBuilder
import org.elasticsearch.index.query.FilterBuilders
import org.elasticsearch.index.query.MatchAllFilterBuilder
import org.elasticsearch.index.query.QueryBuilders
import org.elasticsearch.indices.IndexMissingException
import org.elasticsearch.search.sort.SortOrder
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

/**
 * Implements Elastic Search server related operations
 */
@Component
@Qualifier('esClient')
class ElasticSearchClient {

    @Autowired
    @Qualifier('esServer')
    private ElasticSearchServer server

    @InjectLogger
    private Logger logger

    @Autowired
    private FailureLogger failureLogger

    @Autowired
    private ElasticSearchLogger elasticSearchLogger

    @Value('${ticket.core.dateformat}')
    Object coreTicketDateFormat

    @Value('${ticket.elastic.dateformat}')
    Object elasticTicketDateFormat

    @Value('${max.page.size}')
    int maxPageSize

    @Value('${default.page.size}')
    int defaultPageSize

    @Value('${facets.display.count}')
    int facetsDisplayCount

    @Value('${updated.timestamp.field.name}')
    private String updatedTimeStampField


    @Autowired
    SimpleQueryParser simpleQueryParser

    /**
     * Built in setup from elasticTicketDateFormat with the UTC zone; only getVersion reads it.
     */
    private DateTimeFormatter elasticDateFormatter


    /**
     * Assigned in setup from the server bean, so every request method depends on setup having run.
     */
    Client client

    private int DEFAULT_FROM = 0
    private static final String COMMA = ","
    private static final String SORT_PARAM_NAME = 'sort'
    private static final String DEFAULT_SORT_ORDER = 'ASC'
    /**
     * The pipe is escaped because String.split takes a regex, so "status|desc" splits into the
     * field "status" and the order "desc".
     */
    private static final String SORT_SEPARATOR = '\\|'

    @PostConstruct
    public void setup() {
        this.client = server.getClient()
        elasticDateFormatter = DateTimeFormat.forPattern(this.elasticTicketDateFormat).withZoneUTC()
    }

    /**
     * Post bulk documents to Elastic search
     */
    public BulkResponse postBulkData(ArrayList<Map<String, String>> mapList, String indexName,
                                     String typeName, String idParamName, String versionParam) {
        // Groovy truth rejects empty lists and empty strings as well as nulls; idParamName and
        // versionParam are not checked here.
        if (!mapList || !indexName || !typeName) {
            logger.error("Got invalid data for posting to Elastic Search")
            throw new IllegalArgumentException("Got invalid data for posting to Elastic Search")
        }

        BulkRequestBuilder builder = client.prepareBulk()

        // Each map is cloned so the timestamp is added to the copy that becomes the document
        // source, while the id and version are still read from the original map.
        mapList.each { map ->
            HashMap newMap = map.clone()
            //Add the updated timestamp field
            newMap.put(updatedTimeStampField, DateTime.now(DateTimeZone.UTC))

            IndexRequestBuilder reqBuilder = client.prepareIndex(indexName, typeName, map.get(idParamName))
            reqBuilder.setSource(newMap).setReplicationType(ReplicationType.ASYNC)
            //set version type only if version param is passed on
            if (versionParam) {
                // The version is the millisecond value of the parsed date field. With EXTERNAL
                // versioning, Elasticsearch rejects a write whose version is not higher than the
                // stored one and reports it as a VersionConflictEngineException.
                reqBuilder.setVersion(getVersion(map, versionParam)).setVersionType(VersionType.EXTERNAL)
            }

            elasticSearchLogger.log("Posting ${typeName} ${map.get(idParamName)} to ElasticSearch")
            builder.add(reqBuilder)
        }

        logger.info("Executing Bulk post to Elastic Search")
        BulkResponse bulkResponse = builder.execute().actionGet()

        if (bulkResponse.hasFailures()) {
            // Version conflicts are dropped from the message list, so only other item failures
            // reach failureLogger; the returned response still contains every failure for the
            // caller.
            def messages = bulkResponse.getItems().findAll { it.isFailed() && !it.getFailureMessage().contains('VersionConflictEngineException') }.collect { it.getFailureMessage() }

            if (messages) {
                failureLogger.log(messages.join('\n'))
            }
        }

        return bulkResponse
    }

    /** Makes the documents written to the index so far visible to searches. */
    void refreshIndex(String indexName) {
        client.admin().indices().prepareRefresh(indexName).execute().actionGet()
    }

    void updateByQuery(String indexName, String documentTypeName, Map<String, String> queryParams, Map<String, Object> updateParams) {
        logger.info("UpdateByQuery Request came in for Index:${indexName}, Docment:${documentTypeName}, QueryParams: ${queryParams}, UpdatedParams: ${updateParams}")

        UpdateByQueryClientWrapper updateByQueryClientWrapper = new UpdateByQueryClientWrapper(client)

        UpdateByQueryRequestBuilder builder = updateByQueryClientWrapper.prepareUpdateByQuery().setIndices(indexName)
                .setTypes(documentTypeName).setIncludeBulkResponses(BulkResponseOption.ALL).setReplicationType(ReplicationType.ASYNC)

        // Every query param must match
        BoolQueryBuilder query = QueryBuilders.boolQuery()
        queryParams.each { key, value ->
            query.must(QueryBuilders.textQuery(key, value))
        }
        builder.setQuery(query)

        // The script and its parameters come from buildScriptParams; execution blocks until the
        // update-by-query finishes.
        def UpdateByQueryResponse updateByQueryResponse = buildScriptParams(builder, updateParams).execute().actionGet()

        // The index is refreshed right after the update so that later searches see the changed
        // documents.
        refreshIndex(indexName)

        logger.info("UpdateByQuery completed ad updated: ${updateByQueryResponse.updated}, inMilliseconds:${updateByQueryResponse.tookInMillis} ")

        if (updateByQueryResponse.hasFailures()) {
            logger.info("UpdateByQuery has got failures")
            failureLogger.log("Got failure while Updating the Account related Ticket data to elastic search" + updateByQueryResponse.getMainFailures().toString())
        }
    }

    /**
     * Turns each update entry into one script assignment line, and passes values as script params
     * instead of inlining them. For example, the key "ctx._source.account.name" yields the param
     * name "newParamaccount_name" and the line "ctx._source.account.name = newParamaccount_name".
     * Note that the first replaceAll treats "ctx._source." as a regex.
     */
    UpdateByQueryRequestBuilder buildScriptParams(UpdateByQueryRequestBuilder uqb, Map<String, Object> updateParams) {
        def String script = ''
        def Map scriptParams = new HashMap()

        updateParams.each { key, value ->
            String paramName = "newParam${key.replaceAll("ctx._source.", "")}".replaceAll("\\.", "_")
            script = "${script}${key} = ${paramName}\n"
            scriptParams.put(paramName, value)
        }

        return uqb.setScript(script).setScriptParams(scriptParams)

    }


    /**
     * Get Documents for the filters passed and return them with paging and facet data as a JSONObject
     */
    public JSONObject getDocuments(List<BaseFilterBuilder> filters, SearchParamConfig searchConfig, MultivaluedMap<String, String> queryParams, int from, int size) {
        from = (from == 0) ? DEFAULT_FROM : from
        // getSize validates the requested size and clamps it before it is used in the request and
        // echoed back as limit.
        size = getSize(queryParams, size)

        Integer totalTickets = 0
        def result = new JSONArray()
        def facetsList = new JSONArray()

        try {
            // Passing no filters produces a match-all query, so every document of the type can be
            // paged through.
            ConstantScoreQueryBuilder csb = assembleFilters(filters)

            def SearchRequestBuilder searchRequestBuilder = client.prepareSearch(searchConfig.indexName)
                    .setTypes(searchConfig.documentType).setQuery(csb)
                    .setFrom(from)
                    .setSize(size)

            // The facets query param is a comma-separated list of field names; addFacets rejects
            // any name not configured for this search.
            addFacets(queryParams.getFirst(Constants.FACETS), searchConfig, searchRequestBuilder)
            addSortingToSearchRequest(queryParams, searchConfig, searchRequestBuilder)

            // The response's toString output is JSON, so it is parsed with JsonSlurper and hits
            // and facets are then read as nested maps.
            def jsonResponse = new JsonSlurper().parseText(searchRequestBuilder.execute().actionGet().toString())
            //get total count of documents
            totalTickets = jsonResponse.hits.total

            result = formatToJSONObjects(jsonResponse.hits.hits)

            facetsList = getFacetsFormatted(jsonResponse.facets, queryParams.getFirst(Constants.FACETS), searchConfig)

        } catch (IndexMissingException ime) {
            // On a missing index the totals stay at zero and the arrays stay empty, so the caller
            // still gets a well-formed response.
            logger.error("Index is missing, returning empty collection", ime)
        } catch (SearchPhaseExecutionException e) {
            // Query failures are rethrown as IllegalArgumentException with the same message, so
            // they surface as bad-request errors.
            throw new IllegalArgumentException(e.getMessage())
        }

        def response = new JsonBuilder()
        // The JsonBuilder root is named "response". The documents are placed under the element
        // name configured in searchConfig, and limit reports the size after getSize, such as
        // defaultPageSize when no limit was given.
        def jsonResponse = response.response {
            total(totalTickets)
            limit(size)
            offset(from)
            "${searchConfig.documentsElementName}"(result)
            facets(facetsList)
        }

        return jsonResponse as JSONObject
    }


    /**
     * Returns the source data of each document hit
     */
    def formatToJSONObjects(List<Map<String, String>> elasticResultsJsonArray) {
        // Each hit's _source map is returned, and the hit metadata such as id and score is
        // discarded.
        return elasticResultsJsonArray.collect { result ->
            result._source

        }
    }

    /**
     * Only a missing index is converted, into NotFoundException; otherwise the GetResponse is
     * returned as is, and the caller checks whether the document exists.
     */
    GetResponse getDocument(String indexName, String documentType, String sourceId) {
        try {
            return client.prepareGet(indexName, documentType, sourceId).execute().actionGet()
        } catch (IndexMissingException ime) {
            logger.error("Index is missing", ime)
            throw new NotFoundException("Index is missing")
        }
    }

    /**
     * Create/Update Syncjob document in the Elastic search
     */
    IndexResponse createOrUpdateDocument(String indexName, String documentType, String idAttributeName, JSONObject syncJobJson) {
        // The document id is read from the JSON property named by idAttributeName. No version is
        // set, so an existing document with that id is overwritten.
        return client.prepareIndex(indexName, documentType, syncJobJson."${idAttributeName}").setSource(syncJobJson).execute().actionGet()
    }

    IndexResponse updateDocumentWithVersionCheck(String indexName, String documentType, String idAttributeName, JSONObject syncJobJson, long version) {
        // With the default internal versioning, Elasticsearch rejects this write with a conflict
        // when the stored version differs from the one given.
        return client.prepareIndex(indexName, documentType, syncJobJson."${idAttributeName}").setSource(syncJobJson).setVersion(version).execute().actionGet()
    }

    /**
     * Parses the version param of the map as an elastic date and returns its millis
     */
    def getVersion(map, versionParam) {
        try {
            // A parse failure is logged with the whole map and then rethrown, which aborts
            // postBulkData before its bulk request is executed.
            DateTime date = elasticDateFormatter.parseDateTime(map.get(versionParam))
            return date.getMillis()
        } catch (Exception e) {
            failureLogger.log("Exception while formating version param " + map)
            throw e
        }
    }

    /**
     * Getting formatted Facets array
     *
     * @param facets
     * @param facetTerms
     * @return
     */
    def getFacetsFormatted(facets, String facetTerms, SearchParamConfig searchParamConfig) {
        def JSONArray result = new JSONArray()
        // A null facetTerms yields an empty array. count is the number of terms returned, which
        // addFacets caps at facetsDisplayCount, while other holds the count of values beyond those
        // terms.
        facetTerms?.split(",").each { key ->
            def facet = facets.get(key)
            def facetObject = new JsonBuilder()."${key}" {
                count facet.terms.size()
                missingRecords facet.missing
                remainingRecordsCount facet.other
                terms facet.terms
            }

            result.add(facetObject)
        }
        return result
    }

    /**
     * Validates and returns the Size to be used based on Query Params
     */
    def getSize(queryParams, size) {
        // For example, -1 throws. 0 with no limit param becomes defaultPageSize. 0 with an
        // explicit limit param stays 0, so only totals and facets come back. Any value above
        // maxPageSize is cut down to maxPageSize.
        if (size < 0) {
            throw new IllegalArgumentException("Not a valid Request")
        } else {
            if (size == 0 && queryParams.get("limit") == null) {
                size = defaultPageSize
            } else {
                if (size > maxPageSize) {
                    size = maxPageSize
                }
            }
        }
        return size
    }

    /**
     * Adds Sorting for Search request
     */
    def addSortingToSearchRequest(MultivaluedMap<String, String> queryParams, SearchParamConfig searchConfig, SearchRequestBuilder requestBuilder) {
        // The sort param looks like "status|desc,created". "created" splits into one element, so
        // list[1] is null and the order defaults to ASC. A value that does not name a SortOrder
        // makes valueOf throw IllegalArgumentException.
        def sortFields = queryParams.getFirst(SORT_PARAM_NAME)?.split(COMMA)
        if (sortFields) {
            sortFields.each({ sortToken ->
                List list = sortToken.split(SORT_SEPARATOR) as List
                def sortField = list[0]
                def sortOrder = list[1]

                // Only fields in the qualified term list are sortable; any other field fails the
                // whole request.
                if (searchConfig.qualifiedTermSearchParametersList?.contains(sortField)) {
                    requestBuilder.addSort(sortField, SortOrder.valueOf(StringUtils.defaultIfBlank(sortOrder, DEFAULT_SORT_ORDER).toUpperCase()))
                    logger.trace("Adding sorting field ${sortField} to request builder")
                } else {
                    logger.error("Invalid sort parameter: ${sortField}")
                    throw new IllegalArgumentException("Invalid sort parameter: ${sortField}")
                }
            })
        }
    }

    /**
     * Add Facets to Request Builder
     */
    def addFacets(String facetTerms, SearchParamConfig searchParamConfig, SearchRequestBuilder request) {
        // Nested parameters are checked first and get a nested facet on the path resolved by
        // simpleQueryParser; plain term parameters get an ordinary terms facet. Both kinds are
        // limited to facetsDisplayCount terms.
        facetTerms?.split(",").each { key ->
            if (searchParamConfig.qualifiedNestedSearchParametersList?.contains(key)) {
                String nestedPath = simpleQueryParser.getNestedParamPath(key)
                request.addFacet(org.elasticsearch.search.facet.FacetBuilders.termsFacet(key).field(key).size(facetsDisplayCount).nested(nestedPath))
            } else if (searchParamConfig.qualifiedTermSearchParametersList?.contains(key)) {
                request.addFacet(org.elasticsearch.search.facet.FacetBuilders.termsFacet(key).field(key).size(facetsDisplayCount))
            } else {
                throw new IllegalArgumentException("Invalid Facet parameter: ${key}")
            }
        }
    }

    /**
     * Assemble the given filters to ConstantScoreQueryBuilder
     */
    def assembleFilters(List<BaseFilterBuilder> filters) {
        // All filters are ANDed inside a constant-score query, so every hit scores the same and
        // only addSortingToSearchRequest affects the order. A null or empty list falls back to
        // match-all.
        ConstantScoreQueryBuilder csb = null
        if (filters) {
            def AndFilterBuilder afb = FilterBuilders.andFilter()
            filters.each { filter ->
                afb.add(filter)
            }

            csb = QueryBuilders.constantScoreQuery(afb)
        } else {
            def MatchAllFilterBuilder afb = FilterBuilders.matchAllFilter()
            csb = QueryBuilders.constantScoreQuery(afb)
        }

        return csb
    }
}
