/*
 * Stand-in for the BI platform SDK type com.sap.sl.sdk.authoring.connection.internal.cs.CSConnectionDefinitionSerializer (no registry serves the platform).
 */
package com.sap.sl.sdk.authoring.connection.internal.cs;

import java.util.Collection;

/**
 * Writes a connection definition as the connection server's XML: a ConnectionDefinition element
 * of Parameter elements and ParameterList elements (see CSConnectionDescriptionParser).
 */
public final class CSConnectionDefinitionSerializer {
    private CSConnectionDefinitionSerializer() { }

    /** The XML of the definition. */
    public static String getConnectionDefinitionXml(CSConnectionDefinition definition) {
        StringBuilder xml = new StringBuilder("<ConnectionDefinition>");
        parameters(xml, definition.getParameters());
        for (CSParameterList list : definition.getParametersLists()) {
            xml.append("<ParameterList>");
            parameters(xml, list.getParameters());
            xml.append("</ParameterList>");
        }
        return xml.append("</ConnectionDefinition>").toString();
    }

    /** Parameters of the given values (a parameter without a value is left out). */
    public static void parameters(StringBuilder xml, Collection<CSParameter> parameters) {
        for (CSParameter p : parameters) {
            if (p.getValue() == null) {
                continue;
            }
            String type = p.getType() == null ? "String" : p.getType().name().charAt(0) + p.getType().name().substring(1).toLowerCase();
            xml.append("<Parameter ID=\"").append(escape(p.getID())).append("\" Category=\"").append(escape(p.getCategory()))
                .append("\" Type=\"").append(type).append("\">").append(escape(p.getValue())).append("</Parameter>");
        }
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
