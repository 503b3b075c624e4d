/*
 * Checked exception carrying a message; NotFoundExceptionMapper maps it to a 404 response.
 */
package com.dalvilio.search.exception;

public class NotFoundException extends Exception {
    public NotFoundException(String message) {
        super(message);
    }
}
