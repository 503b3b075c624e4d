package com.dalvilio.search.elasticsearch;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

public class SyncJob
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public static final org.joda.time.format.DateTimeFormatter formatter = null;
public SyncJob
(net.sf.json.JSONObject jsonObject) {}
public SyncJob
(com.dalvilio.search.elasticsearch.SyncJob.SyncJobName name, boolean isEnabled) {}
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  net.sf.json.JSONObject getJsonObject() { return (net.sf.json.JSONObject)null;}
public  void setJsonObject(net.sf.json.JSONObject value) { }
public  java.lang.String getName() { return (java.lang.String)null;}
public  com.dalvilio.search.elasticsearch.SyncJob.JobType getType() { return (com.dalvilio.search.elasticsearch.SyncJob.JobType)null;}
public  boolean isEnabled() { return false;}
public  void setEnabled(boolean enabled) { }
public  com.dalvilio.search.elasticsearch.SyncJob.SyncJobStatus getStatus() { return (com.dalvilio.search.elasticsearch.SyncJob.SyncJobStatus)null;}
public  void setStatus(com.dalvilio.search.elasticsearch.SyncJob.SyncJobStatus status) { }
public  void setSyncStatus(com.dalvilio.search.elasticsearch.SyncJob.SyncJobSyncStatus syncStatus) { }
public  void setStatusMessage(java.lang.String message) { }
public  void setStartedAt(java.lang.String startedAt) { }
public  void setLastUpdatedAt(java.lang.String lastUpdatedAt) { }
public  void setIntervalDuration(java.lang.String duration) { }
public  java.lang.String getProcessingNode() { return (java.lang.String)null;}
public  void setProcessingNode(java.lang.String node) { }
public  org.joda.time.DateTime getLastEventAt() { return (org.joda.time.DateTime)null;}
public  void setLastEventAt(org.joda.time.DateTime lastEventAt) { }
public  org.joda.time.DateTime getReadMarker() { return (org.joda.time.DateTime)null;}
public  void setReadMarker(org.joda.time.DateTime readMarker) { }
public  void setNextExecutionAt(org.joda.time.DateTime nextExecutionAt) { }
public  boolean checkSyncJobIsCurrentNode() { return false;}
public  void setHealthStatus() { }
public  net.sf.json.JSONObject getJsonResponse() { return (net.sf.json.JSONObject)null;}
public enum SyncJobName
  implements
    groovy.lang.GroovyObject {
AccountOnetimeSyncJob, AccountOngoingSyncJob, AccountOndemandSyncJob, CoreTicketOnetimeSyncJob, CoreTicketOngoingSyncJob, CoreTicketSecondPassSyncJob, CoreTicketOndemandSyncJob, CoreAccountOnetimeSyncJob, CoreAccountUpdateSyncJob, ZendeskTicketOnetimeSyncJob, ZendeskTicketOngoingSyncJob, ZendeskUserOnetimeSyncJob, ZendeskUserOngoingSyncJob, ZendeskGroupOnetimeSyncJob, ZendeskGroupOngoingSyncJob;
public static final com.dalvilio.search.elasticsearch.SyncJob.SyncJobName MIN_VALUE = null;
public static final com.dalvilio.search.elasticsearch.SyncJob.SyncJobName MAX_VALUE = null;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  com.dalvilio.search.elasticsearch.SyncJob.SyncJobName next() { return (com.dalvilio.search.elasticsearch.SyncJob.SyncJobName)null;}
public  com.dalvilio.search.elasticsearch.SyncJob.SyncJobName previous() { return (com.dalvilio.search.elasticsearch.SyncJob.SyncJobName)null;}
public static final  com.dalvilio.search.elasticsearch.SyncJob.SyncJobName $INIT(java.lang.Object... para) { return (com.dalvilio.search.elasticsearch.SyncJob.SyncJobName)null;}
}
public enum SyncJobStatus
  implements
    groovy.lang.GroovyObject {
SCHEDULED, RUNNING, COMPLETED, STOPPED;
public static final com.dalvilio.search.elasticsearch.SyncJob.SyncJobStatus MIN_VALUE = null;
public static final com.dalvilio.search.elasticsearch.SyncJob.SyncJobStatus MAX_VALUE = null;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  com.dalvilio.search.elasticsearch.SyncJob.SyncJobStatus next() { return (com.dalvilio.search.elasticsearch.SyncJob.SyncJobStatus)null;}
public  com.dalvilio.search.elasticsearch.SyncJob.SyncJobStatus previous() { return (com.dalvilio.search.elasticsearch.SyncJob.SyncJobStatus)null;}
public static final  com.dalvilio.search.elasticsearch.SyncJob.SyncJobStatus $INIT(java.lang.Object... para) { return (com.dalvilio.search.elasticsearch.SyncJob.SyncJobStatus)null;}
}
public enum SyncJobSyncStatus
  implements
    groovy.lang.GroovyObject {
GOOD, ERROR;
public static final com.dalvilio.search.elasticsearch.SyncJob.SyncJobSyncStatus MIN_VALUE = null;
public static final com.dalvilio.search.elasticsearch.SyncJob.SyncJobSyncStatus MAX_VALUE = null;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  com.dalvilio.search.elasticsearch.SyncJob.SyncJobSyncStatus next() { return (com.dalvilio.search.elasticsearch.SyncJob.SyncJobSyncStatus)null;}
public  com.dalvilio.search.elasticsearch.SyncJob.SyncJobSyncStatus previous() { return (com.dalvilio.search.elasticsearch.SyncJob.SyncJobSyncStatus)null;}
public static final  com.dalvilio.search.elasticsearch.SyncJob.SyncJobSyncStatus $INIT(java.lang.Object... para) { return (com.dalvilio.search.elasticsearch.SyncJob.SyncJobSyncStatus)null;}
}
public enum JobType
  implements
    groovy.lang.GroovyObject {
ONETIME, ONGOING, ONDEMAND;
public static final com.dalvilio.search.elasticsearch.SyncJob.JobType MIN_VALUE = null;
public static final com.dalvilio.search.elasticsearch.SyncJob.JobType MAX_VALUE = null;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  com.dalvilio.search.elasticsearch.SyncJob.JobType next() { return (com.dalvilio.search.elasticsearch.SyncJob.JobType)null;}
public  com.dalvilio.search.elasticsearch.SyncJob.JobType previous() { return (com.dalvilio.search.elasticsearch.SyncJob.JobType)null;}
public static final  com.dalvilio.search.elasticsearch.SyncJob.JobType $INIT(java.lang.Object... para) { return (com.dalvilio.search.elasticsearch.SyncJob.JobType)null;}
}
}
