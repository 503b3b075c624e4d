package com.dalvilio.search.service;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

public class CacheObject
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public CacheObject
(java.lang.Object id, org.joda.time.DateTime lastModifiedTime, int cacheLifetimeInMinutes) {}
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  java.lang.String getId() { return (java.lang.String)null;}
public  void setId(java.lang.String value) { }
public  org.joda.time.DateTime getLastModifiedTime() { return (org.joda.time.DateTime)null;}
public  void setLastModifiedTime(org.joda.time.DateTime value) { }
public  org.joda.time.DateTime getExpiryTimestamp() { return (org.joda.time.DateTime)null;}
public  void setExpiryTimestamp(org.joda.time.DateTime value) { }
public  boolean isExpired() { return false;}
}
