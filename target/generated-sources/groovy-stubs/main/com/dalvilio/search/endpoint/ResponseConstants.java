package com.dalvilio.search.endpoint;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

public class ResponseConstants
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public static groovy.json.JsonBuilder notFoundJsonBuilder;
public static groovy.json.JsonBuilder badRequestJsonBuilder;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
}
