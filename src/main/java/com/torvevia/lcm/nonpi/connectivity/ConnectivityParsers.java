package com.torvevia.lcm.nonpi.connectivity;

import com.torvevia.connectionserver.CORBAEnvironment;
import com.torvevia.connectionserver.ConnectionManager;
import com.torvevia.connectionserver.ConnectionServer;
import com.torvevia.connectionserver.Environment;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.crystaldecisions.celib.collections.Pair;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.sap.connectivity.foundation.api.CSException;
import com.sap.connectivity.foundation.api.Connection;
import com.sap.connectivity.foundation.api.MutableConnection;
import com.sap.sl.sdk.authoring.connection.internal.cs.CSConnectionDefinition;
import com.sap.sl.sdk.authoring.connection.internal.cs.CSConnectionDefinitionSerializer;
import com.sap.sl.sdk.authoring.connection.internal.cs.CSConnectionDescription;
import com.sap.sl.sdk.authoring.connection.internal.cs.CSConnectionDescriptionParser;
import com.sap.sl.sdk.authoring.connection.internal.cs.CSGroup;
import com.sap.sl.sdk.authoring.connection.internal.cs.CSInput;
import com.sap.sl.sdk.authoring.connection.internal.cs.CSParameter;
import com.sap.sl.sdk.authoring.connection.internal.cs.CSParameterList;
import com.sap.sl.sdk.authoring.connection.internal.cs.CSSection;
import com.sap.sl.sdk.authoring.connection.internal.cs.CSSelect;
import com.sap.sl.sdk.authoring.connection.internal.cs.CSType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The ConnectivityParsers class contains a collection of methods used to parse & extract data connection properties.
 * 
 */
public class ConnectivityParsers {
    
    // String constants associated with CSType enum values.
    private static final Map<CSType, String> CSTYPE_STRINGS;
    static {
        // UNKNOWN is stored as "String", which is also the fallback for any type not listed here.
        EnumMap<CSType, String> tempMap = new EnumMap<CSType, String>(CSType.class);
        tempMap.put(CSType.UNKNOWN, "String");
        tempMap.put(CSType.BOOLEAN, "Boolean");
        tempMap.put(CSType.STRING, "String");
        tempMap.put(CSType.INTEGER, "Integer");
        tempMap.put(CSType.ENUM, "Enum");
        CSTYPE_STRINGS = Collections.unmodifiableMap(tempMap);
    }

    /**
     * This class should not be instantiated.
     */
    private ConnectivityParsers() {
    }

    /**
     * Using the given network layer (mutable connection object), populate the connection's properties with the
     * SCS Connection Server's default param values.
     * 
     * @param es - The BOE Enterprise Session.
     * @param conn - The network layer that is to be populated with default param values.
     * @throws SDKException If there is a problem reading from the current source CMS
     * @throws CSException Exception escaping from the CS API.
     */
    public static void populateDefaultProperties(IEnterpriseSession es, MutableConnection conn)
        throws SDKException, CSException {
        // Create a SCS corba object for the net.layer and dbms.
        // Then ask SCS for the connection decription that will tell it what the default params are.
        Environment csEnvironment = (Environment) ConnectionServer.getInstance(ConnectionServer.ImplementationID.csEX);
        // The nested try/finally blocks close the manager before the environment, in reverse order
        // of creation. The environment is closed even if setting the session or creating the
        // manager fails.
        try {
            ((CORBAEnvironment) csEnvironment).sessionID(es.getSerializedSession());

            // The manager is specific to the connection's network layer and database, so the
            // defaults come from that pairing's description.
            ConnectionManager csConnectionManager = csEnvironment.CreateConnectionManager(conn.NetworkLayer(), conn.DataBase());
            try {
                String cnxDescXML = csConnectionManager.ConnectionDescription();

                // Scan the discription looking for any <parameter> & <parametersList> tags
                CSConnectionDescription connectionDescription = CSConnectionDescriptionParser.getConnectionDescription(cnxDescXML);

                Collection<CSParameter> defaultParameters = new ArrayList<CSParameter>();
                Collection<CSParameterList> defaultParameterLists = new ArrayList<CSParameterList>();
                // This gathers top-level and section parameters into one collection and keeps
                // parameter lists separately. Their contents are added just below.
                extractParameters(defaultParameterLists, defaultParameters, connectionDescription);
                // The ParameterList's contain Parameters as well geeze!
                for (CSParameterList curParamList : defaultParameterLists) {
                    // List parameters are appended after all others found in the description.
                    defaultParameters.addAll(curParamList.getParameters());
                }
                // Iterate over the parameters list, and fill in any params that are NOT present in the connection's param string. 
                Connection.PropertySet connProps = conn.Properties();
                for (CSParameter curDefaultParam : defaultParameters) {
                    // Existing properties are never overwritten. Only IDs absent from the
                    // connection receive the server default.
                    if (!connProps.containsKey(curDefaultParam.getID())) {
                        conn.putProperty(curDefaultParam.getID(), curDefaultParam.getCategory(), convertCSTypeToConnectionPropertyString(curDefaultParam.getType()),
                            curDefaultParam.getValue());
                    }
                }
            } finally {
                csConnectionManager.close();
            }
        } finally {
            csEnvironment.close();
        }
    }

