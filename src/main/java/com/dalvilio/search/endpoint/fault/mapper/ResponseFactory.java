/*
 * Builds JSON fault responses for the exception mappers: the status code selects a template
 * JsonBuilder, which is rendered, parsed, and given the error message as a detail field.
 */
package com.dalvilio.search.endpoint.fault.mapper;

import com.dalvilio.search.endpoint.ResponseConstants;

import groovy.json.JsonBuilder;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.core.Response;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class ResponseFactory {

    private ResponseFactory(){}

    /**
     * Keyed by HTTP status code; only 404 and 400 are registered.
     */
    private static final Map<Integer, JsonBuilder> ERRORMESSAGE_MAP = new HashMap<>();

    static {
        ERRORMESSAGE_MAP.put(Response.Status.NOT_FOUND.getStatusCode(), ResponseConstants.notFoundJsonBuilder);
        ERRORMESSAGE_MAP.put(Response.Status.BAD_REQUEST.getStatusCode(), ResponseConstants.badRequestJsonBuilder);
    }

    public static Response createResponse(Response.Status status, String errorMessage) {
        return createResponse(status.getStatusCode(), errorMessage);
    }

    private static Response createResponse(Integer code, String errorMessage) {
        JsonBuilder faultJsonBuilder = ERRORMESSAGE_MAP.get(code);
        try {
            // A code with no template yields a null builder, and the resulting exception falls to
            // the catch, giving a bare status with no body.
            JSONObject faultJson = new JSONObject(faultJsonBuilder.toPrettyString());
            // The first top-level key's object receives the detail.
            JSONObject errorDetailObj = faultJson.getJSONObject((String)faultJson.keys().next());
            // A null or empty message leaves the template content unchanged.
            if (StringUtils.isNotEmpty(errorMessage)) {
                errorDetailObj.put("detail", errorMessage);
            }
            return Response.status(code).entity(faultJson.toString()).build();
        } catch (Exception e) {
            return Response.status(code).build();
        }

    }
}
