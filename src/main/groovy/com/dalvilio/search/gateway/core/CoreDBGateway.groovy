/*
 * Reads ticket and account rows from a relational database through the injected coreDataSource and
 * turns each row into a JSON object for sync jobs. Each read method opens its own connection,
 * prepares one SQL statement held in Constants, binds a time window or paging values, maps each
 * row through getCoreTicketInfo, getCoreTicketEvent or getCoreAccountInfo, and releases resources
 * in closeResultSet. Time parameters are rendered in the zone named by ticket.core.date.timezone,
 * which setupActivities resolves once after injection, so the read methods depend on that step
 * having run. SQLExceptions are logged and wrapped in CoreDBException, while IOExceptions are
 * logged and rethrown unchanged.
 */
package com.dalvilio.search.gateway.core

import com.dalvilio.search.Constants
import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.exception.CoreDBException
import com.dalvilio.search.logging.ResponseLogger
import com.dalvilio.search.service.JobService

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import java.sql.Timestamp

import javax.annotation.PostConstruct
import javax.sql.DataSource

import net.sf.json.JSONObject

import org.apache.commons.lang.StringUtils
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

/**
 * Registered as a Spring bean, so the autowired fields and the property value are filled in by the
 * container before setupActivities runs.
 */
@Component
class CoreDBGateway {

    @InjectLogger
    Logger logger

    @Autowired
    ResponseLogger responseLogger

    @Autowired
    JobService jobService

    @Autowired
    @Qualifier("coreDataSource")
    private DataSource coreDataSource

    /**
     * Zone ID string from configuration; TimeZone.getTimeZone falls back to GMT for an ID it does
     * not recognise, so a mistyped value silently shifts every bound timestamp.
     */
    @Value('${ticket.core.date.timezone}')
    def coreTicketDateTimezone

    /**
     * Null until setupActivities runs; every method that binds timestamps reads this field and
     * coreJodaTimeZone.
     */
    TimeZone coreTimeZone
    DateTimeZone coreJodaTimeZone

    /**
     * Runs once after injection, when coreTicketDateTimezone already holds the property value.
     */
    @PostConstruct
    void setupActivities() {
        this.coreTimeZone = TimeZone.getTimeZone(coreTicketDateTimezone)
        // Derived from the same TimeZone so that Joda conversions and the JDBC Calendar agree on
        // offsets and daylight-saving rules.
        this.coreJodaTimeZone = DateTimeZone.forTimeZone(coreTimeZone)

    }

    /**
     * Returns one page of ticket rows changed since lastSyncTime; the statement takes the start
     * time in its first three placeholders, then limit and then offset, so the SQL text must list
     * its parameters in that order.
     */
    List<JSONObject> readTicketUpdates(DateTime lastSyncTime, String jobName, int limit, int offset) throws CoreDBException, IOException {

        Connection conn = null
        PreparedStatement stmt = null
        ResultSet resultset = null
        // Returned as is when the query matches nothing, so callers get an empty list rather than
        // null.
        List<JSONObject> result = new ArrayList<JSONObject>()

        try {
            logger.info("${jobName} : Process for getting database connection..")
            conn = coreDataSource.getConnection()
            // The result set is only walked forward with next(), so the scroll-insensitive type
            // adds no behaviour the loop relies on.
            stmt = conn.prepareStatement(Constants.CATS_INCREMENTAL_SYNC_SQL,
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY)
            // timestamps are passed in the core database's time zone
            Calendar startCal = Calendar.getInstance()
            startCal.setTimeZone(coreTimeZone)
            // toDateTime keeps the same instant, so the millis do not change; only the Calendar's
            // zone decides how the driver writes the wall-clock value, e.g. 12:00 UTC with a zone
            // six hours behind UTC is sent as 06:00.
            startCal.setTimeInMillis(lastSyncTime.toDateTime(coreJodaTimeZone).getMillis())

            Timestamp startTime = new Timestamp(startCal.getTimeInMillis())

            // The same start instant is bound three times; each setTimestamp passes startCal so
            // the driver uses the configured zone instead of the JVM default.
            stmt.setTimestamp(1, startTime, startCal)
            stmt.setTimestamp(2, startTime, startCal)
            stmt.setTimestamp(3, startTime, startCal)
            stmt.setInt(4, limit)
            stmt.setInt(5, offset)

            // Timestamp.toString formats in the JVM default zone, so the logged value can differ
            // from the wall-clock value actually sent when the two zones differ.
            responseLogger.log("${jobName} : Executing SQL query by passing the parameter value for modification_date is ${startTime}")
            resultset = stmt.executeQuery()

            while (resultset.next()) {
                // Every row is added, including ones whose JSON is empty, unlike
                // readTicketUpdateEvents.
                JSONObject ticketObject = getCoreTicketInfo(resultset).getJsonObject()
                result.add(ticketObject)
            }

            // Logs the full content of the page, so the size of this entry grows with limit.
            responseLogger.log("${jobName} : Read these core ticket updates from DataBase:\n ${result} ")
        }
        catch (SQLException e) {
            logger.error("${jobName} : Exception while getting Core Datasource Connection", e)
            throw new CoreDBException(e.getMessage(), e)
        }
        catch (IOException e) {
            logger.error("${jobName} : Exception while getting Core Datasource Connection", e)
            throw e
        }
        finally {
            // Runs on success and on failure; any of the three resources may still be null if an
            // earlier step threw.
            closeResultSet(conn, stmt, resultset)
        }
        // Reached only when no exception escaped, so failed reads never log a completion count.
        logger.info("${jobName} : Completed SQL query, found ${result.size()} Records.")
        return result

    }

