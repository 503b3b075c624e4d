package com.dalvilio.search.service.account;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class AccountOngoingSyncJob
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public int RETRY_DELAY_SECONDS;
public static int ACCOUNT_SYNC_SAFETY_NET_THRESHOLD_DAYS;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  com.dalvilio.search.service.account.AccountOngoingSyncActor getAccountActor() { return (com.dalvilio.search.service.account.AccountOngoingSyncActor)null;}
public  void setAccountActor(com.dalvilio.search.service.account.AccountOngoingSyncActor value) { }
public  com.dalvilio.search.service.core.CoreTicketAccountActor getTicketActor() { return (com.dalvilio.search.service.core.CoreTicketAccountActor)null;}
public  void setTicketActor(com.dalvilio.search.service.core.CoreTicketAccountActor value) { }
public  com.dalvilio.search.gateway.account.AccountGateway getAccountGateway() { return (com.dalvilio.search.gateway.account.AccountGateway)null;}
public  void setAccountGateway(com.dalvilio.search.gateway.account.AccountGateway value) { }
public  com.dalvilio.search.service.account.AccountProcessor getAccountProcessor() { return (com.dalvilio.search.service.account.AccountProcessor)null;}
public  void setAccountProcessor(com.dalvilio.search.service.account.AccountProcessor value) { }
public  org.slf4j.Logger getLogger() { return (org.slf4j.Logger)null;}
public  void setLogger(org.slf4j.Logger value) { }
public  com.dalvilio.search.service.JobService getJobService() { return (com.dalvilio.search.service.JobService)null;}
public  void setJobService(com.dalvilio.search.service.JobService value) { }
public  long getOngoingSyncDelaySeconds() { return (long)0;}
public  void setOngoingSyncDelaySeconds(long value) { }
public  int getClusterHealthCheckWaitTime() { return (int)0;}
public  void setClusterHealthCheckWaitTime(int value) { }
public  com.dalvilio.search.service.AccountCacheService getAccountCacheService() { return (com.dalvilio.search.service.AccountCacheService)null;}
public  void setAccountCacheService(com.dalvilio.search.service.AccountCacheService value) { }
public  boolean getCachingEnabled() { return false;}
public  boolean isCachingEnabled() { return false;}
public  void setCachingEnabled(boolean value) { }
public  boolean getFilterData() { return false;}
public  boolean isFilterData() { return false;}
public  void setFilterData(boolean value) { }
public static  org.joda.time.format.DateTimeFormatter getDateTimeFormatter() { return (org.joda.time.format.DateTimeFormatter)null;}
public static  void setDateTimeFormatter(org.joda.time.format.DateTimeFormatter value) { }
public  boolean getIsJobReadyToRun() { return false;}
public  boolean isIsJobReadyToRun() { return false;}
public  void setIsJobReadyToRun(boolean value) { }
public  void setupJob() { }
public  void scheduleJob(com.dalvilio.search.elasticsearch.SyncJob syncJob) { }
public  java.lang.Object startActors() { return null;}
public  java.lang.Object startAccountActor() { return null;}
public  java.lang.Object startTicketActor() { return null;}
public  java.lang.Object startJob() { return null;}
public  void syncAccounts(com.dalvilio.search.elasticsearch.SyncJob syncJob) { }
public  boolean isFieldsChanged(net.sf.json.JSONObject account) { return false;}
}
