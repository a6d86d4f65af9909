/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.common.IInstalledObjects (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.crystaldecisions.sdk.exception.SDKException;

/** The services or containers installed on a node. */
public interface IInstalledObjects {
    /** Adds the object with this ID to the install and returns its install record. */
    IInstalledObject add(int id) throws SDKException;
    void remove(int id) throws SDKException;
}