    /**
     * Returns one page of ticket update events inside the window from syncWindowStartTime to
     * syncWindowEndTime; the statement expects start and end pairs in placeholders one to six,
     * then limit and offset.
     */
    List<JSONObject> readTicketUpdateEvents(DateTime syncWindowStartTime, DateTime syncWindowEndTime, String jobName, int limit, int offset) throws CoreDBException, IOException {

        Connection conn = null
        PreparedStatement stmt = null

        ResultSet resultset = null
        List<JSONObject> result = new ArrayList<JSONObject>()

        try {
            logger.info("${jobName} : Process for getting database connection..")
            conn = coreDataSource.getConnection()
            stmt = conn.prepareStatement(Constants.CATS_SECONDPASS_SYNC_SQL,
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY)

            Calendar startCal = Calendar.getInstance()
            startCal.setTimeZone(coreTimeZone)
            // Both window ends are converted the same way as in readTicketUpdates, each with its
            // own Calendar carrying the configured zone.
            startCal.setTimeInMillis(syncWindowStartTime.toDateTime(coreJodaTimeZone).getMillis())
            Timestamp startTime = new Timestamp(startCal.getTimeInMillis())

            Calendar endCal = Calendar.getInstance()
            endCal.setTimeZone(coreTimeZone)
            endCal.setTimeInMillis(syncWindowEndTime.toDateTime(coreJodaTimeZone).getMillis())
            Timestamp endTime = new Timestamp(endCal.getTimeInMillis())

            // Bound as three start/end pairs in alternating order; swapping any pair changes which
            // bound each placeholder receives.
            stmt.setTimestamp(1, startTime, startCal)
            stmt.setTimestamp(2, endTime, endCal)
            stmt.setTimestamp(3, startTime, startCal)
            stmt.setTimestamp(4, endTime, endCal)
            stmt.setTimestamp(5, startTime, startCal)
            stmt.setTimestamp(6, endTime, endCal)
            stmt.setInt(7, limit)
            stmt.setInt(8, offset)

            responseLogger.log("${jobName} : Executing SQL query with startTime: ${startTime}, endTime: ${endTime}, " +
                    "limit: ${limit}, offset: ${offset}")
            resultset = stmt.executeQuery()

            while (resultset.next()) {
                JSONObject ticketUpdateEvent = getCoreTicketEvent(resultset).getJsonObject()
                // Groovy truth drops null and empty JSON objects, so the returned list can be
                // shorter than the number of rows read and the logged count reflects kept rows
                // only.
                if(ticketUpdateEvent){
                    result.add(ticketUpdateEvent)
                }
            }
            responseLogger.log("${jobName} : Total no.of ticket updates from Database with offset ${offset}: ${result.size()} ")
        }
        catch (SQLException e) {
            logger.error("${jobName} : Exception while getting Core Datasource Connection", e)
            throw new CoreDBException(e.getMessage(), e)
        }
        catch (IOException e) {
            logger.error("${jobName} : Exception while getting Core Datasource Connection", e)
            throw e
        }
        finally {
            closeResultSet(conn, stmt, resultset)
        }
        logger.info("${jobName} : Completed SQL query, found ${result.size()} Records.")
        return result

    }

