/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.common.Factory (no registry serves the platform).
 */
package com.sap.tc.ts.common;

/**
 * Gives the common helpers of the transport system.
 */
public final class Factory {
    private static final AttributeFactory ATTRIBUTE_FACTORY = new AttributeFactory();

    private Factory() { }

    public static AttributeFactory getAttributeFactory() {
        return ATTRIBUTE_FACTORY;
    }
}
