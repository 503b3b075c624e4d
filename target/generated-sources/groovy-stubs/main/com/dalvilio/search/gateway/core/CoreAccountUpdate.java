package com.dalvilio.search.gateway.core;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

public class CoreAccountUpdate
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public CoreAccountUpdate
() {}
public CoreAccountUpdate
(net.sf.json.JSONObject jsonObject) {}
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  net.sf.json.JSONObject getJsonObject() { return (net.sf.json.JSONObject)null;}
public  void setJsonObject(net.sf.json.JSONObject value) { }
public  void setNumber(java.lang.String number) { }
public  void setType(java.lang.String type) { }
public  void setId(java.lang.String id) { }
public  void setHighProfile(java.lang.String highProfile) { }
public  void setTeam(java.lang.String team) { }
public  void setLastUpdatedAt(java.lang.String lastUpdatedAt) { }
public  void setTeamSegment(java.lang.String teamSegment) { }
public  void setServiceLevel(java.lang.String serviceLevel) { }
public  void setTeamTerritoryCode(java.lang.String teamTerritoryCode) { }
public  java.lang.String getHighProfile() { return (java.lang.String)null;}
public  java.lang.String getTeam() { return (java.lang.String)null;}
public  java.lang.String getTeamSegment() { return (java.lang.String)null;}
public  java.lang.String getServiceLevel() { return (java.lang.String)null;}
public  java.lang.String getTeamTerritoryCode() { return (java.lang.String)null;}
public  net.sf.json.JSONArray getContacts() { return (net.sf.json.JSONArray)null;}
public  void setContacts(java.lang.Object names, java.lang.Object roles, java.lang.Object ssos) { }
}
