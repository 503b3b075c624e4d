/*
 * Logback filter that gives onMatch to events whose logger name starts with the response logger's
 * fully qualified name and onMismatch to all others, so an appender can be limited to that logger
 * and its children.
 */
package com.dalvilio.search.logging;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.filter.AbstractMatcherFilter;
import ch.qos.logback.core.spi.FilterReply;

public class ResponseLogFilter extends AbstractMatcherFilter<ILoggingEvent> {

    public static final String COM_RACKSPACE_SEARCH_LOGGING_RESPONSELOGGER = "com.dalvilio.search.logging.ResponseLogger";

    @Override
    public FilterReply decide(ILoggingEvent event) {
        if (isCoreSyncLog(event.getLoggerName())) {
            return onMatch;
        }
        return onMismatch;
    }

    private boolean isCoreSyncLog(String loggerName) {
        if (loggerName.startsWith(COM_RACKSPACE_SEARCH_LOGGING_RESPONSELOGGER)) {
            return true;
        }
        return false;
    }
}
