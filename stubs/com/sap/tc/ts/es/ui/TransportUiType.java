/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.es.ui.TransportUiType (no registry serves the platform).
 */
package com.sap.tc.ts.es.ui;

/**
 * A kind of screen of the transport system; the instances are in TransportUiTypes.
 */
public final class TransportUiType {
    private final String name;

    TransportUiType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
