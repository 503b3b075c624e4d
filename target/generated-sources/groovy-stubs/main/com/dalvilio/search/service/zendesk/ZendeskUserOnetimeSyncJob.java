package com.dalvilio.search.service.zendesk;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class ZendeskUserOnetimeSyncJob
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public int RETRY_DELAY_SECONDS;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  com.dalvilio.search.service.zendesk.ZendeskUserOnetimeSyncActor getUserActor() { return (com.dalvilio.search.service.zendesk.ZendeskUserOnetimeSyncActor)null;}
public  void setUserActor(com.dalvilio.search.service.zendesk.ZendeskUserOnetimeSyncActor value) { }
public  org.slf4j.Logger getLogger() { return (org.slf4j.Logger)null;}
public  void setLogger(org.slf4j.Logger value) { }
public  com.dalvilio.search.service.JobService getJobService() { return (com.dalvilio.search.service.JobService)null;}
public  void setJobService(com.dalvilio.search.service.JobService value) { }
public  com.dalvilio.search.gateway.tsl.TslDBGateway getTslDBGateway() { return (com.dalvilio.search.gateway.tsl.TslDBGateway)null;}
public  void setTslDBGateway(com.dalvilio.search.gateway.tsl.TslDBGateway value) { }
public  int getClusterHealthCheckWaitTime() { return (int)0;}
public  void setClusterHealthCheckWaitTime(int value) { }
public static  org.joda.time.format.DateTimeFormatter getDateTimeFormatter() { return (org.joda.time.format.DateTimeFormatter)null;}
public static  void setDateTimeFormatter(org.joda.time.format.DateTimeFormatter value) { }
public  void scheduleJob() { }
public  java.lang.Object startUserActor() { return null;}
public  void syncUsers() { }
}
