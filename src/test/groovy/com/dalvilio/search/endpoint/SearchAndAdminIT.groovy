/*
 * Reuses CoreSyncJobsIT's HTTP helpers against the service on localhost. It checks ticket search
 * by query parameters and by a posted JSON query, the status codes of failing requests, and the
 * paging of the admin lists. Class setup indexes the CORE data only when ticket 161225-00002 is
 * not found yet, so the class can run alone or after CoreSyncJobsIT without indexing twice.
 */
package com.dalvilio.search.endpoint

import groovy.json.JsonSlurper
import org.junit.BeforeClass
import org.junit.Test

import static com.dalvilio.search.service.core.CoreSyncJobsIT.SERVICE
import static com.dalvilio.search.service.core.CoreSyncJobsIT.get
import static com.dalvilio.search.service.core.CoreSyncJobsIT.indexAccountsAndTickets
import static com.dalvilio.search.service.core.CoreSyncJobsIT.send
import static com.dalvilio.search.service.core.CoreSyncJobsIT.since

/** Calls the search and admin endpoints of the started service over the CORE example tickets. */
class SearchAndAdminIT {

    @BeforeClass
    static void indexCoreTickets() {
        // get answers null for any status other than 200, so a missing ticket triggers the
        // indexing.
        if (get("/tickets/161225-00002") == null) {
            indexAccountsAndTickets()
        }
    }

    /** Answers the status code and the parsed body. */
    static List call(String method, String path, String body = null) {
        HttpURLConnection connection
        if (body) {
            connection = send(method, path, body)
        } else {
            connection = new URL(SERVICE + path).openConnection() as HttpURLConnection
            connection.requestMethod = method
        }
        // Statuses of 400 and above are read from errorStream, because inputStream throws for
        // them; a missing error body leaves text null.
        InputStream stream = connection.responseCode < 400 ? connection.inputStream : connection.errorStream
        String text = stream?.text
        // An empty body gives null instead of a parse failure.
        [connection.responseCode, text ? new JsonSlurper().parseText(text) : null]
    }

    static List numbers(String path) {
        get(path).response.tickets*.number
    }

    @Test
    void getTicketsFiltersNegatesSortsPagesCountsAndSearchesNestedContacts() {
        // %7C encodes the bar, so this sorts by number descending.
        assert numbers("/tickets?sourceSystem=CORE&status=New&sort=number%7Cdesc") == ["161225-00002", "161225-00001"]
        assert !get("/tickets?sourceSystem=CORE&status!=New").response.tickets*.status.contains("New")
        String dayAndAHalfAgo = URLEncoder.encode(since(36 * 60), "UTF-8")
        // %5B and %5D are the brackets, and the empty lower bound leaves the range open below a
        // day and a half ago; the test expects only 161225-00001 to be created before then.
        assert numbers("/tickets?sourceSystem=CORE&status=New&createdAt_range=%5B,$dayAndAHalfAgo%5D") == ["161225-00001"]
        // Sorted ascending, offset 1 with limit 1 lands on the second ticket and gives a previous
        // link; facet terms are lowercased, so New is counted as new.
        def page = get("/tickets?sourceSystem=CORE&status=New&sort=number&limit=1&offset=1&facets=status").response
        assert page.tickets*.number == ["161225-00002"]
        assert page.links*.rel.contains("previous")
        assert page.facets[0].status.terms.find { it.term == "new" }.count == 2
        def contacts = get("/tickets?account.contacts.sso=alan.turing&status=New&facets=account.contacts.role").response
        assert contacts.tickets*.number == ["161225-00001"]
        assert contacts.facets[0]."account.contacts.role".terms*.term.sort() == ["account manager", "technical lead"]
    }

    @Test
    void postTicketsReadsTheJsonQuery() {
        def (status, body) = call("POST", "/tickets?sourceSystem=CORE",
                '{"query":{"or":[{"priority":"High"},{"not":{"status":["New","Solved"]}}]}}')
        assert status == 200
        assert body.response.tickets*.number == ["161225-00001"]
    }

    @Test
    void errorsAnswerTheirStatusCodes() {
        assert call("GET", "/tickets?bogus=1")[0] == 400
        assert call("GET", "/tickets?createdAt_range=2026-12-01")[0] == 400
        assert call("GET", "/tickets/000000-00000")[0] == 404
        // An unknown job name answers 400 on PUT but 404 on GET below.
        assert call("PUT", "/admin/syncJobs/NoSuchJob", '{"SyncJob":{"is_enabled":true}}')[0] == 400
        assert call("PUT", "/admin/syncJobs/CoreTicketOnetimeSyncJob", '{"SyncJob":{}}')[0] == 400
        assert call("GET", "/admin/syncJobs/NoSuchJob")[0] == 404
        assert call("POST", "/admin/syncRequests", '{"SyncRequest":{"documentType":"NOPE","documentIds":["1"]}}')[0] == 400
        assert call("GET", "/admin/syncRequests/SR-0")[0] == 404
    }

    @Test
    void syncJobsAndRequestsAreListedInPages() {
        def jobs = get("/admin/syncJobs?offset=0&limit=2").response
        assert jobs.syncJobs.size() == 2 && jobs.total > 2
        // The next link starts at offset 2, the offset plus the limit.
        assert jobs.links.find { it.rel == "next" }.href.contains("offset=2")
        assert get("/admin/syncRequests?limit=1").response.limit == 1
    }
}
