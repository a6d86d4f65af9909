/*
 * Stand-in for the BI platform SDK type com.torvevia.datafederator.sourcedefiner.SourceDefiner (no registry serves the platform).
 */
package com.torvevia.datafederator.sourcedefiner;

/** Defines a data source of the data federator. */
public interface SourceDefiner {
    Configuration getConfiguration();
}
