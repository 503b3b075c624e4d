package com.dalvilio.search.service.core;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class CoreAccountUtil
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  java.lang.Object getAccountIndexName() { return null;}
public  void setAccountIndexName(java.lang.Object value) { }
public  java.lang.Object getCoreAccountDocumentType() { return null;}
public  void setCoreAccountDocumentType(java.lang.Object value) { }
public  java.lang.Object getAccountDocumentType() { return null;}
public  void setAccountDocumentType(java.lang.Object value) { }
public  net.sf.json.JSONObject overwriteWithCoreAccount(net.sf.json.JSONObject accountJSON) { return (net.sf.json.JSONObject)null;}
public  net.sf.json.JSONObject overwriteWithAccount(net.sf.json.JSONObject coreAccount) { return (net.sf.json.JSONObject)null;}
}
