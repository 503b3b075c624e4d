package com.dalvilio.search.elasticsearch.client;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class QueryParser
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  java.lang.Object getLogger() { return null;}
public  void setLogger(java.lang.Object value) { }
public  org.elasticsearch.client.Client getClient() { return (org.elasticsearch.client.Client)null;}
public  void setClient(org.elasticsearch.client.Client value) { }
@javax.annotation.PostConstruct() public  void setup() { }
public  java.lang.Object buildQueryRequestBuilder(java.lang.String searchRequest, javax.ws.rs.core.MultivaluedMap<java.lang.String, java.lang.String> queryParams, com.dalvilio.search.elasticsearch.SearchParamConfig searchConfig) { return null;}
public  java.lang.Object parseQuery(java.lang.String key, java.lang.Object qry, java.lang.Object level, java.lang.Object searchConfig) { return null;}
public  java.lang.Object formatSearchParamValue(java.lang.String key, java.util.List value, com.dalvilio.search.elasticsearch.SearchParamConfig searchConfig) { return null;}
public  java.lang.Object formatSearchParamValue(java.lang.String key, java.lang.Boolean value, com.dalvilio.search.elasticsearch.SearchParamConfig searchConfig) { return null;}
public  java.lang.Object formatSearchParamValue(java.lang.String key, java.lang.Object value, com.dalvilio.search.elasticsearch.SearchParamConfig searchConfig) { return null;}
public  java.lang.Object getRangeValue(java.util.Map value) { return null;}
}
