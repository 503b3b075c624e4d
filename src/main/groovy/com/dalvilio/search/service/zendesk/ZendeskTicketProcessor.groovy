/*
 * Turns raw ticket records from two sources, Zendesk API payloads and ticket database rows, into
 * maps ready for indexing in Elasticsearch. Both entry methods build one map per ticket with a
 * JsonBuilder. Along the way they normalise dates to UTC in a configured pattern, split a category
 * custom field into category and subcategory, and flag Windows or Linux technology. The Zendesk
 * path resolves queue and user names by fetching group and user documents from Elasticsearch,
 * while the database path takes the names from the row itself. Accounts are read from the account
 * index, with a minimal stub used when no document exists.
 */
package com.dalvilio.search.service.zendesk

import com.dalvilio.search.elasticsearch.client.ElasticSearchClient
import groovy.json.JsonBuilder
import javax.annotation.PostConstruct
import net.sf.json.JSONArray
import net.sf.json.JSONNull
import net.sf.json.JSONObject
import net.sf.json.util.JSONUtils
import org.apache.commons.lang.StringUtils
import org.elasticsearch.action.get.GetResponse
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
class ZendeskTicketProcessor {
    /**
     * Joda pattern string used for every date written out; it becomes a formatter at startup.
     */
    @Value('${ticket.elastic.dateformat}')
    def elasticTicketDateFormat
    @Autowired @Qualifier("esClient")
    private ElasticSearchClient elasticSearchClient

    @Value('${account.index.name}')
    def accountIndexName
    @Value('${account.document.type}')
    def accountDocumentType

    @Value('${zendesk.index.name}')
    def zendeskIndexName
    @Value('${zendesk.user.document.type}')
    def zendeskUserDocumentType
    @Value('${zendesk.group.document.type}')
    def zendeskGroupDocumentType
    /**
     * Id of the custom field whose value holds category and subcategory joined by an underscore.
     */
    @Value('${category.custom.field.id}')
    int categoryCustomFieldId
    /**
     * Id of the custom field whose text is searched for Windows and Linux markers.
     */
    @Value('${technology.custom.field.id}')
    int technologyCustomFieldId

    /**
     * ISO-8601 parser for incoming timestamps, accepting offsets; it stays null until
     * setupActivities runs, so the date methods depend on that setup.
     */
    DateTimeFormatter dateTimeFormatter
    DateTimeFormatter elasticSearchJodaDateTimeFormatter
    private static final String ZENDESK = "ZENDESK"
    private static final String ID = "id"
    private static final String NUMBER = "number"
    private static final String TYPE = "type"
    private static final String GENERAL_SUPPORT = "general_support"
    private static final String CLOUD_SITES = "cloud_sites"
    private static final String WINDOWS = "windows"
    private static final String LINUX = "linux"

    /**
     * Runs once after Spring injects the properties, because the output pattern is only known at
     * that point.
     */
    @PostConstruct
    private void setupActivities() {
        dateTimeFormatter = ISODateTimeFormat.dateTimeParser()
        elasticSearchJodaDateTimeFormatter = DateTimeFormat.forPattern(elasticTicketDateFormat)
    }

    /**
     * Returns one map per raw ticket in input order, and an empty list gives an empty list. Each
     * element is the content the JsonBuilder produced from the closure.
     */
    List<Map<String, String>> processRawZendeskTicketData(List rawTickets) {
        // ticket fields resolve through 'with'; the remaining names become JsonBuilder entries
        def mapElasticReadyTickets = rawTickets.collect { ticket ->
            def elasticTicket = new JsonBuilder()
            elasticTicket {
                ticket.with {
                    sourceSystem this.ZENDESK
                    // The id is stringified here, whereas the database path keeps it as stored.
                    number id.toString()
                    subject subject
                    createdAt this.convertDateToElasticDate(created_at)
                    updatedAt this.convertDateToElasticDate(updated_at)
                    // The raw ticket's addMillis flag selects the overload that shifts this
                    // timestamp, while updatedAt stays unshifted.
                    updateEventDate this.convertDateToElasticDate(get('updated_at'), get('addMillis'))
                    status status
                    category this.getCategory(get('custom_fields'))
                    subCategory this.getSubCategory(get('custom_fields'))
                    priority priority
                    hasLinuxServers this.hasLinuxDevice(get('custom_fields'))
                    hasWindowsServers this.hasWindowsDevice(get('custom_fields'))
                    queue this.getQueueInfo(get('group_id'))
                    assignee this.getUserData(get('assignee_id'))
                    // The organization id serves as the account number; a missing organization
                    // yields a null account.
                    account this.getAccountData(get('organization_id')?.toString(), this.ZENDESK)
                    submitter this.getUserData(get('submitter_id'))
                }
            }
        }

        mapElasticReadyTickets
    }

