package org.elasticsearch.action.updatebyquery;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

public class UpdateByQueryResponse
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  long getUpdated() { return (long)0;}
public  void setUpdated(long value) { }
public  long getTookInMillis() { return (long)0;}
public  void setTookInMillis(long value) { }
public  java.util.List<java.lang.String> getMainFailures() { return (java.util.List<java.lang.String>)null;}
public  void setMainFailures(java.util.List<java.lang.String> value) { }
public  boolean hasFailures() { return false;}
}
