/*
 * Turns date strings from the core ticket source into Joda DateTime values, using patterns and a
 * time zone that come from configuration. After injection, setupActivities builds two formatters
 * that share one zone, one of them for text with milliseconds, and parseCoreDate picks between
 * them for each call.
 */
package com.dalvilio.search.util

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

import javax.annotation.PostConstruct

@Component
class DateUtil {

    @Value('${ticket.core.dateformat.with.millis}')
    def coreTicketDateFormatWithMillis
    @Value('${ticket.core.date.timezone}')
    def coreTicketDateTimezone

    private DateTimeFormatter coreDateFormatterWithMillis

    @Value('${ticket.core.dateformat}')
    def coreTicketDateFormat

    private DateTimeFormatter coreDateFormatter

    @PostConstruct
    private void setupActivities() {
        // An unrecognized zone ID makes TimeZone.getTimeZone fall back to GMT rather than fail.
        def dateTimeZone = DateTimeZone.forTimeZone(TimeZone.getTimeZone(coreTicketDateTimezone))

        coreDateFormatterWithMillis = DateTimeFormat.forPattern(coreTicketDateFormatWithMillis).withZone(dateTimeZone)
        coreDateFormatter = DateTimeFormat.forPattern(coreTicketDateFormat).withZone(dateTimeZone)
    }

    DateTime parseCoreDate(String date) {
        // Null or empty input returns null.
        if (date) {
            // A dot is taken to mark fractional seconds.
            if (date.contains(".")) {
                return coreDateFormatterWithMillis.parseDateTime(date)
            } else {
                // Keep the date and the time, dropping anything after a '-' in the time part
                String[] dateParts = date.split(" ")
                // Expects a space between the date and the time, and any further space-separated
                // parts are ignored.
                String newDate = dateParts[0] + " " + dateParts[1].split("-")[0]
                return coreDateFormatter.parseDateTime(newDate)
            }
        } else {
            null
        }
    }

}
