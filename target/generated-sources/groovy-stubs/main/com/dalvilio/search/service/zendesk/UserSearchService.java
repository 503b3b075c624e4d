package com.dalvilio.search.service.zendesk;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() public class UserSearchService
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
public  java.lang.Object getDocumentType() { return null;}
public  void setDocumentType(java.lang.Object value) { }
public  java.lang.Object getIdName() { return null;}
public  void setIdName(java.lang.Object value) { }
public  com.dalvilio.search.gateway.zendesk.ZendeskGateway getZendeskGateway() { return (com.dalvilio.search.gateway.zendesk.ZendeskGateway)null;}
public  void setZendeskGateway(com.dalvilio.search.gateway.zendesk.ZendeskGateway value) { }
public  com.dalvilio.search.service.zendesk.ZendeskSearchResultProcessor getZendeskSearchResultProcessor() { return (com.dalvilio.search.service.zendesk.ZendeskSearchResultProcessor)null;}
public  void setZendeskSearchResultProcessor(com.dalvilio.search.service.zendesk.ZendeskSearchResultProcessor value) { }
public  net.sf.json.JSONObject getUser(java.lang.String id) { return (net.sf.json.JSONObject)null;}
public  void loadUser(java.lang.String id) { }
}
