package com.dalvilio.search.service.core;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class CoreTicketOnetimeSyncJob
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  com.dalvilio.search.service.core.CoreTicketOnetimeSyncActor getActor() { return (com.dalvilio.search.service.core.CoreTicketOnetimeSyncActor)null;}
public  void setActor(com.dalvilio.search.service.core.CoreTicketOnetimeSyncActor value) { }
public  com.dalvilio.search.gateway.core.CoreTicketGateway getCoreTicketGateway() { return (com.dalvilio.search.gateway.core.CoreTicketGateway)null;}
public  void setCoreTicketGateway(com.dalvilio.search.gateway.core.CoreTicketGateway value) { }
public  com.dalvilio.search.gateway.core.CoreDBGateway getCoreDBGateway() { return (com.dalvilio.search.gateway.core.CoreDBGateway)null;}
public  void setCoreDBGateway(com.dalvilio.search.gateway.core.CoreDBGateway value) { }
public  org.slf4j.Logger getLogger() { return (org.slf4j.Logger)null;}
public  void setLogger(org.slf4j.Logger value) { }
public  com.dalvilio.search.service.JobService getJobService() { return (com.dalvilio.search.service.JobService)null;}
public  void setJobService(com.dalvilio.search.service.JobService value) { }
public  java.lang.Object startJob(net.sf.json.JSONObject inputSyncJob) { return null;}
public  java.lang.Object getJobCriteria(java.lang.Object payloadJson) { return null;}
public  java.lang.Object getMaxLimit(java.lang.Object payloadJson) { return null;}
public  java.lang.Object startActor() { return null;}
}
