/*
 * One CORE ticket row as the JSON object that CoreTicketProcessor reads: the flat, dotted keys of
 * the CORE ticket API, so database rows and API results are processed alike.
 */
package com.dalvilio.search.gateway.core

import net.sf.json.JSONArray
import net.sf.json.JSONObject

class CoreTicket {

    /**
     * Each setter writes a single top-level key, and the dots are part of the key names:
     * account.number is one flat key, not a nested account object. A field that is never set is
     * absent from the object.
     */
    JSONObject jsonObject = new JSONObject()

    /**
     * Stored as a number, not as text.
     */
    void setAccountNumber(Long accountNumber) { jsonObject.put("account.number", accountNumber) }

    void setStatus(String status) { jsonObject.put("status.name", status) }

    void setAssigneeName(String name) { jsonObject.put("assignee.name", name) }

    /**
     * The assignee's SSO goes under assignee.employee_userid, while the submitter's SSO below uses
     * submitter.sso.
     */
    void setAssigneeSSO(String sso) { jsonObject.put("assignee.employee_userid", sso) }

    void setCategoryName(String name) { jsonObject.put("category.name", name) }

    void setCategoryId(String id) { jsonObject.put("category.id", id) }

    void setSubCategoryName(String name) { jsonObject.put("subcategory.name", name) }

    void setSubCategoryId(String id) { jsonObject.put("subcategory.id", id) }

    /**
     * Dates are kept as the strings given, under the API's key names created and modified, without
     * parsing.
     */
    void setCreatedAt(String createdAt) { jsonObject.put("created", createdAt) }

    void setLastUpdatedAt(String lastUpdatedAt) { jsonObject.put("modified", lastUpdatedAt) }

    void setUpdateEventDate(String updateEventDate) { jsonObject.put("update_event_date", updateEventDate) }

    void setLastPublicCommentDate(String date) { jsonObject.put("last_public_comment_date", date) }

    void setNumber(String number) { jsonObject.put("number", number) }

    void setPriority(String priority) { jsonObject.put("priority.name", priority) }

    void setSubject(String subject) { jsonObject.put("subject", subject) }

    void setQueue(String queue) { jsonObject.put("queue.name", queue) }

    void setQueueId(String queueId) { jsonObject.put("queue.id", queueId) }

    void setDifficulty(String difficulty) { jsonObject.put("difficulty", difficulty) }

    /**
     * The server flags are stored as the given strings, not as booleans.
     */
    void setLinux(String hasLinux) { jsonObject.put("has_linux_servers", hasLinux) }

    void setWindows(String hasWindows) { jsonObject.put("has_windows_servers", hasWindows) }

    void setSeverity(String severity) { jsonObject.put("severity.name", severity) }

    void setSubmitterName(String name) { jsonObject.put("submitter.name", name) }

    void setSubmitterSso(String sso) { jsonObject.put("submitter.sso", sso) }

    /**
     * This is the only multi-valued field: the array of status type names becomes a JSONArray
     * under one flat key.
     */
    void setStatusTypes(String[] statusTypes) { jsonObject.put("status.types.name", JSONArray.fromObject(statusTypes)) }
}
