/*
 * Builds the SAP cube dependency for an OLAP connection object. It flattens
 * SI_CONNECTION_PARAMETERS, a bag of nested bags that each hold SI_NAME and SI_VALUE, into a
 * name-to-value map. If PROVIDER matches one of three SAP BW provider names, it creates one
 * ExternalBIResource with a SAPConnectionInformation and uses CUBE as its title. Credentials are
 * copied from the object only for one AUTHENTYPE value. Unlike the CCIS and federated
 * implementations, no exceptions are caught here.
 */
package com.torvevia.lcm.external.dependencies;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.dependencies.IDependencyManager;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.utilities.ExternalBIResource;
import com.torvevia.lcm.utilities.SAPConnectionInformation;
import com.torvevia.vms.VMSUtilities;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.celib.properties.Property;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class OlapConnectionExternalDependency implements IExternalDependency {

    public OlapConnectionExternalDependency(IDependencyManager cm) {
    }

    public Vector<ExternalBIResource> calculateExternaldependency(CMSLocal cms, IInfoObject info) {
        Vector<ExternalBIResource> externalBIResources = new Vector<ExternalBIResource>();

        // This property is optional; when it is null, the resource kind falls back to "CUBE"
        // below.
        Property propertyType = (Property) info.properties().getProperty(LCMPropertyIDs.SI_CONNECTION_TYPE);

        PropertyBag propertyBag = (PropertyBag) info.properties().getProperties(LCMPropertyIDs.SI_CONNECTION_PARAMETERS);

        // Each entry of the parameter bag is a property whose nested bag describes one connection
        // parameter.
        Set set = propertyBag.keySet();
        Iterator iter = set.iterator();

        HashMap<String, String> valuesOfTheBag = new HashMap<String, String>();
        while (iter.hasNext()) {

            // The cast goes through Object to reach the SDK property type, which exposes the
            // nested bag.
            SDKPropertyBag.SDKProperty eachProperty = (SDKPropertyBag.SDKProperty) (Object) propertyBag.get(iter.next());

            PropertyBag eachPropertyBag = (PropertyBag) eachProperty.getPropertyBag();

            Set propertyNames = eachPropertyBag.keySet();
            // Both start empty, so a nested bag without SI_NAME or SI_VALUE still adds an entry
            // keyed or valued with an empty string. A later parameter with the same name replaces
            // the earlier one.
            String name = "";
            String value = "";
            Iterator i = propertyNames.iterator();
            while (i.hasNext()) {
                // Keys are numeric property IDs, turned into names so that items can be fetched by
                // name.
                String propertyName = IDHelper.idToName((Integer) i.next());
                String propertyValue = (eachPropertyBag.getItem(propertyName).getValue()).toString();
                if (propertyName.equalsIgnoreCase("SI_NAME")) {
                    name = propertyValue;
                }
                if (propertyName.equalsIgnoreCase("SI_VALUE")) {
                    value = propertyValue;
                }
            }
            valuesOfTheBag.put(name, value);

        }

        String provider = valuesOfTheBag.get("PROVIDER");

        // The provider is compared ignoring case, so "SAPBW3.5" and "sapbw3.5" both match; a
        // missing PROVIDER yields no resource.
        if (null != provider && (provider.equalsIgnoreCase("sapbw_bapi") || provider.equalsIgnoreCase("SAPBW7.0") || provider
            .equalsIgnoreCase("SAPBW3.5")))

        {

            ExternalBIResource externalBIResource = new ExternalBIResource("", 0, "", false, "", "");
            SAPConnectionInformation connection = new SAPConnectionInformation();
            connection.setClientID(valuesOfTheBag.get("CLIENT"));
            connection.setHost(valuesOfTheBag.get("ASHOST"));
            connection.setSysID(valuesOfTheBag.get("SYSID"));
            connection.setSysNumber(valuesOfTheBag.get("SYSNR"));
            connection.setLanguage(valuesOfTheBag.get("LANG"));

            externalBIResource.setConnection(connection);
            if (valuesOfTheBag.get("AUTHENTYPE") != null) {
                // AUTHENTYPE is parsed as an integer, and a non-numeric value throws
                // NumberFormatException. Only the value 3 copies SI_MD_USERNAME and the encrypted
                // SI_MD_PASSWORD; "1", for example, leaves both unset.
                int authenType = Integer.valueOf(valuesOfTheBag.get("AUTHENTYPE"));
                if (authenType == 3) {
                    connection.setUser(info.properties().getProperty(LCMPropertyIDs.SI_MD_USERNAME).getValue().toString());
                    connection.setPassword(VMSUtilities.encryptMessage(info.properties().getProperty(LCMPropertyIDs.SI_MD_PASSWORD)
                        .getValue().toString()));
                }
            }
            // The CUBE parameter serves as both title and technical name, and is null if that
            // parameter is absent.
            externalBIResource.setResourceTitle(valuesOfTheBag.get("CUBE"));
            externalBIResource.setResourceTechnicalName(valuesOfTheBag.get("CUBE"));
            if (null != propertyType)
                externalBIResource.setResourceKind((String) propertyType.getValue());
            else
                externalBIResource.setResourceKind("CUBE");
            externalBIResource.setFirstLevel(true);
            externalBIResources.add(externalBIResource);
        }

        return externalBIResources;
    }
}
