package com.dalvilio.search.elasticsearch;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

public class SearchParamConfig
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public SearchParamConfig
(java.lang.String indexName, java.lang.String documentType, java.lang.String termSearchList, java.lang.String rangeSearchList, java.lang.String documentsElementName) {
super ();
}
public SearchParamConfig
(java.lang.String indexName, java.lang.String documentType, java.lang.String termSearchList, java.lang.String rangeSearchList, java.lang.String documentsElementName, java.lang.String nestedSearchParametersList) {}
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
}
