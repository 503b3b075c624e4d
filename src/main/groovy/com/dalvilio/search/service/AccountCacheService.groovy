/*
 * Keeps an in-memory map of account keys to CacheObject entries, adding an entry only when the
 * shared CacheService judges the given modification time newer than what the map holds.
 * freshenCache checks that against the map, stores a fresh entry with the configured lifetime,
 * then asks for a time-gated cleanup. cleanCache hands the whole map to CacheService, keeps the
 * map it returns and moves the next clean time forward.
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
class AccountCacheService {

    @InjectLogger
    private Logger logger

    @Value('${account.cache.expiration.time.minutes}')
    private int cacheLifetimeInMinutes

    @Value('${account.caching.enabled}')
    boolean cachingEnabled

    @Autowired
    CacheService cacheService

    //TODO:Maturity can we better this that just a straight map?
    // Read and written only by the synchronized methods below, so that concurrent callers of this
    // singleton neither break a clean nor lose an entry stored during it.
    private Map<String, CacheObject> cacheData = new HashMap<>()
    /**
     * Set to the construction instant, so the first cleanCache call after construction cleans.
     */
    private DateTime cleanExecutionTime = new DateTime(DateTimeZone.UTC)

    public synchronized CacheObject get(String key) {
        return cacheData.get(key)
    }

    public synchronized boolean freshenCache(String key, DateTime lastModifiedTime) {
        boolean latest = this.isLatest(key, lastModifiedTime)

        if(latest) {
            CacheObject newCache = new CacheObject(key, lastModifiedTime, cacheLifetimeInMinutes)
            this.set(key, newCache)
        }

        // Runs whether or not the key was stored, but cleans only once the scheduled time has
        // passed.
        this.cleanCache(false)
        return latest
    }

    public synchronized boolean isLatest(String key, DateTime lastModifiedTime) {
        return cacheService.isLatest(key, lastModifiedTime, cacheData)
    }

    public synchronized void set(String key, CacheObject value) {
        cacheData.put(key, value)
    }

    public synchronized void cleanCache(boolean forceClean) {
        if(forceClean || DateTime.now(DateTimeZone.UTC).isAfter(cleanExecutionTime)) {
            // The field is replaced by the returned map, so later get and set calls work on that
            // map.
            cacheData = cacheService.cleanCache(cacheData, 'Account Cache')
            // The next time is derived from the previous scheduled time, not from now.
            cleanExecutionTime = cacheService.getNextCleanExecutionTime(cleanExecutionTime)
        }
    }

    public synchronized int getCacheSize() {
        return cacheData.size()
    }
}
