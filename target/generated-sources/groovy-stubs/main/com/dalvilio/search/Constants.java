package com.dalvilio.search;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

public class Constants
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public static final java.lang.String SYNC_COMPLETED_MESSAGE = "Sync Completed";
public static final java.lang.String SYNC_STOPPED_MESSAGE = "Sync Stopped";
public static final java.lang.String IS_ENABLED = "is_enabled";
public static final java.lang.String LAST_EVENT_AT = "last_event_at";
public static final java.lang.String NEXT_EXECUTION_AT = "next_execution_at";
public static final java.lang.String INTERVAL_DURATION = "interval_duration";
public static final java.lang.Integer HEALTH_STATUS_ERROR_THRESHOLD_IN_SECONDS = null;
public static final java.lang.Integer HEALTH_STATUS_WARNING_THRESHOLD_IN_SECONDS = null;
public static final java.lang.Integer ACCOUNT_SVC_PAGE_SIZE = null;
public static final java.lang.String CORE_NULL_DATE_VALUE = "1969-12-31 18:00:00-06";
public static final java.lang.String FILTER_TYPE_RANGE_FILTER = "RANGE";
public static final java.lang.String FILTER_TYPE_TERM_FILTER = "TERM";
public static final java.lang.String FILTER_TYPE_NESTED_FILTER = "NESTED";
public static final java.lang.String RANGE_SUFFIX = "_range";
public static final java.lang.String NOT_SUFFIX = null;
public static final java.lang.String FACETS = "facets";
public static final java.lang.String FROM = "from";
public static final java.lang.String TO = "to";
public static final java.lang.String TICKETS_DOCUMENT_NAME = "tickets";
public static final java.lang.String SYNC_JOBS_DOCUMENT_NAME = "syncJobs";
public static final java.lang.String SYNC_REQUESTS_DOCUMENT_NAME = "syncRequests";
public static final java.lang.String NUMBER = "number";
public static final java.lang.String TYPE = "type";
public static final java.lang.String ID = "id";
public static final java.lang.String MANAGED_HOSTING = "MANAGED_HOSTING";
public static final java.lang.String CLOUD = "CLOUD";
public static java.lang.String CATS_INCREMENTAL_SYNC_SQL;
public static java.lang.String CATS_ONETIME_SYNC_SQL;
public static java.lang.String CATS_SECONDPASS_SYNC_SQL;
public static java.lang.String CATS_ONDEMAND_SYNC_SQL;
public static java.lang.String ACCOUNT_UPDATES_SQL;
public static java.lang.String ACCOUNTS_SQL;
public static java.lang.String ACCOUNTS_ONDEMAND_SYNC_SQL;
public static java.lang.String TSL_USERS_SYNC_SQL;
public static java.lang.String TSL_TICKETS_SYNC_SQL;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
}