    /**
     * This method takes the CSType enum value, and converts it to a string that may be stored within items such as BOE
     * connections, etc.
     * @param type the connection server parameter type
     * @return the property type string, falling back to the one for UNKNOWN
     */
    private static String convertCSTypeToConnectionPropertyString(CSType type) {
        // EnumMap.get returns null for a null type, so a null or unmapped type falls back to the
        // UNKNOWN string, "String".
        String result = CSTYPE_STRINGS.get(type);
        if (null == result) {
            result = CSTYPE_STRINGS.get(CSType.UNKNOWN);
        }
        return result;
    }

    /**
     * Generates two cnxStrings (expandedString and DBString) which contain the full information about a connection.
     * 
     * @param cms The cms whose session is used to reach the connection server
     * @param conn Connection object for which the details are being generated
     */
    public static Pair<String, String> regenerateCalculatedConnectionProperties(CMSLocal cms, Connection conn)
        throws SDKException, LCMException {
        // Only CSException is wrapped in LCMException, including one thrown while closing.
        // SDKException from reading the session passes through unchanged.
        try {
            Environment csEnvironment = (Environment) ConnectionServer.getInstance(ConnectionServer.ImplementationID.csEX);
            try {
                ((CORBAEnvironment) csEnvironment).sessionID(getSerializedSession(cms));

                ConnectionManager csConnectionManager = csEnvironment.CreateConnectionManager(conn.NetworkLayer(), conn.DataBase());
                try {
                    // Unlike populateDefaultProperties, the description is requested for this
                    // connection's connect and param strings, so the values reflect its current
                    // settings.
                    String cnxDescXML = csConnectionManager.ConnectionDescription(conn.ConnectString(), conn.ParamString());
                    CSConnectionDescription connectionDescription = CSConnectionDescriptionParser.getConnectionDescription(cnxDescXML);
                    String cnxDefXML = connectionDescription2Definition(connectionDescription);
                    List<String> cnxStrings = csConnectionManager.BuildBOStrings(cnxDefXML);
                    // At least two strings are expected, the expanded string first and the DB
                    // string second. Fewer would throw IndexOutOfBoundsException.
                    return new Pair<String, String>(cnxStrings.get(0), cnxStrings.get(1));
                } finally {
                    csConnectionManager.close();
                }
            } finally {
                csEnvironment.close();
            }
        } catch (CSException e) {
            throw new LCMException(e);
        }
    }


    /**
     * Gets the serialized session resource for open CMS's active session.
     * 
     * @param cms The cms pointer.
     * @return The serialized session info.
     * @throws SDKException Thrown by OpenCMS if there is a problem getting this info.
     */
    private static String getSerializedSession(CMSLocal cms) throws SDKException {
        return cms.getSession().getSerializedSession();
    }


