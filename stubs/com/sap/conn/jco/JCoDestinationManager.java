/*
 * Stand-in for the BI platform SDK type com.sap.conn.jco.JCoDestinationManager (no registry serves the platform).
 */
package com.sap.conn.jco;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Finds the destinations that are configured: a destination NAME is the properties file
 * NAME.jcoDestination in the working folder (jco.client.ashost, sysnr, client, user, passwd, lang).
 */
public final class JCoDestinationManager {
    private JCoDestinationManager() { }

    /** The destination of the given name, as its file configures it. */
    public static JCoDestination getDestination(String name) {
        File file = new File(name + ".jcoDestination");
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            settings.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("Destination " + name + " is not configured: " + e.getMessage(), e);
        }
        return new BwSystem.Destination(settings);
    }
}
