/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.is.spi.ConnectionSettings (no registry serves the platform).
 */
package com.sap.tc.ts.is.spi;

/**
 * Where and as whom a deployer connects.
 */
public interface ConnectionSettings {
    /** The address of the system. */
    String getConnection();

    String getPassword();

    String getUser();
}
