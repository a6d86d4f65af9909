package com.torvevia.lcm.db;

import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.sdk.plugin.desktop.qaaws.IQaaWS;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/**
 * Store QaaWS Overrides along with its properties in XML format.
 *
 */
public class QaaWSDBIS extends DBIdentificationSection {

    /**
     * Xml Tag of QA as a service override.
     */
    private static final String QAAWS_OVERRIDE = "QAAWS_OVERRIDE";

    /**
     * Tag constant for ServiceURL property.
     */
    private static final String QAAWS_SERVICE_URL = "QAAWS_SERVICE_URL";

    /**
     * Constructor for QA as a service override.
     * @param infoObject QA as a service override.
     */
    public QaaWSDBIS(IInfoObject infoObject) {
        super(infoObject);
    }

    /* (non-Javadoc)
     * @see com.torvevia.lcm.db.DBIdentificationSection#createIDSection()
     */
    @Override
    public void createIDSection() throws LCMException {
        // The info object must be an IQaaWS, otherwise a ClassCastException is thrown before
        // anything is appended.
        IQaaWS qaaWS = (IQaaWS) getInfoObject();
        String rootTagStart = createPropertyIDTagStart(QAAWS_OVERRIDE);
        String rootTagEnd = createPropertyIDTagEnd(QAAWS_OVERRIDE);

        // Start constructing the id section with the start marker.
        getIdXmlSection().append(rootTagStart);

        String childTagStart = "";
        String childTagEnd = "";

        childTagStart = createPropertyIDTagStart(QAAWS_SERVICE_URL);
        childTagEnd = createPropertyIDTagEnd(QAAWS_SERVICE_URL);
        getIdXmlSection().append(childTagStart);
        // The URL is appended exactly as returned, so the section text changes whenever the
        // service URL does. It is the only child inside the QAAWS_OVERRIDE root.
        getIdXmlSection().append(qaaWS.getServiceURL());
        getIdXmlSection().append(childTagEnd);
        // Finish by adding the root end marker.
        getIdXmlSection().append(rootTagEnd);
    }

}
