/*
 * Schedules nine sync jobs, calling startJob on each injected job bean from its own Spring
 * fixed-delay schedule. Fixed delay times each run from the end of the previous call, so a slow
 * startJob pushes back that job's next run instead of starting a second call while one is still
 * running. Intervals range from one second for the account and core ticket ongoing syncs to thirty
 * seconds for the slower jobs.
 */
package com.dalvilio.search.scheduling;

import com.dalvilio.search.service.JobService;
import com.dalvilio.search.service.account.AccountOngoingSyncJob;
import com.dalvilio.search.service.account.CoreAccountUpdateSyncJob;
import com.dalvilio.search.service.admin.AccountOndemandSyncJob;
import com.dalvilio.search.service.admin.CoreTicketOndemandSyncJob;
import com.dalvilio.search.service.core.CoreTicketOngoingSyncJob;
import com.dalvilio.search.service.core.CoreTicketSecondPassSyncJob;
import com.dalvilio.search.service.zendesk.ZendeskGroupOngoingSyncJob;
import com.dalvilio.search.service.zendesk.ZendeskTicketOngoingSyncJob;
import com.dalvilio.search.service.zendesk.ZendeskUserOngoingSyncJob;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class SyncJobScheduler {

    public static final long ONDEMAND_SYNC_DELAY_TIME_IN_MILLIS = 5 * 1000;
    public static final long CORE_ACCOUNT_UPDATE_SYNC_DELAY_TIME_IN_MILLIS = 30 * 1000;
    public static final long CORE_TICKET_SECOND_PASS_SCHEDULE_IN_MILLIS = 30 * 1000;
    public static final long ACCOUNT_ONGOING_SYNC_SCHEDULE_IN_MILLIS = 1 * 1000;
    public static final long CORE_TICKET_ONGOING_SYNC_SCHEDULE_IN_MILLIS = 1 * 1000;
    public static final long ACCOUNT_ONDEMAND_SYNC_SCHEDULE_IN_MILLIS = 30 * 1000;
    public static final long ZD_TICKET_ONGOING_SYNC_SCHEDULE_IN_MILLIS = 10 * 1000;
    public static final long ZD_USER_ONGOING_SYNC_SCHEDULE_IN_MILLIS = 30 * 1000;
    public static final long ZD_GROUP_ONGOING_SYNC_SCHEDULE_IN_MILLIS = 30 * 1000;

    @Autowired
    CoreTicketOndemandSyncJob coreTicketOndemandSyncJob;
    @Autowired
    CoreTicketSecondPassSyncJob coreTicketSecondPassSyncJob;
    @Autowired
    CoreAccountUpdateSyncJob coreAccountUpdateSyncJob;
    @Autowired
    AccountOngoingSyncJob accountOngoingSyncJob;
    @Autowired
    CoreTicketOngoingSyncJob coreTicketOngoingSyncJob;
    @Autowired
    AccountOndemandSyncJob accountOndemandSyncJob;
    @Autowired
    ZendeskTicketOngoingSyncJob zendeskTicketOngoingSyncJob;
    @Autowired
    ZendeskUserOngoingSyncJob zendeskUserOngoingSyncJob;
    @Autowired
    ZendeskGroupOngoingSyncJob zendeskGroupOngoingSyncJob;


    @Autowired
    JobService jobService;

    /**
     * Starts the core account update sync 30 seconds after the previous call returns.
     */
    @Scheduled(fixedDelay = CORE_ACCOUNT_UPDATE_SYNC_DELAY_TIME_IN_MILLIS)
    void scheduleCoreAccountUpdateSyncJob() {
        coreAccountUpdateSyncJob.startJob();
    }


    /**
     * The on-demand core ticket sync uses the 5-second delay, so it runs far more often than the
     * account on-demand sync at 30 seconds.
     */
    @Scheduled(fixedDelay = ONDEMAND_SYNC_DELAY_TIME_IN_MILLIS)
    void startCoreTicketOndemandSyncJob() {
        coreTicketOndemandSyncJob.startJob();
    }

    /**
     * The second-pass core ticket sync waits 30 seconds between the end of one call and the start
     * of the next.
     */
    @Scheduled(fixedDelay = CORE_TICKET_SECOND_PASS_SCHEDULE_IN_MILLIS)
    void startCoreTicketSecondPassSyncJob() {
        coreTicketSecondPassSyncJob.startJob();
    }


    /**
     * One-second delay; with fixedDelay, the effective period is one second plus however long
     * startJob takes.
     */
    @Scheduled(fixedDelay = ACCOUNT_ONGOING_SYNC_SCHEDULE_IN_MILLIS)
    void startAccountOngoingSyncJob() {
        accountOngoingSyncJob.startJob();
    }


    @Scheduled(fixedDelay = CORE_TICKET_ONGOING_SYNC_SCHEDULE_IN_MILLIS)
    void startCoreTicketOngoingSyncJob() {
        coreTicketOngoingSyncJob.startJob();
    }

    @Scheduled(fixedDelay = ACCOUNT_ONDEMAND_SYNC_SCHEDULE_IN_MILLIS)
    void startAccountOndemandSyncJob() {
        accountOndemandSyncJob.startJob();
    }


    //zendesk ongoing sync jobs
    @Scheduled(fixedDelay = ZD_TICKET_ONGOING_SYNC_SCHEDULE_IN_MILLIS)
    void startZendeskTicketOngoingSyncJob() {
        // The Zendesk ticket sync repeats every 10 seconds, while the user and group syncs below
        // repeat every 30.
        zendeskTicketOngoingSyncJob.startJob();
    }

    @Scheduled(fixedDelay = ZD_USER_ONGOING_SYNC_SCHEDULE_IN_MILLIS)
    void startZendeskUserOngoingSyncJob() {
        zendeskUserOngoingSyncJob.startJob();
    }

    @Scheduled(fixedDelay = ZD_GROUP_ONGOING_SYNC_SCHEDULE_IN_MILLIS)
    void startZendeskGroupOngoingSyncJob() {
        zendeskGroupOngoingSyncJob.startJob();
    }
}
