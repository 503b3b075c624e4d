package com.dalvilio.search.util;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class DateUtil
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  java.lang.Object getCoreTicketDateFormatWithMillis() { return null;}
public  void setCoreTicketDateFormatWithMillis(java.lang.Object value) { }
public  java.lang.Object getCoreTicketDateTimezone() { return null;}
public  void setCoreTicketDateTimezone(java.lang.Object value) { }
public  java.lang.Object getCoreTicketDateFormat() { return null;}
public  void setCoreTicketDateFormat(java.lang.Object value) { }
public  org.joda.time.DateTime parseCoreDate(java.lang.String date) { return (org.joda.time.DateTime)null;}
}
