/*
 * Stand-in for the update-by-query plugin's option of how many bulk responses to keep.
 */
package org.elasticsearch.action.updatebyquery

enum BulkResponseOption {
    ALL, FAILED, NONE
}
