/*
 * Holds the PostgreSQL query text that reads tickets and accounts from the core database for the
 * sync jobs, either a page at a time or for an explicit list of keys. The three ticket queries
 * share one select list, join set and grouping, and differ only in their filter and order. The
 * incremental query takes changes since a cutoff, ordered by update_event_date. The one-time query
 * takes tickets whose status carries the 'Awake' status type, ordered by created_at. The on-demand
 * query takes a comma-separated list of reference numbers. The account queries follow the same
 * split, and every paged form ends with LIMIT then OFFSET, bound positionally.
 */
package com.dalvilio.search

/**
 * The value of CORE_NULL_DATE_VALUE is interpolated into each query string when the class
 * initializes, and NULLIF then turns that stored placeholder date into SQL NULL. The incremental
 * ticket query binds three cutoffs, then limit and offset. ACCOUNT_UPDATES_SQL binds four cutoffs,
 * then limit and offset, while ACCOUNTS_SQL binds only limit and offset. Each on-demand query
 * binds one string, such as '101,102'. GREATEST skips NULL inputs, so an account with no
 * high-profile row still gets a modification date. The second status-type join lets
 * status_type_names list every type of a status, not only the 'Awake' type the filter matches.
 */
class NewQueryConstants {

    /**
     * Date value the core database stores in place of a missing date
     */
    public static final String CORE_NULL_DATE_VALUE = "1969-12-31 18:00:00-06"

