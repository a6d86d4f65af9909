/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.is.spi.TransportRequest (no registry serves the platform).
 */
package com.sap.tc.ts.is.spi;

import java.util.Iterator;

/**
 * An imported transport request.
 */
public interface TransportRequest {
    /** The request's entities, as TransportEntity objects. */
    Iterator<?> getEntities() throws ServiceException;

    String getRequestId() throws ServiceException;
}
