package org.elasticsearch.action.updatebyquery;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

public enum BulkResponseOption
  implements
    groovy.lang.GroovyObject {
ALL, FAILED, NONE;
public static final org.elasticsearch.action.updatebyquery.BulkResponseOption MIN_VALUE = null;
public static final org.elasticsearch.action.updatebyquery.BulkResponseOption MAX_VALUE = null;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  org.elasticsearch.action.updatebyquery.BulkResponseOption next() { return (org.elasticsearch.action.updatebyquery.BulkResponseOption)null;}
public  org.elasticsearch.action.updatebyquery.BulkResponseOption previous() { return (org.elasticsearch.action.updatebyquery.BulkResponseOption)null;}
public static final  org.elasticsearch.action.updatebyquery.BulkResponseOption $INIT(java.lang.Object... para) { return (org.elasticsearch.action.updatebyquery.BulkResponseOption)null;}
}
