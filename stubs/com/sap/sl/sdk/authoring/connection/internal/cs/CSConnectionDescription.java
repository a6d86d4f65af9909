/*
 * Stand-in for the BI platform SDK type com.sap.sl.sdk.authoring.connection.internal.cs.CSConnectionDescription (no registry serves the platform).
 */
package com.sap.sl.sdk.authoring.connection.internal.cs;

import java.util.ArrayList;
import java.util.List;

/**
 * The description the connection server gives of a connection: its parameters and sections.
 */
public class CSConnectionDescription {
    private final List<CSParameter> parameters = new ArrayList<CSParameter>();
    private final List<CSSection> sections = new ArrayList<CSSection>();

    public CSConnectionDescription(List<CSParameter> parameters, List<CSSection> sections) {
        this.parameters.addAll(parameters);
        this.sections.addAll(sections);
    }

    public List<CSParameter> getParameters() {
        return parameters;
    }

    public List<CSSection> getSections() {
        return sections;
    }
}
