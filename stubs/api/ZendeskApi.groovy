/*
 * Stand-in for the Zendesk HTTP API that ZendeskGateway reads: tickets and groups by page, the
 * search of users or groups updated after a time, one user, and the category ticket field,
 * computed from stubs/data/zendesk.json.
 */
class ZendeskApi extends StubApi {

    static final int PER_PAGE = 100

    List answer(String path, Map<String, String> query) {
        Map data = read("zendesk.json")
        def one = path =~ '^/api/v2/(users|ticket_fields)/([^/]+)\\.json$'
        if (one.matches()) {
            Map record = data[one.group(1)].find { it.id.toString() == one.group(2) }
            return record ? json(200, [(one.group(1) == "users" ? "user" : "ticket_field"): record]) : notFound()
        }
        switch (path) {
            case "/api/v2/tickets.json":
                return json(200, [tickets: listPage(data.tickets, query)])
            case "/api/v2/groups.json":
                return json(200, [groups: listPage(data.groups, query)])
            case "/api/v2/search.json":
                return json(200, [results: listPage(search(data, query.query ?: ""), query)])
        }
        notFound()
    }

    /** Reads "type:user" or "type:group", optionally with "updated>" an ISO time. */
    List search(Map data, String text) {
        def matcher = text =~ '^type:(user|group)(?:\\s+updated>(\\S+))?$'
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Search takes type:user or type:group, optionally with updated>time")
        }
        def after = matcher.group(2) ? time(matcher.group(2)) : null
        data[matcher.group(1) + "s"].findAll { !after || time(it.updated_at).isAfter(after) }
    }

    List listPage(List records, Map<String, String> query) {
        List sorted = records
        if (query.sort_by) {
            sorted = records.sort(false) { it[query.sort_by]?.toString() }
            if (query.sort_order == "desc") {
                sorted = sorted.reverse()
            }
        }
        int pageNumber = number(query, "page", 1)
        page(sorted, (pageNumber - 1) * PER_PAGE, PER_PAGE)
    }
}
