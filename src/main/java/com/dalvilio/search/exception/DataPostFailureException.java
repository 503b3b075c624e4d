/*
 * Checked exception that carries only a message string.
 */
package com.dalvilio.search.exception;

public class DataPostFailureException extends Exception {
    public DataPostFailureException(String s){
        super(s);
    }
}
