/*
 * Logback filter that gives onMatch to events whose logger name starts with the failure logger's
 * fully qualified name and onMismatch to every other event, letting an appender take only that
 * logger and its children.
 */
package com.dalvilio.search.logging;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.filter.AbstractMatcherFilter;
import ch.qos.logback.core.spi.FilterReply;

public class FailureLogFilter extends AbstractMatcherFilter<ILoggingEvent> {

    public static final String COM_RACKSPACE_SEARCH_LOGGING_FAILURELOGGER = "com.dalvilio.search.logging.FailureLogger";

    @Override
    public FilterReply decide(ILoggingEvent event) {
        if (isCoreSyncLog(event.getLoggerName())) {
            return onMatch;
        }
        return onMismatch;
    }

    private boolean isCoreSyncLog(String loggerName) {
        if (loggerName.startsWith(COM_RACKSPACE_SEARCH_LOGGING_FAILURELOGGER)) {
            return true;
        }
        return false;
    }
}
