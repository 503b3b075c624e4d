/*
 * Integration test against the running search service. Before any test it loads an H2 database in
 * Oracle mode with the TSL schema and rows. It then runs the onetime sync jobs for accounts,
 * Zendesk groups and Zendesk users one at a time, and the ticket onetime job only after all three
 * report COMPLETED. The tests read the resulting index through the service's HTTP endpoints, using
 * the helpers imported from CoreSyncJobsIT. The ongoing jobs start from the fixed ONGOING_FROM
 * time and are checked through their read markers or the tickets they change. Every test shares
 * the static tsl connection and the index the onetime jobs fill.
 */
package com.dalvilio.search.service.zendesk

import com.dalvilio.search.Constants
import groovy.sql.Sql
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test

import static com.dalvilio.search.service.core.CoreSyncJobsIT.get
import static com.dalvilio.search.service.core.CoreSyncJobsIT.requestSync
import static com.dalvilio.search.service.core.CoreSyncJobsIT.startJob
import static com.dalvilio.search.service.core.CoreSyncJobsIT.waitFor

/**
 * Runs the jobs that read the Account and Zendesk APIs (the stand-ins in stubs/, over stubs/data)
 * and the TSL database (the rows of db/tsl-data.sql) on the started service.
 */
class OutsideApiSyncJobsIT {

    /**
     * Passed as last_event_at, so every ongoing job starts reading from the same point.
     */
    static final String ONGOING_FROM = "2026-12-01T00:00:00.000Z"
    /**
     * Opened before the first test and closed after the last one.
     */
    static Sql tsl

    @BeforeClass
    static void runOnetimeJobs() {
        // AUTO_SERVER=TRUE lets another process open the same file database at the same time. INIT
        // reruns the schema script on every connection.
        tsl = Sql.newInstance("jdbc:h2:./target/tsl;MODE=Oracle;AUTO_SERVER=TRUE;INIT=RUNSCRIPT FROM 'classpath:db/tsl-schema.sql'", "sa", "")
        // The rows are loaded once, here, before any sync job can read them.
        tsl.execute("RUNSCRIPT FROM 'classpath:db/tsl-data.sql'")
        // Each job is awaited before the next one starts, so the jobs never overlap.
        ["AccountOnetimeSyncJob", "ZendeskGroupOnetimeSyncJob", "ZendeskUserOnetimeSyncJob"].each { job ->
            startJob(job, [:])
            waitFor { get("/admin/syncJobs/$job").SyncJob.status == "COMPLETED" }
        }
        startJob("ZendeskTicketOnetimeSyncJob", [:])
        waitFor { get("/admin/syncJobs/ZendeskTicketOnetimeSyncJob").SyncJob.status == "COMPLETED" }
    }

    @AfterClass
    static void closeDatabase() {
        tsl.close()
    }

    @Test
    void onetimeJobsIndexOpenTslTicketsWithApiAccounts() {
        def ticket = get("/tickets/6001").ticket
        assert ticket.subject == "TSL: mail bounced"
        assert ticket.updatedAt == "2026-12-11T10:00:00.000Z"
        assert [ticket.category, ticket.subCategory] == ["Hosting", "Mail"]
        assert ticket.account.name == "Blue Sky Ltd"
        assert ticket.account.highProfile
        // 6003 must not be indexed at all, while 6004 is indexed but has no account.
        assert get("/tickets/6003") == null
        assert get("/tickets/6004").ticket.account == null
    }

    @Test
    void tslPagesAfterTheFirstHoldTheirRows() {
        // Bound as the TSL gateway binds the second page of one row
        assert tsl.rows(Constants.TSL_TICKETS_SYNC_SQL, [2, 2])*.id == [6002]
        assert tsl.rows(Constants.TSL_USERS_SYNC_SQL, [2, 2])*.id == [82]
    }

    @Test
    void ticketOngoingJobIndexesApiTicketsWithIndexedGroupsAndUsers() {
        // The wait covers both tickets because indexing is asynchronous and a single ticket can
        // show up before the other.
        startJob("ZendeskTicketOngoingSyncJob", [last_event_at: ONGOING_FROM])
        waitFor { get("/tickets/5001") != null && get("/tickets/5003") != null }
        def ticket = get("/tickets/5001").ticket
        assert ticket.queue.name == "Cloud Support"
        assert ticket.assignee.name == "Linus Cloud"
        assert get("/tickets/5003").ticket.category == "billing"
    }

    @Test
    void userAndGroupOngoingJobsRenameThemOnIndexedTickets() {
        startJob("ZendeskUserOngoingSyncJob", [last_event_at: ONGOING_FROM])
        startJob("ZendeskGroupOngoingSyncJob", [last_event_at: ONGOING_FROM])
        // Each wait ends only when the job's read marker reaches the time expected from the stub
        // data.
        waitFor { get("/admin/syncJobs/ZendeskUserOngoingSyncJob").SyncJob.readMarker == "2026-12-24T11:00:00.000Z" }
        waitFor { get("/admin/syncJobs/ZendeskGroupOngoingSyncJob").SyncJob.readMarker == "2026-12-24T12:00:00.000Z" }
        // Reaching the markers does not yet mean the renames show on the indexed tickets, so this
        // is polled separately.
        waitFor {
            def (first, second) = [get("/tickets/6001").ticket, get("/tickets/6002").ticket]
            [first.submitter.name, second.assignee.name, first.queue.name] == ["Margaret Hamilton", "Margaret Hamilton", "Cloud Support"]
        }
        // Checked after all the waits, so an error raised during either run still fails the test.
        ["ZendeskUserOngoingSyncJob", "ZendeskGroupOngoingSyncJob"].each { assert get("/admin/syncJobs/$it").SyncJob.syncStatus != "ERROR" }
    }

    @Test
    void accountOngoingJobReadsTheEventFeed() {
        startJob("AccountOngoingSyncJob", [last_event_at: ONGOING_FROM])
        waitFor { get("/admin/syncJobs/AccountOngoingSyncJob").SyncJob.readMarker == "2026-12-22T09:00:00.000Z" }
    }

    @Test
    void accountOndemandJobProcessesAccountRequests() {
        // The request is queued before the job starts, so the job's first run can pick it up.
        String id = requestSync("ACCOUNT", "CLOUD4004")
        startJob("AccountOndemandSyncJob", [:])
        waitFor { get("/admin/syncRequests/$id").SyncRequest.status == "PROCESSED" }
    }
}
