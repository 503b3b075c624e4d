package com.dalvilio.search.service;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class TicketSearchService
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  java.lang.Object getIdName() { return null;}
public  void setIdName(java.lang.Object value) { }
public  int getPageSize() { return (int)0;}
public  void setPageSize(int value) { }
public  net.sf.json.JSONObject getTickets(javax.ws.rs.core.MultivaluedMap<java.lang.String, java.lang.String> queryParams, int offset, int limit) { return (net.sf.json.JSONObject)null;}
public  net.sf.json.JSONObject getTickets(java.lang.String json, javax.ws.rs.core.MultivaluedMap<java.lang.String, java.lang.String> queryParams, int offset, int limit) { return (net.sf.json.JSONObject)null;}
public  net.sf.json.JSONObject getTicket(java.lang.String ticketNumber) { return (net.sf.json.JSONObject)null;}
public  net.sf.json.JSONObject findTicket(java.lang.String ticketNumber) { return (net.sf.json.JSONObject)null;}
public  void updateAccountInfo(net.sf.json.JSONObject account) { }
public  void updateQueueInfo(net.sf.json.JSONObject queue, java.lang.String sourceSystem) { }
public  void updateAssigneeForZendeskTickets(net.sf.json.JSONObject assignee) { }
public  void updateSubmitterForZendeskTickets(net.sf.json.JSONObject submitter) { }
public  void updateTicketsForChildElementUpdates(javax.ws.rs.core.MultivaluedMap<java.lang.String, java.lang.String> queryParams, java.util.Map<java.lang.String, java.lang.Object> updateParams) { }
}
