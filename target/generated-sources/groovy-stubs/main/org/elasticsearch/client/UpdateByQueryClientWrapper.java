package org.elasticsearch.client;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

public class UpdateByQueryClientWrapper
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public UpdateByQueryClientWrapper
(org.elasticsearch.client.Client client) {}
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public final  org.elasticsearch.client.Client getClient() { return (org.elasticsearch.client.Client)null;}
public  org.elasticsearch.action.updatebyquery.UpdateByQueryRequestBuilder prepareUpdateByQuery() { return (org.elasticsearch.action.updatebyquery.UpdateByQueryRequestBuilder)null;}
}
