/*
 * Holds the offset, limit and total for one page of results, and derives from them whether the
 * first, last, previous and next pages exist and at what offsets they start.
 */
package com.dalvilio.search.endpoint.util;

public class PaginatedList {
    private int offset;
    private int limit;
    private int total;

    public PaginatedList(int offset, int limit, int total) {
        this.offset = offset;
        this.limit = limit;
        this.total = total;
    }

    public boolean isFirstPageAvailable() {
        return true;
    }

    public boolean isLastPageAvailable() {
        return true;
    }

    public boolean isNextPageAvailable() {
        return offset + limit < total;
    }

    public boolean isPreviousPageAvailable() {
        return offset > 0;
    }

    public Integer getFirstOffset() {
        return 0;
    }

    public Integer getLastOffset() {
        if ( total < 1 || limit == 0) return 0;
        // Start of the last limit-sized block: a total of 25 and a limit of 10 give 24 / 10 * 10 =
        // 20.
        return ( total - 1 ) / limit * limit;
    }

    public Integer getPreviousOffset() {
        Integer previousOffset = offset - limit;
        if (previousOffset < 0) {
            previousOffset = 0;
        }
        return previousOffset;
    }

    public Integer getNextOffset() {
        Integer nextOffset = offset + limit;
        // When no further page exists, the current offset is returned rather than one past the
        // end.
        if (nextOffset >= total) {
            nextOffset = offset;
        }
        return nextOffset;
    }

    public Integer getLimit() {
        return limit;
    }
}
