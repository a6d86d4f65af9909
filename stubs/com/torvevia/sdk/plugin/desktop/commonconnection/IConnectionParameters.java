/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.commonconnection.IConnectionParameters (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.commonconnection;

/** The parameters of a common connection. */
public interface IConnectionParameters extends Iterable<IConnectionParameter> {
}
