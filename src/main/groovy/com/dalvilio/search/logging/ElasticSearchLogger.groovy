/*
 * Spring component that writes each given message at info level through the SLF4J logger injected
 * by InjectLogger.
 */
package com.dalvilio.search.logging

import com.dalvilio.search.common.annotation.InjectLogger
import org.slf4j.Logger
import org.springframework.stereotype.Component

@Component
class ElasticSearchLogger {

    @InjectLogger
    Logger logger

    public log(String message){
        logger.info(message)
    }
}
