/*
 * Holds the cache logic shared by cache beans, which keep their own map and clean schedule and
 * pass them in. isLatest compares a key's stored timestamp with a new one, cleanCache keeps only
 * unexpired entries, and getNextCleanExecutionTime steps the schedule forward.
 */
package com.dalvilio.search.service

import com.dalvilio.search.common.annotation.InjectLogger
import org.joda.time.DateTime
import org.slf4j.Logger
import org.springframework.stereotype.Component

@Component
class CacheService {

    private static final int CLEAN_EXECUTION_TIME_IN_MINUTES = 2

    @InjectLogger
    private Logger logger

    boolean isLatest(String key, DateTime lastModifiedTime, Map<String, CacheObject> cacheData) {
        CacheObject cache = cacheData.get(key)
        boolean latest = false
        // A missing key, or one stored with an earlier time, counts as latest; an equal time does
        // not.
        if (!cache || cache?.lastModifiedTime.isBefore(lastModifiedTime)) {
            latest = true
        } else {
            latest = false
        }
        latest
    }

    Map<String, CacheObject> cleanCache(Map<String, CacheObject> cacheData, String cacheName) {
        int cacheSizeAtStart = cacheData.size()
        // findAll builds a new map and leaves the input unchanged, so callers must keep the
        // returned map.
        def newCache = cacheData.findAll { cache -> !cache.getValue().isExpired() }
        logger.info("${cacheName}: CacheClean completed. Cache size : Before = " + cacheSizeAtStart +
            "; After = " + newCache.size())
        newCache
    }

    DateTime getNextCleanExecutionTime(DateTime cleanExecutionTime) {
        // Steps from the previous scheduled time, not from now: scheduled 10:00 but run at 10:07
        // gives 10:02, which has already passed.
        cleanExecutionTime.plusMinutes(CLEAN_EXECUTION_TIME_IN_MINUTES)
    }
}
