/*
 * Stand-in for the update-by-query plugin's response: how many documents were updated, how long
 * it took and the failure messages of the documents that were not.
 */
package org.elasticsearch.action.updatebyquery

class UpdateByQueryResponse {

    long updated
    long tookInMillis
    List<String> mainFailures = []

    boolean hasFailures() {
        !mainFailures.isEmpty()
    }
}
