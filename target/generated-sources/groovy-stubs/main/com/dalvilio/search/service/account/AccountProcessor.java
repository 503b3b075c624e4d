package com.dalvilio.search.service.account;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class AccountProcessor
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
public  java.lang.Object getHighProfileName() { return null;}
public  void setHighProfileName(java.lang.Object value) { }
public  java.lang.Object getDateTimeParser() { return null;}
public  void setDateTimeParser(java.lang.Object value) { }
public  java.util.List<java.util.Map<java.lang.String, java.lang.String>> processRawAccountData(net.sf.json.JSONArray accountDataRaw) { return (java.util.List<java.util.Map<java.lang.String, java.lang.String>>)null;}
public  java.lang.Object isHighProfile(java.lang.Object profiles) { return null;}
public  java.lang.String convertToElasticDate(java.lang.Object date) { return (java.lang.String)null;}
public  java.lang.Object parseEntries(java.lang.Object entryData) { return null;}
public  java.lang.Object convertNodeToJson(java.lang.Object account, java.lang.Object event) { return null;}
public  java.lang.Object convertElementsToJson(java.lang.Object child) { return null;}
public  java.lang.Object convertSubElementsToJson(java.lang.Object subElement) { return null;}
}
