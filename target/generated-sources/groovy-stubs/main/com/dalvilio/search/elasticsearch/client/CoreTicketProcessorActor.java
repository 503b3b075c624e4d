package com.dalvilio.search.elasticsearch.client;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class CoreTicketProcessorActor
  extends groovyx.gpars.actor.DefaultActor  implements
    groovy.lang.GroovyObject {
;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  java.lang.Object getIndexName() { return null;}
public  void setIndexName(java.lang.Object value) { }
public  java.lang.Object getTicketDocumentType() { return null;}
public  void setTicketDocumentType(java.lang.Object value) { }
public  com.dalvilio.search.elasticsearch.client.ElasticSearchClient getSearchClient() { return (com.dalvilio.search.elasticsearch.client.ElasticSearchClient)null;}
public  void setSearchClient(com.dalvilio.search.elasticsearch.client.ElasticSearchClient value) { }
public  java.lang.Object getCoreTicketDateFormat() { return null;}
public  void setCoreTicketDateFormat(java.lang.Object value) { }
public  java.lang.Object getCoreTicketDateTimezone() { return null;}
public  void setCoreTicketDateTimezone(java.lang.Object value) { }
public  java.lang.Object getElasticTicketDateFormat() { return null;}
public  void setElasticTicketDateFormat(java.lang.Object value) { }
@java.lang.Override() public  void act() { }
public  java.util.List<java.util.Map<java.lang.String, java.lang.String>> processRawCoreTicketData(net.sf.json.JSONArray rawTicketsJsonArray) { return (java.util.List<java.util.Map<java.lang.String, java.lang.String>>)null;}
public  java.lang.String convertCoreDateToElasticDate(java.lang.Object coreDate) { return (java.lang.String)null;}
}
