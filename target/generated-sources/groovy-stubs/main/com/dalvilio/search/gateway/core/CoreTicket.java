package com.dalvilio.search.gateway.core;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

public class CoreTicket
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
public  void setAccountNumber(java.lang.Long accountNumber) { }
public  void setStatus(java.lang.String status) { }
public  void setAssigneeName(java.lang.String name) { }
public  void setAssigneeSSO(java.lang.String sso) { }
public  void setCategoryName(java.lang.String name) { }
public  void setCategoryId(java.lang.String id) { }
public  void setSubCategoryName(java.lang.String name) { }
public  void setSubCategoryId(java.lang.String id) { }
public  void setCreatedAt(java.lang.String createdAt) { }
public  void setLastUpdatedAt(java.lang.String lastUpdatedAt) { }
public  void setUpdateEventDate(java.lang.String updateEventDate) { }
public  void setLastPublicCommentDate(java.lang.String date) { }
public  void setNumber(java.lang.String number) { }
public  void setPriority(java.lang.String priority) { }
public  void setSubject(java.lang.String subject) { }
public  void setQueue(java.lang.String queue) { }
public  void setQueueId(java.lang.String queueId) { }
public  void setDifficulty(java.lang.String difficulty) { }
public  void setLinux(java.lang.String hasLinux) { }
public  void setWindows(java.lang.String hasWindows) { }
public  void setSeverity(java.lang.String severity) { }
public  void setSubmitterName(java.lang.String name) { }
public  void setSubmitterSso(java.lang.String sso) { }
public  void setStatusTypes(java.lang.String... statusTypes) { }
}
