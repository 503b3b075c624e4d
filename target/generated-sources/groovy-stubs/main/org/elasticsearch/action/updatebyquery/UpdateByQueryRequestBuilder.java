package org.elasticsearch.action.updatebyquery;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

public class UpdateByQueryRequestBuilder
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public UpdateByQueryRequestBuilder
(org.elasticsearch.client.Client client) {}
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  org.elasticsearch.action.updatebyquery.UpdateByQueryRequestBuilder setIndices(java.lang.String... indices) { return (org.elasticsearch.action.updatebyquery.UpdateByQueryRequestBuilder)null;}
public  org.elasticsearch.action.updatebyquery.UpdateByQueryRequestBuilder setTypes(java.lang.String... types) { return (org.elasticsearch.action.updatebyquery.UpdateByQueryRequestBuilder)null;}
public  org.elasticsearch.action.updatebyquery.UpdateByQueryRequestBuilder setQuery(org.elasticsearch.index.query.QueryBuilder query) { return (org.elasticsearch.action.updatebyquery.UpdateByQueryRequestBuilder)null;}
public  org.elasticsearch.action.updatebyquery.UpdateByQueryRequestBuilder setScript(java.lang.String script) { return (org.elasticsearch.action.updatebyquery.UpdateByQueryRequestBuilder)null;}
public  org.elasticsearch.action.updatebyquery.UpdateByQueryRequestBuilder setScriptParams(java.util.Map<java.lang.String, java.lang.Object> scriptParams) { return (org.elasticsearch.action.updatebyquery.UpdateByQueryRequestBuilder)null;}
public  org.elasticsearch.action.updatebyquery.UpdateByQueryRequestBuilder setReplicationType(org.elasticsearch.action.support.replication.ReplicationType replicationType) { return (org.elasticsearch.action.updatebyquery.UpdateByQueryRequestBuilder)null;}
public  org.elasticsearch.action.updatebyquery.UpdateByQueryRequestBuilder setIncludeBulkResponses(org.elasticsearch.action.updatebyquery.BulkResponseOption option) { return (org.elasticsearch.action.updatebyquery.UpdateByQueryRequestBuilder)null;}
public  org.elasticsearch.action.updatebyquery.UpdateByQueryRequestBuilder execute() { return (org.elasticsearch.action.updatebyquery.UpdateByQueryRequestBuilder)null;}
public  org.elasticsearch.action.updatebyquery.UpdateByQueryResponse actionGet() { return (org.elasticsearch.action.updatebyquery.UpdateByQueryResponse)null;}
}
