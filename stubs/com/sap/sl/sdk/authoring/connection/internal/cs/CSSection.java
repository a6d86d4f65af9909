/*
 * Stand-in for the BI platform SDK type com.sap.sl.sdk.authoring.connection.internal.cs.CSSection (no registry serves the platform).
 */
package com.sap.sl.sdk.authoring.connection.internal.cs;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of a connection description, with its controls.
 */
public class CSSection {
    private final List<CSControl> controls = new ArrayList<CSControl>();

    public CSSection(List<? extends CSControl> controls) {
        this.controls.addAll(controls);
    }

    public List<CSControl> getControls() {
        return controls;
    }
}
