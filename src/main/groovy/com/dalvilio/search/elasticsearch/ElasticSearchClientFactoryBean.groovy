/*
 * Exposes the ElasticSearch Client of the injected ElasticSearchClient as a Spring singleton bean
 * and, at startup, prepares the indices listed in a configured JSON structure file.
 * afterPropertiesSet caches the client, waits for yellow cluster health, then for each listed
 * index creates it or refreshes its settings and puts one mapping per document type. Settings and
 * mappings are read from configLocation/mappings/<index>/, taken from the file system if readable,
 * otherwise from the classpath. destroy closes the cached client.
 */
package com.dalvilio.search.elasticsearch

import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.elasticsearch.client.ElasticSearchClient
import groovy.json.JsonSlurper
import net.sf.json.JSONObject
import org.elasticsearch.action.admin.cluster.state.ClusterStateResponse
import org.elasticsearch.client.Client
import org.slf4j.Logger
import org.springframework.beans.factory.DisposableBean
import org.springframework.beans.factory.FactoryBean
import org.springframework.beans.factory.InitializingBean
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

@Component
@Qualifier("esClientFactoryBean")
class ElasticSearchClientFactoryBean implements FactoryBean<Client>, InitializingBean, DisposableBean {

    @Autowired
    @Qualifier("esClient")
    private ElasticSearchClient elasticSearchClient

    @InjectLogger
    private Logger logger

    private Client client

    @Value('${indices.structure}')
    private String indicesStructureJsonFile

    private JSONObject indicesJson

    @Value('${elastic.config.path}')
    private String configLocation

    private String mappingsPath = "mappings"

    private String indexSettingsFileName = "index.json"


    @Override
    void destroy() {

        try {
            logger.info("Closing ElasticSearch client")
            // Safe navigation keeps shutdown from throwing if afterPropertiesSet never assigned
            // the client.
            client?.close()
        } catch (final Exception e) {
            logger.error("Error closing ElasticSearch client: ", e)
        }

    }

    @Override
    Client getObject() {
        // Asks elasticSearchClient again rather than returning the cached field; with isSingleton
        // true Spring keeps the first result.
        return elasticSearchClient.getClient()
    }

    @Override
    Class<Client> getObjectType() {
        return Client
    }

    @Override
    boolean isSingleton() {
        return true
    }

    @Override
    void afterPropertiesSet() {
        logger.info("Starting ElasticSearch client")
        client = elasticSearchClient.getClient()
        initMappings()
    }

    /**
     * Waits for the cluster to reach yellow status, then sets up the configured indices and mappings
     */
    private void initMappings() {
        // actionGet blocks until the cluster reports at least yellow health, so the index admin
        // calls below run against a cluster whose primary shards are allocated.
        client.admin().cluster().prepareHealth().setWaitForYellowStatus().execute().actionGet()
        // Initialize the index and types mapping
        indicesJson = readJsonFile(indicesStructureJsonFile)
        // Groovy truth: a null result (no file and no resource) or an empty JSON object skips all
        // index setup.
        if (indicesJson) {
            initializeIndicesAndMappings()
        }
    }

    private void initializeIndicesAndMappings() {
        // Expects a shape such as {"indices":[{"name":"logs","types":["event"]}]}; each index is
        // set up before its types' mappings are put.
        indicesJson.indices.each { index ->
            setIndex(index.name)

            index.types.each { documentType ->
                setIndexMappings(index.name, documentType)
            }
        }
    }

    private void setIndex(String indexName) {
        // The closure ignores its argument and builds the path from the method's indexName, e.g.
        // configLocation /etc/es and index logs give /etc/es/mappings/logs/index.json.
        def readIndexSettings = { index ->
            readJsonFile("${configLocation}/${mappingsPath}/${indexName}/${indexSettingsFileName}")
        }

        logger.info("Index does not exist. Creating the Index ${indexName} ")
        def indicesClient = client.admin().indices()
        if (!isIndexExists(indexName)) {
            indicesClient.prepareCreate(indexName)
                    .setSettings(readIndexSettings(indexName))
                    .execute().actionGet()

        } else {
            // Some index settings can only be changed while the index is closed, hence close,
            // update, reopen in this order.
            indicesClient.prepareClose(indexName)
                    .execute().actionGet()
            indicesClient.prepareUpdateSettings(indexName)
                    .setSettings(readIndexSettings(indexName))
                    .execute().actionGet()
            indicesClient.prepareOpen(indexName)
                    .execute().actionGet()

        }

        logger.info("Successfully setup Index ${indexName} ")
    }

    private void setIndexMappings(String indexName, String docType) {
        // E.g. index logs and type event read .../mappings/logs/event.json.
        String source = readJsonFile("${configLocation}/${mappingsPath}/${indexName}/${docType}.json")
        // Types without a settings file or resource are skipped silently.
        if (source != null) {
            logger.info("Setting up Mapping for [${indexName}]/[${docType}]: ${source}")
            // With conflicts not ignored, a mapping incompatible with the existing one makes the
            // put fail and the exception propagates out of afterPropertiesSet.
            client.admin().indices()
                    .preparePutMapping(indexName)
                    .setIgnoreConflicts(false)
                    .setType(docType)
                    .setSource(source)
                    .execute().actionGet()
        }
    }

    public JSONObject readJsonFile(String url) throws Exception {
        logger.info("About to read index setting file : ${url}")

        File jsonFile = new File(url)

        if (jsonFile.exists() && jsonFile.canRead()) {
            return jsonFile.withReader { new JsonSlurper().parse(it) } as JSONObject
        } else {
            // The same string is reused as a classpath resource name, resolved relative to this
            // class's package unless it starts with a slash.
            InputStream ips = getClass().getResourceAsStream(url)
            // no file and no classpath resource: nothing to read
            if (ips == null) {
                return null
            }
            return ips.withReader { new JsonSlurper().parse(it) } as JSONObject
        }
    }

    protected Boolean isIndexExists(String indexName) {
        // Fetches the whole cluster state on every call just to check its metadata for the index
        // name.
        ClusterStateResponse response = client.admin().cluster().prepareState().execute().actionGet()
        return response.getState().metaData().hasIndex(indexName)
    }


}
