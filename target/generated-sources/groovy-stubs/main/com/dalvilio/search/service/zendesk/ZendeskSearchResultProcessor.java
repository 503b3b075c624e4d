package com.dalvilio.search.service.zendesk;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class ZendeskSearchResultProcessor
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
public  org.joda.time.format.DateTimeFormatter getDateTimeFormatter() { return (org.joda.time.format.DateTimeFormatter)null;}
public  void setDateTimeFormatter(org.joda.time.format.DateTimeFormatter value) { }
public  org.joda.time.format.DateTimeFormatter getElasticSearchJodaDateTimeFormatter() { return (org.joda.time.format.DateTimeFormatter)null;}
public  void setElasticSearchJodaDateTimeFormatter(org.joda.time.format.DateTimeFormatter value) { }
public  java.util.List<java.util.Map<java.lang.String, java.lang.String>> processRawSearchResult(java.util.List rawJsonArray) { return (java.util.List<java.util.Map<java.lang.String, java.lang.String>>)null;}
public  java.lang.String convertDateToElasticDate(java.lang.Object zdDate) { return (java.lang.String)null;}
}
