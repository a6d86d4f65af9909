/*
 * Stand-in for the BI platform SDK type com.torvevia.datafederator.sourcedefiner.Configuration (no registry serves the platform).
 */
package com.torvevia.datafederator.sourcedefiner;

/** The configuration of a data source of the data federator. */
public class Configuration {
    public Configuration() {
    }
}
