package com.dalvilio.search.service.core;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class CoreTicketProcessor
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  com.dalvilio.search.util.DateUtil getDateUtil() { return (com.dalvilio.search.util.DateUtil)null;}
public  void setDateUtil(com.dalvilio.search.util.DateUtil value) { }
public  java.lang.Object getElasticTicketDateFormat() { return null;}
public  void setElasticTicketDateFormat(java.lang.Object value) { }
public  java.lang.Object getAccountIndexName() { return null;}
public  void setAccountIndexName(java.lang.Object value) { }
public  java.lang.Object getAccountDocumentType() { return null;}
public  void setAccountDocumentType(java.lang.Object value) { }
public  java.lang.Object getCoreAccountDocumentType() { return null;}
public  void setCoreAccountDocumentType(java.lang.Object value) { }
public  java.util.List<java.util.Map<java.lang.String, java.lang.String>> processRawCoreTicketData(net.sf.json.JSONArray rawTicketsJsonArray) { return (java.util.List<java.util.Map<java.lang.String, java.lang.String>>)null;}
public  net.sf.json.JSONObject getJsonObject(java.lang.Object name, java.lang.Object id) { return (net.sf.json.JSONObject)null;}
public  net.sf.json.JSONObject getUserData(java.lang.Object contactName, java.lang.Object contactUserId) { return (net.sf.json.JSONObject)null;}
public  net.sf.json.JSONObject getAccountData(java.lang.String accountNumber, java.lang.String sourceSystem) { return (net.sf.json.JSONObject)null;}
public  net.sf.json.JSONObject getAccountJSONObj(java.lang.String accountId, java.lang.String accountNumber, java.lang.String sourceSystem) { return (net.sf.json.JSONObject)null;}
public  java.lang.String getAccountId(java.lang.String accountNumber, java.lang.String sourceSystem) { return (java.lang.String)null;}
public  java.lang.String getAccountType(java.lang.String ticketSourceSystem) { return (java.lang.String)null;}
public  java.lang.String convertCoreDateToElasticDate(java.lang.Object coreDate) { return (java.lang.String)null;}
}
