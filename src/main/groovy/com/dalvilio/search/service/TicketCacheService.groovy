/*
 * Keeps a per-key map of ticket cache entries and asks the shared CacheService whether a
 * modification time is newer than the stored one. freshenCache stores a new entry only when it is,
 * then may run a sweep that replaces the map with CacheService's cleaned copy.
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
class TicketCacheService {

    @InjectLogger
    private Logger logger

    @Value('${ticket.cache.expiration.time.minutes}')
    private int cacheLifetimeInMinutes

    @Value('${ticket.caching.enabled}')
    boolean cachingEnabled

    @Autowired
    CacheService cacheService

    private Map<String, CacheObject> cacheData = new HashMap<String, CacheObject>()
    private DateTime cleanExecutionTime = new DateTime(DateTimeZone.UTC)

    CacheObject get(String key) {
        return cacheData.get(key)
    }

    /**
     * Returns true only when CacheService reports the time as newest; a cleanup check runs on
     * every call, whether or not an entry was stored.
     */
    boolean freshenCache(String key, DateTime lastModifiedTime) {
        boolean latest = isLatest(key, lastModifiedTime)

        if(latest) {
            CacheObject newCache = new CacheObject(key, lastModifiedTime, cacheLifetimeInMinutes)
            set(key, newCache)
        }
        cleanCache(false)
        return latest
    }

    boolean isLatest(String key, DateTime lastModifiedTime) {
        cacheService.isLatest(key, lastModifiedTime, cacheData)
    }

    void set(String key, CacheObject value) {
        cacheData.put(key, value)
    }

    void cleanCache(boolean forceClean) {
        // A sweep runs when forced or once the scheduled UTC time has passed; the next time is
        // derived from the previous schedule, not from now.
        if (forceClean || DateTime.now(DateTimeZone.UTC).isAfter(cleanExecutionTime)){
            cacheData = cacheService.cleanCache(cacheData, "Ticket Cache")
            cleanExecutionTime = cacheService.getNextCleanExecutionTime(cleanExecutionTime)
        }
    }

    int getCacheSize(){
        cacheData.size()
    }
}
