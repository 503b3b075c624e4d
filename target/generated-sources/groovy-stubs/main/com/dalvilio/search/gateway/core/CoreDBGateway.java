package com.dalvilio.search.gateway.core;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class CoreDBGateway
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  org.slf4j.Logger getLogger() { return (org.slf4j.Logger)null;}
public  void setLogger(org.slf4j.Logger value) { }
public  com.dalvilio.search.logging.ResponseLogger getResponseLogger() { return (com.dalvilio.search.logging.ResponseLogger)null;}
public  void setResponseLogger(com.dalvilio.search.logging.ResponseLogger value) { }
public  com.dalvilio.search.service.JobService getJobService() { return (com.dalvilio.search.service.JobService)null;}
public  void setJobService(com.dalvilio.search.service.JobService value) { }
public  java.lang.Object getCoreTicketDateTimezone() { return null;}
public  void setCoreTicketDateTimezone(java.lang.Object value) { }
public  java.util.TimeZone getCoreTimeZone() { return (java.util.TimeZone)null;}
public  void setCoreTimeZone(java.util.TimeZone value) { }
public  org.joda.time.DateTimeZone getCoreJodaTimeZone() { return (org.joda.time.DateTimeZone)null;}
public  void setCoreJodaTimeZone(org.joda.time.DateTimeZone value) { }
@javax.annotation.PostConstruct() public  void setupActivities() { }
public  java.util.List<net.sf.json.JSONObject> readTicketUpdates(org.joda.time.DateTime lastSyncTime, java.lang.String jobName, int limit, int offset)throws com.dalvilio.search.exception.CoreDBException, java.io.IOException { return (java.util.List<net.sf.json.JSONObject>)null;}
public  java.util.List<net.sf.json.JSONObject> readTicketUpdateEvents(org.joda.time.DateTime syncWindowStartTime, org.joda.time.DateTime syncWindowEndTime, java.lang.String jobName, int limit, int offset)throws com.dalvilio.search.exception.CoreDBException, java.io.IOException { return (java.util.List<net.sf.json.JSONObject>)null;}
public  java.util.List<net.sf.json.JSONObject> readAllTickets(int offset, int limit, java.lang.String jobName)throws com.dalvilio.search.exception.CoreDBException, java.io.IOException { return (java.util.List<net.sf.json.JSONObject>)null;}
public  com.dalvilio.search.gateway.core.CoreTicketUpdateEvent getCoreTicketEvent(java.sql.ResultSet row) { return (com.dalvilio.search.gateway.core.CoreTicketUpdateEvent)null;}
public  java.util.List<net.sf.json.JSONObject> readTicketDetails(java.util.List<java.lang.String> ticketNumbers, java.lang.String jobName)throws com.dalvilio.search.exception.CoreDBException, java.io.IOException { return (java.util.List<net.sf.json.JSONObject>)null;}
public  com.dalvilio.search.gateway.core.CoreTicket getCoreTicketInfo(java.sql.ResultSet row) { return (com.dalvilio.search.gateway.core.CoreTicket)null;}
public  java.util.List<net.sf.json.JSONObject> readAccountUpdates(org.joda.time.DateTime lastSyncTime, java.lang.String jobName, int limit, int offset)throws com.dalvilio.search.exception.CoreDBException, java.io.IOException { return (java.util.List<net.sf.json.JSONObject>)null;}
public  java.util.List<net.sf.json.JSONObject> readAccounts(java.lang.String jobName, int offset, int limit)throws com.dalvilio.search.exception.CoreDBException, java.io.IOException { return (java.util.List<net.sf.json.JSONObject>)null;}
public  java.util.List<net.sf.json.JSONObject> readAccountDetails(java.util.List<java.lang.String> accountNumbers, java.lang.String jobName)throws com.dalvilio.search.exception.CoreDBException, java.io.IOException { return (java.util.List<net.sf.json.JSONObject>)null;}
public  com.dalvilio.search.gateway.core.CoreAccountUpdate getCoreAccountInfo(java.sql.ResultSet row) { return (com.dalvilio.search.gateway.core.CoreAccountUpdate)null;}
}
