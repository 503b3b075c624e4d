/*
 * Converts a JSON array of raw account records into a list of per-account maps built with
 * JsonBuilder. Each map copies selected fields, adds an id from type plus number, reformats
 * updatedAt as a UTC date in the configured Elasticsearch pattern, and reduces highProfile to a
 * boolean. The date formatter is created once after Spring injection.
 */
package com.dalvilio.search.service.account

import com.dalvilio.search.util.DateUtil
import groovy.json.JsonBuilder
import net.sf.json.JSONArray
import org.apache.commons.lang.StringUtils
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

import javax.annotation.PostConstruct

@Component
class CoreAccountProcessor {

    private DateTimeFormatter elasticSearchJodaDateTimeFormatter

    @Autowired
    DateUtil dateUtil

    @Value('${ticket.elastic.dateformat}')
    def elasticTicketDateFormat

    @PostConstruct
    private void setupActivities()
    {
        // Built here rather than in a field initializer because the injected pattern only exists
        // after construction.
        elasticSearchJodaDateTimeFormatter = DateTimeFormat.forPattern(elasticTicketDateFormat)
    }

    public List<Map<String, String>> processRawAccountData(JSONArray accountDataRaw){
        def mapElasticReadyAccountData = accountDataRaw.collect{ account ->
            def elasticAccount = new JsonBuilder()
            return elasticAccount{
                account.with {
                    number number
                    type type
                    // Type is joined before number, so type "X" with number "12" gives id "X12".
                    id type + number
                    team team
                    updatedAt this.convertCoreDateToElasticDate(updatedAt)
                    highProfile this.isHighProfile(highProfile)
                    teamSegment teamSegment
                    serviceLevel serviceLevel
                    teamTerritoryCode teamTerritoryCode
                    contacts contacts
                }
            }
        }
        return mapElasticReadyAccountData
    }

    /**
     * Convert Normal/Core date to ES date
     */
    public String convertCoreDateToElasticDate(coreDate)
    {
        // Non-string or blank input returns null.
        if(coreDate && coreDate instanceof String && StringUtils.isNotBlank(coreDate))
        {
            // Shifting to UTC before formatting makes the output independent of the zone the
            // parsed date carries.
            dateUtil.parseCoreDate(coreDate).toDateTime(DateTimeZone.UTC).toString(elasticSearchJodaDateTimeFormatter)
        }
        else
        {
            null
        }
    }

    /**
     * Return boolean for isHighProfile value of "1"
     */
    private boolean isHighProfile(String highProfile)
    {
        // With Groovy's String.toBoolean, "1" gives true, while "0" or null gives false.
        highProfile?.toBoolean()==true
    }
}
