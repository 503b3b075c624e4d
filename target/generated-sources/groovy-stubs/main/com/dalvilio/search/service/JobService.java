package com.dalvilio.search.service;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class JobService
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public  void setJobAsScheduled(com.dalvilio.search.elasticsearch.SyncJob.SyncJobName jobName, java.lang.Object lastEventDate) { }
public  void setJobToBeStopped(com.dalvilio.search.elasticsearch.SyncJob.SyncJobName jobName) { }
public  void setJobAsStarted(com.dalvilio.search.elasticsearch.SyncJob.SyncJobName jobName) { }
public  void reportJobCompleted(com.dalvilio.search.elasticsearch.SyncJob.SyncJobName jobName) { }
public  void reportJobStopped(com.dalvilio.search.elasticsearch.SyncJob.SyncJobName jobName) { }
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  int getMAX_ATTEMPTS() { return (int)0;}
public  void setMAX_ATTEMPTS(int value) { }
public static  java.lang.String getCurrentNodeHostName() { return (java.lang.String)null;}
public  com.dalvilio.search.elasticsearch.SyncJob getJob(com.dalvilio.search.elasticsearch.SyncJob.SyncJobName syncJobName) { return (com.dalvilio.search.elasticsearch.SyncJob)null;}
public  com.dalvilio.search.elasticsearch.SyncJob getJob(java.lang.String syncJobName) { return (com.dalvilio.search.elasticsearch.SyncJob)null;}
public  com.dalvilio.search.elasticsearch.SyncJob addJob(com.dalvilio.search.elasticsearch.SyncJob.SyncJobName jobName, boolean isEnabled) { return (com.dalvilio.search.elasticsearch.SyncJob)null;}
public  org.elasticsearch.action.index.IndexResponse updateJob(com.dalvilio.search.elasticsearch.SyncJob syncJob) { return (org.elasticsearch.action.index.IndexResponse)null;}
public  net.sf.json.JSONObject getJobs(javax.ws.rs.core.MultivaluedMap<java.lang.String, java.lang.String> requestParams, int offset, int limit) { return (net.sf.json.JSONObject)null;}
public  void setJobAsScheduled(com.dalvilio.search.elasticsearch.SyncJob.SyncJobName jobName, java.lang.Object lastEventDate, java.lang.Object readMarker) { }
public  void setJobToBeStopped(com.dalvilio.search.elasticsearch.SyncJob.SyncJobName jobName, java.lang.String statusMessage) { }
public  void setJobAsStarted(com.dalvilio.search.elasticsearch.SyncJob.SyncJobName jobName, java.lang.String startJobMessage) { }
public  void reportJobProgress(com.dalvilio.search.elasticsearch.SyncJob.SyncJobName jobName, java.lang.Object lastEventDate, java.lang.String message) { }
public  void reportJobProgress(com.dalvilio.search.elasticsearch.SyncJob.SyncJobName jobName, java.lang.Object lastEventDate, java.lang.Object readMarker, java.lang.String message) { }
public  void updateJobWithVersionCheck(com.dalvilio.search.elasticsearch.SyncJob syncJob, long version) { }
public  void reportJobCompleted(com.dalvilio.search.elasticsearch.SyncJob.SyncJobName jobName, java.lang.String completeJobMessage) { }
public  void reportCurrentIterationCompleted(com.dalvilio.search.elasticsearch.SyncJob.SyncJobName jobName, java.lang.String completeJobMessage, long delayInMilliSeconds) { }
public  void reportJobCompleted(com.dalvilio.search.elasticsearch.SyncJob.SyncJobName jobName, org.joda.time.DateTime lastEventDate, java.lang.String completeJobMessage, org.joda.time.DateTime nextExecutionAt, long delayInMilliSeconds) { }
public  void reportJobStopped(com.dalvilio.search.elasticsearch.SyncJob.SyncJobName jobName, java.lang.String statusMessage) { }
public  void reportJobError(com.dalvilio.search.elasticsearch.SyncJob.SyncJobName jobName, java.lang.String errorMessage) { }
}
