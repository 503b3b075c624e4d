/*
 * Stand-in for the CORE ticket HTTP API that CoreTicketGateway reads: ticket query pages by offset
 * and limit, with a where clause of "all" or field=value, computed from
 * stubs/data/core-tickets.json (tickets with the API's dotted keys, such as status.name).
 */
class CoreTicketApi extends StubApi {

    List answer(String path, Map<String, String> query) {
        if (path != "/ctkapi/query/ticket") {
            return notFound()
        }
        List tickets = read("core-tickets.json")
        String where = query.where ?: "all"
        if (where != "all") {
            List condition = where.split("=", 2) as List
            if (condition.size() != 2) {
                throw new IllegalArgumentException("where takes all or field=value")
            }
            tickets = tickets.findAll { it[condition[0].trim()]?.toString() == condition[1].trim() }
        }
        tickets = tickets.sort { it.number }
        json(200, [result: [page(tickets, number(query, "offset", 0), number(query, "limit", 250))]])
    }
}
