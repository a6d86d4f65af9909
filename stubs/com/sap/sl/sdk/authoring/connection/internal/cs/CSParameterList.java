/*
 * Stand-in for the BI platform SDK type com.sap.sl.sdk.authoring.connection.internal.cs.CSParameterList (no registry serves the platform).
 */
package com.sap.sl.sdk.authoring.connection.internal.cs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A control that holds a list of parameters.
 */
public class CSParameterList extends CSControl {
    private final List<CSParameter> parameters = new ArrayList<CSParameter>();

    public CSParameterList(Collection<CSParameter> parameters) {
        this.parameters.addAll(parameters);
    }

    public Collection<CSParameter> getParameters() {
        return parameters;
    }
}
