/*
 * Builds two shared JSON error bodies once at class load: a 404 itemNotFound and a 400 badRequest.
 */
package com.dalvilio.search.endpoint

import groovy.json.JsonBuilder

class ResponseConstants {
    public static JsonBuilder notFoundJsonBuilder = new JsonBuilder()
    public static JsonBuilder badRequestJsonBuilder = new JsonBuilder()

    static {
        // The method name becomes the single top-level key wrapping code, message and detail.
        notFoundJsonBuilder.itemNotFound {
            code(404)
            message("Not Found")
            detail("Error")
        }

        badRequestJsonBuilder.badRequest {
            code(400)
            message("Bad Request")
            detail("Error")
        }
    }
}
