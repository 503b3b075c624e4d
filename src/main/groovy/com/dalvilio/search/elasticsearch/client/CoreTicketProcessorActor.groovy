/*
 * Turns batches of raw ticket records, sent as messages to a GPars actor, into flat field maps and
 * bulk-posts them to a search index. Each message is a JSONArray: act passes it to
 * processRawCoreTicketData, which rebuilds every ticket and converts its dates through two
 * formatters built once at startup.
 */
package com.dalvilio.search.elasticsearch.client

import com.dalvilio.search.common.annotation.InjectLogger
import groovy.json.JsonBuilder
import groovyx.gpars.actor.DefaultActor
import java.text.SimpleDateFormat
import javax.annotation.PostConstruct
import net.sf.json.JSONArray
import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
class CoreTicketProcessorActor extends DefaultActor {

    @Value('${ticket.index.name}')
    def indexName

    @Value('${ticket.document.type}')
    def ticketDocumentType

    @Value('${ticket.document.idName}')
    def ticketDocIdName

    @InjectLogger
    Logger logger

    @Autowired
    @Qualifier("esClient")
    ElasticSearchClient searchClient

    @Value('${ticket.core.dateformat}')
    def coreTicketDateFormat

    @Value('${ticket.core.date.timezone}')
    def coreTicketDateTimezone

    @Value('${ticket.elastic.dateformat}')
    def elasticTicketDateFormat

    private SimpleDateFormat coreDateFormatter
    private SimpleDateFormat elasticDateFormatter

    /**
     * Runs after Spring injection, so the formats and time zone are set; the formatters are null
     * until then.
     */
    @PostConstruct
    private void setupActivities() {
        coreDateFormatter = new SimpleDateFormat(coreTicketDateFormat)
        coreDateFormatter.setTimeZone(TimeZone.getTimeZone(coreTicketDateTimezone))
        elasticDateFormatter = new SimpleDateFormat(elasticTicketDateFormat)
        // Dates are parsed in the configured source zone and written in UTC.
        elasticDateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"))
    }

    @Override
    void act() {
        loop {
            // Messages are handled one at a time; a bad date throws before the bulk post, so none
            // of that batch is posted, and the actor goes on with the next batch.
            react { JSONArray coreTicketDataRaw ->
                try {
                    def processedData = processRawCoreTicketData(coreTicketDataRaw)
                    searchClient.postBulkData(processedData, indexName, ticketDocumentType, ticketDocIdName, null)
                } catch (Exception ex) {
                    logger.error("Got exception while posting data from actor. Exception. ${ex.getMessage()}")
                }
            }
        }
    }

    List<Map<String, String>> processRawCoreTicketData(JSONArray rawTicketsJsonArray) {
        rawTicketsJsonArray.collect { ticket ->
            def elasticTicket = new JsonBuilder()
            // the builder call returns the built content for each ticket
            elasticTicket {
                // Inside with, bare reads such as number come from the ticket's keys, while
                // unknown calls such as source_system fall through to the builder and become
                // output fields.
                ticket.with {
                    source_system 'CORE'
                    number number
                    subject subject
                    created_at this.convertCoreDateToElasticDate(created)
                    updated_at this.convertCoreDateToElasticDate(modified)
                    last_public_response_date this.convertCoreDateToElasticDate(last_public_response_date)
                    // A dotted string is one literal key, not a nested path.
                    status get('status.name')
                    queue get('queue.name')
                    category get('category.name')
                    priority get('priority.id')
                    'assignee.name'(get('assignee.name'))
                    'account.number'(get('account.number'))
                }
            }
        }
    }

    /**
     * Null, empty or non-string input gives null, but a string not matching the source format
     * throws.
     */
    String convertCoreDateToElasticDate(coreDate) {
        if (coreDate && (coreDate instanceof String)) {
            elasticDateFormatter.format(coreDateFormatter.parse(coreDate))
        } else {
            null
        }
    }
}
