/*
 * Stand-in for the BI platform SDK type com.torvevia.datafederator.sourcedefiner.connection.QueryServerConnectionFactory (no registry serves the platform).
 */
package com.torvevia.datafederator.sourcedefiner.connection;

import com.torvevia.connectionserver.Environment;
import java.util.Map;

/** Opens the connections to the query server of the data federator: the environment, connect string and session properties. */
public class QueryServerConnectionFactory {
    private final Environment environment;
    private final String connectString;
    private final Map<String, Object> properties;

    public QueryServerConnectionFactory(Environment environment, String connectString, Map<String, Object> properties) {
        this.environment = environment;
        this.connectString = connectString;
        this.properties = properties;
    }
}
