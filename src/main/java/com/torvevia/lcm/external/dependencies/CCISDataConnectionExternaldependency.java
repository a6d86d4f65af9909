/*
 * Works out the SAP resource behind a CCIS data connection object. calculateExternaldependency
 * first reads the object's kind and its SI_METADATA_PROPERTIES bag. If the kind is the data
 * connection kind, it drops connections whose BV connection subtype is not the CCIS one. It then
 * loads the connection details map through CCISHelper. When the network layer is SAP BAPI, it
 * builds one ExternalBIResource that carries a SAPConnectionInformation. SDK and CIS exceptions
 * are logged and end the call with an empty vector instead of propagating, and no state is kept
 * between calls.
 */
package com.torvevia.lcm.external.dependencies;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.dependencies.IDependencyManager;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.nonpi.CCISHelper;
import com.torvevia.lcm.utilities.ExternalBIResource;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.SAPConnectionInformation;
import com.torvevia.vms.VMSUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.properties.IProperties;
import com.sap.connectivity.cis.api.CISException;

import java.util.Map;
import java.util.Vector;

public class CCISDataConnectionExternaldependency implements IExternalDependency {


    /**
     * Compared against the object's kind ignoring case; the BV connection subtype filter applies
     * only to objects of this kind.
     */
    private static final String DATACONNECTION_KIND = "MetaData.DataConnection";

    /**
     * The dependency manager is not stored, so instances hold nothing per call.
     */
    public CCISDataConnectionExternaldependency(IDependencyManager cm) {

    }

    public Vector<ExternalBIResource> calculateExternaldependency(CMSLocal cms, IInfoObject info) throws LCMException {

        // This vector is returned on every path and holds at most one resource.
        Vector<ExternalBIResource> externalBIResources = new Vector<ExternalBIResource>();

        String sikind = null;
        try {
            sikind = info.getKind();
        } catch (SDKException e1) {
            LCMLogger.log(4, "Exception with ccis external dependency for object " + info.getTitle(), e1);
            return externalBIResources;
        }
        // Without the metadata bag there is no subtype to inspect. An error is logged only when
        // the prog ID is the data connection one; other objects without the bag return quietly.
        IProperties metaProp = info.properties().getProperties(LCMPropertyIDs.SI_METADATA_PROPERTIES);
        if (null == metaProp) {
            try {
                // put the progidtrace in the log so it is possible to see what object did not have metaprop
                String progId = info.getProgID();
                if ("CrystalEnterprise.MetaData.DataConnection".equals(progId)) {
                    LCMLogger.log(4,
                            "Failed to calculate its CCIS external dependencies because the SI_METADATA_PROPERTIES property is not found on the object: "
                        + info.getTitle());
                }

            } catch (SDKException e) {
                LCMLogger.log(4, "Exception with ccis external dependency for object " + info.getTitle(), e);
                return externalBIResources;
            }
            return externalBIResources;
        }
        Object propVal = CMSLocal.getPropertyValue(metaProp, "SI_METADATA_BVCONN_KIND");
        // Both checks must pass before the subtype is read. An object of another kind, or one
        // whose subtype value is missing or not an Integer, goes straight on to the CCISHelper
        // lookup. For example, kind "MetaData.DataConnection" with subtype 3 returns empty, while
        // subtype 7 continues.
        if ((sikind.equalsIgnoreCase(DATACONNECTION_KIND)) && ((null != propVal) && (propVal instanceof Integer))) {
            int subtyp = ((Integer) propVal).intValue();
            if (subtyp != 7) // infoObject not CCIS.
                return externalBIResources;
        }
        Map<String, String> hash;
        try {
            // Looks up the stored connection parameters by object ID; the map keys are the
            // parameter names read below.
            hash = CCISHelper.getConnectionDetails(cms, info.getID());
        } catch (SDKException e) {
            LCMLogger.log(4, "Exception with ccis external dependency for object " + info.getTitle(), e);
            return externalBIResources;
        } catch (CISException e1) {
            LCMLogger.log(4, "Exception with ccis external dependency for object " + info.getTitle(), e1);
            return externalBIResources;
        }

        // Only the SAP BAPI network layer, compared ignoring case, yields a resource; an empty map
        // skips the lookup entirely.
        if (!hash.isEmpty() && (hash.get("NETWORKLAYER").equalsIgnoreCase("SAP BAPI"))) {
            ExternalBIResource externalBIResource = new ExternalBIResource("", 0, "", false, "", "");
            SAPConnectionInformation connection = new SAPConnectionInformation();
            connection.setClientID(hash.get("CLIENT"));
            connection.setHost(hash.get("DATASOURCE"));
            connection.setSysNumber(hash.get("SYSNR"));
            connection.setSysID(hash.get("R3NAME"));
            connection.setUser(hash.get("USER"));
            // The connection keeps what encryptMessage returns, not the PASSWORD value from the
            // map.
            connection.setPassword(VMSUtilities.encryptMessage(hash.get("PASSWORD")));
            connection.setLanguage((hash.get("LANG")));
            externalBIResource.setConnection(connection);
            String database = hash.get("DATABASE");
            // Strips one leading dollar sign, so "$SALES" becomes "SALES"; null or unprefixed
            // names pass through unchanged.
            if (database != null && (database.startsWith("$")))
                database = database.substring(1, database.length());
            externalBIResource.setResourceTitle(database);
            externalBIResource.setResourceTechnicalName(database);
            String dbms = hash.get("DBMS");
            // Spaces are removed from the DBMS name to form the kind, so "Some Db Name" becomes
            // "SomeDbName".
            externalBIResource.setResourceKind(dbms.replace(" ", ""));
            externalBIResource.setFirstLevel(true);
            externalBIResources.add(externalBIResource);
        }

        return externalBIResources;
    }
}
