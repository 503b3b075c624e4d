/*
 * Loads the service's properties file once from the classpath and hands it out as a map, the
 * source of the Spring placeholders and of the embedded Elasticsearch node's settings.
 */
package com.dalvilio.search.common.property

class PropertyProvider {

    static final String PROPERTIES_FILE = "/search.properties"

    private static Map<String, String> propertiesMap

    static synchronized Map<String, String> getPropertiesMap() {
        if (propertiesMap == null) {
            Properties properties = new Properties()
            PropertyProvider.getResourceAsStream(PROPERTIES_FILE).withStream { properties.load(it) }
            propertiesMap = properties.collectEntries { k, v -> [(k): System.getProperty(k, v)] }
        }
        propertiesMap
    }
}
