/*
 * Stand-in for the BI platform SDK type com.sap.sl.sdk.authoring.connection.internal.cs.CSGroup (no registry serves the platform).
 */
package com.sap.sl.sdk.authoring.connection.internal.cs;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of controls; groups can nest.
 */
public class CSGroup extends CSControl {
    private final List<CSControl> controls = new ArrayList<CSControl>();

    public CSGroup(List<? extends CSControl> controls) {
        this.controls.addAll(controls);
    }

    public List<CSControl> getControls() {
        return controls;
    }
}
