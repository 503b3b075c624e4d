package com.dalvilio.search.service;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class SyncRequestService
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  com.dalvilio.search.elasticsearch.SyncRequest getSyncRequest(java.lang.String id) { return (com.dalvilio.search.elasticsearch.SyncRequest)null;}
public  void updateSyncRequestStatusToScheduled(com.dalvilio.search.elasticsearch.SyncRequest syncRequest) { }
public  void updateSyncRequestStatusToProcessed(com.dalvilio.search.elasticsearch.SyncRequest syncRequest) { }
public  void updateSyncRequestStatusToError(com.dalvilio.search.elasticsearch.SyncRequest syncRequest, java.lang.String message) { }
public  com.dalvilio.search.elasticsearch.SyncRequest getNextTicketSyncRequest() { return (com.dalvilio.search.elasticsearch.SyncRequest)null;}
public  com.dalvilio.search.elasticsearch.SyncRequest getNextAccountSyncRequest() { return (com.dalvilio.search.elasticsearch.SyncRequest)null;}
public  java.lang.String addSyncRequest(net.sf.json.JSONObject jsonObject) { return (java.lang.String)null;}
public  void validateDocumentIds(net.sf.json.JSONArray documentIds, com.dalvilio.search.elasticsearch.SyncRequest.SyncRequestDocumentType syncRequestDocumentType) { }
public  void updateSyncRequest(com.dalvilio.search.elasticsearch.SyncRequest syncRequest) { }
public  net.sf.json.JSONObject getSyncRequests(javax.ws.rs.core.MultivaluedMap<java.lang.String, java.lang.String> queryParams, int offset, int limit) { return (net.sf.json.JSONObject)null;}
}
