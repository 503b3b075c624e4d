package com.dalvilio.search.service;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class CoreAccountService
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public static  java.lang.String getCurrentNodeHostName() { return (java.lang.String)null;}
public  com.dalvilio.search.elasticsearch.SyncJob getJob(com.dalvilio.search.elasticsearch.SyncJob.SyncJobName syncJobName) { return (com.dalvilio.search.elasticsearch.SyncJob)null;}
public  com.dalvilio.search.gateway.core.CoreAccountUpdate getCoreAccount(java.lang.String id) { return (com.dalvilio.search.gateway.core.CoreAccountUpdate)null;}
}
