package com.dalvilio.search.gateway.tsl;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class TslDBGateway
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
public  java.util.List<net.sf.json.JSONObject> readTickets(int offset, int limit, java.lang.String jobName)throws com.dalvilio.search.exception.CoreDBException, java.io.IOException { return (java.util.List<net.sf.json.JSONObject>)null;}
public  net.sf.json.JSONObject getTicketInfo(java.sql.ResultSet row) { return (net.sf.json.JSONObject)null;}
public  java.util.List<java.util.Map> readUsers(int offset, int limit, java.lang.String jobName)throws com.dalvilio.search.exception.CoreDBException, java.io.IOException { return (java.util.List<java.util.Map>)null;}
public  java.util.Map getUserInfo(java.sql.ResultSet row) { return (java.util.Map)null;}
}
