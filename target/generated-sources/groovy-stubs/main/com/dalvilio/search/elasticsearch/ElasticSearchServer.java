package com.dalvilio.search.elasticsearch;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() @org.springframework.beans.factory.annotation.Qualifier(value="esServer") public class ElasticSearchServer
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
@javax.annotation.PostConstruct() public  void start() { }
@javax.annotation.PreDestroy() public  void stop() { }
public  org.elasticsearch.client.Client getClient() { return (org.elasticsearch.client.Client)null;}
public  org.elasticsearch.action.admin.cluster.health.ClusterHealthStatus getHealthStatus() { return (org.elasticsearch.action.admin.cluster.health.ClusterHealthStatus)null;}
public  org.elasticsearch.action.admin.cluster.health.ClusterHealthResponse getHealthInformation() { return (org.elasticsearch.action.admin.cluster.health.ClusterHealthResponse)null;}
protected  void checkServerStatus() { }
public  void waitForYellowStatus(int waitTime) { }
}
