/*
 * Turns a NotFoundException thrown by a JAX-RS resource into a 404 response, passing the exception
 * message to ResponseFactory as the fault detail.
 */
package com.dalvilio.search.endpoint.fault.mapper;

import com.dalvilio.search.exception.NotFoundException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.springframework.stereotype.Component;

@Provider
@Component
public class NotFoundExceptionMapper implements ExceptionMapper<NotFoundException> {

    @Override
    public Response toResponse(NotFoundException e) {
        return ResponseFactory.createResponse(Response.Status.NOT_FOUND, e.getMessage());
    }
}
