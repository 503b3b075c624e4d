package com.dalvilio.search.gateway

import groovyx.net.http.RESTClient

import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.X509Certificate

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

import org.apache.http.conn.scheme.Scheme
import org.apache.http.conn.scheme.SchemeRegistry
import org.apache.http.conn.ssl.SSLSocketFactory
import org.apache.http.params.HttpConnectionParams
import org.apache.http.params.HttpParams

class HttpGatewayClient {

    static RESTClient getRESTClient(String url, int connectionTimeout) throws Exception {
        RESTClient client = new RESTClient(url)
        setConenctionTimeout(client, connectionTimeout)

        if (url.startsWith("https")) {
            //Currently, we are trusting all certs. TODO: Need a way to enable/disable that
            registerTrustAllCerts(client)
        }

        return client
    }

    private static void setConenctionTimeout(RESTClient client, int connectionTimeout) {
        HttpParams httpParams = client.getClient().getParams()
        HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout)
        HttpConnectionParams.setSoTimeout(httpParams, connectionTimeout)
    }

    private static void registerTrustAllCerts(RESTClient client) {
        TrustManager[] trustAllCerts = [
                new X509TrustManager() {
                    X509Certificate[] getAcceptedIssuers() {
                        return null
                    }

                    void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    }

                    void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    }
                }
        ]

        SSLContext sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, trustAllCerts, new SecureRandom())
        SSLSocketFactory sf = new SSLSocketFactory(sslContext)
        sf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER)
        SchemeRegistry sr = client.client.getConnectionManager().getSchemeRegistry()
        sr.register(new Scheme('https', sf, 443))
    }
}
