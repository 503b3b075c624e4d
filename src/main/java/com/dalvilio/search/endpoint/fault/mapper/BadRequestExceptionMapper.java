/*
 * Turns any IllegalArgumentException escaping a JAX-RS resource into a 400 response whose JSON
 * body is built by ResponseFactory from the exception message.
 */
package com.dalvilio.search.endpoint.fault.mapper;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.springframework.stereotype.Component;

@Provider
@Component
public class BadRequestExceptionMapper implements ExceptionMapper<IllegalArgumentException> {

    @Override
    public Response toResponse(IllegalArgumentException e) {
        return ResponseFactory.createResponse(Response.Status.BAD_REQUEST, e.getMessage());
    }
}
