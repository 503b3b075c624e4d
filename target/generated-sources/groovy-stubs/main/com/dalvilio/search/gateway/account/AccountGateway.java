package com.dalvilio.search.gateway.account;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() @org.springframework.context.annotation.Scope(value="prototype") public class AccountGateway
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
public  com.dalvilio.search.service.account.AccountProcessor getAccountProcessor() { return (com.dalvilio.search.service.account.AccountProcessor)null;}
public  void setAccountProcessor(com.dalvilio.search.service.account.AccountProcessor value) { }
@javax.annotation.PostConstruct() public  void setup() { }
public  java.lang.Object readAccounts(int offset, net.sf.json.JSONObject jobCriteria, int limit) { return null;}
public  java.lang.Object readAccountUpdates(org.joda.time.DateTime startTime, int limit) { return null;}
public  java.lang.Object readAccountDetails(java.util.List<java.lang.String> accountNumbers, java.lang.String type, int limit) { return null;}
public  java.lang.Object handleException(java.lang.Exception e) { return null;}
}
