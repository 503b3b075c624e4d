/*
 * Defines four link kinds, each holding a fixed lowercase label that getLabel returns.
 */
package com.dalvilio.search.endpoint.util;

public enum LinkType {
    PREVIOUS("previous"), NEXT("next"), FIRST("first"), LAST("last");

    private final String label;

    LinkType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
