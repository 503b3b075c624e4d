/*
 * Collects the shared constants for the sync and search code: status messages, index field keys,
 * health thresholds, query filter tags, document names, and the SQL text the sync jobs run. The
 * SQL strings are built once when the class loads. Groovy interpolates CORE_NULL_DATE_VALUE into
 * three of the ticket queries at that point, so that constant has to be initialised first. Every
 * query uses positional ? placeholders, and a caller must bind values in the order they appear:
 * usually some timestamps or one comma-separated list, then a page size and offset. The ticket and
 * account queries use PostgreSQL syntax, and the two TSL queries use Oracle ROWNUM.
 */
package com.dalvilio.search

/**
 * Every member is static, so callers read values off the class itself without making an instance.
 * Static field initialisers run in textual order, which is what lets the SQL strings lower down
 * embed constants declared above them.
 */
class Constants {

    /**
     * Human-readable messages with spaces and capitals, unlike the snake_case keys below. Any code
     * that compares against them must match the whole text exactly.
     */
    public static final String SYNC_COMPLETED_MESSAGE = "Sync Completed"
    /**
     * Paired with SYNC_COMPLETED_MESSAGE as the other of the two fixed end-of-sync texts.
     */
    public static final String SYNC_STOPPED_MESSAGE = "Sync Stopped"

    // Index related constants
    public static final String IS_ENABLED = "is_enabled"
    /**
     * Index keys are lower snake_case strings, and Groovy string equality is case-sensitive. A key
     * read back must be spelled exactly as here; "lastEventAt" would not match.
     */
    public static final String LAST_EVENT_AT= "last_event_at"
    /**
     * Shares the "_at" suffix with LAST_EVENT_AT, so both keys name points in time, while the next
     * key names a length of time.
     */
    public static final String NEXT_EXECUTION_AT = "next_execution_at"
    /**
     * Holds a duration rather than a point in time; nothing in this class fixes its unit.
     */
    public static final String INTERVAL_DURATION = "interval_duration"

    /**
     * Whole seconds; the error level is twice the warning level below. For example, 90 seconds is
     * past 60 but under 120.
     */
    public static final Integer HEALTH_STATUS_ERROR_THRESHOLD_IN_SECONDS = 120
    /**
     * Lower of the two health levels, in seconds.
     */
    public static final Integer HEALTH_STATUS_WARNING_THRESHOLD_IN_SECONDS = 60

    //account services related constants
    public static final Integer ACCOUNT_SVC_PAGE_SIZE = 100

    /**
     * Sentinel timestamp that three ticket queries pass to NULLIF, so a last_public_comment equal
     * to it comes back as SQL NULL instead of a real date. It must stay declared above those SQL
     * fields, because their ${} interpolation reads it during static initialisation.
     */
    public static final String CORE_NULL_DATE_VALUE = '1969-12-31 18:00:00-06'

        // query filter types
    public static final String FILTER_TYPE_RANGE_FILTER = 'RANGE'
    /**
     * RANGE, TERM and NESTED are upper-case tags, separate from the lower-case RANGE_SUFFIX that
     * marks a range parameter by the end of its key name.
     */
    public static final String FILTER_TYPE_TERM_FILTER = 'TERM'
    /**
     * Third filter tag; like the other two it is a plain string, so it is compared by value.
     */
    public static final String FILTER_TYPE_NESTED_FILTER = 'NESTED'

    // range suffix mentions that the query parameter is a lt/gt or lte/gte (range query)
    // if a query parameter ends with "_range", then it is considered to be a range query
    public static final String RANGE_SUFFIX = '_range'

    // filter key with a not suffix will be excluded in the final query
    // e.g. {'queue'=>ABC, 'team!' => XYZ} => will get tickets from queue ABC, NOT from team XYZ
    public static final String NOT_SUFFIX = '!'

    /**
     * Lower-case key string, unlike the upper-case filter tags above; "Facets" would not equal it.
     */
    public static final String FACETS = "facets"
    /**
     * Plain lower-case key strings for the two ends of a span. They have no link to the SQL FROM
     * keyword in the queries below.
     */
    public static final String FROM = 'from'
    /**
     * Counterpart of FROM; the two are meant to be read together as the ends of one span.
     */
    public static final String TO = 'to'

