/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.is.spi.TransportEntity (no registry serves the platform).
 */
package com.sap.tc.ts.is.spi;

import java.io.InputStream;

/**
 * An entity of an imported transport request.
 */
public interface TransportEntity {
    InputStream getContent() throws ServiceException;
}
