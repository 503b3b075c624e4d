/*
 * Tracks the last modification time seen for each core account key and reports whether a new time
 * is newer. freshenCache asks CacheService to compare against the stored entry and, if the new
 * time is later, stores an entry with the configured lifetime. It then runs a throttled sweep of
 * expired entries. The map and the next sweep time live in this bean's fields.
 */
package com.dalvilio.search.service

import com.dalvilio.search.common.annotation.InjectLogger
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
class CoreAccountCacheService {

    @InjectLogger
    private Logger logger

    @Value('${core.account.cache.expiration.time.minutes}')
    private int cacheLifetimeInMinutes

    @Value('${core.account.caching.enabled}')
    boolean cachingEnabled

    @Autowired
    CacheService cacheService

    /**
     * Read and written only by the synchronized methods below, so that concurrent callers of this
     * singleton neither break a clean nor lose an entry stored during it.
     */
    private Map<String, CacheObject> cacheData = new HashMap<>()
    /**
     * The schedule starts at construction time, so the first freshenCache call after startup
     * normally sweeps.
     */
    private DateTime cleanExecutionTime = new DateTime(DateTimeZone.UTC)

    synchronized CacheObject get(String key) {
        cacheData.get(key)
    }

    synchronized boolean freshenCache(String key, DateTime lastModifiedTime) {
        // True for an unseen key or for a stored time earlier than lastModifiedTime.
        boolean latest = this.isLatest(key, lastModifiedTime)

        if (latest) {
            CacheObject newCache = new CacheObject(key, lastModifiedTime, this.cacheLifetimeInMinutes)
            set(key, newCache)
        }
        // Runs whether or not an entry was stored.
        cleanCache(false)
        latest
    }

    synchronized boolean isLatest(String key, DateTime lastModifiedTime) {
        cacheService.isLatest(key, lastModifiedTime, cacheData)
    }

    synchronized void set(String key, CacheObject value) {
        cacheData.put(key, value)
    }

    synchronized void cleanCache(boolean forceClean) {
        if (forceClean || DateTime.now(DateTimeZone.UTC).isAfter(cleanExecutionTime)) {
            // The field is reassigned because CacheService returns a filtered copy.
            cacheData = cacheService.cleanCache(cacheData, "Core Account Cache")
            // Forced cleans also push the schedule forward.
            cleanExecutionTime = cacheService.getNextCleanExecutionTime(cleanExecutionTime)
        }
    }

    synchronized int getCacheSize() {
        cacheData.size()
    }
}
