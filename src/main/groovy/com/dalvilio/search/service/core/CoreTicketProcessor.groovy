package com.dalvilio.search.service.core

import com.dalvilio.search.elasticsearch.client.ElasticSearchClient
import com.dalvilio.search.util.DateUtil

import groovy.json.JsonBuilder

import javax.annotation.PostConstruct

import net.sf.json.JSONArray
import net.sf.json.JSONNull
import net.sf.json.JSONObject
import net.sf.json.util.JSONUtils

import org.apache.commons.lang.StringUtils
import org.elasticsearch.action.get.GetResponse
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
class CoreTicketProcessor {

    @Autowired
    @Qualifier("esClient")
    private ElasticSearchClient elasticSearchClient

    @Autowired
    private CoreAccountUtil coreAccountUtil

    @Autowired
    DateUtil dateUtil

    @Value('${ticket.elastic.dateformat}')
    def elasticTicketDateFormat

    @Value('${account.index.name}')
    def accountIndexName

    @Value('${account.document.type}')
    def accountDocumentType

    @Value('${coreaccount.document.type}')
    def coreAccountDocumentType

    private static final String CORE = "CORE"
    private static final String ID = "id"
    private static final String NUMBER = "number"
    private static final String TYPE = "type"

    private DateTimeFormatter elasticSearchJodaDateTimeFormatter

    @PostConstruct
    private void setupActivities() {
        elasticSearchJodaDateTimeFormatter = DateTimeFormat.forPattern(elasticTicketDateFormat)
    }

    /**
     * Each element of the result is the content produced by the JsonBuilder call for one ticket,
     * so it can be indexed as a map. Fields missing from the raw ticket come out as null.
     */
    List<Map<String, String>> processRawCoreTicketData(JSONArray rawTicketsJsonArray) {
        def mapElasticReadyCoreTickets = rawTicketsJsonArray.collect { ticket ->
            def elasticTicket = new JsonBuilder()
            elasticTicket {
                // Inside with, bare names such as created and get(...) resolve against the raw
                // ticket first. Dotted keys such as "status.name" are passed to get as single
                // keys.
                ticket.with {
                    sourceSystem "CORE"
                    number number
                    subject subject
                    createdAt this.convertCoreDateToElasticDate(created)
                    updatedAt this.convertCoreDateToElasticDate(modified)
                    updateEventDate this.convertCoreDateToElasticDate(update_event_date)
                    lastPublicCommentDate this.convertCoreDateToElasticDate(last_public_comment_date)
                    status get("status.name")
                    queue  this.getJsonObject(get("queue.name"), get("queue.id"))
                    category get("category.name")
                    categoryObj this.getJsonObject(get("category.name"), get("category.id"))
                    priority get("priority.name")
                    assignee this.getUserData(get("assignee.name"), get("assignee.employee_userid"))
                    subCategory get("subcategory.name")
                    subCategoryObj this.getJsonObject(get("subcategory.name"), get("subcategory.id"))
                    difficulty get("difficulty")
                    hasLinuxServers get("has_linux_servers")
                    severityName get("severity.name")
                    hasWindowsServers get("has_windows_servers")
                    // The account number is turned into a string before lookup, so a numeric
                    // number yields an account id such as MANAGED_HOSTING12345.
                    account this.getAccountData(get("account.number")?.toString(), this.CORE)
                    statusTypes get("status.types.name")
                    submitter this.getUserData(get("submitter.name"),get("submitter.sso"))
                }
            }
        }
        // Copy the account's service level and territory code onto the top level of each ticket
        mapElasticReadyCoreTickets.each { elasticTicket ->
            elasticTicket["accountServiceLevel"] = elasticTicket.account?.serviceLevel
            elasticTicket["accountTeamTerritoryCode"] = elasticTicket.account?.teamTerritoryCode
        }
        return mapElasticReadyCoreTickets
    }

    /**
     * Returns null when name is null, whatever the id. A present id is stored as a string, so id 7
     * becomes "7".
     */
    JSONObject getJsonObject(name, id) {
        JSONObject jsonObject = null
        if( ! JSONUtils.isNull(name)) {
            jsonObject = new JSONObject()
            jsonObject.put("id", id?.toString())
            jsonObject.put("name", name)
        }
        return jsonObject
    }

    /**
     * Returns null when the name is null; the sso value is stored as given, even when null.
     */
    JSONObject getUserData(contactName, contactUserId) {
        JSONObject assignee = null
        if( ! JSONUtils.isNull(contactName) ) {
            assignee = new JSONObject()
            assignee.put("name", contactName)
            assignee.put("sso", contactUserId)
        }
        return assignee
    }

    /**
     * Returns null for a null account number, without querying Elasticsearch. Otherwise the stored
     * account document is used if it exists, else a minimal object with only id, number and type
     * is built. Either object is passed through coreAccountUtil.overwriteWithCoreAccount before
     * being returned.
     */
    JSONObject getAccountData(String accountNumber, String sourceSystem) {
        JSONObject newAccountObj = null
        JSONObject accountObj = null
        if( ! JSONUtils.isNull(accountNumber)) {
            String accountId = getAccountId(accountNumber, sourceSystem)
            GetResponse getResponse = elasticSearchClient.
                    getDocument(accountIndexName, accountDocumentType, accountId)
            if( getResponse.exists ) {
                accountObj = getResponse.source as JSONObject
            } else {
                accountObj = getAccountJSONObj(accountId, accountNumber, sourceSystem)
            }
            newAccountObj = coreAccountUtil.overwriteWithCoreAccount(accountObj)
        }
        return newAccountObj
    }

    /**
     * Builds only the id, number and type fields; the type comes from getAccountType.
     */
    JSONObject getAccountJSONObj(String accountId, String accountNumber, String sourceSystem) {
        JSONObject accountObj = new JSONObject()
        accountObj.put(ID, accountId)
        accountObj.put(NUMBER, accountNumber)
        accountObj.put(TYPE, getAccountType(sourceSystem))
        return accountObj
    }

    /**
     * The id is the account type prefix followed by the number, which matches the id format used
     * for documents in the account index.
     */
    String getAccountId(String accountNumber, String sourceSystem) {
        if( ! JSONUtils.isNull(accountNumber) ){
            return getAccountType(sourceSystem)+accountNumber
        }
        return new JSONNull().toString()
    }

    /**
     * Only the "CORE" source system is mapped to a type; any other value, including null, gives
     * null.
     */
    String getAccountType(String ticketSourceSystem) {
        if ( CORE.equals(ticketSourceSystem)){
            return "MANAGED_HOSTING"
        }
        return null
    }

    String convertCoreDateToElasticDate(coreDate) {
        // Non-string values, null and blank strings all give null, so missing dates are stored as
        // null rather than failing the parse.
        if( coreDate && (coreDate instanceof String) && StringUtils.isNotBlank(coreDate)){
            return dateUtil.parseCoreDate(coreDate).toDateTime(DateTimeZone.UTC).toString(elasticSearchJodaDateTimeFormatter)
        }
        return null
    }
}