    /**
     * SQL for CATs Incremental Syncs
     */
    public static String CATS_INCREMENTAL_SYNC_SQL = """
            SELECT DISTINCT
                    tkt."ReferenceNumber" as  number,
                    tkt."Subject" as subject,
                    tkt."Created" as created_at,
                    tkt."DateModified" as  updated_at,
                    greatest(tkt."modification_date", COALESCE(ts."modification_date",ts."Date"), tc."modification_date")
                            as  update_event_date,
                    NULLIF(tc.last_public_comment, '${CORE_NULL_DATE_VALUE}') as "last_public_comment_date",
                    pr."Name" as priority,
                    a."AccountNumber" as accountNumber,
                    emp.userid as assignee_sso,
                    st."Name" as status,
                    q."Name" as queue,
                    q."TCKT_QueueID" as queue_id,
                    tctg."Name" as category_name,
                    tctg."TCKT_val_CategoryID" as category_id,
                    tsctg."Name" as subcategory_name,
                    tsctg."TCKT_val_SubcategoryID" as subcategory_id,
                    p."FirstName" || ' ' || p."LastName" as assigneeName,
                    CASE WHEN tc."Windows" THEN 'true' ELSE 'false' END as has_windows,
                    CASE WHEN tc."Linux" THEN 'true' ELSE 'false' END as has_linux,
                    tc."Sun" as has_sun,
                    tc."Hostware" as has_hostware,
                    tc."Plesk" as has_plesk,
                    tkt."TCKT_TicketID",
                    tkt."tckt_difficulty" as difficulty,
                    s."Name" as severity,
                    sp."FirstName" || ' ' || sp."LastName" as submitter_name,
                    semp."userid" as submitter_sso,
                    sc."ID" as  submitter_id,
                    rp."FirstName" || ' ' || rp."LastName" as requester_name,
                    rc."ID" as requester_id,
                    remp."userid" as requester_sso,
                    tktc."Name" as classification,
                    tn."NPS" as nps,
                    array_to_string(array_accum(stt."Name"), ',') as status_type_names
            FROM  "TCKT_Ticket" as tkt
                    INNER JOIN "TCKT_CurrentState" as ts USING ("TCKT_TicketID")
                    INNER JOIN "TCKT_val_Severity" as s USING ("TCKT_val_SeverityID")
                    INNER JOIN "TCKT_val_Status" as st USING ("TCKT_val_StatusID")
                    INNER JOIN "TCKT_xref_Status_StatusType" as xrefSt ON (st."TCKT_val_StatusID" = xrefSt."TCKT_val_StatusID")
                    INNER JOIN "TCKT_val_StatusType" as stt ON (xrefSt."TCKT_val_StatusTypeID" = stt."TCKT_val_StatusTypeID")
                    INNER JOIN "TCKT_Queue" as q ON  (ts."TCKT_QueueID" = q."TCKT_QueueID")
                    INNER JOIN "TCKT_val_Priority" as pr USING ("TCKT_val_PriorityID")
                    INNER JOIN "CONT_Contact" as sc ON (sc."ID"= tkt."Creator")
                    INNER JOIN "CONT_Person" as sp ON (sp."ID" = sc."CONT_PersonID")
                    LEFT JOIN "employee_authorization" as semp ON (sc.employee_number = semp.employee_number)
                    INNER JOIN "CONT_Contact" as rc ON (rc."ID" = tkt."Submitter")
                    INNER JOIN "CONT_Person" as rp ON (rp."ID" = rc."CONT_PersonID")
                    LEFT JOIN "employee_authorization" as remp ON (rc.employee_number = remp.employee_number)
                    INNER JOIN "TCKT_val_Classification" as tktc USING ("TCKT_val_ClassificationID")
                    LEFT JOIN "TSUR_NPSSurvey" as tn USING ("TCKT_TicketID")
                    LEFT JOIN "ACCT_Account" as a ON (tkt.account_id = a."ID")
                    LEFT JOIN "CONT_Contact" c ON (ts."CurrentAssignee" = c."ID")
                    LEFT JOIN "CONT_Person" as p ON (p."ID" = c."CONT_PersonID")
                    LEFT JOIN "employee_authorization" as emp ON (c.employee_number = emp.employee_number)
                    LEFT JOIN "TCKT_Attribute_Cache" as tc USING ("TCKT_TicketID")
                    LEFT JOIN "TCKT_val_Subcategory" as tsctg USING ("TCKT_val_SubcategoryID")
                    LEFT JOIN "TCKT_val_Category" as tctg USING ("TCKT_val_CategoryID")
            WHERE (tkt."modification_date" >= ? OR ts."modification_date" >= ? OR  tc."modification_date" >= ?)
            GROUP BY number, subject, created_at, updated_at, update_event_date, priority, accountNumber, assignee_sso,
                    status, queue, category_id, category_name, subcategory_id, subcategory_name, assigneeName, has_windows,
                    has_linux, has_sun, has_hostware, has_plesk, tkt."TCKT_TicketID", difficulty, severity, submitter_name,
                    submitter_sso, submitter_id, requester_name, requester_id, requester_sso, classification, nps, tkt."Private",
                    tkt.creation_date, tc.last_public_comment, ts.modification_date,queue_id
            ORDER BY  update_event_date
            LIMIT ?
            OFFSET ?
    """

