package com.dalvilio.search.service.account;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class CoreAccountUpdateSyncActor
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
public  java.lang.Object getAccountIndexName() { return null;}
public  void setAccountIndexName(java.lang.Object value) { }
public  java.lang.Object getDocumentType() { return null;}
public  void setDocumentType(java.lang.Object value) { }
public  java.lang.Object getIdName() { return null;}
public  void setIdName(java.lang.Object value) { }
public  java.lang.Object getTicketIndexName() { return null;}
public  void setTicketIndexName(java.lang.Object value) { }
public  java.lang.Object getTicketDocumentType() { return null;}
public  void setTicketDocumentType(java.lang.Object value) { }
public  com.dalvilio.search.service.JobService getJobService() { return (com.dalvilio.search.service.JobService)null;}
public  void setJobService(com.dalvilio.search.service.JobService value) { }
public  com.dalvilio.search.service.account.CoreAccountProcessor getCoreAccountProcessor() { return (com.dalvilio.search.service.account.CoreAccountProcessor)null;}
public  void setCoreAccountProcessor(com.dalvilio.search.service.account.CoreAccountProcessor value) { }
public  com.dalvilio.search.service.core.CoreAccountUtil getCoreAccountUtil() { return (com.dalvilio.search.service.core.CoreAccountUtil)null;}
public  void setCoreAccountUtil(com.dalvilio.search.service.core.CoreAccountUtil value) { }
public  com.dalvilio.search.util.DateUtil getDateUtil() { return (com.dalvilio.search.util.DateUtil)null;}
public  void setDateUtil(com.dalvilio.search.util.DateUtil value) { }
public  com.dalvilio.search.service.TicketSearchService getTicketSearchService() { return (com.dalvilio.search.service.TicketSearchService)null;}
public  void setTicketSearchService(com.dalvilio.search.service.TicketSearchService value) { }
public  boolean getUseUpdateByQuery() { return false;}
public  boolean isUseUpdateByQuery() { return false;}
public  void setUseUpdateByQuery(boolean value) { }
@java.lang.Override() public  void act() { }
public  java.lang.Object getLastEventAt(net.sf.json.JSONArray data) { return null;}
public  net.sf.json.JSONObject getCoreAccountObject(java.util.Map<java.lang.String, java.lang.String> coreAccount) { return (net.sf.json.JSONObject)null;}
}
