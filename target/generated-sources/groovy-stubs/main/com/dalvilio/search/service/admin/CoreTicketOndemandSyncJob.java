package com.dalvilio.search.service.admin;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class CoreTicketOndemandSyncJob
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  com.dalvilio.search.gateway.core.CoreDBGateway getCoreDBGateway() { return (com.dalvilio.search.gateway.core.CoreDBGateway)null;}
public  void setCoreDBGateway(com.dalvilio.search.gateway.core.CoreDBGateway value) { }
public  com.dalvilio.search.elasticsearch.client.ElasticSearchClient getSearchClient() { return (com.dalvilio.search.elasticsearch.client.ElasticSearchClient)null;}
public  void setSearchClient(com.dalvilio.search.elasticsearch.client.ElasticSearchClient value) { }
public  com.dalvilio.search.service.JobService getJobService() { return (com.dalvilio.search.service.JobService)null;}
public  void setJobService(com.dalvilio.search.service.JobService value) { }
public  com.dalvilio.search.service.SyncRequestService getSyncRequestService() { return (com.dalvilio.search.service.SyncRequestService)null;}
public  void setSyncRequestService(com.dalvilio.search.service.SyncRequestService value) { }
public  java.lang.Object getIndexName() { return null;}
public  void setIndexName(java.lang.Object value) { }
public  java.lang.Object getDocumentType() { return null;}
public  void setDocumentType(java.lang.Object value) { }
public  java.lang.Object getIdName() { return null;}
public  void setIdName(java.lang.Object value) { }
public  boolean getCachingEnabled() { return false;}
public  boolean isCachingEnabled() { return false;}
public  void setCachingEnabled(boolean value) { }
public  com.dalvilio.search.service.TicketCacheService getTicketCacheService() { return (com.dalvilio.search.service.TicketCacheService)null;}
public  void setTicketCacheService(com.dalvilio.search.service.TicketCacheService value) { }
public  int getClusterHealthCheckWaitTime() { return (int)0;}
public  void setClusterHealthCheckWaitTime(int value) { }
public  com.dalvilio.search.util.DateUtil getDateUtil() { return (com.dalvilio.search.util.DateUtil)null;}
public  void setDateUtil(com.dalvilio.search.util.DateUtil value) { }
public  boolean getIsJobReadyToRun() { return false;}
public  boolean isIsJobReadyToRun() { return false;}
public  void setIsJobReadyToRun(boolean value) { }
public  void setupJob() { }
public  void scheduleJob(com.dalvilio.search.elasticsearch.SyncJob syncJob) { }
public  java.lang.Object startJob() { return null;}
public  void syncTickets(com.dalvilio.search.elasticsearch.SyncJob syncJob) { }
}
