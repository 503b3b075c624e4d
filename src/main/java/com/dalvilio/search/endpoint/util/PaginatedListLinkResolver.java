/*
 * Produces pagination links keyed by link label. Each link is the request's absolute URI with all
 * of its original query parameters, and with offset and limit replaced for that page. Previous and
 * next links appear only when PaginatedList reports that those pages exist. First and last links
 * are added every time, because PaginatedList returns true for both. A single UriBuilder is reused
 * for all four links, and each call overwrites offset and limit before building.
 */
package com.dalvilio.search.endpoint.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.UriBuilder;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class PaginatedListLinkResolver {
    private static final String OFFSET = "offset";
    private static final String LIMIT = "limit";

    public Map<String, String> getLinks(PaginatedList paginatedList, UriInfo uriInfo) {
        UriBuilder uriBuilder = createUriBuilder(uriInfo);
        return getLinks(paginatedList, uriBuilder);
    }

    public Map<String, String> getLinks(PaginatedList paginatedList, UriBuilder uriBuilder) {
        Map<String, String> links = new HashMap<>();
        if(paginatedList.isPreviousPageAvailable()) {
            links.put(LinkType.PREVIOUS.getLabel(), getLink(paginatedList, LinkType.PREVIOUS, uriBuilder));
        }
        if(paginatedList.isNextPageAvailable()) {
            links.put(LinkType.NEXT.getLabel(), getLink(paginatedList, LinkType.NEXT, uriBuilder));
        }
        if(paginatedList.isFirstPageAvailable()) {
            links.put(LinkType.FIRST.getLabel(), getLink(paginatedList, LinkType.FIRST, uriBuilder));
        }
        if(paginatedList.isLastPageAvailable()) {
            links.put(LinkType.LAST.getLabel(), getLink(paginatedList, LinkType.LAST, uriBuilder));
        }
        return links;
    }

    String getLink(PaginatedList paginatedList, LinkType linkRel, UriBuilder uriBuilder) {
        Integer offset = getOffset(paginatedList, linkRel);
        // replaceQueryParam drops any offset or limit copied from the request, so each link
        // carries exactly one of each, even though the builder is shared.
        uriBuilder.replaceQueryParam(OFFSET, offset);
        uriBuilder.replaceQueryParam(LIMIT, paginatedList.getLimit());
        return uriBuilder.build().toString();
    }

    UriBuilder createUriBuilder(UriInfo uriInfo) {
        UriBuilder uriBuilder = uriInfo.getAbsolutePathBuilder();
        MultivaluedMap<String, String> queryParams = uriInfo.getQueryParameters();
        for(Map.Entry<String, List<String>> entry : queryParams.entrySet()) {
            // Several values for one parameter are joined into a single comma-separated value, so
            // a=1&a=2 becomes a=1,2.
            uriBuilder.queryParam(entry.getKey(), StringUtils.join(entry.getValue(),","));
        }
        return uriBuilder;
    }

    /**
     * Any link type other than NEXT, FIRST or LAST falls through to the previous offset.
     */
    Integer getOffset(PaginatedList paginatedList, LinkType linkRel) {
        switch(linkRel) {
            case NEXT:
                return paginatedList.getNextOffset();
            case FIRST:
                return paginatedList.getFirstOffset();
            case LAST:
                return paginatedList.getLastOffset();
            default:
                return paginatedList.getPreviousOffset();
        }
    }
}
