/*
 * Turns REST query parameters into Elasticsearch filter builders. buildQueryRequestBuilder passes
 * each key with only its first value to getFilter. getFilter strips a trailing negation suffix,
 * asks getFilterType whether the key is a range, nested or term parameter, and wraps any result in
 * a not filter when the suffix was present. Each builder checks the key against the lists in
 * SearchParamConfig and throws IllegalArgumentException for keys it rejects. setup must run after
 * injection so the client is taken from the server and the extra allowed keys are registered.
 */
package com.dalvilio.search.elasticsearch.client

import com.dalvilio.search.Constants
import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.elasticsearch.ElasticSearchServer
import com.dalvilio.search.elasticsearch.SearchParamConfig

import javax.annotation.PostConstruct
import javax.ws.rs.core.MultivaluedMap

import org.apache.commons.lang.StringUtils
import org.elasticsearch.client.Client
import org.elasticsearch.index.query.BaseFilterBuilder
import org.elasticsearch.index.query.FilterBuilders
import org.elasticsearch.index.query.RangeFilterBuilder
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.stereotype.Component

@Component
class SimpleQueryParser {

    @Autowired
    @Qualifier("esServer")
    private ElasticSearchServer server

    @InjectLogger
    def logger

    private static final String SORT_PARAM_NAME = "sort"
    private static final String QUEUE_VIEW_ID = "queueViewId"
    /**
     * Static, so every instance shares it; setup appends to it on each run. buildTermFilter reads
     * it to let the sort, limit, offset and queue view keys pass without a filter or an error.
     */
    private static final List<String> additionalAllowedParams = new ArrayList<>()
    Client client

    @PostConstruct
    void setup() {
        client = server.getClient()

        // Register the sort parameter for special handling
        additionalAllowedParams.add(SORT_PARAM_NAME)

        // Register pagination and queue view parameters for special handling
        additionalAllowedParams.add("limit")
        additionalAllowedParams.add("offset")
        additionalAllowedParams.add(QUEUE_VIEW_ID)
    }

    def buildQueryRequestBuilder(MultivaluedMap<String, String> queryParams, SearchParamConfig searchParamConfig) {

        List filters = new ArrayList()

        // Keys that yield no builder are left out, so the returned list can be shorter than the
        // key set or empty.
        queryParams.keySet().each { key ->
            BaseFilterBuilder baseFilterBuilder = getFilter(key, queryParams.getFirst(key), searchParamConfig)

            if (baseFilterBuilder) {
                filters.add(baseFilterBuilder)
            }
        }
        return filters
    }

    def getFilter(key, value, searchParamConfig) {
        BaseFilterBuilder filter = null

        // Compares only the last character of the key, so "status!" style keys become "status"
        // with negation set.
        boolean isNegateOperation = key[-1] == Constants.NOT_SUFFIX
        key = isNegateOperation ? key[0..-2] : key

        switch (getFilterType(key, searchParamConfig)) {

            case Constants.FILTER_TYPE_TERM_FILTER:
                // The facets key falls under term handling but is skipped here, so it gives no
                // filter and is never rejected.
                if (!Constants.FACETS.equals(key)) {
                    filter = buildTermFilter(key, value.toLowerCase(), searchParamConfig)
                }
                break
            case Constants.FILTER_TYPE_RANGE_FILTER:
                filter = buildRangeFilter(key, value, searchParamConfig)
                break
            case Constants.FILTER_TYPE_NESTED_FILTER:
                filter = buildNestedFilter(key, value, searchParamConfig)
                break
        }

        if (filter) {
            return isNegateOperation ? FilterBuilders.notFilter(filter) : filter
        }
        return null
    }

    def getFilterType(String key, SearchParamConfig searchParamConfig) {
        // The suffix is checked first, so a key ending with it is treated as a range even if the
        // nested list also holds it.
        if (key.endsWith(Constants.RANGE_SUFFIX)) return Constants.FILTER_TYPE_RANGE_FILTER

        if (searchParamConfig.qualifiedNestedSearchParametersList?.contains(key)) return Constants.FILTER_TYPE_NESTED_FILTER

        return Constants.FILTER_TYPE_TERM_FILTER
    }

    def buildTermFilter(String key, String value, SearchParamConfig searchParamConfig) {
        if (value?.length() > 0 && searchParamConfig.qualifiedTermSearchParametersList?.contains(key)) {
            return FilterBuilders.termsFilter(key, value?.toLowerCase()?.split(','))
        } else if (!additionalAllowedParams.contains(key)) {
            throw new IllegalArgumentException("Invalid query parameter: ${key}")
        }
        return null
    }

    def buildRangeFilter(String key, String value, SearchParamConfig searchParamConfig) {
        // The value must start with '[' and end with ']', for example "[10,20]"; null or empty
        // values are rejected too.
        if (!value || '[]' != "${value[0]}${value[-1]}") throw new IllegalArgumentException("${key} Range filter is not wrapped with []")

        // Strip the range suffix from the key
        key = key[0..-1 - Constants.RANGE_SUFFIX.length()]

        // The key without its suffix must be in the range list, otherwise the request is rejected.
        if (searchParamConfig.qualifiedRangeSearchParametersList?.contains(key)) {
            RangeFilterBuilder rfb = FilterBuilders.rangeFilter(key)

            def valueAfterBrackets = value.substring(1, value.length() - 1)
            // "[10,20]" gives from "10" and to "20"; "[,20]" gives an empty from, so only the
            // upper bound is set; "[10,]" loses the trailing empty part in split, so to is null
            // and only the lower bound is set.
            def (from, to) = valueAfterBrackets.split(',') as List

            rfb = from ? rfb.from(from) : rfb
            rfb = to ? rfb.to(to) : rfb
            return rfb
        } else {
            throw new IllegalArgumentException("Range can not be specified: ${key}")
        }
    }

    //E.g. myNestedParam.myNestedParamValue.myNestedParamValue.firstLevelChildParam: foo1
    def buildNestedFilter(String key, String value, SearchParamConfig searchParamConfig) {
        // Nested keys must also be in the term list; the full dotted key is the term field. An
        // empty value gives null without an error.
        if (value?.length() > 0 && searchParamConfig.qualifiedTermSearchParametersList?.contains(key)) {
            return FilterBuilders.nestedFilter(getNestedParamPath(key), FilterBuilders.termsFilter(key, value?.toLowerCase()?.split(',')))
        }
        return null
    }

    String getNestedParamPath(key) {
        //myNestedParam.myNestedParamValue.myNestedParamValue.firstLevelChildParam
        String[] keyParts = key.split("\\.")

        // Omit the last key part and join the rest into the nested path
        String lastKeys = StringUtils.join(keyParts[0..(keyParts.length - 2)], ".")

        // For "a.b.c" the parts are a, b and c, and the path is "a.b".
        return lastKeys
    }
}