    /**
     * SQL for CATs One-time Syncs of tickets with an 'Awake' status type
     */
    public static String CATS_ONETIME_SYNC_SQL = """
            SELECT DISTINCT
                    tkt."ReferenceNumber" as  number,
                    tkt."Subject" as subject,
                    tkt."Created" as created_at,
                    tkt."DateModified" as  updated_at,
                    greatest(tkt."modification_date", COALESCE(ts."modification_date",ts."Date"), tc."modification_date")
                        as  update_event_date,
                    NULLIF(tc.last_public_comment, '${CORE_NULL_DATE_VALUE}') as "last_public_comment_date",
                    pr."Name" as priority,
                    a."AccountNumber" as accountNumber,
                    emp.userid as assignee_sso,
                    st."Name" as status,
                    q."Name" as queue,
                    q."TCKT_QueueID" as queue_id,
                    tctg."Name" as category_name,
                    tctg."TCKT_val_CategoryID" as category_id,
                    tsctg."Name" as subcategory_name,
                    tsctg."TCKT_val_SubcategoryID" as subcategory_id,
                    p."FirstName" || ' ' || p."LastName" as assigneeName,
                    CASE WHEN tc."Windows" THEN 'true' ELSE 'false' END as has_windows,
                    CASE WHEN tc."Linux" THEN 'true' ELSE 'false' END as has_linux,
                    tc."Sun" as has_sun,
                    tc."Hostware" as has_hostware,
                    tc."Plesk" as has_plesk,
                    tkt."TCKT_TicketID",
                    tkt."tckt_difficulty" as difficulty,
                    s."Name" as severity,
                    sp."FirstName" || ' ' || sp."LastName" as submitter_name,
                    semp."userid" as submitter_sso,
                    sc."ID" as  submitter_id,
                    rp."FirstName" || ' ' || rp."LastName" as requester_name,
                    rc."ID" as requester_id,
                    remp."userid" as requester_sso,
                    tktc."Name" as classification,
                    tn."NPS" as nps,
                    array_to_string(array_accum(sttDisplay."Name"), ',') as status_type_names
            FROM  "TCKT_Ticket" as tkt
                    INNER JOIN "TCKT_CurrentState" as ts USING ("TCKT_TicketID")
                    INNER JOIN "TCKT_val_Severity" as s USING ("TCKT_val_SeverityID")
                    INNER JOIN "TCKT_val_Status" as st USING ("TCKT_val_StatusID")
                    INNER JOIN "TCKT_xref_Status_StatusType" as xrefSt ON (st."TCKT_val_StatusID" = xrefSt."TCKT_val_StatusID")
                    INNER JOIN "TCKT_val_StatusType" as stt ON (xrefSt."TCKT_val_StatusTypeID" = stt."TCKT_val_StatusTypeID")
                    INNER JOIN "TCKT_xref_Status_StatusType" as xrefStDisplay ON (st."TCKT_val_StatusID" = xrefStDisplay."TCKT_val_StatusID")
                    INNER JOIN "TCKT_val_StatusType" as sttDisplay ON (xrefStDisplay."TCKT_val_StatusTypeID" = sttDisplay."TCKT_val_StatusTypeID")
                    INNER JOIN "TCKT_Queue" as q ON  (ts."TCKT_QueueID" = q."TCKT_QueueID")
                    INNER JOIN "TCKT_val_Priority" as pr USING ("TCKT_val_PriorityID")
                    INNER JOIN "CONT_Contact" as sc ON (sc."ID"= tkt."Creator")
                    INNER JOIN "CONT_Person" as sp ON (sp."ID" = sc."CONT_PersonID")
                    LEFT JOIN "employee_authorization" as semp ON (sc.employee_number = semp.employee_number)
                    INNER JOIN "CONT_Contact" as rc ON (rc."ID" = tkt."Submitter")
                    INNER JOIN "CONT_Person" as rp ON (rp."ID" = rc."CONT_PersonID")
                    LEFT JOIN "employee_authorization" as remp ON (rc.employee_number = remp.employee_number)
                    INNER JOIN "TCKT_val_Classification" as tktc USING ("TCKT_val_ClassificationID")
                    LEFT JOIN "TSUR_NPSSurvey" as tn USING ("TCKT_TicketID")
                    LEFT JOIN "ACCT_Account" as a ON (tkt.account_id = a."ID")
                    LEFT JOIN "CONT_Contact" c ON (ts."CurrentAssignee" = c."ID")
                    LEFT JOIN "CONT_Person" as p ON (p."ID" = c."CONT_PersonID")
                    LEFT JOIN "employee_authorization" as emp ON (c.employee_number = emp.employee_number)
                    LEFT JOIN "TCKT_Attribute_Cache" as tc USING ("TCKT_TicketID")
                    LEFT JOIN "TCKT_val_Subcategory" as tsctg USING ("TCKT_val_SubcategoryID")
                    LEFT JOIN "TCKT_val_Category" as tctg USING ("TCKT_val_CategoryID")
            WHERE stt."Name"  = 'Awake'
            GROUP BY number, subject, created_at, updated_at, update_event_date, priority, accountNumber, assignee_sso,
                    status, queue, category_id, category_name, subcategory_id, subcategory_name, assigneeName, has_windows,
                    has_linux, has_sun, has_hostware, has_plesk, tkt."TCKT_TicketID", difficulty, severity, submitter_name,
                    submitter_sso, submitter_id, requester_name, requester_id, requester_sso, classification, nps, tkt."Private",
                    tkt.creation_date, tc.last_public_comment, ts.modification_date,queue_id
            ORDER BY created_at
            LIMIT ?
            OFFSET ?
    """

