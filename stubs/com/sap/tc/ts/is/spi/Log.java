/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.is.spi.Log (no registry serves the platform).
 */
package com.sap.tc.ts.is.spi;

/**
 * The log of an import.
 */
public interface Log {
    void info(String message) throws ServiceException;
}
