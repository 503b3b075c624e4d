/*
 * Reshapes raw Zendesk user records into maps for Elasticsearch with id, name and two timestamps.
 * After injection, setupActivities builds both formatters that convertDateToElasticDate needs for
 * each record's created_at and updated_at.
 */
package com.dalvilio.search.service.zendesk

import com.dalvilio.search.elasticsearch.client.ElasticSearchClient
import groovy.json.JsonBuilder
import javax.annotation.PostConstruct
import org.apache.commons.lang.StringUtils
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
class ZendeskSearchResultProcessor
{

    @Autowired
    @Qualifier("esClient")
    private ElasticSearchClient elasticSearchClient

    @Value('${ticket.elastic.dateformat}')
    def elasticTicketDateFormat

    DateTimeFormatter dateTimeFormatter

    DateTimeFormatter elasticSearchJodaDateTimeFormatter

    // Runs after injection, so the ticket.elastic.dateformat pattern is present; both formatters
    // stay null until then.
    @PostConstruct
    private void setupActivities()
    {
        dateTimeFormatter = ISODateTimeFormat.dateTimeParser()
        elasticSearchJodaDateTimeFormatter = DateTimeFormat.forPattern(elasticTicketDateFormat)
    }

    List<Map<String, String>> processRawSearchResult(List rawJsonArray)
    {
        // Each builder call returns the map it built, giving one map per record in input order.
        def mapElasticData = rawJsonArray.collect { user ->
            def elasticData = new JsonBuilder()
            elasticData {
                user.with {
                    id id.toString()
                    name name
                    createdAt this.convertDateToElasticDate(get('created_at'))
                    updatedAt this.convertDateToElasticDate(get('updated_at'))
                }
            }
        }

        return mapElasticData
    }

    public String convertDateToElasticDate(def zdDate)
    {
        // Null, non-string or blank values give null instead of a parse error.
        if (zdDate && zdDate instanceof String && StringUtils.isNotBlank(zdDate))
        {
            // For example, "2014-03-01T10:00:00-05:00" becomes 15:00 UTC, then is formatted with
            // the configured pattern.
            return dateTimeFormatter.parseDateTime(zdDate)
                    .toDateTime(DateTimeZone.UTC)
                    .toString(elasticSearchJodaDateTimeFormatter)
        }
        return null
    }

}
