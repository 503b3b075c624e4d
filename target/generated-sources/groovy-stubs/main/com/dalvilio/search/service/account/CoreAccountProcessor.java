package com.dalvilio.search.service.account;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class CoreAccountProcessor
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
public  java.util.List<java.util.Map<java.lang.String, java.lang.String>> processRawAccountData(net.sf.json.JSONArray accountDataRaw) { return (java.util.List<java.util.Map<java.lang.String, java.lang.String>>)null;}
public  java.lang.String convertCoreDateToElasticDate(java.lang.Object coreDate) { return (java.lang.String)null;}
}
