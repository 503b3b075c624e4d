package com.dalvilio.search.service.zendesk;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class ZendeskGroupOngoingSyncJob
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public int RETRY_DELAY_SECONDS;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  com.dalvilio.search.service.zendesk.ZendeskGroupOngoingSyncActor getGroupActor() { return (com.dalvilio.search.service.zendesk.ZendeskGroupOngoingSyncActor)null;}
public  void setGroupActor(com.dalvilio.search.service.zendesk.ZendeskGroupOngoingSyncActor value) { }
public  org.slf4j.Logger getLogger() { return (org.slf4j.Logger)null;}
public  void setLogger(org.slf4j.Logger value) { }
public  com.dalvilio.search.service.JobService getJobService() { return (com.dalvilio.search.service.JobService)null;}
public  void setJobService(com.dalvilio.search.service.JobService value) { }
public  com.dalvilio.search.gateway.zendesk.ZendeskGateway getZendeskGateway() { return (com.dalvilio.search.gateway.zendesk.ZendeskGateway)null;}
public  void setZendeskGateway(com.dalvilio.search.gateway.zendesk.ZendeskGateway value) { }
public  int getClusterHealthCheckWaitTime() { return (int)0;}
public  void setClusterHealthCheckWaitTime(int value) { }
public  boolean getIsJobReadyToRun() { return false;}
public  boolean isIsJobReadyToRun() { return false;}
public  void setIsJobReadyToRun(boolean value) { }
public static  org.joda.time.format.DateTimeFormatter getDateTimeFormatter() { return (org.joda.time.format.DateTimeFormatter)null;}
public static  void setDateTimeFormatter(org.joda.time.format.DateTimeFormatter value) { }
public  void setupJob() { }
public  void scheduleJob(com.dalvilio.search.elasticsearch.SyncJob syncJob) { }
public  java.lang.Object startActor() { return null;}
public  java.lang.Object startJob() { return null;}
public  void syncGroups(com.dalvilio.search.elasticsearch.SyncJob syncJob) { }
}
