/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.is.api.Deployer (no registry serves the platform).
 */
package com.sap.tc.ts.is.api;

/**
 * An application's side of the transport system's import: it deploys what is imported.
 */
public interface Deployer {
}
