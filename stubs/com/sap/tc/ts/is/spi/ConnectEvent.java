/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.is.spi.ConnectEvent (no registry serves the platform).
 */
package com.sap.tc.ts.is.spi;

/**
 * The event of connecting a deployer to its system.
 */
public interface ConnectEvent {
}
