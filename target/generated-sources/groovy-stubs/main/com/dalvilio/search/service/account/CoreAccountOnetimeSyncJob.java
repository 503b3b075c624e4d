package com.dalvilio.search.service.account;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class CoreAccountOnetimeSyncJob
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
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
public  java.lang.Object getCoreTicketDateFormat() { return null;}
public  void setCoreTicketDateFormat(java.lang.Object value) { }
public  java.lang.Object getCoreTicketDateTimezone() { return null;}
public  void setCoreTicketDateTimezone(java.lang.Object value) { }
public  int getClusterHealthCheckWaitTime() { return (int)0;}
public  void setClusterHealthCheckWaitTime(int value) { }
public  boolean getCoreAccountUpdatesEnabled() { return false;}
public  boolean isCoreAccountUpdatesEnabled() { return false;}
public  void setCoreAccountUpdatesEnabled(boolean value) { }
public  com.dalvilio.search.service.account.CoreAccountOnetimeSyncActor getActor() { return (com.dalvilio.search.service.account.CoreAccountOnetimeSyncActor)null;}
public  void setActor(com.dalvilio.search.service.account.CoreAccountOnetimeSyncActor value) { }
public  boolean getCachingEnabled() { return false;}
public  boolean isCachingEnabled() { return false;}
public  void setCachingEnabled(boolean value) { }
public  void scheduleJob() { }
public  java.lang.Object startActor() { return null;}
}
