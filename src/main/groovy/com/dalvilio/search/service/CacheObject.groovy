/*
 * Holds one cache entry, with an expiry fixed when it is built as the current UTC time plus the
 * given lifetime in minutes.
 */
package com.dalvilio.search.service

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class CacheObject {
    String id
    DateTime lastModifiedTime
    DateTime expiryTimestamp

    CacheObject(def id, DateTime lastModifiedTime, int cacheLifetimeInMinutes) {
        // id may arrive as a non-String (e.g. an int); assigning it to the String field coerces it
        this.id = id
        this.lastModifiedTime = lastModifiedTime
        DateTime currentTime = DateTime.now(DateTimeZone.UTC)
        this.expiryTimestamp = currentTime.plusMinutes(cacheLifetimeInMinutes)
    }

    public boolean isExpired() {
        // With a 30-minute lifetime, an entry built at 10:00 UTC is expired only after 10:30.
        return DateTime.now(DateTimeZone.UTC).isAfter(expiryTimestamp)
    }
}
