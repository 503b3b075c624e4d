/*
 * The state record of one sync job, kept as a JSONObject that JobService stores in the admin
 * index under the job's name. Dates are stored as ISO strings and read back as DateTime.
 */
package com.dalvilio.search.elasticsearch

import com.dalvilio.search.service.JobService
import net.sf.json.JSONObject
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.DateTimeFormatterBuilder
import org.joda.time.format.ISODateTimeFormat

class SyncJob {

    /**
     * typeOf reads the type from these names: a name containing "Onetime" is ONETIME, one
     * containing "Ondemand" is ONDEMAND, and every other name is ONGOING, so
     * CoreTicketSecondPassSyncJob and CoreAccountUpdateSyncJob count as ongoing jobs.
     */
    enum SyncJobName {
        AccountOnetimeSyncJob, AccountOngoingSyncJob, AccountOndemandSyncJob,
        CoreTicketOnetimeSyncJob, CoreTicketOngoingSyncJob, CoreTicketSecondPassSyncJob, CoreTicketOndemandSyncJob,
        CoreAccountOnetimeSyncJob, CoreAccountUpdateSyncJob,
        ZendeskTicketOnetimeSyncJob, ZendeskTicketOngoingSyncJob, ZendeskUserOnetimeSyncJob, ZendeskUserOngoingSyncJob,
        ZendeskGroupOnetimeSyncJob, ZendeskGroupOngoingSyncJob
    }

    enum SyncJobStatus { SCHEDULED, RUNNING, COMPLETED, STOPPED }

    enum SyncJobSyncStatus { GOOD, ERROR }

    enum JobType { ONETIME, ONGOING, ONDEMAND }

    /**
     * Prints the full ISO date-time with milliseconds and offset, but parses with the more lenient
     * ISO parser, so values written here read back exactly while shorter ISO forms, such as a date
     * alone, are accepted too.
     */
    public static final DateTimeFormatter formatter = new DateTimeFormatterBuilder()
            .append(ISODateTimeFormat.dateTime().getPrinter(), ISODateTimeFormat.dateTimeParser().getParser())
            .toFormatter()

    JSONObject jsonObject

    SyncJob(JSONObject jsonObject) {
        this.jsonObject = jsonObject
    }

    /**
     * A new record holds the name and its derived type as enum names, the given enabled flag,
     * status STOPPED and sync status GOOD; the dates stay absent until they are set.
     */
    SyncJob(SyncJobName name, boolean isEnabled) {
        jsonObject = new JSONObject()
        jsonObject.put("name", name.name())
        jsonObject.put("type", typeOf(name).name())
        setEnabled(isEnabled)
        setStatus(SyncJobStatus.STOPPED)
        setSyncStatus(SyncJobSyncStatus.GOOD)
    }

    private static JobType typeOf(SyncJobName name) {
        name.name().contains("Onetime") ? JobType.ONETIME : name.name().contains("Ondemand") ? JobType.ONDEMAND : JobType.ONGOING
    }

    String getName() { jsonObject.optString("name", null) }

    /**
     * Derived from the name on each call rather than from the stored type; a name outside
     * SyncJobName makes valueOf throw IllegalArgumentException.
     */
    JobType getType() { typeOf(SyncJobName.valueOf(getName())) }

    /**
     * A record without the key reads as disabled.
     */
    boolean isEnabled() { jsonObject.optBoolean("enabled") }

    void setEnabled(boolean enabled) { jsonObject.put("enabled", enabled) }

    /**
     * A missing or empty status reads as null; any other text must match a SyncJobStatus name or
     * valueOf throws.
     */
    SyncJobStatus getStatus() { jsonObject.optString("status") ? SyncJobStatus.valueOf(jsonObject.getString("status")) : null }

    void setStatus(SyncJobStatus status) { jsonObject.put("status", status?.name()) }

    void setSyncStatus(SyncJobSyncStatus syncStatus) { jsonObject.put("syncStatus", syncStatus?.name()) }

    void setStatusMessage(String message) { jsonObject.put("statusMessage", message) }

    void setStartedAt(String startedAt) { jsonObject.put("startedAt", startedAt) }

    void setLastUpdatedAt(String lastUpdatedAt) { jsonObject.put("lastUpdatedAt", lastUpdatedAt) }

    void setIntervalDuration(String duration) { jsonObject.put("intervalDuration", duration) }

    String getProcessingNode() { jsonObject.optString("processingNode", null) }

    void setProcessingNode(String node) { jsonObject.put("processingNode", node) }

    DateTime getLastEventAt() { readDate("lastEventAt") }

    void setLastEventAt(DateTime lastEventAt) { writeDate("lastEventAt", lastEventAt) }

    DateTime getReadMarker() { readDate("readMarker") }

    void setReadMarker(DateTime readMarker) { writeDate("readMarker", readMarker) }

    void setNextExecutionAt(DateTime nextExecutionAt) { writeDate("nextExecutionAt", nextExecutionAt) }

    /**
     * A job runs on the node that last wrote it, or on any node when none has yet.
     */
    boolean checkSyncJobIsCurrentNode() {
        !getProcessingNode() || getProcessingNode() == JobService.getCurrentNodeHostName()
    }

    /**
     * Healthy while the last run reported no error.
     */
    void setHealthStatus() {
        // A record with no syncStatus at all counts as HEALTHY.
        jsonObject.put("healthStatus", jsonObject.optString("syncStatus") == SyncJobSyncStatus.ERROR.name() ? "UNHEALTHY" : "HEALTHY")
    }

    JSONObject getJsonResponse() {
        // The health status is written into this record's own jsonObject, so it stays in the
        // record after the call, not only in the response.
        setHealthStatus()
        new JSONObject().element("SyncJob", jsonObject)
    }

    private DateTime readDate(String key) {
        String value = jsonObject.optString(key)
        // optString gives an empty string for a missing key, and the text "null" is treated as no
        // date as well, so both read back as null instead of failing to parse.
        value && value != "null" ? formatter.parseDateTime(value) : null
    }

    private void writeDate(String key, DateTime value) {
        jsonObject.put(key, value ? formatter.print(value) : null)
    }
}