    /**
     * Produces the same shape as the Zendesk output, but category, subcategory and names come
     * straight from the row. Technology is a plain string here, so the String overloads of the
     * device checks handle it.
     */
    List<Map<String, String>> processRawTslDBTicketData(List rawTickets) {
        // ticket fields resolve through 'with'; the remaining names become JsonBuilder entries
        def mapElasticReadyTickets = rawTickets.collect { ticket ->
            def elasticTicket = new JsonBuilder()
            elasticTicket {
                ticket.with {
                    sourceSystem this.ZENDESK
                    number id
                    subject subject
                    createdAt this.convertDateToElasticDate(created_at)
                    updatedAt this.convertDateToElasticDate(updated_at)
                    updateEventDate this.convertDateToElasticDate(get('updated_at'))
                    status status
                    category category
                    subCategory subcategory
                    priority priority
                    hasLinuxServers this.hasLinuxDevice(get('technology'))
                    hasWindowsServers this.hasWindowsDevice(get('technology'))
                    queue this.getQueueInfo(get('group_id'), get('group_name'))
                    assignee this.getUserData(get('assignee_id'), get('assignee_name'))
                    // The first character of support_id is stripped before the account lookup; a
                    // ticket with none has no account.
                    account this.getAccountDataFromSupportId(get('support_id')?.toString())
                    submitter this.getUserData(get('submitter_id'), get('submitter_name'))
                }
            }
        }

        mapElasticReadyTickets
    }

    /**
     * Returns null when groupId is missing. Otherwise it returns an object with the id, plus the
     * group's name only if the group document exists in the Zendesk index.
     */
    JSONObject getQueueInfo(Object groupId) {
        JSONObject queue = null

        if (!JSONUtils.isNull(groupId)) {
            queue = new JSONObject()
            queue.put("id", groupId)
            GetResponse getResponse = elasticSearchClient.getDocument(zendeskIndexName, zendeskGroupDocumentType, groupId.toString())
            if (getResponse.exists) {
                def group = getResponse.source as JSONObject
                queue.put("name", group.name)
            }
        }
        queue
    }

    /**
     * Makes no index round trip, because the caller already has the name, which may itself be
     * null.
     */
    JSONObject getQueueInfo(Object groupId, Object groupName) {
        JSONObject queue = null

        if (!JSONUtils.isNull(groupId)) {
            queue = new JSONObject()
            queue.put("id", groupId)
            queue.put("name", groupName)
        }
        queue
    }

    /**
     * Follows the same pattern as getQueueInfo but reads user documents; it serves both assignee
     * and submitter.
     */
    JSONObject getUserData(Object contactUserId) {
        JSONObject assignee = null

        if (!JSONUtils.isNull(contactUserId)) {
            assignee = new JSONObject()
            assignee.put("id", contactUserId)
            GetResponse getResponse = elasticSearchClient.getDocument(zendeskIndexName, zendeskUserDocumentType, contactUserId.toString())
            if (getResponse.exists) {
                def user = getResponse.source as JSONObject
                assignee.put("name", user.name)
            }
        }

        assignee
    }

    JSONObject getUserData(Object contactUserId, Object contactUserName) {
        JSONObject assignee = null

        if (!JSONUtils.isNull(contactUserId)) {
            assignee = new JSONObject()
            assignee.put("id", contactUserId)
            assignee.put("name", contactUserName)
        }

        assignee
    }

    /**
     * Drops the leading character and treats the rest as a Zendesk account number, so "X12345" is
     * looked up as "12345". A null or empty support id gives no account.
     */
    JSONObject getAccountDataFromSupportId(String supportId) {
        getAccountData(supportId ? supportId.substring(1) : null, ZENDESK)
    }

    /**
     * Returns the stored account document when one exists under the derived id. Otherwise it
     * returns a stub with id, number and type, so the ticket still carries the account identity. A
     * null number gives null.
     */
    JSONObject getAccountData(String accountNumber, String sourceSystem) {
        JSONObject accountObj = null

        if (!JSONUtils.isNull(accountNumber)) {
            String accountId = getAccountId(accountNumber, sourceSystem)

            GetResponse getResponse = elasticSearchClient.getDocument(accountIndexName, accountDocumentType, accountId)
            if (getResponse.exists) {
                accountObj = getResponse.source as JSONObject
            } else {
                accountObj = getAccountJSONObj(accountId, accountNumber, sourceSystem)
            }
        }

        accountObj
    }

    /**
     * Builds the account document id by prefixing the source type, so account number "12345" from
     * ZENDESK becomes "CLOUD12345".
     */
    String getAccountId(String accountNumber, String sourceSystem) {
        String accountId = new JSONNull().toString()

        if (!JSONUtils.isNull(accountNumber)) {
            accountId = getAccountType(sourceSystem) + accountNumber
        }

        accountId
    }

    /**
     * Only ZENDESK maps to a type; every other source yields null.
     */
    String getAccountType(String ticketSourceSystem) {
        if (ZENDESK.equals(ticketSourceSystem)) {
            "CLOUD"
        } else {
            null
        }
    }