    /**
     * Document names are camelCase ("syncJobs"), not snake_case like the index keys, so each must
     * be written exactly as declared.
     */
    public static final String TICKETS_DOCUMENT_NAME = "tickets"
    /**
     * Second of the three document names; it differs from the next one only in its middle word.
     */
    public static final String SYNC_JOBS_DOCUMENT_NAME = "syncJobs"
    /**
     * Third document name.
     */
    public static final String SYNC_REQUESTS_DOCUMENT_NAME = "syncRequests"

    /**
     * "number" matches the column alias for the ticket reference number in every ticket query
     * below, so a row from any of them can be read with this key.
     */
    public static final String NUMBER = "number"
    /**
     * Generic "type" key; the account queries name their own type column account_type, not this.
     */
    public static final String TYPE = "type"
    /**
     * "id" matches the alias both TSL queries give their first column, so rows from either can be
     * keyed by it.
     */
    public static final String ID = "id"


    /**
     * The account queries hard-code this same literal as their account_type column rather than
     * reading this field. Renaming the constant alone would leave the SQL output unchanged.
     */
    public static final String MANAGED_HOSTING = "MANAGED_HOSTING"
    /**
     * Second account-type value; no query below emits it.
     */
    public static final String CLOUD = "CLOUD"


    /**
     * Fetches full ticket rows changed on or after a cutoff, one page at a time. Bind five values
     * in order: cutoffs for the ticket, current-state and attribute-cache modification dates, then
     * LIMIT and OFFSET. update_event_date is the latest of those three times, and greatest skips
     * NULLs, so a ticket with no attribute-cache row still gets the later of the other two.
     * COALESCE uses the state row's Date when its modification_date is NULL. Rows come oldest
     * change first; LIMIT 100 OFFSET 200 returns rows 201 to 300.
     */
    public static String CATS_INCREMENTAL_SYNC_SQL =   """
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
                    LEFT JOIN  "xref_employee_number_Contact" as scemprxef on ( sc."ID" = scemprxef."CONT_ContactID" )
                    LEFT JOIN "employee_authorization" as semp ON (scemprxef.employee_number = semp.employee_number)
                    INNER JOIN "CONT_Contact" as rc ON (rc."ID" = tkt."Submitter")
                    INNER JOIN "CONT_Person" as rp ON (rp."ID" = rc."CONT_PersonID")
                    LEFT JOIN  "xref_employee_number_Contact" as rcemprxef on ( rc."ID" = rcemprxef."CONT_ContactID" )
                    LEFT JOIN "employee_authorization" as remp ON (rcemprxef.employee_number = remp.employee_number)
                    INNER JOIN "TCKT_val_Classification" as tktc USING ("TCKT_val_ClassificationID")
                    LEFT JOIN "TSUR_NPSSurvey" as tn USING ("TCKT_TicketID")
                    LEFT JOIN "ACCT_Account" as a ON (tkt.account_id = a."ID")
                    LEFT JOIN "CONT_Contact" c ON (ts."CurrentAssignee" = c."ID")
                    LEFT JOIN "CONT_Person" as p ON (p."ID" = c."CONT_PersonID")
                    LEFT JOIN  "xref_employee_number_Contact" as ecx on ( c."ID" = ecx."CONT_ContactID" )
                    LEFT JOIN "employee_authorization" as emp ON (ecx.employee_number = emp.employee_number)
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
     * Fetches every ticket whose status carries the 'Awake' status type, ordered by created_at and
     * paged by the two trailing LIMIT and OFFSET values. The WHERE clause trims stt to the 'Awake'
     * row, so aggregating stt would list only that one name. A second join pair (xrefStDisplay,
     * sttDisplay) reaches all the status's types again, so a status tagged Awake and one other
     * type yields both names joined by a comma. has_windows and has_linux fall to 'false' when no
     * attribute-cache row exists, while the other has_ columns pass through raw and can be NULL.
     */
    public static String CATS_ONETIME_SYNC_SQL =   """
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
                    LEFT JOIN  "xref_employee_number_Contact" as scemprxef on ( sc."ID" = scemprxef."CONT_ContactID" )
                    LEFT JOIN "employee_authorization" as semp ON (scemprxef.employee_number = semp.employee_number)
                    INNER JOIN "CONT_Contact" as rc ON (rc."ID" = tkt."Submitter")
                    INNER JOIN "CONT_Person" as rp ON (rp."ID" = rc."CONT_PersonID")
                    LEFT JOIN  "xref_employee_number_Contact" as rcemprxef on ( rc."ID" = rcemprxef."CONT_ContactID" )
                    LEFT JOIN "employee_authorization" as remp ON (rcemprxef.employee_number = remp.employee_number)
                    INNER JOIN "TCKT_val_Classification" as tktc USING ("TCKT_val_ClassificationID")
                    LEFT JOIN "TSUR_NPSSurvey" as tn USING ("TCKT_TicketID")
                    LEFT JOIN "ACCT_Account" as a ON (tkt.account_id = a."ID")
                    LEFT JOIN "CONT_Contact" c ON (ts."CurrentAssignee" = c."ID")
                    LEFT JOIN "CONT_Person" as p ON (p."ID" = c."CONT_PersonID")
                    LEFT JOIN  "xref_employee_number_Contact" as ecx on ( c."ID" = ecx."CONT_ContactID" )
                    LEFT JOIN "employee_authorization" as emp ON (ecx.employee_number = emp.employee_number)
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
     * A light query that returns only the reference number and the three time columns, with just
     * the two joins those need. Bind eight values: three pairs of start and end bounds in the
     * order the BETWEEN clauses appear, then LIMIT and OFFSET. BETWEEN is inclusive at both ends,
     * so a row stamped exactly on a bound is returned. Results page in created_at order.
     */
    public static String CATS_SECONDPASS_SYNC_SQL =   """
            SELECT DISTINCT
                    tkt."ReferenceNumber" as  number,
                    tkt."Created" as created_at,
                    tkt."DateModified" as  updated_at,
                    greatest(tkt."modification_date", COALESCE(ts."modification_date",ts."Date"), tc."modification_date")
                             as  update_event_date
            FROM  "TCKT_Ticket" as tkt
                    INNER JOIN "TCKT_CurrentState" as ts USING ("TCKT_TicketID")
                    LEFT JOIN "TCKT_Attribute_Cache" as tc USING ("TCKT_TicketID")
            WHERE (tkt."modification_date" BETWEEN ?  AND ?
                     OR
                   ts."modification_date" BETWEEN ?  AND ?
                    OR
                   tc."modification_date" BETWEEN ?  AND ?)
            ORDER BY  created_at
            LIMIT ?
            OFFSET ?
    """

