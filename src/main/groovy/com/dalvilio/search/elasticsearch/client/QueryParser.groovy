/*
 * Turns a JSON search body into Elasticsearch filter builders and appends them to the filters that
 * SimpleQueryParser derives from the URL query parameters. The body's "query" object is walked
 * recursively: parseQuery maps "and", "or", "not" and "range" keys onto compound filters and hands
 * every other key, with its formatted value, to SimpleQueryParser.getFilter. parseSubQuery and
 * formatSearchParamValue are overloaded, so Groovy picks the variant from the runtime type of each
 * JSON value.
 */
package com.dalvilio.search.elasticsearch.client

import com.dalvilio.search.Constants
import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.elasticsearch.ElasticSearchServer
import com.dalvilio.search.elasticsearch.SearchParamConfig

import groovy.json.JsonSlurper

import javax.annotation.PostConstruct
import javax.ws.rs.core.MultivaluedMap

import org.elasticsearch.client.Client
import org.elasticsearch.index.query.BaseFilterBuilder
import org.elasticsearch.index.query.FilterBuilders
import org.json.JSONObject
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.stereotype.Component

@Component
class QueryParser {

    @Autowired
    @Qualifier("esServer")
    private ElasticSearchServer server
    @InjectLogger
    def logger

    @Autowired
    private SimpleQueryParser simpleQueryParser

    Client client

    private static final String QUERY = "query"
    private static final String AND = "and"
    private static final String OR = "or"
    private static final String NOT = "not"
    private static final String RANGE = "range"

    @PostConstruct
    void setup() {
        // Cached from the injected server once Spring has finished wiring this bean.
        client = server.getClient()
    }

    def buildQueryRequestBuilder(String searchRequest, MultivaluedMap<String, String> queryParams, SearchParamConfig searchConfig) {
        List filters = simpleQueryParser.buildQueryRequestBuilder(queryParams, searchConfig)
        JSONObject qry = new JsonSlurper().parseText(searchRequest)
        Map map = qry.get(QUERY) as Map

        BaseFilterBuilder jsonBuilder = null
        // Several top-level keys are combined with an AND filter, so {"a":1,"b":2} becomes and(a,
        // b); a single key is parsed on its own with no wrapper.
        if (map.size() > 1) {
            jsonBuilder = FilterBuilders.andFilter()
            map.keySet().each{ newKey ->
                jsonBuilder.add(parseQuery(newKey, map.get(newKey), 1, searchConfig))
            }
        } else {
            jsonBuilder = parseQuery(map.keySet()[0], map.get(map.keySet()[0]), 1, searchConfig)
        }
        // A null builder is not appended, which leaves only the parameter-derived filters.
        if (jsonBuilder) {
            filters.add(jsonBuilder)
        }

        return filters
    }

    // "and", "or", "not" and "range" nest further conditions; any other key is a plain search parameter
    def parseQuery(String key, def qry, def level, def searchConfig) {
        BaseFilterBuilder fb = null
        switch (key) {
            case (AND):
                fb = FilterBuilders.andFilter()
                parseSubQuery(qry, level, searchConfig, fb)
                break
            case (OR):
                fb = FilterBuilders.orFilter()
                parseSubQuery(qry, level, searchConfig, fb)
                break
            case (NOT):
                // Only the first key of the object under "not" is negated; any further keys are
                // ignored.
                String newKey = qry.keySet()[0]
                fb = FilterBuilders.notFilter(parseQuery(newKey, qry.get(newKey), level + 1, searchConfig))
                break
            case (RANGE):
                String newKey = qry.keySet()[0]
                // The value becomes a range string under a suffixed key, e.g.
                // {"date":{"from":1,"to":5}} is parsed as key "date" plus the suffix with value
                // "[1,5]".
                fb = parseQuery(newKey + Constants.RANGE_SUFFIX, getRangeValue(qry.get(newKey)), level + 1, searchConfig)
                break
            default:
                fb = simpleQueryParser.getFilter(key, formatSearchParamValue(key, qry, searchConfig), searchConfig)
        }

        return fb
    }

    /**
     * Each list element is dispatched by runtime type again, so a list of objects reaches the Map
     * overload and every key ends up in the same compound builder.
     */
    private void parseSubQuery(List value, int level, SearchParamConfig searchConfig, BaseFilterBuilder fb) {
        value.each { cond ->
            parseSubQuery(cond, level, searchConfig, fb)
        }
    }

    private void parseSubQuery(Map qry, int level, SearchParamConfig searchConfig, BaseFilterBuilder fb) {
        qry.keySet().each{ newKey ->
            // The closure's return value is discarded; the useful effect is adding the child
            // filter to fb.
            return fb.add(parseQuery(newKey, qry.get(newKey), level + 1, searchConfig))
        }
    }

    def formatSearchParamValue(String key, List value, SearchParamConfig searchConfig) {
        return value.join(",")
    }

    /**
     * With this overload, false becomes the string "false" rather than reaching the generic case,
     * which would return it unchanged.
     */
    def formatSearchParamValue(String key, Boolean value, SearchParamConfig searchConfig) {
        return value.toString()
    }

    def formatSearchParamValue(String key, def value, SearchParamConfig searchConfig) {
        // Null, empty strings and zero fail this test and are passed through without conversion.
        if (value) {
            return value.toString()
        }
        return value
    }

    def getRangeValue(Map value) {
        return "[${value.get(Constants.FROM)},${value.get(Constants.TO)}]"
    }
}
