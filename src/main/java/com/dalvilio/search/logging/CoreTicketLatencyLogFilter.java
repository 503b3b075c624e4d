/*
 * Logback filter that returns onMatch for events whose logger name starts with the latency
 * logger's fully qualified name, and onMismatch for all others, so an appender can be limited to
 * that logger and its child loggers.
 */
package com.dalvilio.search.logging;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.filter.AbstractMatcherFilter;
import ch.qos.logback.core.spi.FilterReply;

public class CoreTicketLatencyLogFilter extends AbstractMatcherFilter<ILoggingEvent> {

    public static final String LATENCY_LOGGER_PATTERN = "com.dalvilio.search.logging.CoreTicketLatencyLogger";

    @Override
    public FilterReply decide(ILoggingEvent event) {
        if (isCoreSyncLog(event.getLoggerName())) {
            return onMatch;
        }
        return onMismatch;
    }

    private boolean isCoreSyncLog(String loggerName) {
        if (loggerName.startsWith(LATENCY_LOGGER_PATTERN)) {
            return true;
        }
        return false;
    }
}
