package com.dalvilio.search.service.admin;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class AccountOndemandSyncJob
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
public  com.dalvilio.search.gateway.account.AccountGateway getAccountGateway() { return (com.dalvilio.search.gateway.account.AccountGateway)null;}
public  void setAccountGateway(com.dalvilio.search.gateway.account.AccountGateway value) { }
public  com.dalvilio.search.elasticsearch.client.ElasticSearchClient getSearchClient() { return (com.dalvilio.search.elasticsearch.client.ElasticSearchClient)null;}
public  void setSearchClient(com.dalvilio.search.elasticsearch.client.ElasticSearchClient value) { }
public  com.dalvilio.search.service.JobService getJobService() { return (com.dalvilio.search.service.JobService)null;}
public  void setJobService(com.dalvilio.search.service.JobService value) { }
public  com.dalvilio.search.service.SyncRequestService getSyncRequestService() { return (com.dalvilio.search.service.SyncRequestService)null;}
public  void setSyncRequestService(com.dalvilio.search.service.SyncRequestService value) { }
public  int getClusterHealthCheckWaitTime() { return (int)0;}
public  void setClusterHealthCheckWaitTime(int value) { }
public  boolean getIsJobReadyToRun() { return false;}
public  boolean isIsJobReadyToRun() { return false;}
public  void setIsJobReadyToRun(boolean value) { }
public  com.dalvilio.search.service.account.CoreAccountProcessor getCoreAccountProcessor() { return (com.dalvilio.search.service.account.CoreAccountProcessor)null;}
public  void setCoreAccountProcessor(com.dalvilio.search.service.account.CoreAccountProcessor value) { }
public  java.lang.Object getAccountIndexName() { return null;}
public  void setAccountIndexName(java.lang.Object value) { }
public  java.lang.Object getCoreAccountDocumentType() { return null;}
public  void setCoreAccountDocumentType(java.lang.Object value) { }
public  java.lang.Object getCoreAccountIdName() { return null;}
public  void setCoreAccountIdName(java.lang.Object value) { }
public  java.lang.Object getAccountDocumentType() { return null;}
public  void setAccountDocumentType(java.lang.Object value) { }
public  java.lang.Object getAccountIdName() { return null;}
public  void setAccountIdName(java.lang.Object value) { }
public  com.dalvilio.search.service.account.AccountProcessor getAccountProcessor() { return (com.dalvilio.search.service.account.AccountProcessor)null;}
public  void setAccountProcessor(com.dalvilio.search.service.account.AccountProcessor value) { }
public  boolean getUseUpdateByQuery() { return false;}
public  boolean isUseUpdateByQuery() { return false;}
public  void setUseUpdateByQuery(boolean value) { }
public  com.dalvilio.search.service.TicketSearchService getTicketSearchService() { return (com.dalvilio.search.service.TicketSearchService)null;}
public  void setTicketSearchService(com.dalvilio.search.service.TicketSearchService value) { }
public  java.lang.Object getTicketIndexName() { return null;}
public  void setTicketIndexName(java.lang.Object value) { }
public  java.lang.Object getTicketDocumentType() { return null;}
public  void setTicketDocumentType(java.lang.Object value) { }
public  void setupJob() { }
public  void scheduleJob(com.dalvilio.search.elasticsearch.SyncJob syncJob) { }
public  java.lang.Object startJob() { return null;}
public  void syncAccounts(com.dalvilio.search.elasticsearch.SyncJob syncJob) { }
}
