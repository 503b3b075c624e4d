package com.dalvilio.search.service.core;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class CoreTicketOngoingSyncJob
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public int RETRY_DELAY_SECONDS;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  com.dalvilio.search.service.core.CoreTicketOngoingSyncActor getActor() { return (com.dalvilio.search.service.core.CoreTicketOngoingSyncActor)null;}
public  void setActor(com.dalvilio.search.service.core.CoreTicketOngoingSyncActor value) { }
public  com.dalvilio.search.gateway.core.CoreDBGateway getCoreDBGateway() { return (com.dalvilio.search.gateway.core.CoreDBGateway)null;}
public  void setCoreDBGateway(com.dalvilio.search.gateway.core.CoreDBGateway value) { }
public  org.slf4j.Logger getLogger() { return (org.slf4j.Logger)null;}
public  void setLogger(org.slf4j.Logger value) { }
public  com.dalvilio.search.service.JobService getJobService() { return (com.dalvilio.search.service.JobService)null;}
public  void setJobService(com.dalvilio.search.service.JobService value) { }
public  int getOngoingSyncDelaySeconds() { return (int)0;}
public  void setOngoingSyncDelaySeconds(int value) { }
public  int getLoopbackTime() { return (int)0;}
public  void setLoopbackTime(int value) { }
public  int getClusterHealthCheckWaitTime() { return (int)0;}
public  void setClusterHealthCheckWaitTime(int value) { }
public  boolean getCachingEnabled() { return false;}
public  boolean isCachingEnabled() { return false;}
public  void setCachingEnabled(boolean value) { }
public  com.dalvilio.search.service.TicketCacheService getTicketCacheService() { return (com.dalvilio.search.service.TicketCacheService)null;}
public  void setTicketCacheService(com.dalvilio.search.service.TicketCacheService value) { }
public  com.dalvilio.search.util.DateUtil getDateUtil() { return (com.dalvilio.search.util.DateUtil)null;}
public  void setDateUtil(com.dalvilio.search.util.DateUtil value) { }
public  boolean getIsJobReadyToRun() { return false;}
public  boolean isIsJobReadyToRun() { return false;}
public  void setIsJobReadyToRun(boolean value) { }
public  void setupJob() { }
public  void scheduleJob(com.dalvilio.search.elasticsearch.SyncJob syncJob) { }
public  java.lang.Object startActor() { return null;}
public  java.lang.Object startJob() { return null;}
public  java.util.List<net.sf.json.JSONObject> filterDuplicateData(java.util.List<net.sf.json.JSONObject> coreTicketData) { return (java.util.List<net.sf.json.JSONObject>)null;}
}
