/*
 * Stand-in for the BI platform SDK type com.sap.sl.sdk.authoring.connection.internal.cs.CSConnectionDescriptionParser (no registry serves the platform).
 */
package com.sap.sl.sdk.authoring.connection.internal.cs;

import com.crystaldecisions.sdk.exception.SDKException;
import com.sap.connectivity.foundation.api.CSException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads the connection server's XML description of a connection. In the stand-in a description (or
 * definition) is a root element holding Parameter elements (ID, Category and Type attributes, the
 * value as text) and ParameterList elements of Parameter elements; each list is a section.
 */
public final class CSConnectionDescriptionParser {
    private CSConnectionDescriptionParser() { }

    /** The description in the given XML. */
    public static CSConnectionDescription getConnectionDescription(String xml) throws SDKException, CSException {
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception e) {
            throw new CSException("Not a connection description: " + e.getMessage(), e);
        }
        List<CSSection> sections = new ArrayList<CSSection>();
        for (Element list : children(root, "ParameterList")) {
            sections.add(new CSSection(Collections.singletonList(new CSParameterList(parameters(list)))));
        }
        return new CSConnectionDescription(parameters(root), sections);
    }

    private static List<CSParameter> parameters(Element parent) {
        List<CSParameter> parameters = new ArrayList<CSParameter>();
        for (Element e : children(parent, "Parameter")) {
            CSParameter p = new CSParameter();
            p.setID(e.getAttribute("ID"));
            p.setCategory(e.getAttribute("Category"));
            CSType type = CSType.UNKNOWN;
            for (CSType t : CSType.values()) {
                if (t.name().equals(e.getAttribute("Type").toUpperCase(Locale.ENGLISH))) {
                    type = t;
                }
            }
            p.setType(type);
            p.setValue(e.getTextContent());
            parameters.add(p);
        }
        return parameters;
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> children = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getNodeName())) {
                children.add((Element) n);
            }
        }
        return children;
    }
}
