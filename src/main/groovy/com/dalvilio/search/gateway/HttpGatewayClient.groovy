package com.dalvilio.search.gateway

import groovyx.net.http.RESTClient

import java.security.SecureRandom

import javax.net.ssl.SSLContext

import org.apache.http.conn.scheme.Scheme
import org.apache.http.conn.scheme.SchemeRegistry
import org.apache.http.conn.ssl.SSLSocketFactory
import org.apache.http.params.HttpConnectionParams
import org.apache.http.params.HttpParams

class HttpGatewayClient {

    static RESTClient getRESTClient(String url, int connectionTimeout) throws Exception {
        RESTClient client = new RESTClient(url)
        setConnectionTimeout(client, connectionTimeout)

        if (url.startsWith("https")) {
            // The certificate is checked against the JVM's trusted ones, and the host name against it
            registerCheckingSslSocketFactory(client)
        }

        return client
    }

    private static void setConnectionTimeout(RESTClient client, int connectionTimeout) {
        HttpParams httpParams = client.getClient().getParams()
        HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout)
        HttpConnectionParams.setSoTimeout(httpParams, connectionTimeout)
    }

    private static void registerCheckingSslSocketFactory(RESTClient client) {
        SSLContext sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, null, new SecureRandom())
        SSLSocketFactory sf = new SSLSocketFactory(sslContext)
        sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER)
        SchemeRegistry sr = client.client.getConnectionManager().getSchemeRegistry()
        sr.register(new Scheme('https', sf, 443))
    }
}
