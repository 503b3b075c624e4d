/*
 * Class setup opens the database and indexes accounts and then tickets. Each test changes rows
 * directly in SQL, starts a job through the admin API, and polls the search API until the change
 * shows. Tests run in name order, so the account update test runs before the onetime test, which
 * therefore checks the account captured during setup. The static helpers are shared with
 * SearchAndAdminIT.
 */
package com.dalvilio.search.service.core

import groovy.json.JsonOutput
import groovy.json.JsonSlurper
import groovy.sql.Sql
import org.joda.time.DateTime
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters

/**
 * Runs the CORE database jobs on the started service against the rows of db/core-data.sql,
 * loaded into a fresh `core` database and a fresh index.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class CoreSyncJobsIT {

    public static final String SERVICE = "http://localhost:8080"
    static Sql core
    /** The account on a ticket as the onetime jobs left it, before the update job rewrites it. */
    static def onetimeAccount

    @BeforeClass
    static void runOnetimeJobs() {
        core = Sql.newInstance("jdbc:postgresql://localhost:5432/core", "search", "search")
        indexAccountsAndTickets()
        // Captured here because the account update test, which runs first by name, changes the
        // team on this ticket's account.
        onetimeAccount = get("/tickets/161225-00001").ticket.account
    }

    /** Runs the CORE account and then the CORE ticket onetime job to their end. */
    static void indexAccountsAndTickets() {
        startJob("CoreAccountOnetimeSyncJob", [:])
        waitFor { get("/admin/syncJobs/CoreAccountOnetimeSyncJob").SyncJob.status == "COMPLETED" }
        // The ticket job is started only once the account job reports COMPLETED.
        startJob("CoreTicketOnetimeSyncJob", [payload: [jobCriteria: "all", maxRecords: 0]])
        waitFor { get("/admin/syncJobs/CoreTicketOnetimeSyncJob").SyncJob.status == "COMPLETED" }
    }

    @AfterClass
    static void closeDatabase() {
        core.close()
    }

    static def get(String path) {
        HttpURLConnection connection = new URL(SERVICE + path).openConnection() as HttpURLConnection
        // Any status other than 200 answers null, which lets the polling conditions wait on
        // tickets that are not yet indexed.
        connection.responseCode == 200 ? new JsonSlurper().parse(connection.inputStream) : null
    }

    /** Sends a JSON body with the given method. */
    static HttpURLConnection send(String method, String path, String body) {
        HttpURLConnection connection = new URL(SERVICE + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        // Writing the body sends the request; callers read responseCode afterwards.
        connection.outputStream.withWriter { it << body }
        connection
    }

    static void startJob(String name, Map settings) {
        // The settings map is added onto is_enabled true, so its keys join or override it; success
        // is 204 with no body.
        assert send("PUT", "/admin/syncJobs/$name", JsonOutput.toJson([SyncJob: [is_enabled: true] + settings])).responseCode == 204
    }

    static void waitFor(Closure<Boolean> condition) {
        // Polls up to 90 times one second apart, about a minute and a half, then asserts once more
        // so that a timeout fails the test.
        for (int i = 0; i < 90 && !condition(); i++) {
            sleep(1000)
        }
        assert condition()
    }

    /** Posts a sync request and answers its id. */
    static String requestSync(String documentType, String documentId) {
        HttpURLConnection connection = send("POST", "/admin/syncRequests",
                JsonOutput.toJson([SyncRequest: [documentType: documentType, documentIds: [documentId]]]))
        assert connection.responseCode == 201
        // The id is the last path segment of the Location header.
        connection.getHeaderField("Location").tokenize("/").last()
    }

    static String since(int minutes) {
        // Local-zone ISO text of that many minutes ago, sent as last_event_at.
        DateTime.now().minusMinutes(minutes).toString()
    }

    @Test
    void accountUpdateJobWritesChangedAccountOntoTickets() {
        core.executeUpdate('UPDATE "ACCT_Team" SET "Name" = ?, modification_date = now() WHERE "ID" = ?', ["Team Aqua", 1])
        // A start one minute back covers the row just stamped with now().
        startJob("CoreAccountUpdateSyncJob", [last_event_at: since(1)])
        waitFor { get("/tickets/161225-00001")?.ticket?.account?.team == "Team Aqua" }
    }

    @Test
    void onetimeJobsIndexTicketsWithTheirAccounts() {
        def tickets = get("/tickets?limit=10").response
        assert tickets.tickets*.number.containsAll(["161225-00001", "161225-00002"])
        assert onetimeAccount.id == "MANAGED_HOSTING1001"
        assert onetimeAccount.contacts*.sso.sort() == ["ada.lovelace", "alan.turing"]
    }

    @Test
    void ondemandJobIndexesRequestedTickets() {
        // Only the subject changes, not modification_date; the ticket is reached through the sync
        // request that names it.
        core.executeUpdate('UPDATE "TCKT_Ticket" SET "Subject" = ? WHERE "ReferenceNumber" = ?', ["Requested again", "161225-00003"])
        String id = requestSync("TICKET", "161225-00003")
        startJob("CoreTicketOndemandSyncJob", [:])
        // The request turns PROCESSED once it is handled; only then is the subject read.
        waitFor { get("/admin/syncRequests/$id").SyncRequest.status == "PROCESSED" }
        assert get("/tickets/161225-00003").ticket.subject == "Requested again"
    }

    @Test
    void ongoingJobIndexesUpdatedTickets() {
        core.executeUpdate('UPDATE "TCKT_Ticket" SET "Subject" = ?, modification_date = now() WHERE "ReferenceNumber" = ?', ["Disk replaced", "161225-00001"])
        startJob("CoreTicketOngoingSyncJob", [last_event_at: since(1)])
        waitFor { get("/tickets/161225-00001").ticket.subject == "Disk replaced" }
    }

    @Test
    void secondPassJobIndexesTicketsTheOngoingJobPassedOver() {
        // Updated before the ongoing job's read marker, within the second pass's look-back window
        core.executeUpdate('UPDATE "TCKT_Ticket" SET "Subject" = ?, modification_date = now() - interval \'4 minutes\' WHERE "ReferenceNumber" = ?', ["Rebooted", "161225-00002"])
        // Changed in its attribute cache row alone
        core.execute('INSERT INTO "TCKT_Attribute_Cache" VALUES (3, false, true, \'no\', \'no\', \'no\', now() - interval \'4 minutes\', now() - interval \'4 minutes\')')
        // Thirty minutes back covers the rows dated four minutes ago.
        startJob("CoreTicketSecondPassSyncJob", [last_event_at: since(30)])
        waitFor { get("/tickets/161225-00002").ticket.subject == "Rebooted" }
        waitFor { get("/tickets/161225-00003").ticket.lastPublicCommentDate != null }
    }
}
