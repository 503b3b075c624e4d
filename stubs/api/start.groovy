/*
 * Starts the stand-ins for the outside HTTP APIs on this machine, on the ports that
 * search.properties points at: Account API 8091, CORE ticket API 8092, Zendesk API 8093.
 * Data comes from stubs/data, or from the directory given as the first argument.
 */
File dataDir = new File(args ? args[0] : "stubs/data")
new AccountApi(dataDir: dataDir).start(8091)
new CoreTicketApi(dataDir: dataDir).start(8092)
new ZendeskApi(dataDir: dataDir).start(8093)