    /**
     * Fetches named tickets with the same column list as the incremental query, so the rows can be
     * handled alike. Its one parameter is a comma-separated list of reference numbers:
     * STRING_TO_ARRAY splits it on commas and ANY matches each piece, so "A1,B2" selects two
     * tickets. Pieces are not trimmed, so "A1, B2" looks for " B2". There is no LIMIT, OFFSET or
     * ORDER BY, so every match comes back in one unordered result.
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
                    LEFT JOIN  "xref_employee_number_Contact" as scemprxef on ( sc."ID" = scemprxef."CONT_ContactID" )
                    LEFT JOIN "employee_authorization" as semp ON (scemprxef.employee_number = semp.employee_number)
                    INNER JOIN "CONT_Contact" as rc ON (rc."ID" = tkt."Submitter")
                    INNER JOIN "CONT_Person" as rp ON (rp."ID" = rc."CONT_PersonID")
                    LEFT JOIN  "xref_employee_number_Contact" as rcemprxef on ( rc."ID" = rcemprxef."CONT_ContactID" )
                    LEFT JOIN "employee_authorization" as remp ON (rcemprxef.employee_number = remp.employee_number)
                    INNER JOIN "TCKT_val_Classification" as tktc USING ("TCKT_val_ClassificationID")
                    LEFT JOIN "TSUR_NPSSurvey" as tn USING ("TCKT_TicketID")
                    LEFT JOIN "ACCT_Account" as a ON (tkt.account_id = a."ID")
                    LEFT JOIN "CONT_Contact" c ON (ts."CurrentAssignee" = c."ID")
                    LEFT JOIN "CONT_Person" as p ON (p."ID" = c."CONT_PersonID")
                    LEFT JOIN  "xref_employee_number_Contact" as ecx on ( c."ID" = ecx."CONT_ContactID" )
                    LEFT JOIN "employee_authorization" as emp ON (ecx.employee_number = emp.employee_number)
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
     * Works in two stages. The inner subquery au picks accounts where any of four dates is on or
     * after its bound: high-profile row, account, team, or contact-role link. Those four bounds
     * are bound first, then LIMIT and OFFSET. The outer query joins back to every contact with one
     * of the listed role ids and gathers their full names, role names and employee user ids into
     * three arrays, one element per joined contact row. Grouping includes au.id, so accounts that
     * share every other grouped value stay separate. Results page by account_modification_date,
     * oldest first.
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
            LEFT JOIN  "xref_employee_number_Contact" as emprxef on ( contact."ID" = emprxef."CONT_ContactID" )
            LEFT JOIN "employee_authorization" as emp ON (emprxef.employee_number = emp.employee_number)

            GROUP BY account_number, team_name, high_profile, team_segment, account_modification_date, service_level_name, team_territory_code, au.id
            ORDER BY account_modification_date
            LIMIT ?
            OFFSET ?
    """

    /**
     * Lists all accounts with no date filter, ordered by account_number and paged by the two
     * trailing LIMIT and OFFSET values. The hp subquery keeps only rows whose HighProfilesID is 1,
     * so any joined row gives high_profile 'true'. A missing row leaves a NULL comparison, which
     * falls to 'false'. account_modification_date is the latest non-NULL of the four joined
     * modification dates.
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
                    LEFT JOIN  "xref_employee_number_Contact" as emprxef on ( contact."ID" = emprxef."CONT_ContactID" )
                    LEFT JOIN "employee_authorization" as emp ON (emprxef.employee_number = emp.employee_number)
            GROUP BY account_number, team_name, high_profile, team_segment, service_level_name, team_territory_code
            ORDER BY account_number
            LIMIT ?
            OFFSET ?
    """

    /**
     * Same columns, joins and grouping as ACCOUNTS_SQL, but restricted to the account numbers in
     * one comma-separated parameter, split and matched the way the on-demand ticket query does it.
     * It has no LIMIT, OFFSET or ORDER BY, so the whole matching set returns at once.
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
                    LEFT JOIN  "xref_employee_number_Contact" as emprxef on ( contact."ID" = emprxef."CONT_ContactID" )
                    LEFT JOIN "employee_authorization" as emp ON (emprxef.employee_number = emp.employee_number)
            WHERE act."AccountNumber" = ANY(STRING_TO_ARRAY(? , ','))
            GROUP BY account_number, team_name, high_profile, team_segment, service_level_name, team_territory_code
    """

    /**
     * Oracle query: the inner SELECT sorts users by id first, the middle one numbers that sorted set
     * with ROWNUM, and the outer one keeps a page of it. Bind two values, a lower and an upper row
     * number, in that order.
     */
    public static String TSL_USERS_SYNC_SQL = """
          SELECT * FROM (SELECT page.*, ROWNUM row_num FROM
              (SELECT zendesk_id id,
                               user_name name,
                               source_created_timestamp created_at,
                               source_updated_timestamp updated_at
              FROM zendesk_user
              ORDER BY zendesk_id) page)
          WHERE row_num BETWEEN ? and ?
    """

