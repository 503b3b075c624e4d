-- Example CORE rows: two accounts and three tickets, the tickets last changed an hour ago. Load after core-schema.sql; edit or add rows as you like.
INSERT INTO "CONT_Person" VALUES (1, 'Ada', 'Lovelace'), (2, 'Alan', 'Turing'), (3, 'Grace', 'Hopper');
INSERT INTO "CONT_Contact" VALUES (11, 1), (12, 2), (13, 3);
INSERT INTO employee_authorization VALUES (501, 'ada.lovelace'), (502, 'alan.turing');
INSERT INTO "xref_employee_number_Contact" VALUES (11, 501), (12, 502);

INSERT INTO support_territory VALUES (1, 'US');
INSERT INTO "ACCT_Team" VALUES (1, 'Team Rocket', 1, now() - interval '1 day');
INSERT INTO "ACCT_val_AccountType" VALUES (1, 'Enterprise');
INSERT INTO "ACCT_val_ServiceLevel" VALUES (1, 'Managed');
INSERT INTO "ACCT_val_AccountRole" VALUES (5, 'Account Manager'), (6, 'Technical Lead');
INSERT INTO "ACCT_Account" VALUES (100, '1001', 1, 1, 1, now() - interval '1 day'), (200, '2002', 1, 1, 1, now() - interval '1 day');
INSERT INTO "ACCT_HighProfiles" VALUES (100, 1, now() - interval '1 day');
-- The two contacts of account 1001 were linked at different times, after the account's last change
INSERT INTO "ACCT_xref_Account_Contact_AccountRole" VALUES (100, 11, 5, now() - interval '1 hour'), (100, 12, 6, now());

INSERT INTO "TCKT_val_Severity" VALUES (1, 'Standard'), (2, 'Urgent');
INSERT INTO "TCKT_val_Priority" VALUES (1, 'Normal'), (2, 'High');
INSERT INTO "TCKT_val_Classification" VALUES (1, 'Incident');
INSERT INTO "TCKT_val_Status" VALUES (1, 'New'), (2, 'Solved');
INSERT INTO "TCKT_val_StatusType" VALUES (1, 'Awake'), (2, 'Open'), (3, 'Closed');
INSERT INTO "TCKT_xref_Status_StatusType" VALUES (1, 1), (1, 2), (2, 3);
INSERT INTO "TCKT_val_Category" VALUES (1, 'Hardware');
INSERT INTO "TCKT_val_Subcategory" VALUES (1, 'Disk', 1);
INSERT INTO "TCKT_Queue" VALUES (1, 'Support');

INSERT INTO "TCKT_Ticket" VALUES
    (1, '161225-00001', 'Disk is failing', now() - interval '2 days', now() - interval '1 hour', now() - interval '1 hour', now() - interval '1 hour', false, 'easy', 100, 11, 13, 2, 2, 1),
    (2, '161225-00002', 'Reboot needed', now() - interval '1 day', now() - interval '1 hour', now() - interval '1 hour', now() - interval '1 hour', false, 'hard', 200, 12, 13, 1, 1, 1),
    (3, '161225-00003', 'Old solved issue', now() - interval '3 days', now() - interval '1 hour', now() - interval '1 hour', now() - interval '1 hour', false, 'easy', 100, 11, 13, 1, 1, 1);
INSERT INTO "TCKT_CurrentState" VALUES (1, 1, 1, 1, 11, now() - interval '1 hour', now() - interval '1 hour'), (2, 1, 1, 1, 12, now() - interval '1 hour', now() - interval '1 hour'), (3, 2, 1, 1, 11, now() - interval '1 hour', now() - interval '1 hour');
INSERT INTO "TCKT_Attribute_Cache" VALUES (1, true, false, 'no', 'no', 'no', now() - interval '1 hour', now() - interval '1 hour');
INSERT INTO "TSUR_NPSSurvey" VALUES (1, 9);
