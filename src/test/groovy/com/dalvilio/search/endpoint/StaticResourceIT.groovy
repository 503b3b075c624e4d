/*
 * Checks that the root, /info and /healthStatus endpoints of the running service answer JSON that
 * carries the cluster's health.
 */
package com.dalvilio.search.endpoint

import groovy.json.JsonSlurper
import org.junit.Test

class StaticResourceIT {

    static final String SERVICE = "http://localhost:8080"

    static def get(String path) {
        // URL.text throws for error statuses, so a failing endpoint fails the test rather than
        // returning null.
        new JsonSlurper().parseText(new URL(SERVICE + path).text)
    }

    @Test
    void rootServesInfoWithHealth() {
        def info = get("/")."Ticket Search API"
        assert info.name == "Ticket Search API"
        assert info.Health.cluster_name == "ticket-search"
    }

    @Test
    void infoServesInfoWithHealth() {
        assert get("/info")."Ticket Search API".Health.status in ["GREEN", "YELLOW"]
    }

    @Test
    void healthStatusReportsCluster() {
        def health = get("/healthStatus")
        assert health.cluster_name == "ticket-search"
        assert health.status in ["GREEN", "YELLOW"]
    }
}
