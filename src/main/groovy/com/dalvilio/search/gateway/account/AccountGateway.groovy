/*
 * Reads account data from a remote account API over one basic-authenticated REST client that is
 * built after injection and shared by all three read methods. readAccounts pages through JSON
 * account listings, readAccountUpdates pulls an XML event feed and hands its entries to the
 * account processor, and readAccountDetails fetches JSON records for a list of account numbers.
 * Each method logs the request and result through the response logger. On any exception it logs
 * the status and headers, then returns whatever handleException gives back. Prototype scope gives
 * each injection point its own gateway and client.
 */
package com.dalvilio.search.gateway.account

import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.gateway.HttpGatewayClient
import com.dalvilio.search.logging.ResponseLogger
import com.dalvilio.search.service.JobService
import com.dalvilio.search.service.account.AccountProcessor

import groovyx.net.http.RESTClient

import javax.annotation.PostConstruct

import net.sf.json.JSONObject

import org.apache.commons.lang.StringUtils
import org.joda.time.DateTime
import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Value
import org.springframework.context.annotation.Scope
import org.springframework.stereotype.Component

@Component
@Scope(value = "prototype")
class AccountGateway {

    @InjectLogger
    Logger logger

    @Autowired
    AccountProcessor accountProcessor

    @Autowired
    private ResponseLogger responseLogger

    @Value('${account.api.endpoint}')
    private String accountEndPoint

    @Value('${account.api.username}')
    private String username

    @Value('${account.api.password}')
    private String password

    @Value('${account.api.accounts.path}')
    private String accountsPath

    @Value('${account.api.events.path}')
    private String eventsPath

    @Value('${http.connection.timeout.in.milliseconds}')
    private int httpConnectionTimeout

    @Autowired
    private JobService jobService

    private RESTClient client

    // Field the accounts are sorted by when paging through them
    private static final String ORDER_BY_PARAM = "number"

    /**
     * Runs after the value fields are injected, so the endpoint, timeout and credentials are
     * already set; the read methods rely on the client built here.
     */
    @PostConstruct
    void setup() {
        client = HttpGatewayClient.getRESTClient(accountEndPoint,httpConnectionTimeout)
        client.auth.basic(username, password)
    }


    /**
     * Returns the parsed JSON body of the accounts path, with offset and limit paging through
     * results sorted by account number.
     */
    def readAccounts(int offset,JSONObject jobCriteria,int limit) {

        def response = null
        try {
            Map queryParams = ['limit': limit, 'offset': offset,'orderby':ORDER_BY_PARAM]
            if(jobCriteria){
                // Criteria keys are merged after the paging keys, so a criteria entry named limit,
                // offset or orderby overrides the paging value.
                queryParams.putAll(jobCriteria)
            }
            responseLogger.log("About to read accounts with path: $accountsPath, limit:$limit, offset: $offset, orderby: $ORDER_BY_PARAM")
            response = client.get(path: accountsPath, requestContentType: 'application/json', headers: [Accept: 'application/json'], query: queryParams)
            def result = response.data
            responseLogger.log("Read these Accounts \n ${result?.accounts?.account}")
            logger.info("Retrieved accounts.no.of entries: ${result?.accounts?.account?.size()} ")

            result
        }
        catch (Exception e) {
            // The hasProperty check lets exceptions that carry no response still be logged, with
            // null status and headers.
            def errorResponse = e.hasProperty('response') ? e.response : null
            logger.error("readAccounts(): when querying ${client.getUri()}, got the response code ${errorResponse?.status}. " +
                    "and response headers are: \n${errorResponse?.getHeaders()}")
            // Its return value becomes this method's result, so callers get null for failures that
            // handleException does not rethrow.
            handleException(e)


        }
    }

    def readAccountUpdates(DateTime startTime,int limit) {
        logger.info("Getting the account updates from  ${startTime} ")
        def response = null
        try {
            responseLogger.log("About to read accounts with path: $eventsPath,  limit:$limit, offset: 0 startDate: $startTime, " +
                    "endDate: ${DateTime.now()}, feedOrder: oldestfirst")
            // Each call starts at offset 0 and ends at the current time, oldest events first, so
            // the window's end moves forward with every call.
            response = client.get(path: eventsPath, requestContentType: 'application/xml', headers: [Accept: 'application/xml'], query: ['limit': limit, 'offset': 0, 'startDate': startTime, 'endDate': DateTime.now(), 'feedOrder': 'oldestfirst'])
            // Only the root's children named entry are kept for parseEntries; any other feed
            // elements are dropped.
            def result = response.data.childNodes().findAll { it.name=='entry' }
            def accountData = accountProcessor.parseEntries(result)
            responseLogger.log("Read these Account updates \n ${accountData}")
            logger.info("Retrieved account updates.no.of entries: ${accountData?.size()} ")

            accountData
        }
        catch (Exception e) {
            def errorResponse = e.hasProperty('response') ? e.response : null
            logger.error("readAccountUpdates() : when querying ${client.getUri()}, got the response code ${errorResponse?.status}. " +
                    "and response headers are: \n${errorResponse?.getHeaders()}")
            handleException(e)

        }
    }

    def readAccountDetails(List<String> accountNumbers,String type,int limit) {
        logger.info("Getting the account details for  ${accountNumbers} ")
        def response = null
        try {
            // Account numbers are sent as one comma-joined value, so ["12","34"] becomes "12,34".
            Map queryParams = ['limit':limit, 'offset' : 0,'number':StringUtils.join(accountNumbers,','), 'type':type]
            response = client.get(path: accountsPath, requestContentType: 'application/json', headers: [Accept: 'application/json'], query: queryParams)
            def result = response.data
            responseLogger.log("Read these Accounts \n ${result?.accounts?.account}")
            logger.info("Retrieved accounts.no.of entries: ${result?.accounts?.account?.size()} ")

            result
        }
        catch (Exception e) {
            def errorResponse = e.hasProperty('response') ? e.response : null
            logger.error("readAccountDetails() : when querying ${client.getUri()}, got the response code ${errorResponse?.status}. " +
                    "and response headers are: \n${errorResponse?.getHeaders()}")
            handleException(e)

        }
    }

    /**
     * Rethrows only exceptions that expose a response whose status is not 200. An exception
     * without that property, such as a socket timeout, is swallowed here and yields null.
     */
    def handleException(Exception e) {
        if (e.hasProperty('response') && e.response.status != 200) {
            logger.error("Exception while getting accounts ", e)
            throw e
        }
        null
    }
}
