/*
 * Reads pages of CORE tickets from the CORE ticket API over a basic-authenticated REST client,
 * in the style of AccountGateway: failures are logged with status and headers and go through
 * handleException.
 */
package com.dalvilio.search.gateway.core

import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.gateway.HttpGatewayClient
import com.dalvilio.search.logging.ResponseLogger
import groovyx.net.http.RESTClient
import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Value
import org.springframework.context.annotation.Scope
import org.springframework.stereotype.Component

import javax.annotation.PostConstruct

/**
 * Prototype scope gives each injection point its own gateway, and so its own REST client.
 */
@Component
@Scope(value = "prototype")
class CoreTicketGateway {

    @InjectLogger
    Logger logger

    @Autowired
    private ResponseLogger responseLogger

    @Value('${core.ticket.api.endpoint}')
    private String endPoint

    @Value('${core.ticket.api.username}')
    private String username

    @Value('${core.ticket.api.password}')
    private String password

    @Value('${core.ticket.api.tickets.path}')
    private String ticketsPath

    @Value('${http.connection.timeout.in.milliseconds}')
    private int httpConnectionTimeout

    private RESTClient client

    /**
     * Page size, sent on every request as the limit parameter.
     */
    private static final int LIMIT = 250

    /**
     * Runs after injection, so the endpoint, timeout and credentials are set before the client is
     * built; basic auth is then attached once for all of its requests.
     */
    @PostConstruct
    void setup() {
        client = HttpGatewayClient.getRESTClient(endPoint, httpConnectionTimeout)
        client.auth.basic(username, password)
    }

    /**
     * Returns the response whose data.result holds the page of tickets; jobCriteria, when given,
     * is passed on as the API's where clause.
     */
    def readCoreTickets(String jobCriteria, int offset) {
        try {
            Map queryParams = ['limit': LIMIT, 'offset': offset]
            // Groovy truth skips the where clause for both null and empty criteria, so those calls
            // read without a filter.
            if (jobCriteria) {
                queryParams.put('where', jobCriteria)
            }
            responseLogger.log("About to read core tickets with path: $ticketsPath, limit: $LIMIT, offset: $offset, where: $jobCriteria")
            def response = client.get(path: ticketsPath, requestContentType: 'application/json', headers: [Accept: 'application/json'], query: queryParams)
            logger.info("Retrieved core tickets for offset ${offset}")
            // The whole response object is returned; callers unwrap it.
            response
        }
        catch (Exception e) {
            // Failures without an HTTP response, such as connection errors, log a null status and
            // null headers.
            def errorResponse = e.hasProperty('response') ? e.response : null
            logger.error("readCoreTickets(): when querying ${client.getUri()}, got the response code ${errorResponse?.status}. " +
                    "and response headers are: \n${errorResponse?.getHeaders()}")
            // handleException always throws, so this catch never returns a value.
            handleException(e)
        }
    }

    /**
     * Rethrows e in every case; a response with a status other than 200 only adds an error log
     * with the stack trace before the throw.
     */
    def handleException(Exception e) {
        if (e.hasProperty('response') && e.response.status != 200) {
            logger.error("Exception while getting core tickets ", e)
            throw e
        }
        throw e
    }
}
