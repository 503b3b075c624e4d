/*
 * Stand-in for the Elasticsearch update-by-query plugin's client wrapper, which no registry
 * serves: only the calls that ElasticSearchClient.updateByQuery makes. The request runs on the
 * plain Elasticsearch 0.90 client: it searches the query's hits and applies the script update to
 * each one in a bulk request.
 */
package org.elasticsearch.client

import org.elasticsearch.action.updatebyquery.UpdateByQueryRequestBuilder

class UpdateByQueryClientWrapper {

    final Client client

    UpdateByQueryClientWrapper(Client client) {
        this.client = client
    }

    UpdateByQueryRequestBuilder prepareUpdateByQuery() {
        new UpdateByQueryRequestBuilder(client)
    }
}