    JSONObject getAccountJSONObj(String accountId, String accountNumber, String sourceSystem) {
        JSONObject accountObj = new JSONObject()

        accountObj.put(ID, accountId)
        accountObj.put(NUMBER, accountNumber)
        accountObj.put(TYPE, getAccountType(sourceSystem))

        accountObj
    }

    /**
     * Null, non-string or blank input gives null. Otherwise the timestamp is parsed with its
     * offset, shifted to UTC and formatted, so a time of 10:00 at offset -05:00 is written as
     * 15:00.
     */
    String convertDateToElasticDate(Object zdDate) {
        if ((zdDate) && (zdDate instanceof String) && (StringUtils.isNotBlank(zdDate))) {
            dateTimeFormatter.parseDateTime(zdDate).toDateTime(DateTimeZone.UTC).toString(elasticSearchJodaDateTimeFormatter)
        } else {
            null
        }
    }

    String convertDateToElasticDate(Object zdDate, Object addMillis) {
        if ((zdDate) && (zdDate instanceof String) && (StringUtils.isNotBlank(zdDate))) {
            DateTime updateEventDate = dateTimeFormatter.parseDateTime(zdDate).toDateTime(DateTimeZone.UTC)

            // Any truthy flag adds a fixed 777 milliseconds after the UTC conversion.
            if (addMillis) {
                updateEventDate = updateEventDate.plusMillis(777)
            }
            updateEventDate.toString(elasticSearchJodaDateTimeFormatter)
        } else {
            null
        }
    }

    /**
     * The value ends with the subcategory after an underscore. The two multi-word subcategories
     * are matched as suffixes first, because a last-underscore split would cut them in half, and
     * the extra minus one drops the joining underscore. For example, "email_general_support" and
     * "email_hosting" both give "email". A value with no underscore, and a blank or missing one, is
     * returned unchanged.
     */
    String getCategory(JSONArray customFields) {
        String category = null
        String customField = getCustomFieldValue(categoryCustomFieldId, customFields)

        if (StringUtils.isNotBlank(customField)) {
            if (customField.endsWith(GENERAL_SUPPORT)) {
                category = customField.substring(0, customField.length() - GENERAL_SUPPORT.length() - 1)
            } else if (customField.endsWith(CLOUD_SITES)) {
                category = customField.substring(0, customField.length() - CLOUD_SITES.length() - 1)
            } else {
                int lastUnderscore = customField.lastIndexOf('_')
                category = lastUnderscore < 0 ? customField : customField.substring(0, lastUnderscore)
            }
        } else {
            category = customField
        }

        category
    }

    /**
     * Mirrors getCategory on the same field but keeps the part after the split:
     * "email_general_support" gives "general_support" and "email_hosting" gives "hosting".
     */
    String getSubCategory(JSONArray customFields) {
        String subCategory = null
        String customField = getCustomFieldValue(categoryCustomFieldId, customFields)

        if (StringUtils.isNotBlank(customField)) {
            if (customField.endsWith(GENERAL_SUPPORT)) {
                subCategory = GENERAL_SUPPORT
            } else if (customField.endsWith(CLOUD_SITES)) {
                subCategory = CLOUD_SITES
            } else {
                int lastUnderscore = customField.lastIndexOf('_')
                subCategory = customField.substring(lastUnderscore + 1, customField.length())
            }
        } else {
            subCategory = customField
        }

        subCategory
    }

    /**
     * Zendesk overload that reads the technology custom field before matching.
     */
    boolean hasWindowsDevice(JSONArray customFields) {
        String customField = getCustomFieldValue(technologyCustomFieldId, customFields)
        containsDevice(customField, WINDOWS)
    }

    boolean hasLinuxDevice(JSONArray customFields) {
        String customField = getCustomFieldValue(technologyCustomFieldId, customFields)
        containsDevice(customField, LINUX)
    }

    /**
     * Case-sensitive substring test, where blank or null technology gives false. So
     * "linux_servers" matches LINUX but "Linux" does not.
     */
    boolean containsDevice(String technology, String device) {
        boolean containsDevice = false

        if (StringUtils.isNotBlank(technology)) {
            if (technology.contains(device)) {
                containsDevice = true
            }
        }
        containsDevice
    }

    /**
     * Returns the value of the first custom field whose id equals fieldId, or null when none
     * matches.
     */
    def getCustomFieldValue(int fieldId, JSONArray customFields) {
        def customField = customFields.find { cf -> cf.id == fieldId }
        customField?.value
    }

    /**
     * Database overload: the row holds technology as a string, so no custom field lookup is
     * needed. Groovy picks this overload by the runtime type of the argument.
     */
    boolean hasWindowsDevice(String technology) {
        containsDevice(technology, WINDOWS)
    }

    boolean hasLinuxDevice(String technology) {
        containsDevice(technology, LINUX)
    }
}
