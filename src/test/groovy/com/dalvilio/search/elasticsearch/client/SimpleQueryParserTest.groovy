/*
 * Checks how SimpleQueryParser maps one query parameter to an Elasticsearch filter builder:
 * lowercased terms, negation by a trailing exclamation mark, bracketed ranges and nested paths. It
 * also checks the messages of rejected parameters. json renders a builder as JSON text for the
 * assertions, and QueryParserTest imports it.
 */
package com.dalvilio.search.elasticsearch.client

import com.dalvilio.search.elasticsearch.SearchParamConfig
import com.sun.jersey.core.util.MultivaluedMapImpl
import org.elasticsearch.index.query.NestedFilterBuilder
import org.elasticsearch.index.query.NotFilterBuilder
import org.elasticsearch.index.query.RangeFilterBuilder
import org.elasticsearch.index.query.TermsFilterBuilder
import org.junit.Test

import static groovy.util.GroovyAssert.shouldFail

class SimpleQueryParserTest {

    SimpleQueryParser parser = new SimpleQueryParser()
    SearchParamConfig config = new SearchParamConfig("tickets", "ticket", "status,priority,queue.name", "createdAt", "tickets", "queue.name")

    static String json(builder) {
        // Renders with null params into a fresh JSON builder and returns its text.
        builder.toXContent(org.elasticsearch.common.xcontent.XContentFactory.jsonBuilder(), null).string()
    }

    @Test
    void termParametersBecomeLowercasedTermsFilters() {
        // The comma-separated value becomes two terms, each lowercased: New,Open gives new and
        // open.
        def filter = parser.getFilter("status", "New,Open", config)
        assert filter instanceof TermsFilterBuilder
        assert json(filter).contains('"status":["new","open"]')
    }

    @Test
    void trailingExclamationMarkNegatesTheFilter() {
        // The exclamation mark is stripped from the field, so the wrapped terms filter still names
        // status.
        def filter = parser.getFilter("status!", "New", config)
        assert filter instanceof NotFilterBuilder
        assert json(filter).contains('"status":["new"]')
    }

    @Test
    void unknownParameterIsRejected() {
        def error = shouldFail(IllegalArgumentException) { parser.getFilter("bogus", "x", config) }
        assert error.message == "Invalid query parameter: bogus"
    }

    @Test
    void rangeTakesEitherBoundInsideBrackets() {
        String both = json(parser.getFilter("createdAt_range", "[2026-12-01,2026-12-31]", config))
        assert both.contains('"from":"2026-12-01"') && both.contains('"to":"2026-12-31"')
        RangeFilterBuilder lowerOnly = parser.getFilter("createdAt_range", "[2026-12-01,]", config)
        // An empty upper bound leaves the range open and renders as a null to.
        assert json(lowerOnly).contains('"to":null')
    }

    @Test
    void rangeOutsideBracketsOrOnAnotherFieldIsRejected() {
        def unwrapped = shouldFail(IllegalArgumentException) { parser.getFilter("createdAt_range", "2026-12-01,2026-12-31", config) }
        // This message names the whole parameter, including its _range suffix.
        assert unwrapped.message == "createdAt_range Range filter is not wrapped with []"
        def notAllowed = shouldFail(IllegalArgumentException) { parser.getFilter("status_range", "[a,b]", config) }
        // This one names the field after the suffix is dropped: status_range gives status.
        assert notAllowed.message == "Range can not be specified: status"
    }

    @Test
    void nestedParameterFiltersOnItsParentPath() {
        NestedFilterBuilder filter = parser.getFilter("queue.name", "Support", config)
        // queue.name filters on its parent path, the part before the dot.
        assert json(filter).contains('"path":"queue"')
    }

    @Test
    void facetsParameterGivesNoFilter() {
        MultivaluedMapImpl params = new MultivaluedMapImpl()
        params.putSingle("facets", "status")
        params.putSingle("priority", "High")
        // Two parameters give one filter, because facets adds none.
        assert parser.buildQueryRequestBuilder(params, config).size() == 1
    }
}
