/*
 * Checked exception that carries only a message string.
 */
package com.dalvilio.search.exception;

public class PageNotFoundException extends Exception {
    public PageNotFoundException(String message) {
        super(message);
    }
}
