package com.dalvilio.search.gateway

import groovyx.net.http.RESTClient

import org.apache.http.params.HttpConnectionParams
import org.apache.http.params.HttpParams

class HttpGatewayClient {

    static RESTClient getRESTClient(String url, int connectionTimeout) throws Exception {
        RESTClient client = new RESTClient(url)
        setConnectionTimeout(client, connectionTimeout)
        // An https url uses the HTTP client's default https scheme, which checks the certificate
        // against the JVM's trusted ones and the host name against it
        return client
    }

    private static void setConnectionTimeout(RESTClient client, int connectionTimeout) {
        HttpParams httpParams = client.getClient().getParams()
        HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout)
        HttpConnectionParams.setSoTimeout(httpParams, connectionTimeout)
    }
}
