package com.dalvilio.search.service.account;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class AccountOnetimeSyncActor
  extends groovyx.gpars.actor.DefaultActor  implements
    groovy.lang.GroovyObject {
;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  com.dalvilio.search.elasticsearch.client.ElasticSearchClient getSearchClient() { return (com.dalvilio.search.elasticsearch.client.ElasticSearchClient)null;}
public  void setSearchClient(com.dalvilio.search.elasticsearch.client.ElasticSearchClient value) { }
public  java.lang.Object getIndexName() { return null;}
public  void setIndexName(java.lang.Object value) { }
public  java.lang.Object getDocumentType() { return null;}
public  void setDocumentType(java.lang.Object value) { }
public  java.lang.Object getIdName() { return null;}
public  void setIdName(java.lang.Object value) { }
public  org.slf4j.Logger getLogger() { return (org.slf4j.Logger)null;}
public  void setLogger(org.slf4j.Logger value) { }
public  com.dalvilio.search.service.JobService getJobService() { return (com.dalvilio.search.service.JobService)null;}
public  void setJobService(com.dalvilio.search.service.JobService value) { }
@java.lang.Override() public  void act() { }
}
