package com.dalvilio.search.service.zendesk;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class ZendeskTicketDBProcessor
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  com.dalvilio.search.service.AccountSearchService getAccountSearchService() { return (com.dalvilio.search.service.AccountSearchService)null;}
public  void setAccountSearchService(com.dalvilio.search.service.AccountSearchService value) { }
public  com.dalvilio.search.util.DateUtil getDateUtil() { return (com.dalvilio.search.util.DateUtil)null;}
public  void setDateUtil(com.dalvilio.search.util.DateUtil value) { }
public  java.util.List<java.util.Map<java.lang.String, java.lang.String>> processRawTslDBTicketData(java.util.List rawTickets) { return (java.util.List<java.util.Map<java.lang.String, java.lang.String>>)null;}
public  net.sf.json.JSONObject getQueueJsonInfo(java.lang.Object groupId, java.lang.Object groupName) { return (net.sf.json.JSONObject)null;}
public  net.sf.json.JSONObject getCatSubCatJsonInfo(java.lang.Object name, java.lang.Object value) { return (net.sf.json.JSONObject)null;}
public  net.sf.json.JSONObject getUserData(java.lang.Object contactUserId, java.lang.Object contactUserName, java.lang.Object contactEmail) { return (net.sf.json.JSONObject)null;}
public  net.sf.json.JSONObject getAccountDataFromSupportId(java.lang.String supportId) { return (net.sf.json.JSONObject)null;}
public  java.lang.String convertDateToElasticDate(java.lang.Object zdDate) { return (java.lang.String)null;}
public  boolean containsDevice(java.lang.Object technology, java.lang.String device) { return false;}
public  boolean hasWindowsDevice(java.lang.Object technology) { return false;}
public  boolean hasLinuxDevice(java.lang.Object technology) { return false;}
public  java.lang.Object capitalizeString(java.lang.Object temp) { return null;}
public  java.lang.String getTechnology(java.lang.Object technology) { return (java.lang.String)null;}
public  java.util.List getTags(java.lang.Object tags) { return (java.util.List)null;}
}
