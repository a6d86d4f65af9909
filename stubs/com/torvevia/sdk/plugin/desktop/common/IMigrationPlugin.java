/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.common.IMigrationPlugin (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.common;

public interface IMigrationPlugin {
}
