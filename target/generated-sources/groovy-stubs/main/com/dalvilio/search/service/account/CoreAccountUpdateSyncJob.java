package com.dalvilio.search.service.account;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class CoreAccountUpdateSyncJob
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public int RETRY_DELAY_SECONDS;
public int LIMIT;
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
public  int getClusterHealthCheckWaitTime() { return (int)0;}
public  void setClusterHealthCheckWaitTime(int value) { }
public  boolean getCoreAccountUpdatesEnabled() { return false;}
public  boolean isCoreAccountUpdatesEnabled() { return false;}
public  void setCoreAccountUpdatesEnabled(boolean value) { }
public  com.dalvilio.search.service.account.CoreAccountUpdateSyncActor getActor() { return (com.dalvilio.search.service.account.CoreAccountUpdateSyncActor)null;}
public  void setActor(com.dalvilio.search.service.account.CoreAccountUpdateSyncActor value) { }
public  boolean getCachingEnabled() { return false;}
public  boolean isCachingEnabled() { return false;}
public  void setCachingEnabled(boolean value) { }
public  boolean getFilterData() { return false;}
public  boolean isFilterData() { return false;}
public  void setFilterData(boolean value) { }
public  com.dalvilio.search.service.CoreAccountCacheService getCoreAccountCacheService() { return (com.dalvilio.search.service.CoreAccountCacheService)null;}
public  void setCoreAccountCacheService(com.dalvilio.search.service.CoreAccountCacheService value) { }
public  com.dalvilio.search.service.CoreAccountService getCoreAccountService() { return (com.dalvilio.search.service.CoreAccountService)null;}
public  void setCoreAccountService(com.dalvilio.search.service.CoreAccountService value) { }
public  com.dalvilio.search.util.DateUtil getDateUtil() { return (com.dalvilio.search.util.DateUtil)null;}
public  void setDateUtil(com.dalvilio.search.util.DateUtil value) { }
public  void scheduleJob(com.dalvilio.search.elasticsearch.SyncJob syncJob) { }
public  java.lang.Object startActor() { return null;}
public  void startJob() { }
public  java.lang.Object startSync(com.dalvilio.search.elasticsearch.SyncJob syncJob) { return null;}
public  boolean isFieldsChanged(com.dalvilio.search.gateway.core.CoreAccountUpdate esCoreAccount, net.sf.json.JSONObject account) { return false;}
}
