package com.dalvilio.search.elasticsearch.client;

import java.lang.*;
import java.io.*;
import java.net.*;
import java.util.*;
import groovy.lang.*;
import groovy.util.*;

@org.springframework.stereotype.Component() @org.springframework.beans.factory.annotation.Qualifier(value="esClient") public class ElasticSearchClient
  extends java.lang.Object  implements
    groovy.lang.GroovyObject {
;
public  groovy.lang.MetaClass getMetaClass() { return (groovy.lang.MetaClass)null;}
public  void setMetaClass(groovy.lang.MetaClass mc) { }
public  java.lang.Object invokeMethod(java.lang.String method, java.lang.Object arguments) { return null;}
public  java.lang.Object getProperty(java.lang.String property) { return null;}
public  void setProperty(java.lang.String property, java.lang.Object value) { }
public  java.lang.Object getCoreTicketDateFormat() { return null;}
public  void setCoreTicketDateFormat(java.lang.Object value) { }
public  java.lang.Object getElasticTicketDateFormat() { return null;}
public  void setElasticTicketDateFormat(java.lang.Object value) { }
public  int getMaxPageSize() { return (int)0;}
public  void setMaxPageSize(int value) { }
public  int getDefaultPageSize() { return (int)0;}
public  void setDefaultPageSize(int value) { }
public  int getFacetsDisplayCount() { return (int)0;}
public  void setFacetsDisplayCount(int value) { }
public  com.dalvilio.search.elasticsearch.client.SimpleQueryParser getSimpleQueryParser() { return (com.dalvilio.search.elasticsearch.client.SimpleQueryParser)null;}
public  void setSimpleQueryParser(com.dalvilio.search.elasticsearch.client.SimpleQueryParser value) { }
public  org.elasticsearch.client.Client getClient() { return (org.elasticsearch.client.Client)null;}
public  void setClient(org.elasticsearch.client.Client value) { }
@javax.annotation.PostConstruct() public  void setup() { }
public  org.elasticsearch.action.bulk.BulkResponse postBulkData(java.util.ArrayList<java.util.Map<java.lang.String, java.lang.String>> mapList, java.lang.String indexName, java.lang.String typeName, java.lang.String idParamName, java.lang.String versionParam) { return (org.elasticsearch.action.bulk.BulkResponse)null;}
public  void updateByQuery(java.lang.String indexName, java.lang.String documentTypeName, java.util.Map<java.lang.String, java.lang.String> queryParams, java.util.Map<java.lang.String, java.lang.Object> updateParams) { }
public  org.elasticsearch.action.updatebyquery.UpdateByQueryRequestBuilder buildScriptParams(org.elasticsearch.action.updatebyquery.UpdateByQueryRequestBuilder uqb, java.util.Map<java.lang.String, java.lang.Object> updateParams) { return (org.elasticsearch.action.updatebyquery.UpdateByQueryRequestBuilder)null;}
public  net.sf.json.JSONObject getDocuments(java.util.List<org.elasticsearch.index.query.BaseFilterBuilder> filters, com.dalvilio.search.elasticsearch.SearchParamConfig searchConfig, javax.ws.rs.core.MultivaluedMap<java.lang.String, java.lang.String> queryParams, int from, int size) { return (net.sf.json.JSONObject)null;}
public  java.lang.Object formatToJSONObjects(java.util.List<java.util.Map<java.lang.String, java.lang.String>> elasticResultsJsonArray) { return null;}
public  org.elasticsearch.action.get.GetResponse getDocument(java.lang.String indexName, java.lang.String documentType, java.lang.String sourceId) { return (org.elasticsearch.action.get.GetResponse)null;}
public  org.elasticsearch.action.index.IndexResponse createOrUpdateDocument(java.lang.String indexName, java.lang.String documentType, java.lang.String idAttributeName, net.sf.json.JSONObject syncJobJson) { return (org.elasticsearch.action.index.IndexResponse)null;}
public  org.elasticsearch.action.index.IndexResponse updateDocumentWithVersionCheck(java.lang.String indexName, java.lang.String documentType, java.lang.String idAttributeName, net.sf.json.JSONObject syncJobJson, long version) { return (org.elasticsearch.action.index.IndexResponse)null;}
public  java.lang.Object getVersion(java.lang.Object map, java.lang.Object versionParam) { return null;}
public  java.lang.Object getFacetsFormatted(java.lang.Object facets, java.lang.String facetTerms, com.dalvilio.search.elasticsearch.SearchParamConfig searchParamConfig) { return null;}
public  java.lang.Object getSize(java.lang.Object queryParams, java.lang.Object size) { return null;}
public  java.lang.Object addSortingToSearchRequest(javax.ws.rs.core.MultivaluedMap<java.lang.String, java.lang.String> queryParams, com.dalvilio.search.elasticsearch.SearchParamConfig searchConfig, org.elasticsearch.action.search.SearchRequestBuilder requestBuilder) { return null;}
public  java.lang.Object addFacets(java.lang.String facetTerms, com.dalvilio.search.elasticsearch.SearchParamConfig searchParamConfig, org.elasticsearch.action.search.SearchRequestBuilder request) { return null;}
public  java.lang.Object assembleFilters(java.util.List<org.elasticsearch.index.query.BaseFilterBuilder> filters) { return null;}
}
