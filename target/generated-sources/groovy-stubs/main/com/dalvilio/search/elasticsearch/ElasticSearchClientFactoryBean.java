package com.dalvilio.search.elasticsearch;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() @org.springframework.beans.factory.annotation.Qualifier(value="esClientFactoryBean") public class ElasticSearchClientFactoryBean
  extends java.lang.Object  implements
    org.springframework.beans.factory.FactoryBean<org.elasticsearch.client.Client>,    org.springframework.beans.factory.InitializingBean,    org.springframework.beans.factory.DisposableBean,    groovy.lang.GroovyObject {
;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
@java.lang.Override() public  void destroy() { }
@java.lang.Override() public  org.elasticsearch.client.Client getObject() { return (org.elasticsearch.client.Client)null;}
@java.lang.Override() public  java.lang.Class<org.elasticsearch.client.Client> getObjectType() { return (java.lang.Class<org.elasticsearch.client.Client>)null;}
@java.lang.Override() public  boolean isSingleton() { return false;}
@java.lang.Override() public  void afterPropertiesSet() { }
public  net.sf.json.JSONObject readJsonFile(java.lang.String url)throws java.lang.Exception { return (net.sf.json.JSONObject)null;}
protected  java.lang.Boolean isIndexExists(java.lang.String indexName) { return (java.lang.Boolean)null;}
}
