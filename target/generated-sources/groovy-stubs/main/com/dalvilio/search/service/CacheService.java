package com.dalvilio.search.service;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class CacheService
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  boolean isLatest(java.lang.String key, org.joda.time.DateTime lastModifiedTime, java.util.Map<java.lang.String, com.dalvilio.search.service.CacheObject> cacheData) { return false;}
public  java.util.Map<java.lang.String, com.dalvilio.search.service.CacheObject> cleanCache(java.util.Map<java.lang.String, com.dalvilio.search.service.CacheObject> cacheData, java.lang.String cacheName) { return (java.util.Map<java.lang.String, com.dalvilio.search.service.CacheObject>)null;}
public  org.joda.time.DateTime getNextCleanExecutionTime(org.joda.time.DateTime cleanExecutionTime) { return (org.joda.time.DateTime)null;}
}
