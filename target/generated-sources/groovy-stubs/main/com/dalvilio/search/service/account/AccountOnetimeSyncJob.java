package com.dalvilio.search.service.account;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class AccountOnetimeSyncJob
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  com.dalvilio.search.service.account.AccountOnetimeSyncActor getAccountActor() { return (com.dalvilio.search.service.account.AccountOnetimeSyncActor)null;}
public  void setAccountActor(com.dalvilio.search.service.account.AccountOnetimeSyncActor value) { }
public  com.dalvilio.search.gateway.account.AccountGateway getAccountGateway() { return (com.dalvilio.search.gateway.account.AccountGateway)null;}
public  void setAccountGateway(com.dalvilio.search.gateway.account.AccountGateway value) { }
public  com.dalvilio.search.service.account.AccountProcessor getAccountProcessor() { return (com.dalvilio.search.service.account.AccountProcessor)null;}
public  void setAccountProcessor(com.dalvilio.search.service.account.AccountProcessor value) { }
public  org.slf4j.Logger getLogger() { return (org.slf4j.Logger)null;}
public  void setLogger(org.slf4j.Logger value) { }
public  com.dalvilio.search.service.JobService getJobService() { return (com.dalvilio.search.service.JobService)null;}
public  void setJobService(com.dalvilio.search.service.JobService value) { }
public  java.lang.Object startJob(net.sf.json.JSONObject inputSyncJob) { return null;}
public  java.lang.Object getJobCriteria(java.lang.Object payloadJson) { return null;}
public  java.lang.Object startActor() { return null;}
}
