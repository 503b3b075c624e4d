/*
 * Turns account change events into documents ready for indexing. parseEntries walks feed entries,
 * takes each entry's content event and its account node, and flattens them into a JSONArray using
 * convertNodeToJson, convertElementsToJson and convertSubElementsToJson. processRawAccountData
 * then builds one JSON document per account in such an array, using convertToElasticDate and
 * isHighProfile. The formatter and parser these rely on are created in setupActivities after
 * injection.
 */
package com.dalvilio.search.service.account

import groovy.json.JsonBuilder

import java.text.SimpleDateFormat

import javax.annotation.PostConstruct

import net.sf.json.JSONArray
import net.sf.json.JSONObject
import net.sf.json.util.JSONUtils

import org.joda.time.format.ISODateTimeFormat
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
class AccountProcessor {

    @Value('${ticket.elastic.dateformat}')
    def elasticTicketDateFormat

    @Value('${account.highprofile.name}')
    def highProfileName

    private SimpleDateFormat elasticDateFormatter

    def dateTimeParser

    @PostConstruct
    private void setupActivities() {
        elasticDateFormatter = new SimpleDateFormat(elasticTicketDateFormat)
        // UTC is used so formatted dates do not depend on the server's default zone.
        elasticDateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"))

        dateTimeParser = ISODateTimeFormat.dateTimeParser()
    }

    List<Map<String, String>> processRawAccountData(JSONArray accountDataRaw) {
        // builds one JSON document per account, reading the fields from the account itself
        def mapElasticReadyAccountData = accountDataRaw.collect { account ->
            def elasticAccount = new JsonBuilder()
            elasticAccount {
                account.with {
                    number number
                    name name
                    type type
                    // Concatenates type and number, e.g. type "CLOUD" with number "123" gives
                    // "CLOUD123".
                    id type + number
                    rcn rcn
                    team team
                    status status
                    updatedAt this.convertToElasticDate(eventDate)
                    highProfile this.isHighProfile(profiles)
                }
            }
        }
        return mapElasticReadyAccountData
    }

    /**
     * Returns null when profiles is absent or JSON null, true when any profile's name equals the
     * configured highProfileName, otherwise false.
     */
    def isHighProfile(def profiles) {
        if (!JSONUtils.isNull(profiles)) {
            def profileArray = profiles.profile as JSONArray
            Boolean highProfile = false
            profileArray.each { profile ->
                if (highProfileName.equals(profile.name)) {
                    // This return only ends the current closure call; the loop keeps going, but
                    // the flag stays true.
                    return highProfile = true
                }
            }
            return highProfile
        } else {
            return null
        }
    }

    String convertToElasticDate(def date) {
        // Missing, empty or non-string dates give null; ISO strings are parsed and re-emitted in
        // the configured pattern.
        if (date && date instanceof String) {
            return elasticDateFormatter.format(dateTimeParser.parseDateTime(date).toDate())
        }
        return null
    }

    def parseEntries(def entryData) {

        JSONArray jsonArray = new JSONArray()
        List jsonList = new ArrayList()

        entryData.each { entry ->

            def content = entry.childNodes().find { it.name == "content" }
            def event = content.children()[0]
            def account = event.childNodes().find { it.name == "account" }

            jsonList.add(convertNodeToJson(account, event))
        }

        jsonArray.addAll(jsonList)

        return jsonArray
    }

    def convertNodeToJson(def account, def event) {

        Map accountJsonObj = new HashMap()
        // Attributes go in first, so a child element with the same name overwrites that attribute.
        accountJsonObj.putAll(account.attributes)

        account.childNodes().each { child ->

            accountJsonObj.put(child.name, convertElementsToJson(child))
        }

        accountJsonObj.put("eventDate", event.childNodes().find { it.name == 'eventDate' }.children()[0])
        def changeTagsNode = event.childNodes().find { it.name == 'changeTags' }
        // A missing changeTags node becomes an empty string, while a missing eventDate node is not
        // guarded.
        accountJsonObj.put("changeTags", changeTagsNode != null ? changeTagsNode.children()[0] : "")

        return accountJsonObj
    }

    def convertElementsToJson(def child) {

        List attributes = new ArrayList()
        // For example, <profiles><profile name="x"/></profiles> becomes profiles -> {profile:
        // [{name: x}]}, the shape isHighProfile reads.
        String childName = child.childNodes().size() > 0 ? child.children()[0].name : child.name

        child.childNodes().each { subElement ->

            attributes.add(convertSubElementsToJson(subElement))
        }

        JSONObject childJson = new JSONObject()
        childJson.put(childName, attributes)
        return childJson
    }

    def convertSubElementsToJson(def subElement) {

        Map<Object, Object> result = new HashMap<Object, Object>()
        // Only attributes are kept; text and nested elements are dropped.
        result.putAll(subElement.attributes)

        return result
    }

}
