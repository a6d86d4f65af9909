/*
 * Stand-in for the BI platform SDK type com.sap.sl.sdk.framework.SlContext (no registry serves the platform).
 */
package com.sap.sl.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;

/**
 * A context of the semantic layer SDK that gives its services.
 */
public abstract class SlContext {
    /** A new context (the stand-in's: com.crystaldecisions.standin.SemanticLayer). */
    public static SlContext create() throws SDKException {
        return com.crystaldecisions.standin.SemanticLayer.context();
    }

    /** Closes the context and its services. */
    public abstract void close();

    /** The service of the given type. */
    public abstract <T> T getService(Class<T> serviceType) throws SDKException;
}