    /**
     * Pages through tickets with no time filter; note the signature takes offset before limit but
     * the statement binds limit first and offset second.
     */
    List<JSONObject> readAllTickets(int offset, int limit, String jobName) throws CoreDBException, IOException {

        Connection conn = null
        PreparedStatement stmt = null
        ResultSet resultset = null
        List<JSONObject> result = new ArrayList<JSONObject>()

        try {
            logger.info("${jobName} : Process for getting database connection..")
            conn = coreDataSource.getConnection()
            stmt = conn.prepareStatement(Constants.CATS_ONETIME_SYNC_SQL,
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY)
            stmt.setInt(1, limit)
            stmt.setInt(2, offset)

            responseLogger.log("${jobName} : Executing SQL query by passing the parameter value for offset is ${offset}")
            // Every matched row is mapped with getCoreTicketInfo, the same mapping used by
            // readTicketUpdates and readTicketDetails.
            resultset = stmt.executeQuery()

            while (resultset.next()) {
                JSONObject ticketObject = getCoreTicketInfo(resultset).getJsonObject()
                result.add(ticketObject)
            }

            responseLogger.log("${jobName} : Read these core tickets from DataBase:\n ${result} ")
        }
        catch (SQLException e) {
            logger.error("${jobName} : Exception while getting Core Datasource Connection", e)
            throw new CoreDBException(e.getMessage(), e)
        }
        catch (IOException e) {
            logger.error("${jobName} : Exception while getting Core Datasource Connection", e)
            throw e
        }
        finally {
            closeResultSet(conn, stmt, resultset)
        }
        logger.info("${jobName} : Completed SQL query with offset: ${offset}, found  ${result.size()} Records.")
        return result
    }

    /**
     * Builds the lightweight event used by readTicketUpdateEvents from three columns, read as
     * strings exactly as the driver formats them.
     */
    CoreTicketUpdateEvent getCoreTicketEvent(final ResultSet row){
        CoreTicketUpdateEvent coreTicketUpdateEvent = new CoreTicketUpdateEvent()
        coreTicketUpdateEvent.setNumber(row.getString("number"))
        coreTicketUpdateEvent.setLastUpdatedAt(row.getString("updated_at"))
        coreTicketUpdateEvent.setUpdateEventDate(row.getString("update_event_date"))
        return coreTicketUpdateEvent
    }

    /**
     * Fetches full ticket rows for the given ticket numbers with one statement and one parameter.
     */
    List<JSONObject> readTicketDetails(List<String> ticketNumbers, String jobName) throws CoreDBException, IOException {

        Connection conn = null
        PreparedStatement stmt = null
        ResultSet resultSet = null
        List<JSONObject> result = new ArrayList<JSONObject>()

        try {
            responseLogger.log("${jobName} : Process for getting database conenction..")
            conn = coreDataSource.getConnection()
            stmt = conn.prepareStatement(Constants.CATS_ONDEMAND_SYNC_SQL,
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY)


            // All numbers are sent as a single comma-separated string, e.g. ["101","102"] becomes
            // "101,102", so the SQL itself must split that value; a null list binds null.
            String ticketNumbersAsString = StringUtils.join (ticketNumbers, ',')
            stmt.setString(1, ticketNumbersAsString)

            responseLogger.log("${jobName} : Executing SQL query by passing the parameter value for tickets ${ticketNumbers}")
            resultSet = stmt.executeQuery()

            while (resultSet.next()) {
                JSONObject ticketObject = getCoreTicketInfo(resultSet).getJsonObject()
                result.add(ticketObject)
            }
        }
        catch (SQLException e) {
            logger.error("${jobName} : Exception while getting Core Datasource Connection", e)
            throw new CoreDBException(e.getMessage(), e)
        }
        catch (IOException e) {
            logger.error("${jobName} : Exception while getting Core Datasource Connection", e)
            throw e
        }
        finally {
            closeResultSet(conn, stmt, resultSet)
        }
        // Logged through responseLogger rather than logger, and only when the query succeeded.
        responseLogger.log("${jobName} : Completed SQL query with tickets ${ticketNumbers}, found  ${result.size()} Records.")
        return result

    }

