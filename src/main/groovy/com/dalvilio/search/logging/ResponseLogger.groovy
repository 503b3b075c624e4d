/*
 * Spring component that writes response messages at info level through an injected SLF4J logger.
 */
package com.dalvilio.search.logging

import com.dalvilio.search.common.annotation.InjectLogger
import org.slf4j.Logger
import org.springframework.stereotype.Component

/**
 * Logs the response messages
 */
@Component
class ResponseLogger {
    @InjectLogger Logger logger

    def log(String message){
        return logger.info(message)
    }
}
