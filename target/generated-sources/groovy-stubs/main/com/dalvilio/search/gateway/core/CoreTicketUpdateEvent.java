package com.dalvilio.search.gateway.core;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

public class CoreTicketUpdateEvent
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  net.sf.json.JSONObject getJsonObject() { return (net.sf.json.JSONObject)null;}
public  void setJsonObject(net.sf.json.JSONObject value) { }
public  void setNumber(java.lang.String number) { }
public  void setLastUpdatedAt(java.lang.String lastUpdatedAt) { }
public  void setUpdateEventDate(java.lang.String updateEventDate) { }
}
