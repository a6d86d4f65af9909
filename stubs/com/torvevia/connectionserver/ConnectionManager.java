/*
 * Stand-in for the BI platform SDK type com.torvevia.connectionserver.ConnectionManager (no registry serves the platform).
 */
package com.torvevia.connectionserver;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.standin.Connectivity;
import com.sap.connectivity.foundation.api.CSException;
import com.sap.sl.sdk.authoring.connection.internal.cs.CSConnectionDefinitionSerializer;
import com.sap.sl.sdk.authoring.connection.internal.cs.CSConnectionDescription;
import com.sap.sl.sdk.authoring.connection.internal.cs.CSConnectionDescriptionParser;
import com.sap.sl.sdk.authoring.connection.internal.cs.CSParameter;
import com.sap.sl.sdk.authoring.connection.internal.cs.CSParameterList;
import com.sap.sl.sdk.authoring.connection.internal.cs.CSSection;
import com.sap.sl.sdk.authoring.connection.internal.cs.CSType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Describes and builds the connections of one data access driver of the connection server. The
 * stand-in's server holds no driver catalogue: a driver has no default parameters, a connection's
 * description lists its own properties, and its strings are built from a definition's parameters
 * (see com.crystaldecisions.standin.Connectivity).
 */
public class ConnectionManager {
    private final String networkLayer;
    private final String database;

    public ConnectionManager() {
        this(null, null);
    }

    ConnectionManager(String networkLayer, String database) {
        this.networkLayer = networkLayer;
        this.database = database;
    }

    /** The connect string and param string of the definition given (its XML). */
    public List<String> BuildBOStrings(String connectionDefinition) throws SDKException, CSException {
        CSConnectionDescription definition = CSConnectionDescriptionParser.getConnectionDescription(connectionDefinition);
        Connectivity.Definition connection = new Connectivity.Definition(networkLayer, database, null, null);
        List<CSParameter> parameters = new ArrayList<CSParameter>(definition.getParameters());
        for (CSSection section : definition.getSections()) {
            for (Object control : section.getControls()) {
                parameters.addAll(((CSParameterList) control).getParameters());
            }
        }
        for (CSParameter p : parameters) {
            String type = p.getType() == null ? "String" : p.getType().name().charAt(0) + p.getType().name().substring(1).toLowerCase(Locale.ENGLISH);
            connection.putProperty(p.getID(), p.getCategory(), type, p.getValue());
        }
        return Arrays.asList(connection.ConnectString(), connection.ParamString());
    }

    /** The description of the driver: no default parameters. */
    public String ConnectionDescription() throws SDKException, CSException {
        return "<ConnectionDescription></ConnectionDescription>";
    }

    /** The description of the connection of these strings: its properties. */
    public String ConnectionDescription(String connectString, String paramString) throws SDKException, CSException {
        Connectivity.Definition connection = new Connectivity.Definition(networkLayer, database, connectString, paramString);
        List<CSParameter> parameters = new ArrayList<CSParameter>();
        for (String key : connection.keySet()) {
            CSParameter p = new CSParameter();
            p.setID(key);
            p.setCategory(connection.category(key));
            p.setType("AuthenticationMode".equals(connection.type(key)) ? CSType.ENUM : CSType.STRING);
            p.setValue(connection.get(key).StringValue());
            parameters.add(p);
        }
        StringBuilder xml = new StringBuilder("<ConnectionDescription>");
        CSConnectionDefinitionSerializer.parameters(xml, parameters);
        return xml.append("</ConnectionDescription>").toString();
    }

    public void close() throws SDKException, CSException {
    }
}