    /**
     * SQL for CATs Ondemand Syncs of the tickets whose reference numbers
     * are given as a ',' separated list
     */
    public static String CATS_ONDEMAND_SYNC_SQL = """
            SELECT DISTINCT
                    tkt."ReferenceNumber" as  number,
                    tkt."Subject" as subject,
                    tkt."Created" as created_at,
                    tkt."DateModified" as  updated_at,
                    greatest(tkt."modification_date", COALESCE(ts."modification_date",ts."Date"), tc."modification_date")
                         as  update_event_date,
                    NULLIF(tc.last_public_comment, '${CORE_NULL_DATE_VALUE}') as "last_public_comment_date",
                    pr."Name" as priority,
                    a."AccountNumber" as accountNumber,
                    emp.userid as assignee_sso,
                    st."Name" as status,
                    q."Name" as queue,
                    q."TCKT_QueueID" as queue_id,
                    tctg."Name" as category_name,
                    tctg."TCKT_val_CategoryID" as category_id,
                    tsctg."Name" as subcategory_name,
                    tsctg."TCKT_val_SubcategoryID" as subcategory_id,
                    p."FirstName" || ' ' || p."LastName" as assigneeName,
                    CASE WHEN tc."Windows" THEN 'true' ELSE 'false' END as has_windows,
                    CASE WHEN tc."Linux" THEN 'true' ELSE 'false' END as has_linux,
                    tc."Sun" as has_sun,
                    tc."Hostware" as has_hostware,
                    tc."Plesk" as has_plesk,
                    tkt."TCKT_TicketID",
                    tkt."tckt_difficulty" as difficulty,
                    s."Name" as severity,
                    sp."FirstName" || ' ' || sp."LastName" as submitter_name,
                    semp."userid" as submitter_sso,
                    sc."ID" as  submitter_id,
                    rp."FirstName" || ' ' || rp."LastName" as requester_name,
                    rc."ID" as requester_id,
                    remp."userid" as requester_sso,
                    tktc."Name" as classification,
                    tn."NPS" as nps,
                    array_to_string(array_accum(DISTINCT sttDisplay."Name"), ',') as status_type_names
            FROM  "TCKT_Ticket" as tkt
                    INNER JOIN "TCKT_CurrentState" as ts USING ("TCKT_TicketID")
                    INNER JOIN "TCKT_val_Severity" as s USING ("TCKT_val_SeverityID")
                    INNER JOIN "TCKT_val_Status" as st USING ("TCKT_val_StatusID")
                    INNER JOIN "TCKT_xref_Status_StatusType" as xrefSt ON (st."TCKT_val_StatusID" = xrefSt."TCKT_val_StatusID")
                    INNER JOIN "TCKT_val_StatusType" as stt ON (xrefSt."TCKT_val_StatusTypeID" = stt."TCKT_val_StatusTypeID")
                    INNER JOIN "TCKT_xref_Status_StatusType" as xrefStDisplay ON (st."TCKT_val_StatusID" = xrefStDisplay."TCKT_val_StatusID")
                    INNER JOIN "TCKT_val_StatusType" as sttDisplay ON (xrefStDisplay."TCKT_val_StatusTypeID" = sttDisplay."TCKT_val_StatusTypeID")
                    INNER JOIN "TCKT_Queue" as q ON  (ts."TCKT_QueueID" = q."TCKT_QueueID")
                    INNER JOIN "TCKT_val_Priority" as pr USING ("TCKT_val_PriorityID")
                    INNER JOIN "CONT_Contact" as sc ON (sc."ID"= tkt."Creator")
                    INNER JOIN "CONT_Person" as sp ON (sp."ID" = sc."CONT_PersonID")
                    LEFT JOIN "employee_authorization" as semp ON (sc.employee_number = semp.employee_number)
                    INNER JOIN "CONT_Contact" as rc ON (rc."ID" = tkt."Submitter")
                    INNER JOIN "CONT_Person" as rp ON (rp."ID" = rc."CONT_PersonID")
                    LEFT JOIN "employee_authorization" as remp ON (rc.employee_number = remp.employee_number)
                    INNER JOIN "TCKT_val_Classification" as tktc USING ("TCKT_val_ClassificationID")
                    LEFT JOIN "TSUR_NPSSurvey" as tn USING ("TCKT_TicketID")
                    LEFT JOIN "ACCT_Account" as a ON (tkt.account_id = a."ID")
                    LEFT JOIN "CONT_Contact" c ON (ts."CurrentAssignee" = c."ID")
                    LEFT JOIN "CONT_Person" as p ON (p."ID" = c."CONT_PersonID")
                    LEFT JOIN "employee_authorization" as emp ON (c.employee_number = emp.employee_number)
                    LEFT JOIN "TCKT_Attribute_Cache" as tc USING ("TCKT_TicketID")
                    LEFT JOIN "TCKT_val_Subcategory" as tsctg USING ("TCKT_val_SubcategoryID")
                    LEFT JOIN "TCKT_val_Category" as tctg USING ("TCKT_val_CategoryID")
            WHERE tkt."ReferenceNumber" = ANY(STRING_TO_ARRAY(? , ','))
            GROUP BY number, subject, created_at, updated_at, update_event_date, priority, accountNumber, assignee_sso,
                    status, queue, category_id, category_name, subcategory_id, subcategory_name, assigneeName, has_windows,
                    has_linux, has_sun, has_hostware, has_plesk, tkt."TCKT_TicketID", difficulty, severity, submitter_name,
                    submitter_sso, submitter_id, requester_name, requester_id, requester_sso, classification, nps, tkt."Private",
                    tkt.creation_date, tc.last_public_comment, ts.modification_date,queue_id
    """

