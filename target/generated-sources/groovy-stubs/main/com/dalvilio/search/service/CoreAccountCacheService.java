package com.dalvilio.search.service;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class CoreAccountCacheService
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  boolean getCachingEnabled() { return false;}
public  boolean isCachingEnabled() { return false;}
public  void setCachingEnabled(boolean value) { }
public  com.dalvilio.search.service.CacheService getCacheService() { return (com.dalvilio.search.service.CacheService)null;}
public  void setCacheService(com.dalvilio.search.service.CacheService value) { }
public  com.dalvilio.search.service.CacheObject get(java.lang.String key) { return (com.dalvilio.search.service.CacheObject)null;}
public  boolean freshenCache(java.lang.String key, org.joda.time.DateTime lastModifiedTime) { return false;}
public  boolean isLatest(java.lang.String key, org.joda.time.DateTime lastModifiedTime) { return false;}
public  void set(java.lang.String key, com.dalvilio.search.service.CacheObject value) { }
public  void cleanCache(boolean forceClean) { }
public  int getCacheSize() { return (int)0;}
}
