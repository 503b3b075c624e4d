/*
 * A checked Throwable outside the Exception hierarchy that wraps an underlying exception, with an
 * optional message.
 */
package com.dalvilio.search.exception;

public class CoreDBException extends Throwable {
    public CoreDBException(Exception e) {
        super(e);
    }

    public CoreDBException(String message, Exception e) {
        super(message, e);
    }
}
