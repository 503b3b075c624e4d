-- TSL database tables that TSL_TICKETS_SYNC_SQL and TSL_USERS_SYNC_SQL read (H2 in Oracle mode
-- stands in for Oracle). Times are ISO 8601 text, as the Zendesk processors parse them.
CREATE TABLE IF NOT EXISTS zendesk_group (zendesk_id NUMBER PRIMARY KEY, group_name VARCHAR2(255));
CREATE TABLE IF NOT EXISTS category (category_id NUMBER PRIMARY KEY, category_description VARCHAR2(255));
CREATE TABLE IF NOT EXISTS zendesk_user (user_db_id NUMBER PRIMARY KEY, zendesk_id NUMBER, user_name VARCHAR2(255),
    email VARCHAR2(255), source_created_timestamp VARCHAR2(40), source_updated_timestamp VARCHAR2(40));
CREATE TABLE IF NOT EXISTS INCIDENT (source_identifier NUMBER PRIMARY KEY, subject VARCHAR2(1000),
    source_created_timestamp VARCHAR2(40), source_updated_timestamp VARCHAR2(40), group_id NUMBER, status VARCHAR2(40),
    category_id NUMBER, priority VARCHAR2(40), technology VARCHAR2(255), support_id VARCHAR2(40), submitter_db_id NUMBER,
    assignee_email VARCHAR2(255), assignee_name VARCHAR2(255), subcategory_id NUMBER);
