/*
 * Stand-in for the BI platform SDK type com.torvevia.datafederator.nativeconnection.DfNativeSerializer (no registry serves the platform).
 */
package com.torvevia.datafederator.nativeconnection;

import com.torvevia.datafederator.sourcedefiner.Configuration;
import com.torvevia.datafederator.sourcedefiner.SourceDefiner;
import com.torvevia.datafederator.sourcedefiner.connection.QueryServerConnectionFactory;
import com.torvevia.datafederator.sourcedefiner.definers.sapnw.SapNWConfiguration;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Reads and writes the native connections of the data federator. In the stand-in a native
 * connection's file is a properties text: name, source (SapNW for an SAP NetWeaver BW source, any
 * other value for a source of another kind) and, for SapNW, host, systemNumber, systemID, client,
 * user, language and factTable.
 */
public class DfNativeSerializer {
    private Properties definition;

    private DfNativeSerializer() {
    }

    public static DfNativeSerializer create() {
        return new DfNativeSerializer();
    }

    /** Reads a native connection from its stream. */
    public void load(QueryServerConnectionFactory factory, InputStream content) {
        Properties p = new Properties();
        try {
            p.load(new InputStreamReader(content, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        definition = p;
    }

    private Properties loaded() {
        if (definition == null) {
            throw new IllegalStateException("No native connection loaded");
        }
        return definition;
    }

    /** The name of the loaded connection. */
    public String getName() {
        return loaded().getProperty("name");
    }

    /** The source definer of the loaded connection. */
    public SourceDefiner getSourceDefiner() {
        final Properties p = loaded();
        return new SourceDefiner() {
            public Configuration getConfiguration() {
                if (!"SapNW".equalsIgnoreCase(p.getProperty("source"))) {
                    return new Configuration();
                }
                SapNWConfiguration c = new SapNWConfiguration();
                c.setHostName(p.getProperty("host"));
                c.setSystemNumber(p.getProperty("systemNumber"));
                c.setSystemID(p.getProperty("systemID"));
                c.setClientName(p.getProperty("client"));
                c.setUser(p.getProperty("user"));
                c.setLanguage(p.getProperty("language"));
                c.setFactTableName(p.getProperty("factTable"));
                return c;
            }
        };
    }
}