    /**
     * Recursively extract the description's parameter definitions.
     * 
     * @param parameterLists Collection<CSParameterList> holding references to any found of the above "type" found in
     *            the tree.
     * @param parameters collection of values read for the connection
     * @param connectionDescription a parsed CSConnectionDescription using CSConnectionDescriptionParser
     */
    private static void extractParameters(Collection<CSParameterList> parameterLists, Collection<CSParameter> parameters,
        CSConnectionDescription connectionDescription) {
        // Top-level parameters come first, then each section's controls in order, so the
        // collection follows description order.
        for (CSParameter param : connectionDescription.getParameters()) {
            parameters.add(param);
        }

        for (CSSection section : connectionDescription.getSections()) {
            extractParameters(parameterLists, parameters, section.getControls());
        }
    }


    /**
     * Recursively extract the description's parameter definitions.
     * 
     * @param parameterLists Collection<CSParameterList> holding references to any found of the above "type" found in
     *            the tree.
     * @param parameters collection of values read for the connection
     * @param controls a list of CSControls to process
     */
    private static void extractParameters(Collection<CSParameterList> parameterLists, Collection<CSParameter> parameters,
        Collection<? extends Object> controls) {
        // Groups are searched to any depth. Parameter lists are kept whole without opening them,
        // inputs are copied into new CSParameter objects, and any other control is ignored.
        for (Object control : controls) {
            if (control instanceof CSGroup) {
                CSGroup csGroup = (CSGroup) control;
                extractParameters(parameterLists, parameters, csGroup.getControls());
            } else if (control instanceof CSParameterList) {
                CSParameterList csParameterList = (CSParameterList) control;
                parameterLists.add(csParameterList);
            } else if (control instanceof CSInput) {
                CSInput csInput = (CSInput) control;
                // The copy always carries the input's ID and category, whatever the input subtype.
                CSParameter csNewParameter = new CSParameter();
                csNewParameter.setID(csInput.getID());
                csNewParameter.setCategory(csInput.getCategory());
                CSType paramType = null;
                String paramValue = null;
                if (csInput instanceof CSSelect) {
                    paramType = ((CSSelect) csInput).getType();
                    paramValue = ((CSSelect) csInput).getSelection();
                } else if (csInput instanceof CSParameter) {
                    paramType = ((CSParameter) csInput).getType();
                    paramValue = ((CSParameter) csInput).getValue();
                } else {
                    // An unrecognized input subtype is logged at level 4 but still added, carrying
                    // only its ID and category.
                    LCMLogger.logMessage(4, "Unexpected CSInput connection parameter encountered: "
                        + csInput.getClass().getName() + ", ID: " + csInput.getID());
                }

                // Type and value are set together and only when a value exists. An input with a
                // null value keeps the new parameter's defaults, even if its type was read.
                if (paramValue != null) {
                    csNewParameter.setType(paramType);
                    csNewParameter.setValue(paramValue);
                }

                parameters.add(csNewParameter);
            }
        }
    }


    /**
     * Convert connectionDescription to a connectionDefinition XML representation.
     */
    private static String connectionDescription2Definition(CSConnectionDescription connectionDescription) {
        // Extract parameter from description.
        List<CSParameter> parameters = new ArrayList<CSParameter>();
        List<CSParameterList> parameterLists = new ArrayList<CSParameterList>();

        extractParameters(parameterLists, parameters, connectionDescription);

        // Rebuild definition
        CSConnectionDefinition connectionDefinition = new CSConnectionDefinition();
        connectionDefinition.setParameters(parameters);
        // Lists go into the definition as lists, not flattened into the parameters as
        // populateDefaultProperties does.
        connectionDefinition.setParametersLists(parameterLists);

        String cnxDefXML = CSConnectionDefinitionSerializer.getConnectionDefinitionXml(connectionDefinition);

        return cnxDefXML;
    }

}
