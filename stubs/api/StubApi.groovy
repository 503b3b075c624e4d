/*
 * Stand-in support for the outside HTTP APIs that can't be had here (Account, CORE ticket and
 * Zendesk APIs): one JDK HttpServer per API, basic authentication required, query parsing, paging,
 * and JSON data files under stubs/data read on every request, so edits show at once.
 */
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import groovy.json.JsonOutput
import groovy.json.JsonSlurper

import java.time.OffsetDateTime

abstract class StubApi {

    File dataDir

    /** Answers [status, contentType, body] for a GET of path with its decoded query. */
    abstract List answer(String path, Map<String, String> query)

    void start(int port) {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0)
        server.createContext("/") { HttpExchange exchange ->
            List reply
            // Any header that starts with "Basic " passes, whatever its user and password. Zendesk
            // checks the credentials and answers 401 to wrong ones.
            if (!exchange.requestHeaders.getFirst("Authorization")?.startsWith("Basic ")) {
                reply = json(401, [error: "Couldn't authenticate you"])
            } else if (exchange.requestMethod != "GET") {
                reply = json(405, [error: "Only GET is served"])
            } else {
                try {
                    reply = answer(exchange.requestURI.path, parseQuery(exchange.requestURI.rawQuery))
                } catch (IllegalArgumentException e) {
                    reply = json(400, [error: e.message])
                }
            }
            byte[] body = reply[2].toString().getBytes("UTF-8")
            exchange.responseHeaders.set("Content-Type", reply[1])
            if (reply[0] == 401) {
                exchange.responseHeaders.set("WWW-Authenticate", 'Basic realm="api"')
            }
            exchange.sendResponseHeaders(reply[0], body.length)
            exchange.responseBody.withStream { it.write(body) }
        }
        server.start()
        println "${getClass().simpleName} serving http://localhost:$port/ from $dataDir"
    }

    static Map<String, String> parseQuery(String rawQuery) {
        (rawQuery ?: "").tokenize("&").collectEntries { String pair ->
            List parts = pair.split("=", 2) as List
            [(URLDecoder.decode(parts[0], "UTF-8")): URLDecoder.decode(parts.size() > 1 ? parts[1] : "", "UTF-8")]
        }
    }

    def read(String fileName) {
        new JsonSlurper().parse(new File(dataDir, fileName))
    }

    static List json(int status, Object body) {
        [status, "application/json", JsonOutput.toJson(body)]
    }

    static List notFound() {
        json(404, [error: "RecordNotFound"])
    }

    static int number(Map query, String name, int defaultValue) {
        String value = query[name]
        if (value == null) {
            return defaultValue
        }
        if (!value.isInteger()) {
            throw new IllegalArgumentException("$name must be a number")
        }
        value as int
    }

    static List page(List records, int offset, int limit) {
        offset >= records.size() ? [] : records.subList(offset, Math.min(records.size(), offset + limit))
    }

    static OffsetDateTime time(String text) {
        try {
            OffsetDateTime.parse(text)
        } catch (Exception e) {
            throw new IllegalArgumentException("Not an ISO date and time: $text")
        }
    }
}
