/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.is.spi.DeployEvent (no registry serves the platform).
 */
package com.sap.tc.ts.is.spi;

/**
 * The event of a deployment.
 */
public interface DeployEvent {
}
