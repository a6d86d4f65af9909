/*
 * Builds the identification XML section for a common connection infoObject and appends it to the
 * inherited buffer from getIdXmlSection. Between the COMMON_CONNECTION_OVERRIDE start and end
 * markers it writes a title tag, one child tag for each container entry in
 * SI_CONNECTION_PARAMETERS, and then the user name tags.
 */
package com.torvevia.lcm.db;

import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.sdk.plugin.desktop.commonconnection.ICommonConnection;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

import java.util.Iterator;
import java.util.Set;

/**
 * Store Voyager Connection Overrides along with its properties in XML format.
 *
 */
public class VoyagerConnectionDBIS extends DBIdentificationSection {

    /**
     * Xml Tag of Voyager Connection override.
     */
    private static final String COMMON_CONNECTION_OVERRIDE = "COMMON_CONNECTION_OVERRIDE";

    /**
     * Key constant for the connection override properties.
     */
    private static final String KEY = "KEY_";

    /**
     * Constructor for VoyagerconnectionOverride.
     * @param infoObject Voyager connection infoObject.
     */
    public VoyagerConnectionDBIS(IInfoObject infoObject) {
        // The infoObject given here is later cast to ICommonConnection in createIDSection, so any
        // other type makes that call throw ClassCastException.
        super(infoObject);
    }

    /* (non-Javadoc)
     * @see com.torvevia.lcm.db.DBIdentificationSection#createIDSection()
     */
    @Override
    public void createIDSection() throws LCMException {
        ICommonConnection commonConnection = (ICommonConnection) getInfoObject();
        String rootTagStart = createPropertyIDTagStart(COMMON_CONNECTION_OVERRIDE);
        String rootTagEnd = createPropertyIDTagEnd(COMMON_CONNECTION_OVERRIDE);

        // Start constructing the id section with the start marker.
        getIdXmlSection().append(rootTagStart);
        getIdXmlSection().append(createTitleTag());


        IProperties connProps = commonConnection.properties();
        // The connection parameters sit in a nested IProperties bag under
        // SI_CONNECTION_PARAMETERS, and each entry's value is itself an IProperty.
        IProperties connectionParameters = (IProperties) connProps.getProperty("SI_CONNECTION_PARAMETERS").getValue();
        Set parameterKeys = connectionParameters.keySet();
        Iterator keyIterator = parameterKeys.iterator();

        // Child tags come out in whatever order this key set iterates, so this code does not fix
        // the tag order.
        while (keyIterator.hasNext()) {
            Object keyObject = keyIterator.next();
            Object paramObject  =  connectionParameters.get(keyObject);
            // A key whose entry is null adds no tag.
            if (paramObject == null) {
                continue;
            }
            IProperty connectionParameter = (IProperty) paramObject;
            // Only container entries are written, with the tag name taken from SI_NAME: a
            // parameter named SERVER becomes a KEY_SERVER tag holding its SI_VALUE.
            if (connectionParameter.isContainer()) {
                IProperties connectionParameterProperties = (IProperties) connectionParameter.getValue();
                String name = (String) connectionParameterProperties.getProperty("SI_NAME").getValue();
                Object value = connectionParameterProperties.getProperty("SI_VALUE").getValue();
                getIdXmlSection().append(createChildTag(KEY + name, value));
            }
        }

        // This value is cast to String, so any other type stored under SI_MD_USERNAME throws
        // ClassCastException here.
        String userName = (String) connProps.getProperty("SI_MD_USERNAME").getValue();
        getIdXmlSection().append(createChildTag(KEY + "USERNAME", userName));
        getIdXmlSection().append(createChildTag(KEY + "PASSWORD", userName));

        // Finish by adding the root end marker.
        getIdXmlSection().append(rootTagEnd);
    }

}
