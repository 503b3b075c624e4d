/*
 * Turns raw ticket rows from a database query into maps ready for Elasticsearch indexing.
 * processRawTslDBTicketData builds one JSON structure per ticket and calls the helpers below to
 * normalise each field: nested id/name objects, capitalised status and priority, lower-cased
 * technology, split tags, operating-system flags and converted dates. Account data is fetched for
 * each ticket through the injected account search service, and dates go through the injected date
 * utility, so both must be wired before processing runs.
 */
package com.dalvilio.search.service.zendesk

import com.dalvilio.search.service.AccountSearchService
import com.dalvilio.search.util.DateUtil

import groovy.json.JsonBuilder

import net.sf.json.JSONObject
import net.sf.json.util.JSONUtils

import org.apache.commons.lang.StringUtils
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Component

@Component
class ZendeskTicketDBProcessor {

    @Autowired
    AccountSearchService accountSearchService

    @Autowired
    DateUtil dateUtil

    private static final String WINDOWS = "windows"
    private static final String LINUX = "linux"
    private static final String ZENDESK = "ZENDESK"

    /**
     * Returns one element per raw ticket, in the same order; an empty input list gives an empty
     * result.
     */
    List<Map<String,String>> processRawTslDBTicketData(List rawTickets){

        def mapElasticReadyTickets = rawTickets.collect { ticket ->
            def elasticTicket = new JsonBuilder()

            // Calling the builder with a closure returns the built map, and that map becomes the
            // element collect keeps.
            elasticTicket {
                // Inside with, bare property names and get(...) read fields of the ticket map,
                // while unmatched calls such as sourceSystem fall through to the builder and
                // become JSON keys, so a key and the field it reads can share a name, as in
                // subject subject.
                ticket.with {
                    sourceSystem this.ZENDESK
                    number id
                    subject subject
                    createdAt this.convertDateToElasticDate(created_at)
                    updatedAt this.convertDateToElasticDate(updated_at)
                    updateEventDate this.convertDateToElasticDate(get('updated_at'))
                    status this.capitalizeString(get('status'))
                    category get('category_name')
                    subCategory get('subcategory_name')
                    priority this.capitalizeString(get('priority'))
                    hasLinuxServers this.hasLinuxDevice(get('technology'))
                    hasWindowsServers this.hasWindowsDevice(get('technology'))
                    queue this.getQueueJsonInfo(get('group_id'), get('group_name'))
                    assignee this.getUserData(get('assignee_id'),get('assignee_name'),get('assignee_email'))
                    // The safe-navigation toString passes numeric support ids on as strings.
                    account this.getAccountDataFromSupportId(get('support_id')?.toString())
                    submitter this.getUserData(get('submitter_id'),get('submitter_name'),get('submitter_email'))
                    technology this.getTechnology(get('technology'))
                    tags this.getTags(get('tags'))
                    location location
                    categoryObj this.getCatSubCatJsonInfo(get('category_name'),get('category_value'))
                    subCategoryObj this.getCatSubCatJsonInfo(get('subcategory_name'),get('subcategory_value'))
                }
            
            }

        }

        return mapElasticReadyTickets
    }

    // Return a queue json object with id and name
    JSONObject getQueueJsonInfo(def groupId,def groupName)
    {
        // Stays null when groupId is null or a JSON null, so the ticket gets a null queue rather
        // than an object with empty fields.
        JSONObject queue = null
        if(!JSONUtils.isNull(groupId))
        {
            queue = new JSONObject()
            queue.put("id",groupId)
            queue.put("name", groupName)
        }
        return queue
    }
    // Return a category json object with value and name
    JSONObject getCatSubCatJsonInfo(def name,def value)
    {
        JSONObject catObj = null
        // Only the name decides; a present name with a null value still yields an object whose
        // value is null.
        if(!JSONUtils.isNull(name))
        {
            catObj = new JSONObject()
            catObj.put("value", value)
            catObj.put("name", name)
        }
        return catObj
    }
    // Return an json object with ID, Name and Email for User types
    JSONObject getUserData(def contactUserId, def contactUserName, def contactEmail)
    {
        JSONObject assignee = null
        if(!JSONUtils.isNull(contactUserId))
        {
            assignee = new JSONObject()
            assignee.put("id",contactUserId)
            assignee.put("name", contactUserName)
            assignee.put("email", contactEmail)
        }
        return assignee
    }
    JSONObject getAccountDataFromSupportId(String supportId){
        // Drops the first character of the support id before the lookup, so 'a123' is searched as
        // '123' under the ZENDESK source; a null or empty one gives no account.
        accountSearchService.getAccountData(supportId ? supportId.substring(1) : null,ZENDESK)
    }

    String convertDateToElasticDate(def zdDate){
        dateUtil.convertTslDBDateToElasticDate(zdDate)
    }

    boolean containsDevice(def technology, String device){
        boolean containsDevice=false
        String strTechnology= technology?.toString()
        // This is a whole-value, case-insensitive match: 'Linux' counts as linux, but
        // 'linux,windows' matches neither flag.
        if (StringUtils.isNotBlank(strTechnology) && strTechnology.equalsIgnoreCase(device)){
            containsDevice=true
        }
        return containsDevice
    }

    boolean hasWindowsDevice(def technology){
        containsDevice(technology,WINDOWS)
    }

    boolean hasLinuxDevice(def technology){
        containsDevice(technology,LINUX)
    }


    def capitalizeString(def value){
        // By Groovy truth, null and empty strings come back unchanged; otherwise 'HIGH' or 'hIGH'
        // becomes 'High'.
        if(value){
            StringUtils.capitalize(value.toString().toLowerCase(Locale.US))
        }else{
            value
        }
    }

    String getTechnology(def technology){
        String cleanTechnology
        if(technology){
           cleanTechnology = technology.toString().toLowerCase(Locale.US)
        }else{
           cleanTechnology=technology
        }
        cleanTechnology
    }

    List getTags(def tags){
        def cleanTags
        if(tags){
            // Splits on single spaces, so 'vip urgent' gives ['vip','urgent'] and a double space
            // leaves an empty tag; the String array is coerced to the declared List.
            cleanTags = tags.split(" ")
        }else{
            cleanTags= tags
        }
        cleanTags
    }

}
