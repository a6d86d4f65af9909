/*
 * Stand-in for the BI platform SDK type com.sap.sl.sdk.authoring.connection.internal.cs.CSConnectionDefinition (no registry serves the platform).
 */
package com.sap.sl.sdk.authoring.connection.internal.cs;

import java.util.ArrayList;
import java.util.List;

/**
 * A connection definition: the parameters and parameter lists a connection is built from.
 */
public class CSConnectionDefinition {
    private final List<CSParameter> parameters = new ArrayList<CSParameter>();
    private final List<CSParameterList> parametersLists = new ArrayList<CSParameterList>();

    public CSConnectionDefinition() { }

    public List<CSParameter> getParameters() {
        return parameters;
    }

    public List<CSParameterList> getParametersLists() {
        return parametersLists;
    }

    public void setParameters(List<CSParameter> parameters) {
        this.parameters.clear();
        this.parameters.addAll(parameters);
    }

    public void setParametersLists(List<CSParameterList> parametersLists) {
        this.parametersLists.clear();
        this.parametersLists.addAll(parametersLists);
    }
}
