/*
 * An on-demand sync request for a list of ticket or account ids, kept as the JSONObject that
 * SyncRequestService stores in the sync request index under its id.
 */
package com.dalvilio.search.elasticsearch

import net.sf.json.JSONArray
import net.sf.json.JSONObject
import org.joda.time.DateTime

class SyncRequest {

    enum SyncRequestStatus { REQUESTED, SCHEDULED, PROCESSED, ERROR }

    enum SyncRequestDocumentType { TICKET, ACCOUNT }

    JSONObject jsonObject

    SyncRequest() {
        jsonObject = new JSONObject()
    }

    SyncRequest(JSONObject jsonObject) {
        this.jsonObject = jsonObject
    }

    String getId() { jsonObject.optString("id", null) }

    void setId(String id) { jsonObject.put("id", id) }

    /**
     * Unlike SyncJob's setters, this one calls name() directly, so the status must not be null;
     * the document type setter below needs the same.
     */
    void setStatus(SyncRequestStatus status) { jsonObject.put("status", status.name()) }

    void setDocumentType(SyncRequestDocumentType documentType) { jsonObject.put("documentType", documentType.name()) }

    /**
     * getJSONArray fails with a JSONException when no documentIds were set, rather than returning
     * null.
     */
    JSONArray getDocumentIds() { jsonObject.getJSONArray("documentIds") }

    void setDocumentIds(JSONArray documentIds) { jsonObject.put("documentIds", documentIds) }

    /**
     * Dates are printed with SyncJob's formatter, so requests and jobs store the same ISO form and
     * parse with the same parser.
     */
    void setCreatedAt(DateTime createdAt) { jsonObject.put("createdAt", SyncJob.formatter.print(createdAt)) }

    void setDocumentLastUpdatedAt(DateTime updatedAt) { jsonObject.put("documentLastUpdatedAt", SyncJob.formatter.print(updatedAt)) }

    void setLastRunAt(DateTime lastRunAt) { jsonObject.put("lastRunAt", SyncJob.formatter.print(lastRunAt)) }

    void setLastRunDetails(String details) { jsonObject.put("lastRunDetails", details) }

    /**
     * Wraps the record under a SyncRequest key, the same shape the admin tests post as request
     * bodies.
     */
    JSONObject getJsonResponse() {
        new JSONObject().element("SyncRequest", jsonObject)
    }
}
