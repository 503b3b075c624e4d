/*
 * Reads tickets, users, groups and ticket categories from the Zendesk API over a
 * basic-authenticated REST client, in the style of AccountGateway. Results are handed on as
 * json-lib objects, which the Zendesk processors expect. A page past the end (404) raises
 * PageNotFoundException, which ends the paging loops of the sync jobs.
 */
package com.dalvilio.search.gateway.zendesk

import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.exception.PageNotFoundException
import com.dalvilio.search.gateway.HttpGatewayClient
import com.dalvilio.search.logging.ResponseLogger
import groovyx.net.http.RESTClient
import net.sf.json.JSONObject
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Value
import org.springframework.context.annotation.Scope
import org.springframework.stereotype.Component

import javax.annotation.PostConstruct

@Component
@Scope(value = "prototype")
class ZendeskGateway {

    @InjectLogger
    Logger logger

    @Autowired
    private ResponseLogger responseLogger

    @Value('${zendesk.api.endpoint}')
    private String endPoint

    @Value('${zendesk.api.username}')
    private String username

    @Value('${zendesk.api.password}')
    private String password

    @Value('${category.custom.field.id}')
    private String categoryCustomFieldId

    @Value('${http.connection.timeout.in.milliseconds}')
    private int httpConnectionTimeout

    private RESTClient client

    @PostConstruct
    void setup() {
        client = HttpGatewayClient.getRESTClient(endPoint, httpConnectionTimeout)
        client.auth.basic(username, password)
    }

    /** Tickets, most recently updated first. */
    def readTicketUpdates(int pageNumber) {
        read("/api/v2/tickets.json", [sort_by: 'updated_at', sort_order: 'desc', page: pageNumber], 'tickets')
    }

    /** Users updated after the read marker, most recent first. */
    def readUserUpdates(String jobName, DateTime readMarker, int pageNumber) {
        search(jobName, "type:user", readMarker, pageNumber)
    }

    def readGroups(String jobName, int pageNumber) {
        logger.info("${jobName}: reading groups page ${pageNumber}")
        read("/api/v2/groups.json", [page: pageNumber], 'groups')
    }

    /** Groups updated after the read marker, most recent first. */
    def readGroupUpdates(String jobName, DateTime readMarker, int pageNumber) {
        search(jobName, "type:group", readMarker, pageNumber)
    }

    /** The options of the category custom field, each with name and value. */
    def readCategories() {
        read("/api/v2/ticket_fields/${categoryCustomFieldId}.json", [:], 'ticket_field')?.custom_field_options
    }

    def getUser(String id) {
        read("/api/v2/users/${id}.json", [:], 'user')
    }

    private def search(String jobName, String type, DateTime readMarker, int pageNumber) {
        String query = type + (readMarker ? " updated>${readMarker.toDateTime(DateTimeZone.UTC)}" : "")
        logger.info("${jobName}: searching ${query}, page ${pageNumber}")
        read("/api/v2/search.json", [query: query, sort_by: 'updated_at', sort_order: 'desc', page: pageNumber], 'results')
    }

    private def read(String path, Map queryParams, String element) {
        try {
            responseLogger.log("About to read Zendesk path: $path, query: $queryParams")
            def response = client.get(path: path, headers: [Accept: 'application/json'], query: queryParams)
            def result = JSONObject.fromObject(response.data).get(element)
            responseLogger.log("Read these Zendesk ${element} \n ${result}")
            result
        }
        catch (Exception e) {
            def errorResponse = e.hasProperty('response') ? e.response : null
            logger.error("read(): when querying ${client.getUri()}${path}, got the response code ${errorResponse?.status}. " +
                    "and response headers are: \n${errorResponse?.getHeaders()}")
            handleException(e)
        }
    }

    def handleException(Exception e) {
        if (e.hasProperty('response') && e.response.status == 404) {
            throw new PageNotFoundException("Page not found")
        }
        if (e.hasProperty('response') && e.response.status != 200) {
            logger.error("Exception while reading from Zendesk ", e)
        }
        throw e
    }
}
