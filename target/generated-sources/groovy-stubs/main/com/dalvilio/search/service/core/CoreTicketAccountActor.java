package com.dalvilio.search.service.core;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class CoreTicketAccountActor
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
public  org.slf4j.Logger getLogger() { return (org.slf4j.Logger)null;}
public  void setLogger(org.slf4j.Logger value) { }
public  java.lang.Object getTicketDocumentType() { return null;}
public  void setTicketDocumentType(java.lang.Object value) { }
public  boolean getUseUpdateByQuery() { return false;}
public  boolean isUseUpdateByQuery() { return false;}
public  void setUseUpdateByQuery(boolean value) { }
public  com.dalvilio.search.service.TicketSearchService getTicketSearchService() { return (com.dalvilio.search.service.TicketSearchService)null;}
public  void setTicketSearchService(com.dalvilio.search.service.TicketSearchService value) { }
@java.lang.Override() public  void act() { }
public  net.sf.json.JSONObject getAccountObject(java.util.Map<java.lang.String, java.lang.String> account) { return (net.sf.json.JSONObject)null;}
}
