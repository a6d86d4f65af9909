/*
 * Pulls the SAP fact table dependency out of a federated native connection object.
 * calculateExternaldependency takes the session from the CMSLocal and treats the info object
 * itself as the only native connection. It reads that object's FRS content stream and deserializes
 * it with DfNativeSerializer, using a QueryServerConnectionFactory. The factory and the
 * Environment are created on first use and cached in fields. The session held when the factory is
 * first built supplies its serialized session and SSO token for all later calls on the same
 * instance. Only SapNWConfiguration sources produce a resource; any Throwable is logged, and
 * whatever was collected so far is returned.
 */
package com.torvevia.lcm.external.dependencies;

import com.torvevia.connectionserver.ConnectionServer;
import com.torvevia.connectionserver.Environment;
import com.torvevia.datafederator.nativeconnection.DfNativeSerializer;
import com.torvevia.datafederator.nativeconnection.cms.IDfNativeInfoObject;
import com.torvevia.datafederator.sourcedefiner.Configuration;
import com.torvevia.datafederator.sourcedefiner.connection.QueryServerConnectionFactory;
import com.torvevia.datafederator.sourcedefiner.definers.sapnw.SapNWConfiguration;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.dependencies.IDependencyManager;
import com.torvevia.lcm.utilities.ExternalBIResource;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.SAPConnectionInformation;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.sap.connectivity.foundation.api.CSException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class DFConnectionExternalDependency implements IExternalDependency {

    // set the proper connection string used to connect to the federsvr
    private static final String QS_CONNECT_STRING = "XML=<?xml version\\=\"1.0\" standalone\\=\"yes\"?>\n"
        + "\n"
        + "<ConnectionDefinition>\n"
        + "    <Parameter ID\\=\"POOL_TIME\" Category\\=\"CONFIGURATION\" Type\\=\"Integer\">10</Parameter>\n"
        + "    <Parameter ID\\=\"VERSION\" Category\\=\"IDENTIFICATION\" Type\\=\"String\">7</Parameter>\n"
        + "    <Parameter ID\\=\"DBMS\" Category\\=\"IDENTIFICATION\" Type\\=\"String\">Data Federator Server XI R4</Parameter>\n"
        + "    <Parameter ID\\=\"CLASS\" Category\\=\"CREDENTIALS\" Type\\=\"String\">com.torvevia.datafederator.jdbc.DataFederatorDriver</Parameter>\n"
        + "    <Parameter ID\\=\"CONNECTIVITY_TYPE\" Category\\=\"IDENTIFICATION\" Type\\=\"String\">Relational</Parameter>\n"
        + "    <Parameter ID\\=\"ARRAY_FETCH_SIZE\" Category\\=\"CONFIGURATION\" Type\\=\"Integer\">10</Parameter>\n"
        + "    <Parameter ID\\=\"LOG_TIMEOUT\" Category\\=\"CONFIGURATION\" Type\\=\"Integer\">600</Parameter>\n"
        + "    <Parameter ID\\=\"URL\" Category\\=\"CREDENTIALS\" Type\\=\"String\">jdbc:datafederator:boe</Parameter>\n"
        + "    <Parameter ID\\=\"NETWORKLAYER\" Category\\=\"IDENTIFICATION\" Type\\=\"String\">JDBC</Parameter>\n"
        + "    <Parameter ID\\=\"AUTHENTICATION_MODE\" Category\\=\"CREDENTIALS\" Type\\=\"Enum\">CallerImpersonation</Parameter>\n"
        + "    <Parameter ID\\=\"ARRAY_BIND_SIZE\" Category\\=\"CONFIGURATION\" Type\\=\"Integer\">5</Parameter>\n"
        + "    <Parameter ID\\=\"POOL_MODE\" Category\\=\"CONFIGURATION\" Type\\=\"Enum\">Pooling</Parameter>\n"
        + "</ConnectionDefinition>\n" + "\n" + ";URL=jdbc:datafederator:boe;CLASS=com.torvevia.datafederator.jdbc.DataFederatorDriver;";

    CMSLocal cmsLocal;
    /**
     * Replaced on every call; it is read only when getQueryServerCnxFactory builds the factory for
     * the first time.
     */
    private IEnterpriseSession session;
    private Environment environment;
    /**
     * Null until the first native connection is loaded, then reused for every later node and call
     * on this instance.
     */
    private QueryServerConnectionFactory qsCnxFactory;

    public DFConnectionExternalDependency(IDependencyManager cm) {

    }

    public Vector<ExternalBIResource> calculateExternaldependency(CMSLocal cms, IInfoObject info) throws LCMException {
        Vector<ExternalBIResource> externalBIResources = new Vector<ExternalBIResource>();
        // Must be set before getQueryServerCnxFactory runs, because the factory's properties are
        // taken from this session.
        session = cms.getSession();

        try {
            // The list holds the info object cast to IDfNativeInfoObject. An object of another
            // type fails the cast with ClassCastException, which the outer catch logs, and the
            // call returns an empty vector.
            List<IDfNativeInfoObject> nativeConnections = getDfNativeConnections(info);
            if (nativeConnections.isEmpty())
                return externalBIResources;

            for (IDfNativeInfoObject nativeNode : nativeConnections) {

                // Declared outside the try block so that the finally block can close the stream
                // whether loading succeeds or throws.
                InputStream inputStream = null;
                try {
                    inputStream = nativeNode.getFrsContent();

                    DfNativeSerializer serializer = DfNativeSerializer.create();
                    // Loading deserializes the native content through the query server factory; on
                    // the first call this also creates the factory and the environment.
                    serializer.load(getQueryServerCnxFactory(), inputStream);

                    serializer.getName();

                    Configuration configAgnostic = serializer.getSourceDefiner().getConfiguration();

                    // Sources with any other configuration type add nothing and are passed over
                    // silently.
                    if (configAgnostic instanceof SapNWConfiguration) {

                        SapNWConfiguration config = (SapNWConfiguration) configAgnostic;

                        ExternalBIResource externalBIResource = new ExternalBIResource("", 0, "", false, "", "");

                        SAPConnectionInformation connection = new SAPConnectionInformation();

                        connection.setClientID(config.getClientName());
                        connection.setHost(config.getHostName());
                        connection.setSysNumber(config.getSystemNumber());
                        connection.setUser(config.getUser());
                        connection.setSysID(config.getSystemID());
                        connection.setLanguage(config.getLanguage());
                        externalBIResource.setConnection(connection);

                        // The fact table name serves as both title and technical name, and the
                        // kind is always "FactTable".
                        externalBIResource.setResourceTitle(config.getFactTableName());
                        externalBIResource.setResourceTechnicalName(config.getFactTableName());
                        externalBIResource.setResourceKind("FactTable");

                        externalBIResource.setFirstLevel(true);

                        externalBIResources.add(externalBIResource);

                    }

                } catch (SDKException e) {
                    // The SDKException is logged, then rethrown wrapped with the object ID. The
                    // outer Throwable catch logs it again and stops the loop, so earlier results
                    // are still returned.
                    LCMLogger.log(4, LCMUtilities.getStackTrace(e));
                    throw new RuntimeException("InfoObject id " + info.getID(), e);
                } finally {
                    if (inputStream != null) {
                        // An IOException from closing also reaches the outer catch, which ends
                        // processing the same way.
                        inputStream.close();
                    }
                }

            }
        } catch (Throwable e) {
            // Catching Throwable also covers ClassCastException and errors, so the result is a
            // possibly partial vector instead of an exception.
            LCMLogger.log(4, "Exception with datafederator external dependency for object id " + info.getTitle());
            LCMLogger.log(4, LCMUtilities.getStackTrace(e));
        }
        return externalBIResources;

    }

    /**
     * Gets the natives nodes.
     *
     * @param targetRepository the target repository
     * @return the native
     */
    private List<IDfNativeInfoObject> getDfNativeConnections(IInfoObject targetRepository) {
        // Wraps the given object as the single node to process.
        List<IDfNativeInfoObject> natives = new ArrayList<IDfNativeInfoObject>();
        IDfNativeInfoObject obj = (IDfNativeInfoObject) targetRepository;

        natives.add(obj);

        return natives;
    }

    /**
     * Gets the QueryServerConnectionFactory, which manages the connection and sessions with the native repository.
     *
     * @return the query server cnx factory
     * @throws SDKException
     * @throws CSException
     */
    protected QueryServerConnectionFactory getQueryServerCnxFactory() throws SDKException, CSException {

        // The factory is built only on the first call, from the current session and the
        // environment; later calls get the same factory whatever session is set by then.
        if (qsCnxFactory == null) {
            Map<String, Object> properties = createConnectionProperties(session);
            qsCnxFactory = createQueryServerCnxFactory(getEnvironment(), properties);
        }
        return qsCnxFactory;
    }

    private Environment getEnvironment() throws CSException {
        if (environment == null) {
            // Gets the connection server instance for the csEX implementation. Class.cast throws
            // ClassCastException if that instance is not an Environment; the result is cached for
            // later calls.
            environment = Environment.class.cast(ConnectionServer.getInstance(ConnectionServer.ImplementationID.csEX));
        }
        return environment;
    }

    /**
     * Gets the properties.
     *
     * @param session the session
     * @return the properties
     * @throws SDKException the sDK exception
     */
    private Map<String, Object> createConnectionProperties(IEnterpriseSession session) throws SDKException {

        Map<String, Object> properties = new HashMap<String, Object>();

        // Both values come from the enterprise session. The SSO token is the secondary credential
        // named SSO_TOKEN, cast to String.
        String serializedSession = session.getSerializedSession();
        String ssoToken = (String) session.getUserInfo().getSecondaryCredentialEx("SSO_TOKEN");

        // Leave those hardcoded keys
        properties.put("SERIALIZED_SESSION", serializedSession);
        properties.put("SSO_TOKEN", ssoToken);

        return properties;
    }

    /**
     * Create and return a QueryServerConnectionFactory for the given environment and session properties.
     *
     * @return the query server cnx factory
     */
    private QueryServerConnectionFactory createQueryServerCnxFactory(Environment env, Map<String, Object> properties) {
        // Create a QueryServer connection Factory
        return new QueryServerConnectionFactory(env, QS_CONNECT_STRING, properties);
    }

}
