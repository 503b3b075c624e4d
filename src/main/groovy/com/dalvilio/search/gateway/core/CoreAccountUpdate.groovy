/*
 * Wraps a json-lib JSONObject as an editable account record: each setter writes its value under a
 * fixed key, and the getters read it back or return null when the key is absent. setContacts turns
 * three parallel, brace-wrapped, comma-separated strings of names, roles and SSOs into a list of
 * contact objects matched by position. fixAdditionalChar does the unwrapping for both the outer
 * braces and the quotes around each item.
 */
package com.dalvilio.search.gateway.core

import com.dalvilio.search.Constants

import net.sf.json.JSONArray
import net.sf.json.JSONNull
import net.sf.json.JSONObject

import org.apache.commons.lang.StringUtils

class CoreAccountUpdate {
    private static final String BRACE_BEGIN = "{"
    private static final String BRACE_END = "}"
    private static final String QUOTE = "\""
    private static final String NULL = "NULL"
    private static final String COMMA = ","

    JSONObject jsonObject

    CoreAccountUpdate() {
        this.jsonObject = new JSONObject()
    }

    /**
     * Keeps the given object by reference, so later setters also change the caller's JSONObject.
     */
    CoreAccountUpdate(JSONObject jsonObject) {
        this.jsonObject = jsonObject
    }

    void setNumber(String number) {
        this.jsonObject.put(Constants.NUMBER, number)
    }

    void setType(String type) {
        this.jsonObject.put(Constants.TYPE, type)
    }

    void setId(String id) {
        this.jsonObject.put(Constants.ID, id)
    }

    void setHighProfile(String highProfile) {
        this.jsonObject.put("highProfile", highProfile)
    }

    void setTeam(String team) {
        this.jsonObject.put("team", team)
    }

    void setLastUpdatedAt(String lastUpdatedAt) {
        this.jsonObject.put("updatedAt", lastUpdatedAt)
    }

    void setTeamSegment(String teamSegment) {
        this.jsonObject.put("teamSegment", teamSegment)
    }

    void setServiceLevel(String serviceLevel) {
        this.jsonObject.put("serviceLevel", serviceLevel)
    }

    void setTeamTerritoryCode(String teamTerritoryCode) {
        this.jsonObject.put("teamTerritoryCode", teamTerritoryCode)
    }

    /**
     * Checking containsKey first makes a missing key yield null instead of letting getString
     * throw; the getters below follow the same pattern.
     */
    String getHighProfile() {
        if(jsonObject.containsKey("highProfile")){
            return jsonObject.getString("highProfile")
        }
        return null
    }

    String getTeam() {
        if(jsonObject.containsKey("team")){
            return jsonObject.getString("team")
        }
        return null
    }

    String getTeamSegment() {
        if(jsonObject.containsKey("teamSegment")){
            return jsonObject.getString("teamSegment")
        }
        return null
    }

    String getServiceLevel() {
        if(jsonObject.containsKey("serviceLevel")){
            return jsonObject.getString("serviceLevel")
        }
        return null
    }

    String getTeamTerritoryCode() {
        if(jsonObject.containsKey("teamTerritoryCode")){
            return jsonObject.getString("teamTerritoryCode")
        }
        return null
    }

    JSONArray getContacts() {
        if(jsonObject.containsKey("contacts")){
            return jsonObject.getJSONArray("contacts")
        }
        return null
    }

    /**
     * The arguments are paired by index, so the i-th role and SSO belong to the i-th name, and the
     * count comes from names alone. For example, names {"Ann","Bob"} loses its braces and splits
     * into "Ann" and "Bob", still quoted, and each contact then strips those quotes.
     */
    void setContacts(names, roles, ssos) {
        List contacts = new ArrayList()

        // A null or empty names value becomes the JSON null text, which splits into one item that
        // getContactJsonObject rejects, so contacts ends up as an empty list.
        String[] namesArray = fixAdditionalChar(names, BRACE_BEGIN, BRACE_END).split(COMMA)
        String[] rolesArray = fixAdditionalChar(roles, BRACE_BEGIN, BRACE_END).split(COMMA)
        String[] ssosArray = fixAdditionalChar(ssos, BRACE_BEGIN, BRACE_END).split(COMMA)

        int length = namesArray.length
        if (length != 0) {
            for (i in 0..length - 1) {
                // A name with no role or SSO at its index gets null for it
                def contact = getContactJsonObject(namesArray[i], i < rolesArray.length ? rolesArray[i] : null,
                        i < ssosArray.length ? ssosArray[i] : null)
                if(contact){
                    contacts.add(contact)
                }
            }
        }
        // Replaces any earlier contacts list rather than appending to it.
        this.jsonObject.put("contacts", contacts)
    }

    private JSONObject getContactJsonObject(String name, String role, String sso) {
        // Skips blank entries and any reading NULL in any case, including the null text produced
        // by fixAdditionalChar.
        if(!name || NULL.equalsIgnoreCase(name)){
            return null
        }
        
        JSONObject contactObj = new JSONObject()
        contactObj.put("name", fixAdditionalChar(name, QUOTE, QUOTE))
        contactObj.put("role", fixAdditionalChar(role, QUOTE, QUOTE))
        contactObj.put("sso", fixAdditionalChar(sso, QUOTE, QUOTE))

        return contactObj
    }

    // Strips one leading and one trailing wrapper char; empty or "NULL" values become the JSON null text
    private String fixAdditionalChar(String value, String startChar, String endChar) {
        // Each end is checked separately and loses at most one character, so "{a" becomes "a" and
        // ""x" becomes "x.
        String result = value
        if (result) {
            if (result.startsWith(startChar)) {
                result = result.substring(1)
            }
            if (result.endsWith(endChar)) {
                int length = result.length()
                result = result.substring(0, length - 1)
            }
        }
        if (StringUtils.isEmpty(result) || NULL.equalsIgnoreCase(result)) {
            result = new JSONNull().toString()
        }
        return result
    }
}