    /**
     * SQL for Accounts. This SQL is used incrementally to get accounts updated
     * after/since given date
     *
     * Query Does the following -
     *  Inner query gets -
     *   1. Account ID, High Profile ID's and updated time stamp for accounts modified after(>=) a certain time
     *   2. Account Roles ID's and Updated timestamp for accounts modified after(>=) a certain time
     *   We Take the greatest of the above as the account Update time stamp
     *
     *   Outer Query Logic:
     *   1. Joins all the required tables from the inner query to get the relevant data
     *   2. We do an aggregate on the names, roles, and core contact ssos on the respective Columns.
     *   3. We Order the results by the account Update time stamp.
     */

    public static String ACCOUNT_UPDATES_SQL = """
            SELECT au.account_number as account_number,
                   au.team_name as team_name,
                   au.high_profile as high_profile,
                   au.account_modification_date as account_modification_date,
                   au.team_segment as team_segment,
                   au.service_level_name as service_level_name,
                   au.team_territory_code as team_territory_code,
                   'MANAGED_HOSTING' as account_type,
                   array_accum(person."FirstName" || ' ' || person."LastName") as  names,
                   array_accum(role."Name") as  roles,
                   array_accum(emp.userid) as  ssos

            FROM (
                 SELECT DISTINCT act."AccountNumber" as account_number,
                        act."ID" as id,
                        team."Name" as team_name,
                        CASE WHEN (hp."ACCT_val_HighProfilesID" = 1) THEN 'true' ELSE 'false' END as high_profile,
                        max(greatest(hp.modification_date, act.modification_date, team.modification_date,  tempAcr.modification_date)) as account_modification_date,
                        acttype."Name" as team_segment,
                        sla."Name" as service_level_name,
                        team_territory."code" as team_territory_code
                 FROM  "ACCT_Account" act
                    INNER JOIN "ACCT_val_AccountType" acttype ON (act."ACCT_val_AccountTypeID" = acttype."ID")
                    INNER JOIN "ACCT_Team" team ON (act."ACCT_TeamID" = team."ID")
                    LEFT JOIN (SELECT * FROM "ACCT_HighProfiles" WHERE "ACCT_val_HighProfilesID" = 1) as hp ON (act."ID" = hp."ACCT_AccountID")
                    LEFT JOIN "ACCT_val_ServiceLevel" as sla ON (act."service_level" = sla."ID")
                    LEFT JOIN "support_territory" as team_territory ON (team.territory = team_territory."id")
                    LEFT JOIN  (SELECT * FROM "ACCT_xref_Account_Contact_AccountRole" WHERE "ACCT_val_AccountRoleID" IN (5,6,12,22)) as tempAcr ON (act."ID" = tempAcr."ACCT_AccountID")

                 WHERE  hp.modification_date >= ?
                   OR
                   act.modification_date >= ?
                   OR
                   team.modification_date >= ?
                   OR
                   tempAcr.modification_date >=?
                 GROUP BY act."AccountNumber", act."ID", team."Name", high_profile, acttype."Name", sla."Name", team_territory."code") as au

            LEFT JOIN  (SELECT * FROM "ACCT_xref_Account_Contact_AccountRole" WHERE "ACCT_val_AccountRoleID" IN (5,6,12,22)) as acr ON (au.id = acr."ACCT_AccountID")
            LEFT JOIN "CONT_Contact" as contact ON (acr."CONT_ContactID" = contact."ID")
            LEFT JOIN "CONT_Person" as person ON (contact."CONT_PersonID" = person."ID")
            LEFT JOIN "ACCT_val_AccountRole" as role ON (role."ID" = acr."ACCT_val_AccountRoleID")
            LEFT JOIN "employee_authorization" as emp ON (contact.employee_number = emp.employee_number)

            GROUP BY account_number, team_name, high_profile, team_segment, account_modification_date, service_level_name, team_territory_code, au.id
            ORDER BY account_modification_date
            LIMIT ?
            OFFSET ?
    """


