/*
 * Builds a JSON object of ticket update fields; each setter writes one fixed key, replacing any
 * earlier value.
 */
package com.dalvilio.search.gateway.core

import net.sf.json.JSONObject

class CoreTicketUpdateEvent {

    JSONObject jsonObject = new JSONObject()

    public void setNumber(String number) {
        jsonObject.put("number",number)
    }

    public void setLastUpdatedAt(String lastUpdatedAt) {
        // Stored under the key modified.
        jsonObject.put("modified", lastUpdatedAt)
    }

    public void setUpdateEventDate(String updateEventDate){
        jsonObject.put("update_event_date", updateEventDate)
    }
}
