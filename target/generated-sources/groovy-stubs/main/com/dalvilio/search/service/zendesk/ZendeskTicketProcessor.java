package com.dalvilio.search.service.zendesk;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class ZendeskTicketProcessor
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  java.lang.Object getElasticTicketDateFormat() { return null;}
public  void setElasticTicketDateFormat(java.lang.Object value) { }
public  java.lang.Object getAccountIndexName() { return null;}
public  void setAccountIndexName(java.lang.Object value) { }
public  java.lang.Object getAccountDocumentType() { return null;}
public  void setAccountDocumentType(java.lang.Object value) { }
public  java.lang.Object getZendeskIndexName() { return null;}
public  void setZendeskIndexName(java.lang.Object value) { }
public  java.lang.Object getZendeskUserDocumentType() { return null;}
public  void setZendeskUserDocumentType(java.lang.Object value) { }
public  java.lang.Object getZendeskGroupDocumentType() { return null;}
public  void setZendeskGroupDocumentType(java.lang.Object value) { }
public  int getCategoryCustomFieldId() { return (int)0;}
public  void setCategoryCustomFieldId(int value) { }
public  int getTechnologyCustomFieldId() { return (int)0;}
public  void setTechnologyCustomFieldId(int value) { }
public  org.joda.time.format.DateTimeFormatter getDateTimeFormatter() { return (org.joda.time.format.DateTimeFormatter)null;}
public  void setDateTimeFormatter(org.joda.time.format.DateTimeFormatter value) { }
public  org.joda.time.format.DateTimeFormatter getElasticSearchJodaDateTimeFormatter() { return (org.joda.time.format.DateTimeFormatter)null;}
public  void setElasticSearchJodaDateTimeFormatter(org.joda.time.format.DateTimeFormatter value) { }
public  java.util.List<java.util.Map<java.lang.String, java.lang.String>> processRawZendeskTicketData(java.util.List rawTickets) { return (java.util.List<java.util.Map<java.lang.String, java.lang.String>>)null;}
public  java.util.List<java.util.Map<java.lang.String, java.lang.String>> processRawTslDBTicketData(java.util.List rawTickets) { return (java.util.List<java.util.Map<java.lang.String, java.lang.String>>)null;}
public  net.sf.json.JSONObject getQueueInfo(java.lang.Object groupId) { return (net.sf.json.JSONObject)null;}
public  net.sf.json.JSONObject getQueueInfo(java.lang.Object groupId, java.lang.Object groupName) { return (net.sf.json.JSONObject)null;}
public  net.sf.json.JSONObject getUserData(java.lang.Object contactUserId) { return (net.sf.json.JSONObject)null;}
public  net.sf.json.JSONObject getUserData(java.lang.Object contactUserId, java.lang.Object contactUserName) { return (net.sf.json.JSONObject)null;}
public  net.sf.json.JSONObject getAccountDataFromSupportId(java.lang.String supportId) { return (net.sf.json.JSONObject)null;}
public  net.sf.json.JSONObject getAccountData(java.lang.String accountNumber, java.lang.String sourceSystem) { return (net.sf.json.JSONObject)null;}
public  java.lang.String getAccountId(java.lang.String accountNumber, java.lang.String sourceSystem) { return (java.lang.String)null;}
public  java.lang.String getAccountType(java.lang.String ticketSourceSystem) { return (java.lang.String)null;}
public  net.sf.json.JSONObject getAccountJSONObj(java.lang.String accountId, java.lang.String accountNumber, java.lang.String sourceSystem) { return (net.sf.json.JSONObject)null;}
public  java.lang.String convertDateToElasticDate(java.lang.Object zdDate) { return (java.lang.String)null;}
public  java.lang.String convertDateToElasticDate(java.lang.Object zdDate, java.lang.Object addMillis) { return (java.lang.String)null;}
public  java.lang.String getCategory(net.sf.json.JSONArray customFields) { return (java.lang.String)null;}
public  java.lang.String getSubCategory(net.sf.json.JSONArray customFields) { return (java.lang.String)null;}
public  boolean hasWindowsDevice(net.sf.json.JSONArray customFields) { return false;}
public  boolean hasLinuxDevice(net.sf.json.JSONArray customFields) { return false;}
public  boolean containsDevice(java.lang.String technology, java.lang.String device) { return false;}
public  java.lang.Object getCustomFieldValue(int fieldId, net.sf.json.JSONArray customFields) { return null;}
public  boolean hasWindowsDevice(java.lang.String technology) { return false;}
public  boolean hasLinuxDevice(java.lang.String technology) { return false;}
}
