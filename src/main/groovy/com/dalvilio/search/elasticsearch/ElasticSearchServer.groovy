/*
 * Builds and starts an embedded Elasticsearch node when the Spring bean is initialized, using the
 * application property map as node settings, and closes it when the bean is destroyed. After
 * starting, it reads the cluster health. If the health is RED, it waits up to 30 seconds for
 * YELLOW. If the health is still RED after that, it throws, so startup fails. The client and
 * health methods all go through the node held in _server. That node must be started before any of
 * them is called.
 */
package com.dalvilio.search.elasticsearch

import com.dalvilio.search.common.annotation.InjectLogger
import com.dalvilio.search.common.property.PropertyProvider
import javax.annotation.PostConstruct
import javax.annotation.PreDestroy
import org.elasticsearch.action.admin.cluster.health.ClusterHealthResponse
import org.elasticsearch.action.admin.cluster.health.ClusterHealthStatus
import org.elasticsearch.client.Client
import org.elasticsearch.common.settings.ImmutableSettings
import org.elasticsearch.node.Node
import org.elasticsearch.node.NodeBuilder
import org.slf4j.Logger
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.stereotype.Component

/**
 *This class will have code that will initialize ES server as part of application server start.
 *
 */

@Component
@Qualifier("esServer")
public class ElasticSearchServer {

    @InjectLogger
    private Logger logger

    /**
     * Stays null until start runs, so getClient, the health methods and stop fail if called before
     * it.
     */
    private Node _server

    /**
     * Method which will get executed after all properties are set in server. This will initialize ES server.
     */
    @PostConstruct
    public void start() {

        logger.info("Starting the Elastic Search server node:")

        /*
         * Builds the node with the settings taken from the application properties.
         */
        _server = NodeBuilder.nodeBuilder().settings(ImmutableSettings.settingsBuilder().put(PropertyProvider.getPropertiesMap())).build()

        logger.info("Starting the Elastic Search server node with these settings:")
        // A key that does not contain "password" makes find return null, which the negation turns
        // true, so only those entries are logged.
        logger.info("Elasticsearch Settings :  ${(_server.settings().getAsMap().findAll {!(it.key.find("password"))})} ") // Settings whose key contains "password" are not logged

        _server.start()
        logger.info("Elastic Search server is started.")

        // check the health of the ES cluster; a RED status stops the start, and closes the node.
        try {
            checkServerStatus()
        } catch (Exception e) {
            _server.close()
            throw e
        }
    }

    /**
     * Method to close the ES server.
     */
    @PreDestroy
    public void stop(){
        _server.close()
    }

    /**
     * This method will return the instance of ES client. The client will be used to make any request
     * to ElasticSearch server.
     * @return Client
     */
    public Client getClient(){
        return _server.client()
    }

    /**
     * This method will return the ES cluster health status. The result can be Green, Yellow or Red.
     * @return Search Cluster status
     */
    public ClusterHealthStatus getHealthStatus(){
        return getHealthInformation().getStatus()
    }

    /**
     * This method will return ES cluster health information.
     * @return Search Cluster health information
     */
    public ClusterHealthResponse getHealthInformation(){
        // Blocks on actionGet until the cluster answers the health request.
        return getClient().admin().cluster().prepareHealth().execute().actionGet()
    }

    /**
     * This method will check the ES cluster status and throws an exception if it is RED.
     */
    protected void checkServerStatus(){
        // Gives a RED cluster up to 30 seconds to recover before the final status read below
        // decides whether start fails.
        waitForYellowStatus(30)
        ClusterHealthStatus status = getHealthStatus()
        logger.info("Elastic Search Cluster Staus is " + status)

        if(ClusterHealthStatus.RED == status){
            // Throwing from the PostConstruct method makes bean creation fail, so the application
            // does not come up against a RED cluster.
            throw new RuntimeException("ES cluster health status is RED. Server is not able to start.")
        }
    }

    /**
     * This method will check the status of cluster and, if it is RED, will wait for yellow status for specified time
     * @param waitTime Time to wait in seconds.
     */
    void waitForYellowStatus(int waitTime){
        ClusterHealthStatus status = getHealthStatus()
        logger.info("ES cluster status is " + status + ". Waiting for ES recovery.")
        if(ClusterHealthStatus.RED == status){
            // With waitTime 30 the timeout string is "30s". The response is discarded, so the
            // caller must read the status again to learn whether YELLOW was reached.
            getClient().admin().cluster().prepareHealth().setWaitForYellowStatus().setTimeout(waitTime + "s").execute().actionGet()
        }
    }
}