    /**
     * Maps one ticket row by column label; the result set must expose every label read here or
     * getString throws SQLException, which the calling method wraps in CoreDBException.
     */
    CoreTicket getCoreTicketInfo(final ResultSet row) {

        CoreTicket coreTicket = new CoreTicket()
        // getLong returns 0 for SQL NULL, so a missing account number appears as 0 rather than
        // null.
        coreTicket.setAccountNumber(row.getLong("accountNumber"))
        coreTicket.setStatus(row.getString("status"))
        coreTicket.setAssigneeName(row.getString("assigneeName"))
        coreTicket.setCategoryName(row.getString("category_name"))
        coreTicket.setCategoryId(row.getString("category_id"))
        coreTicket.setCreatedAt(row.getString("created_at"))
        coreTicket.setLastPublicCommentDate(row.getString("last_public_comment_date"))
        coreTicket.setLastUpdatedAt(row.getString("updated_at"))
        coreTicket.setUpdateEventDate(row.getString("update_event_date"))
        coreTicket.setNumber(row.getString("number"))
        coreTicket.setPriority(row.getString("priority"))
        coreTicket.setSubject(row.getString("subject"))
        coreTicket.setQueue(row.getString("queue"))
        coreTicket.setSubCategoryName(row.getString("subcategory_name"))
        coreTicket.setSubCategoryId(row.getString("subcategory_id"))
        coreTicket.setDifficulty(row.getString("difficulty"))
        coreTicket.setLinux(row.getString("has_linux"))
        coreTicket.setWindows(row.getString("has_windows"))
        coreTicket.setSeverity(row.getString("severity"))
        coreTicket.setAssigneeSSO(row.getString("assignee_sso"))
        coreTicket.setQueueId(row.getString("queue_id"))
        coreTicket.setSubmitterName(row.getString("submitter_name"))
        coreTicket.setSubmitterSso(row.getString("submitter_sso"))
        // A null or blank column becomes a one-element array holding an empty string instead of
        // null; e.g. "Open,Closed" gives two entries.
        coreTicket.setStatusTypes(StringUtils.defaultIfBlank(row.getString("status_type_names"), "").split(","))
        return coreTicket
    }

    /**
     * Returns one page of accounts changed since lastSyncTime; the start time fills the first four
     * placeholders, then limit and offset.
     */
    List<JSONObject> readAccountUpdates(DateTime lastSyncTime, String jobName, int limit, int offset) throws CoreDBException, IOException {

        Connection conn = null
        PreparedStatement stmt = null
        ResultSet resultset = null
        List<JSONObject> result = new ArrayList<JSONObject>()

        try {
            logger.info("${jobName} : Process for getting database connection..")
            conn = coreDataSource.getConnection()
            stmt = conn.prepareStatement(Constants.ACCOUNT_UPDATES_SQL,
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY)


            Calendar startCal = Calendar.getInstance()
            startCal.setTimeZone(coreTimeZone)
            startCal.setTimeInMillis(lastSyncTime.toDateTime(coreJodaTimeZone).getMillis())

            Timestamp startTime = new Timestamp(startCal.getTimeInMillis())

            stmt.setTimestamp(1, startTime, startCal)
            stmt.setTimestamp(2, startTime, startCal)
            stmt.setTimestamp(3, startTime, startCal)
            stmt.setTimestamp(4, startTime, startCal)
            stmt.setInt(5, limit)
            stmt.setInt(6, offset)

            // The same default-zone formatting of Timestamp applies to this logged value as in
            // readTicketUpdates.
            responseLogger.log("${jobName} : Executing SQL query with ACCOUNT modification_date is ${startTime}, offset: ${offset}")
            resultset = stmt.executeQuery()

            while (resultset.next()) {
                JSONObject accountObject = getCoreAccountInfo(resultset).getJsonObject()
                result.add(accountObject)
            }

            responseLogger.log("${jobName} : Read these core Account updates from DataBase:\n ${result} ")
        }
        catch (SQLException e) {
            logger.error("${jobName} : Exception while getting Core Datasource Connection", e)
            throw new CoreDBException(e.getMessage(), e)
        }
        catch (IOException e) {
            logger.error("${jobName} : Exception while getting Core Datasource Connection", e)
            throw e
        }
        finally {
            closeResultSet(conn, stmt, resultset)
        }
        logger.info("${jobName} : Completed SQL query, found ${result.size()} Records.")
        return result

    }

    /**
     * Pages through all accounts with no time filter; the signature order is jobName, offset,
     * limit while binding is limit then offset.
     */
    List<JSONObject> readAccounts(String jobName, int offset, int limit) throws CoreDBException, IOException {

        Connection conn = null
        PreparedStatement stmt = null
        ResultSet resultSet = null
        List<JSONObject> result = new ArrayList<JSONObject>()

        try {
            logger.info("${jobName} : Process for getting database connection..")
            conn = coreDataSource.getConnection()
            stmt = conn.prepareStatement(Constants.ACCOUNTS_SQL,
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY)

            stmt.setInt(1, limit)
            stmt.setInt(2, offset)

            // Only limit is logged here; offset is bound but not shown in this entry.
            responseLogger.log("${jobName} : Executing SQL query to get account updates from ${limit}")
            resultSet = stmt.executeQuery()
            while (resultSet.next()) {
                JSONObject accountObject = getCoreAccountInfo(resultSet).getJsonObject()
                result.add(accountObject)
            }
            responseLogger.log("${jobName} : Read these core Account updates from DataBase:\n ${result} ")
        }
        catch (SQLException e) {
            logger.error("${jobName} : Exception while getting Core Datasource Connection", e)
            throw new CoreDBException(e.getMessage(), e)
        }
        catch (IOException e) {
            logger.error("${jobName} : Exception while getting Core Datasource Connection", e)
            throw e
        }
        finally {
            closeResultSet(conn, stmt, resultSet)
        }
        logger.info("${jobName} : Completed SQL query, found ${result.size()} Records.")
        return result
    }

