/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.commonconnection.IConnectionParameter (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.commonconnection;

public interface IConnectionParameter {
    String getName();
    void setValue(String value);
}