    /**
     * SQL for Accounts. This SQL pages through all accounts ordered by account number
     *
     * Query Does the following -
     *  Joins all the required tables to get the relevant data
     *  1. We do an aggregate on the names, roles, and core contact ssos on the respective Columns.
     */
    public static String ACCOUNTS_SQL = """
            SELECT DISTINCT act."AccountNumber" as account_number,
                    'MANAGED_HOSTING' as account_type,
                    team."Name" as team_name,
                    CASE WHEN (hp."ACCT_val_HighProfilesID" = 1) THEN 'true' ELSE 'false' END as high_profile,
                    max(greatest(hp.modification_date, act.modification_date, team.modification_date,  acr.modification_date)) as account_modification_date,
                    acttype."Name" as team_segment,
                    sla."Name" as service_level_name,
                    team_territory."code" as team_territory_code,

                    array_accum(person."FirstName" || ' ' || person."LastName") as  names,
                    array_accum(role."Name") as  roles,
                    array_accum(emp.userid) as  ssos
            FROM  "ACCT_Account" act
                    INNER JOIN "ACCT_val_AccountType" acttype ON (act."ACCT_val_AccountTypeID" = acttype."ID")
                    INNER JOIN "ACCT_Team" team ON (act."ACCT_TeamID" = team."ID")
                    LEFT JOIN (SELECT * FROM "ACCT_HighProfiles" WHERE "ACCT_val_HighProfilesID" = 1) as hp ON (act."ID" = hp."ACCT_AccountID")
                    LEFT JOIN "ACCT_val_ServiceLevel" as sla ON (act."service_level" = sla."ID")
                    LEFT JOIN "support_territory" as team_territory ON (team.territory = team_territory."id")

                    LEFT JOIN  (SELECT * FROM "ACCT_xref_Account_Contact_AccountRole" WHERE "ACCT_val_AccountRoleID" IN (5,6,12,22)) as acr ON (act."ID" = acr."ACCT_AccountID")
                    LEFT JOIN "CONT_Contact" as contact ON (acr."CONT_ContactID" = contact."ID")
                    LEFT JOIN "CONT_Person" as person ON (contact."CONT_PersonID" = person."ID")
                    LEFT JOIN "ACCT_val_AccountRole" as role ON (role."ID" = acr."ACCT_val_AccountRoleID")
                    LEFT JOIN "employee_authorization" as emp ON (contact.employee_number = emp.employee_number)
            GROUP BY account_number, team_name, high_profile, team_segment, service_level_name, team_territory_code
            ORDER BY account_number
            LIMIT ?
            OFFSET ?
    """