    /**
     * Fetches account rows for the given account numbers, sent as one comma-joined string
     * parameter in the same way as readTicketDetails.
     */
    List<JSONObject> readAccountDetails(List<String> accountNumbers, String jobName) throws CoreDBException, IOException {

        Connection conn = null
        PreparedStatement stmt = null
        ResultSet resultSet = null
        List<JSONObject> result = new ArrayList<JSONObject>()

        try {
            responseLogger.log("${jobName} : Process for getting database conenction..")
            conn = coreDataSource.getConnection()
            stmt = conn.prepareStatement(Constants.ACCOUNTS_ONDEMAND_SYNC_SQL,
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY)


            String accountNumbersAsString = StringUtils.join (accountNumbers, ',')
            stmt.setString(1, accountNumbersAsString)

            // The message says tickets, but the values logged are the account numbers passed in.
            responseLogger.log("${jobName} : Executing SQL query by passing the parameter value for tickets ${accountNumbers}")
            resultSet = stmt.executeQuery()

            while (resultSet.next()) {
                JSONObject accountObject = getCoreAccountInfo(resultSet).getJsonObject()
                result.add(accountObject)
            }
        }
        catch (SQLException e) {
            logger.error("${jobName} : Exception while getting Core Datasource Connection", e)
            throw new CoreDBException(e.getMessage(), e)
        }
        catch (IOException e) {
            logger.error("${jobName} : Exception while getting Core Datasource Connection", e)
            throw e
        }
        finally {
            closeResultSet(conn, stmt, resultSet)
        }
        responseLogger.log("${jobName} : Completed SQL query with accounts ${accountNumbers}, found  ${result.size()} Records.")
        return result

    }

    /**
     * Maps one account row by column label; all row readers in this class share this mapping, so a
     * column rename in any account query affects readAccountUpdates, readAccounts and
     * readAccountDetails together.
     */
    CoreAccountUpdate getCoreAccountInfo(final ResultSet row){
        CoreAccountUpdate coreAccountUpdate = new CoreAccountUpdate()
        coreAccountUpdate.setNumber(row.getString("account_number"))
        coreAccountUpdate.setType(row.getString("account_type"))
        // The id is the type followed directly by the number with no separator, e.g. type "CLOUD"
        // and number "123" give "CLOUD123".
        coreAccountUpdate.setId(row.getString("account_type") + row.getString("account_number"))
        coreAccountUpdate.setHighProfile(row.getString("high_profile"))
        coreAccountUpdate.setTeam(row.getString("team_name"))
        coreAccountUpdate.setLastUpdatedAt(row.getString("account_modification_date"))
        coreAccountUpdate.setTeamSegment(row.getString("team_segment"))
        coreAccountUpdate.setServiceLevel(row.getString("service_level_name"))
        coreAccountUpdate.setTeamTerritoryCode(row.getString("team_territory_code"))
        // The three contact columns are read as raw strings and handed together to setContacts,
        // which receives them exactly as the query returns them.
        String names = row.getString("names")
        String roles = row.getString("roles")
        String ssos = row.getString("ssos")

        coreAccountUpdate.setContacts(names, roles, ssos)

        return coreAccountUpdate
    }

    /**
     * Closes in reverse order of opening: result set, then statement, then connection. Each close
     * has its own try, so a failure closing one still lets the next close run, and close errors
     * are only logged, so they never replace the exception already leaving the caller's try block.
     */
    private void closeResultSet(Connection conn, PreparedStatement stmt, ResultSet resultset) {
        if (resultset != null) {
            try {
                resultset.close()
            } catch (SQLException e) {
                logger.error("Error closing Resultset", e)
            }
        }
        if (stmt != null) {
            try {
                stmt.close()
            } catch (SQLException e) {
                logger.error("Error closing Statement", e)
            }
        }
        if (conn != null) {
            try {
                conn.close()
            } catch (SQLException e) {
                logger.error("Error closing Connection", e)
            }
        }
    }
}
