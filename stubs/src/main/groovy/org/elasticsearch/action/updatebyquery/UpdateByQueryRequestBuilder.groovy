/*
 * Stand-in for the update-by-query plugin's request builder. execute() scrolls through every hit
 * of the query in the given indices and types and updates each hit with the script and its
 * parameters, in bulk requests through the Elasticsearch 0.90 client.
 */
package org.elasticsearch.action.updatebyquery

import org.elasticsearch.action.bulk.BulkRequestBuilder
import org.elasticsearch.action.search.SearchResponse
import org.elasticsearch.action.search.SearchType
import org.elasticsearch.action.support.replication.ReplicationType
import org.elasticsearch.client.Client
import org.elasticsearch.common.unit.TimeValue
import org.elasticsearch.index.query.QueryBuilder
import org.elasticsearch.search.SearchHit

class UpdateByQueryRequestBuilder {

    private static final TimeValue SCROLL_KEEP_ALIVE = TimeValue.timeValueMinutes(1)
    private static final int PAGE_SIZE = 100

    private final Client client
    private String[] indices = []
    private String[] types = []
    private QueryBuilder query
    private String script
    private Map<String, Object> scriptParams = [:]
    private ReplicationType replicationType = ReplicationType.DEFAULT
    private BulkResponseOption bulkResponseOption = BulkResponseOption.NONE

    UpdateByQueryRequestBuilder(Client client) {
        this.client = client
    }

    UpdateByQueryRequestBuilder setIndices(String... indices) { this.indices = indices; this }

    UpdateByQueryRequestBuilder setTypes(String... types) { this.types = types; this }

    UpdateByQueryRequestBuilder setQuery(QueryBuilder query) { this.query = query; this }

    UpdateByQueryRequestBuilder setScript(String script) { this.script = script; this }

    UpdateByQueryRequestBuilder setScriptParams(Map<String, Object> scriptParams) { this.scriptParams = scriptParams; this }

    UpdateByQueryRequestBuilder setReplicationType(ReplicationType replicationType) { this.replicationType = replicationType; this }

    /**
     * The option is stored but never read, so the response never carries bulk responses. The
     * plugin returns them when the option is ALL or FAILED.
     */
    UpdateByQueryRequestBuilder setIncludeBulkResponses(BulkResponseOption option) { this.bulkResponseOption = option; this }

    /** Runs at once; actionGet() hands back the finished response, as the plugin's future does. */
    UpdateByQueryRequestBuilder execute() {
        long start = System.currentTimeMillis()
        response = new UpdateByQueryResponse()
        SearchResponse page = client.prepareSearch(indices).setTypes(types).setQuery(query)
                .setSearchType(SearchType.SCAN).setScroll(SCROLL_KEEP_ALIVE).setSize(PAGE_SIZE)
                .execute().actionGet()
        while (true) {
            page = client.prepareSearchScroll(page.getScrollId()).setScroll(SCROLL_KEEP_ALIVE).execute().actionGet()
            SearchHit[] hits = page.getHits().getHits()
            if (hits.length == 0) {
                break
            }
            updateHits(hits)
        }
        response.tookInMillis = System.currentTimeMillis() - start
        this
    }

    UpdateByQueryResponse actionGet() {
        response
    }

    private UpdateByQueryResponse response

    private void updateHits(SearchHit[] hits) {
        BulkRequestBuilder bulk = client.prepareBulk().setReplicationType(replicationType)
        hits.each { SearchHit hit ->
            bulk.add(client.prepareUpdate(hit.getIndex(), hit.getType(), hit.getId()).setScript(script).setScriptParams(scriptParams))
        }
        bulk.execute().actionGet().getItems().each { item ->
            if (item.isFailed()) {
                response.mainFailures << item.getFailureMessage()
            } else {
                response.updated++
            }
        }
    }
}
