package com.torvevia.lcm.db;

import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.sdk.plugin.desktop.DataConnection.IDataConnection;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/**
 * Identification section for data connection override.
 */
public class DataConnectionDBIS extends DBIdentificationSection {

    /**
     * The tag for data connection override section.
     */
    private final static String DATA_CONNECTION_OVERRIDE = "DATA_CONNECTION_OVERRIDE";

    /**
     * The tag constant for universe connection string property.
     */
    private final static String PARAM_UNIVERSE_CONNECTION_STRING = "PARAM_UNIVERSE_CONNECTION_STRING";

    /**
     * The tag constant for universe connection network layer property.
     */
    private final static String PARAM_UNIVERSE_CONNECTION_NETWORK_LAYER = "PARAM_UNIVERSE_CONNECTION_NETWORK_LAYER";

    /**
     * The tag constant for universe connection rdms property.
     */
    private final static String PARAM_UNIVERSE_CONNECTION_RDMS = "PARAM_UNIVERSE_CONNECTION_RDMS";

    /**
     * Constructs a new DataConnectionDBIS for the specified IDataConnection.
     * @param infoObject The input IDataConnection.
     */
    public DataConnectionDBIS(IInfoObject infoObject) {
        super(infoObject);
     }

    /**
     * Constructs a new DataConnectionDBIS.
     */
    public DataConnectionDBIS() {
        // This form leaves the info object unset. createIDSection needs one, because its first
        // step casts getInfoObject().
        super();
    }

    /* (non-Javadoc)
     * @see com.torvevia.lcm.db.DBIdentificationSection#createIDSection()
     */
    @Override
    public void createIDSection() throws LCMException {
        // The info object must be an IDataConnection. Any other kind fails here with a
        // ClassCastException before anything is appended.
        IDataConnection dataConnection = (IDataConnection) getInfoObject();

        // The root tags wrap three children appended in a fixed order: RDMS, network layer, then
        // connection string. That order is part of the resulting ID text, so reordering changes
        // the section.
        String rootTagStart = createPropertyIDTagStart(DATA_CONNECTION_OVERRIDE);
        String rootTagEnd = createPropertyIDTagEnd(DATA_CONNECTION_OVERRIDE);

        // Start constructing the id section with the start marker.
        getIdXmlSection().append(rootTagStart);

        String childTagStart = "";
        String childTagEnd = "";

        childTagStart = createPropertyIDTagStart(PARAM_UNIVERSE_CONNECTION_RDMS);
        childTagEnd = createPropertyIDTagEnd(PARAM_UNIVERSE_CONNECTION_RDMS);
        getIdXmlSection().append(childTagStart);
        // Each getter may throw SDKException, which is rethrown as an LCMException. The child
        // start and end tags are appended outside the try.
        try {
            getIdXmlSection().append(dataConnection.getUVRdmsName());
        } catch (SDKException e) {
            throw new LCMException(e.getMessage(), e);
        }
        getIdXmlSection().append(childTagEnd);

        childTagStart = createPropertyIDTagStart(PARAM_UNIVERSE_CONNECTION_NETWORK_LAYER);
        childTagEnd = createPropertyIDTagEnd(PARAM_UNIVERSE_CONNECTION_NETWORK_LAYER);
        getIdXmlSection().append(childTagStart);
        try {
            getIdXmlSection().append(dataConnection.getUVNetworkLayer());
        } catch (SDKException e) {
            throw new LCMException(e.getMessage(), e);
        }
        getIdXmlSection().append(childTagEnd);

        childTagStart = createPropertyIDTagStart(PARAM_UNIVERSE_CONNECTION_STRING);
        childTagEnd = createPropertyIDTagEnd(PARAM_UNIVERSE_CONNECTION_STRING);
        getIdXmlSection().append(childTagStart);
        try {
            getIdXmlSection().append(dataConnection.getUVConnectionString());
        } catch (SDKException e) {
            throw new LCMException(e.getMessage(), e);
        }
        getIdXmlSection().append(childTagEnd);

        // Finish by adding the root end marker.
        getIdXmlSection().append(rootTagEnd);
    }

}
