/*
 * Unit checks, run without a service, of JobResource rejecting an unknown job name and of the
 * paging links that PaginatedListLinkResolver builds.
 */
package com.dalvilio.search.endpoint

import com.dalvilio.search.endpoint.util.PaginatedList
import com.dalvilio.search.endpoint.util.PaginatedListLinkResolver
import com.sun.jersey.api.uri.UriBuilderImpl
import org.junit.Test

import javax.ws.rs.core.UriBuilder

class JobResourceTest {

    @Test(expected = IllegalArgumentException)
    void unknownJobNameIsRejected() {
        // NoSuchSyncJob is not among SyncJobName's values.
        new JobResource().updateJob('{"SyncJob":{"is_enabled":true}}', "NoSuchSyncJob")
    }

    @Test
    void pagingLinksPointAtNeighbouringPages() {
        UriBuilder builder = new UriBuilderImpl().uri(URI.create("http://localhost:8080/admin/syncJobs"))
        // With 10, 10 and 35, the previous, next, first and last links land on offsets 0, 20, 0
        // and 30; 30 is the highest multiple of 10 below 35.
        Map<String, String> links = new PaginatedListLinkResolver().getLinks(new PaginatedList(10, 10, 35), builder)
        assert links.previous.contains("offset=0")
        assert links.next.contains("offset=20")
        assert links.first.contains("offset=0")
        assert links.last.contains("offset=30")
    }

    @Test
    void lastPageHasNoNextLink() {
        UriBuilder builder = new UriBuilderImpl().uri(URI.create("http://localhost:8080/admin/syncJobs"))
        Map<String, String> links = new PaginatedListLinkResolver().getLinks(new PaginatedList(30, 10, 35), builder)
        // Starting from 30, nothing remains past 35, so the map has no next key at all.
        assert !links.containsKey("next")
        assert links.previous.contains("offset=20")
    }
}
