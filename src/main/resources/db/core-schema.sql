-- CORE database schema: the tables and columns that the CATS_* and ACCOUNT* queries in Constants read.
CREATE AGGREGATE array_accum(anycompatible) (sfunc = array_append, stype = anycompatiblearray, initcond = '{}');

CREATE TABLE "CONT_Person" ("ID" integer PRIMARY KEY, "FirstName" text, "LastName" text);
CREATE TABLE "CONT_Contact" ("ID" integer PRIMARY KEY, "CONT_PersonID" integer REFERENCES "CONT_Person");
CREATE TABLE employee_authorization (employee_number integer PRIMARY KEY, userid text);
CREATE TABLE "xref_employee_number_Contact" ("CONT_ContactID" integer REFERENCES "CONT_Contact", employee_number integer);

CREATE TABLE support_territory (id integer PRIMARY KEY, code text);
CREATE TABLE "ACCT_Team" ("ID" integer PRIMARY KEY, "Name" text, territory integer, modification_date timestamp(3));
CREATE TABLE "ACCT_val_AccountType" ("ID" integer PRIMARY KEY, "Name" text);
CREATE TABLE "ACCT_val_ServiceLevel" ("ID" integer PRIMARY KEY, "Name" text);
CREATE TABLE "ACCT_val_AccountRole" ("ID" integer PRIMARY KEY, "Name" text);
CREATE TABLE "ACCT_Account" ("ID" integer PRIMARY KEY, "AccountNumber" text, "ACCT_val_AccountTypeID" integer,
        "ACCT_TeamID" integer, service_level integer, modification_date timestamp(3));
CREATE TABLE "ACCT_HighProfiles" ("ACCT_AccountID" integer, "ACCT_val_HighProfilesID" integer, modification_date timestamp(3));
CREATE TABLE "ACCT_xref_Account_Contact_AccountRole" ("ACCT_AccountID" integer, "CONT_ContactID" integer,
        "ACCT_val_AccountRoleID" integer, modification_date timestamp(3));

CREATE TABLE "TCKT_val_Severity" ("TCKT_val_SeverityID" integer PRIMARY KEY, "Name" text);
CREATE TABLE "TCKT_val_Priority" ("TCKT_val_PriorityID" integer PRIMARY KEY, "Name" text);
CREATE TABLE "TCKT_val_Classification" ("TCKT_val_ClassificationID" integer PRIMARY KEY, "Name" text);
CREATE TABLE "TCKT_val_Status" ("TCKT_val_StatusID" integer PRIMARY KEY, "Name" text);
CREATE TABLE "TCKT_val_StatusType" ("TCKT_val_StatusTypeID" integer PRIMARY KEY, "Name" text);
CREATE TABLE "TCKT_xref_Status_StatusType" ("TCKT_val_StatusID" integer, "TCKT_val_StatusTypeID" integer);
CREATE TABLE "TCKT_val_Category" ("TCKT_val_CategoryID" integer PRIMARY KEY, "Name" text);
CREATE TABLE "TCKT_val_Subcategory" ("TCKT_val_SubcategoryID" integer PRIMARY KEY, "Name" text, "TCKT_val_CategoryID" integer);
CREATE TABLE "TCKT_Queue" ("TCKT_QueueID" integer PRIMARY KEY, "Name" text);

CREATE TABLE "TCKT_Ticket" ("TCKT_TicketID" integer PRIMARY KEY, "ReferenceNumber" text, "Subject" text,
        "Created" timestamp(3), "DateModified" timestamp(3), modification_date timestamp(3), creation_date timestamp(3),
        "Private" boolean, tckt_difficulty text, account_id integer, "Creator" integer, "Submitter" integer,
        "TCKT_val_SeverityID" integer, "TCKT_val_PriorityID" integer, "TCKT_val_ClassificationID" integer);
CREATE TABLE "TCKT_CurrentState" ("TCKT_TicketID" integer PRIMARY KEY, "TCKT_val_StatusID" integer, "TCKT_QueueID" integer,
        "TCKT_val_SubcategoryID" integer, "CurrentAssignee" integer, "Date" timestamp(3), modification_date timestamp(3));
CREATE TABLE "TCKT_Attribute_Cache" ("TCKT_TicketID" integer PRIMARY KEY, "Windows" boolean, "Linux" boolean,
        "Sun" text, "Hostware" text, "Plesk" text, last_public_comment timestamp(3), modification_date timestamp(3));
CREATE TABLE "TSUR_NPSSurvey" ("TCKT_TicketID" integer, "NPS" integer);
