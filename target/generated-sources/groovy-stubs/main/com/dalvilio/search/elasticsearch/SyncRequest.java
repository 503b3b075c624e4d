package com.dalvilio.search.elasticsearch;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

public class SyncRequest
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public SyncRequest
() {}
public SyncRequest
(net.sf.json.JSONObject jsonObject) {}
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  net.sf.json.JSONObject getJsonObject() { return (net.sf.json.JSONObject)null;}
public  void setJsonObject(net.sf.json.JSONObject value) { }
public  java.lang.String getId() { return (java.lang.String)null;}
public  void setId(java.lang.String id) { }
public  void setStatus(com.dalvilio.search.elasticsearch.SyncRequest.SyncRequestStatus status) { }
public  void setDocumentType(com.dalvilio.search.elasticsearch.SyncRequest.SyncRequestDocumentType documentType) { }
public  net.sf.json.JSONArray getDocumentIds() { return (net.sf.json.JSONArray)null;}
public  void setDocumentIds(net.sf.json.JSONArray documentIds) { }
public  void setCreatedAt(org.joda.time.DateTime createdAt) { }
public  void setDocumentLastUpdatedAt(org.joda.time.DateTime updatedAt) { }
public  void setLastRunAt(org.joda.time.DateTime lastRunAt) { }
public  void setLastRunDetails(java.lang.String details) { }
public  net.sf.json.JSONObject getJsonResponse() { return (net.sf.json.JSONObject)null;}
public enum SyncRequestStatus
  implements
    groovy.lang.GroovyObject {
REQUESTED, SCHEDULED, PROCESSED, ERROR;
public static final com.dalvilio.search.elasticsearch.SyncRequest.SyncRequestStatus MIN_VALUE = null;
public static final com.dalvilio.search.elasticsearch.SyncRequest.SyncRequestStatus MAX_VALUE = null;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  com.dalvilio.search.elasticsearch.SyncRequest.SyncRequestStatus next() { return (com.dalvilio.search.elasticsearch.SyncRequest.SyncRequestStatus)null;}
public  com.dalvilio.search.elasticsearch.SyncRequest.SyncRequestStatus previous() { return (com.dalvilio.search.elasticsearch.SyncRequest.SyncRequestStatus)null;}
public static final  com.dalvilio.search.elasticsearch.SyncRequest.SyncRequestStatus $INIT(java.lang.Object... para) { return (com.dalvilio.search.elasticsearch.SyncRequest.SyncRequestStatus)null;}
}
public enum SyncRequestDocumentType
  implements
    groovy.lang.GroovyObject {
TICKET, ACCOUNT;
public static final com.dalvilio.search.elasticsearch.SyncRequest.SyncRequestDocumentType MIN_VALUE = null;
public static final com.dalvilio.search.elasticsearch.SyncRequest.SyncRequestDocumentType MAX_VALUE = null;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  com.dalvilio.search.elasticsearch.SyncRequest.SyncRequestDocumentType next() { return (com.dalvilio.search.elasticsearch.SyncRequest.SyncRequestDocumentType)null;}
public  com.dalvilio.search.elasticsearch.SyncRequest.SyncRequestDocumentType previous() { return (com.dalvilio.search.elasticsearch.SyncRequest.SyncRequestDocumentType)null;}
public static final  com.dalvilio.search.elasticsearch.SyncRequest.SyncRequestDocumentType $INIT(java.lang.Object... para) { return (com.dalvilio.search.elasticsearch.SyncRequest.SyncRequestDocumentType)null;}
}
}
