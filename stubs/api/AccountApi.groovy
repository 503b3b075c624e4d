/*
 * Stand-in for the Account HTTP API that AccountGateway reads: account listings paged by offset and
 * limit with filters, and the account events feed as XML <entry> nodes, both computed from
 * stubs/data/accounts.json (each account's eventDate is the time of its latest change).
 */
import groovy.xml.MarkupBuilder

class AccountApi extends StubApi {

    List answer(String path, Map<String, String> query) {
        List accounts = read("accounts.json")
        if (path == "/v1/accounts") {
            return accountPage(accounts, query)
        }
        if (path == "/v1/events") {
            return eventFeed(accounts, query)
        }
        notFound()
    }

    List accountPage(List accounts, Map<String, String> query) {
        // Every other parameter filters: number takes a comma-separated list, the rest one value.
        Map filters = query.findAll { !(it.key in ["limit", "offset", "orderby"]) }
        List found = accounts.findAll { account ->
            filters.every { name, value ->
                name == "number" ? account.number.toString() in value.tokenize(",") : account[name]?.toString() == value
            }
        }
        if (query.orderby) {
            found = found.sort { it[query.orderby]?.toString() }
        }
        json(200, [accounts: [account: page(found, number(query, "offset", 0), number(query, "limit", 100))]])
    }

    List eventFeed(List accounts, Map<String, String> query) {
        def start = query.startDate ? time(query.startDate) : null
        def end = query.endDate ? time(query.endDate) : null
        List changed = accounts.findAll { account ->
            def changedAt = time(account.eventDate)
            (!start || !changedAt.isBefore(start)) && (!end || !changedAt.isAfter(end))
        }.sort { time(it.eventDate) }
        if (query.feedOrder != "oldestfirst") {
            changed = changed.reverse()
        }
        StringWriter xml = new StringWriter()
        new MarkupBuilder(xml).feed {
            page(changed, number(query, "offset", 0), number(query, "limit", 100)).each { account ->
                entry {
                    content(type: "application/xml") {
                        event {
                            eventDate(account.eventDate)
                            changeTags(account.changeTags ?: "")
                            delegate.account(account.findAll { !(it.key in ["eventDate", "changeTags", "profiles"]) }) {
                                profiles {
                                    (account.profiles?.profile ?: []).each { profile(name: it.name) }
                                }
                            }
                        }
                    }
                }
            }
        }
        [200, "application/xml", xml.toString()]
    }
}
