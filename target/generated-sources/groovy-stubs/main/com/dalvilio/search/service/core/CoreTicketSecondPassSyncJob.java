package com.dalvilio.search.service.core;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class CoreTicketSecondPassSyncJob
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public int RETRY_DELAY_SECONDS;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  com.dalvilio.search.gateway.core.CoreDBGateway getCoreDBGateway() { return (com.dalvilio.search.gateway.core.CoreDBGateway)null;}
public  void setCoreDBGateway(com.dalvilio.search.gateway.core.CoreDBGateway value) { }
public  org.slf4j.Logger getLogger() { return (org.slf4j.Logger)null;}
public  void setLogger(org.slf4j.Logger value) { }
public  com.dalvilio.search.service.JobService getJobService() { return (com.dalvilio.search.service.JobService)null;}
public  void setJobService(com.dalvilio.search.service.JobService value) { }
public  int getSecondpassLoopbackTimeMinutes() { return (int)0;}
public  void setSecondpassLoopbackTimeMinutes(int value) { }
public  int getClusterHealthCheckWaitTime() { return (int)0;}
public  void setClusterHealthCheckWaitTime(int value) { }
public  boolean getCoreSecondPassEnabled() { return false;}
public  boolean isCoreSecondPassEnabled() { return false;}
public  void setCoreSecondPassEnabled(boolean value) { }
public  int getOngoingSyncLoopbackTimeSeconds() { return (int)0;}
public  void setOngoingSyncLoopbackTimeSeconds(int value) { }
public  com.dalvilio.search.service.TicketCacheService getTicketCacheService() { return (com.dalvilio.search.service.TicketCacheService)null;}
public  void setTicketCacheService(com.dalvilio.search.service.TicketCacheService value) { }
public  com.dalvilio.search.service.SyncRequestService getSyncRequestService() { return (com.dalvilio.search.service.SyncRequestService)null;}
public  void setSyncRequestService(com.dalvilio.search.service.SyncRequestService value) { }
public  com.dalvilio.search.util.DateUtil getDateUtil() { return (com.dalvilio.search.util.DateUtil)null;}
public  void setDateUtil(com.dalvilio.search.util.DateUtil value) { }
public  void scheduleJob(com.dalvilio.search.elasticsearch.SyncJob syncJob) { }
public  void startJob() { }
public  java.lang.Object getLastEventTimeFromCoreOngoingSyncJob() { return null;}
public  java.lang.Object startSync(com.dalvilio.search.elasticsearch.SyncJob syncJob) { return null;}
}
