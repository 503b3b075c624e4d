package com.dalvilio.search.service;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class AccountSearchService
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  java.lang.Object getIndexName() { return null;}
public  void setIndexName(java.lang.Object value) { }
public  java.lang.Object getAccountDocumentType() { return null;}
public  void setAccountDocumentType(java.lang.Object value) { }
public  net.sf.json.JSONObject getAccountData(java.lang.String accountNumber, java.lang.String sourceSystem) { return (net.sf.json.JSONObject)null;}
public  net.sf.json.JSONObject overwriteWithCoreAccount(java.lang.Object accountObj, java.lang.String sourceSystem) { return (net.sf.json.JSONObject)null;}
public  java.lang.String getAccountId(java.lang.String accountNumber, java.lang.String sourceSystem) { return (java.lang.String)null;}
public  java.lang.String getAccountType(java.lang.String ticketSourceSystem) { return (java.lang.String)null;}
public  net.sf.json.JSONObject getAccountJSONObj(java.lang.String accountId, java.lang.String accountNumber, java.lang.String sourceSystem) { return (net.sf.json.JSONObject)null;}
}
