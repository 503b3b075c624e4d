/*
 * Checks that QueryParser turns a JSON query body of or, and, not and range conditions into
 * Elasticsearch filters alongside those built from the query parameters, comparing the built
 * filters as JSON text.
 */
package com.dalvilio.search.elasticsearch.client

import com.dalvilio.search.elasticsearch.SearchParamConfig
import com.sun.jersey.core.util.MultivaluedMapImpl
import org.junit.Test

import static com.dalvilio.search.elasticsearch.client.SimpleQueryParserTest.json

class QueryParserTest {

    QueryParser parser = new QueryParser(simpleQueryParser: new SimpleQueryParser())
    SearchParamConfig config = new SearchParamConfig("tickets", "ticket", "status,priority", "createdAt", "tickets")

    /**
     * Puts each parameter with a single value.
     */
    List parse(String body, Map params = [:]) {
        MultivaluedMapImpl queryParams = new MultivaluedMapImpl()
        params.each { queryParams.putSingle(it.key, it.value) }
        parser.buildQueryRequestBuilder(body, queryParams, config)
    }

    @Test
    void bodyConditionsNestAndJoinTheParameterFilters() {
        List filters = parse('{"query":{"or":[{"status":"New"},{"and":[{"priority":["High","Low"]},' +
                '{"not":{"status":"Solved"}}]}]}}', [priority: "High"])
        // The priority parameter and the body give one filter each, with the body's filter last;
        // body values are lowercased like parameter values.
        assert filters.size() == 2
        // Whitespace is removed so the comparison does not depend on the builder's formatting.
        String body = json(filters[1]).replaceAll(/\s/, "")
        assert body.startsWith('{"or":{"filters":[{"terms":{"status":["new"]}},{"and":{"filters":[{"terms":{"priority":["high","low"]}},{"not":{"filter":{"terms":{"status":["solved"]}}}}]}}]}}')
    }

    @Test
    void rangeConditionBecomesABracketedRangeAndSeveralKeysAreAnded() {
        List filters = parse('{"query":{"range":{"createdAt":{"from":"2026-12-01","to":"2026-12-31"}},"status":"New"}}')
        String body = json(filters[0])
        // Two keys in one query object, range and status, are joined under and.
        assert body.startsWith('{"and"')
        assert body.contains('"from":"2026-12-01"') && body.contains('"to":"2026-12-31"')
    }
}