    /**
     * Oracle query over incidents that leaves out CLOSED and SOLVED statuses and sorts by source
     * identifier, numbers the rows with ROWNUM and keeps those between a lower and an upper bound.
     * Inner joins drop any incident with no matching group, category or submitter row. The
     * subcategory and assignee joins may find none. The assignee join needs
     * both email and name to match, so the assignee columns are NULL when either differs.
     */
    public static String TSL_TICKETS_SYNC_SQL = """

          SELECT * FROM (SELECT page.*, ROWNUM row_num FROM(
                SELECT source_identifier id,
                     subject,
                     incident.source_created_timestamp created_at,
                     incident.source_updated_timestamp updated_at,
                     gr.group_name group_name,
                     gr.zendesk_id group_id,
                     status,
                     cat.category_description category,
                     subcat.category_description subcategory,
                     priority,
                     technology,
                     support_id,
                     submitter.zendesk_id submitter_id,
                     submitter.user_name submitter_name,
                     assignee.zendesk_id assignee_id,
                     assignee.user_name assignee_name
                FROM INCIDENT incident
                    INNER JOIN zendesk_group gr ON incident.group_id = gr.zendesk_id
                    INNER JOIN category cat ON incident.category_id = cat.category_id
                    LEFT JOIN category subcat ON incident.subcategory_id = subcat.category_id
                    INNER JOIN zendesk_user submitter ON incident.submitter_db_id = submitter.user_db_id
                    LEFT JOIN zendesk_user assignee ON (incident.assignee_email = assignee.email
                                            AND incident.assignee_name = assignee.user_name)

                WHERE status not in ('CLOSED', 'SOLVED')
                ORDER BY source_identifier) page)

          WHERE row_num BETWEEN ? and ?
    """
}
