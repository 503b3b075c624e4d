package com.dalvilio.search;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

public class NewQueryConstants
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public static final java.lang.String CORE_NULL_DATE_VALUE = "1969-12-31 18:00:00-06";
public static java.lang.String CATS_INCREMENTAL_SYNC_SQL;
public static java.lang.String CATS_ONETIME_SYNC_SQL;
public static java.lang.String CATS_ONDEMAND_SYNC_SQL;
public static java.lang.String ACCOUNT_UPDATES_SQL;
public static java.lang.String ACCOUNTS_SQL;
public static java.lang.String ACCOUNTS_ONDEMAND_SYNC_SQL;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
}
