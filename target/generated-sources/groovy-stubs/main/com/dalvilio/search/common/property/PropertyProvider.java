package com.dalvilio.search.common.property;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

public class PropertyProvider
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public static  java.lang.String getPROPERTIES_FILE() { return (java.lang.String)null;}
public static synchronized  java.util.Map<java.lang.String, java.lang.String> getPropertiesMap() { return (java.util.Map<java.lang.String, java.lang.String>)null;}
}