    /**
     * SQL for Accounts whose account numbers are given as a ',' separated list
     */
    public static String ACCOUNTS_ONDEMAND_SYNC_SQL = """
            SELECT DISTINCT act."AccountNumber" as account_number,
                    'MANAGED_HOSTING' as account_type,
                    team."Name" as team_name,
                    CASE WHEN (hp."ACCT_val_HighProfilesID" = 1) THEN 'true' ELSE 'false' END as high_profile,
                    max(greatest(hp.modification_date, act.modification_date, team.modification_date,  acr.modification_date)) as account_modification_date,
                    acttype."Name" as team_segment,
                    sla."Name" as service_level_name,
                    team_territory."code" as team_territory_code,

                    array_accum(person."FirstName" || ' ' || person."LastName") as  names,
                    array_accum(role."Name") as  roles,
                    array_accum(emp.userid) as  ssos
            FROM  "ACCT_Account" act
                    INNER JOIN "ACCT_val_AccountType" acttype ON (act."ACCT_val_AccountTypeID" = acttype."ID")
                    INNER JOIN "ACCT_Team" team ON (act."ACCT_TeamID" = team."ID")
                    LEFT JOIN (SELECT * FROM "ACCT_HighProfiles" WHERE "ACCT_val_HighProfilesID" = 1) as hp ON (act."ID" = hp."ACCT_AccountID")
                    LEFT JOIN "ACCT_val_ServiceLevel" as sla ON (act."service_level" = sla."ID")
                    LEFT JOIN "support_territory" as team_territory ON (team.territory = team_territory."id")

                    LEFT JOIN  (SELECT * FROM "ACCT_xref_Account_Contact_AccountRole" WHERE "ACCT_val_AccountRoleID" IN (5,6,12,22)) as acr ON (act."ID" = acr."ACCT_AccountID")
                    LEFT JOIN "CONT_Contact" as contact ON (acr."CONT_ContactID" = contact."ID")
                    LEFT JOIN "CONT_Person" as person ON (contact."CONT_PersonID" = person."ID")
                    LEFT JOIN "ACCT_val_AccountRole" as role ON (role."ID" = acr."ACCT_val_AccountRoleID")
                    LEFT JOIN "employee_authorization" as emp ON (contact.employee_number = emp.employee_number)
            WHERE act."AccountNumber" = ANY(STRING_TO_ARRAY(? , ','))
            GROUP BY account_number, team_name, high_profile, team_segment, service_level_name, team_territory_code
    """

}
