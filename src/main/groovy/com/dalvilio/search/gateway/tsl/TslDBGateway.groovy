/*
 * Reads pages of ticket and user rows from the data source qualified "tslDataSource" and turns
 * each row into a JSONObject or a plain Map. readTickets and readUsers follow the same path. Each
 * opens a connection, binds the page's first and last row number into a fixed query from Constants, and maps
 * every row with getTicketInfo or getUserInfo. It then closes the result set, statement and
 * connection through closeResultSet in a finally block. SQL failures are logged and rethrown as
 * CoreDBException, while an IOException is logged and rethrown unchanged.
 */
package com.dalvilio.search.gateway.tsl

import com.dalvilio.search.Constants
import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.exception.CoreDBException
import com.dalvilio.search.logging.ResponseLogger
import com.dalvilio.search.service.JobService

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

import javax.sql.DataSource

import net.sf.json.JSONObject

import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.stereotype.Component

@Component
class TslDBGateway {

  @InjectLogger
  Logger logger

  @Autowired
  ResponseLogger responseLogger

  @Autowired
  JobService jobService

  @Autowired
  @Qualifier("tslDataSource")
  private DataSource tslDataSource

  List<JSONObject> readTickets(int offset, int limit, String jobName) throws CoreDBException, IOException {

    Connection conn = null
    PreparedStatement stmt = null
    ResultSet resultset = null
    List result = new ArrayList<JSONObject>()

    try {
      logger.info("${jobName} : Process for getting database connection..")
      conn = tslDataSource.getConnection()
      // The cursor is scroll-insensitive and read-only, but rows are only read forward with
      // next().
      stmt = conn.prepareStatement(Constants.TSL_TICKETS_SYNC_SQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
      // The ROWNUM test takes the page's first row number, then its last. For example, limit 100
      // and offset 200 bind 201 to parameter 1 and 300 to parameter 2.
      stmt.setInt(1, offset + 1)
      stmt.setInt(2, offset + limit)

      responseLogger.log("${jobName} : Executing SQL query by passing the parameter value for offset is ${offset}")

      resultset = stmt.executeQuery()

      while (resultset.next()) {

        JSONObject ticketObject = getTicketInfo(resultset)
        result.add(ticketObject)

      }

      // Logs the full list of mapped tickets, not just a count.
      responseLogger.log("${jobName} : Read tickets from DataBase:\n ${result} ")

    } catch (SQLException e) {
      logger.error("${jobName} : Exception while getting TSL Datasource Connection", e)
      // Database errors reach callers only as CoreDBException, with the SQLException kept as its
      // cause.
      throw new CoreDBException(e.getMessage(), e)
    } catch (IOException e) {
      logger.error("${jobName} : Exception while getting TSL Datasource Connection", e)
      throw e
    } finally {
      // Runs on success and on every failure, so resources are released even if mapping a row
      // throws. Any that were never opened are still null and are skipped.
      closeResultSet(conn, stmt, resultset)
    }
    // Reached only on success, because both catch branches rethrow.
    logger.info("${jobName} : Completed SQL query with offset: ${offset}, found  ${result.size()} Records.")
    return result


  }

  /**
   * Reads the row under the cursor, so the caller must have already moved onto a row with next().
   * group_id is read with getLong, which turns SQL NULL into 0. The other columns use getString,
   * which gives null for SQL NULL.
   */
  JSONObject getTicketInfo(ResultSet row) {
    JSONObject ticket = new JSONObject()
    ticket.put('support_id', row.getString("support_id"))
    ticket.put('status', row.getString("status"))
    ticket.put('assignee_name', row.getString("assignee_name"))
    ticket.put('assignee_id', row.getString("assignee_id"))
    ticket.put('category', row.getString("category"))
    ticket.put('created_at', row.getString("created_at"))
    ticket.put('updated_at', row.getString("updated_at"))
    ticket.put('id', row.getString("id"))
    ticket.put('priority', row.getString("priority"))
    ticket.put('subject', row.getString("subject"))
    ticket.put('group_id', row.getLong("group_id"))
    ticket.put('group_name', row.getString("group_name"))
    ticket.put('subcategory', row.getString("subcategory"))
    ticket.put('technology', row.getString("technology"))
    ticket.put('submitter_id', row.getString("submitter_id"))
    ticket.put('submitter_name', row.getString("submitter_name"))

    return ticket
  }

  /**
   * Closes in the reverse order of opening. Each close has its own try, so a failure on one does
   * not stop the others. Errors are only logged, so they never replace an exception already thrown
   * from the try block.
   */
  private void closeResultSet(
      Connection conn, PreparedStatement stmt, ResultSet resultset) {
    if(resultset != null) {
      try {
        resultset.close()
      } catch (SQLException e) {
        logger.error("Error closing Resultset", e)
      }
    }
    if(stmt != null) {
      try {
        stmt.close()
      } catch (SQLException e) {
        logger.error("Error closing Statement", e)
      }
    }
    if(conn != null) {
      try {
        conn.close()
      } catch (SQLException e) {
        logger.error("Error closing Connection", e)
      }
    }
  }
  /**
   * Same flow as readTickets, but it runs TSL_USERS_SYNC_SQL and returns plain maps.
   */
  List<Map> readUsers(int offset, int limit, String jobName) throws CoreDBException, IOException {

    Connection conn = null
    PreparedStatement stmt = null
    ResultSet resultset = null
    List result = new ArrayList<Map>()

    try {
      logger.info("${jobName} : Process for getting database connection..")
      conn = tslDataSource.getConnection()
      stmt = conn.prepareStatement(Constants.TSL_USERS_SYNC_SQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
      stmt.setInt(1, offset + 1)
      stmt.setInt(2, offset + limit)

      responseLogger.log("${jobName} : Executing SQL query by passing the parameter value for offset is ${offset}")

      resultset = stmt.executeQuery()

      while (resultset.next()) {

        result.add(getUserInfo(resultset))

      }

      responseLogger.log("${jobName} : Read tickets from DataBase:\n ${result} ")

    } catch (SQLException e) {
      logger.error("${jobName} : Exception while getting TSL Datasource Connection", e)
      throw new CoreDBException(e.getMessage(), e)
    } catch (IOException e) {
      logger.error("${jobName} : Exception while getting TSL Datasource Connection", e)
      throw e
    } finally {
      closeResultSet(conn, stmt, resultset)
    }
    logger.info("${jobName} : Completed SQL query with offset: ${offset}, found  ${result.size()} Records.")
    return result


  }


  /**
   * Copies four columns as strings into a HashMap. SQL NULL values are stored as null entries,
   * because HashMap accepts null values.
   */
  Map getUserInfo(ResultSet row) {
    Map user = new HashMap()
    user.put('id', row.getString("id"))
    user.put('name', row.getString("name"))
    user.put('created_at', row.getString("created_at"))
    user.put('updated_at', row.getString("updated_at"))

    return user
  }



}
