package com.torvevia.lcm.overrides;

/**
 * This class implements ConflictResolutionData used to maintain overrides on
 * a QaaWS BO object
 * 
 * @see ConflictResolutionData
 */
public class QaaWSCRD extends ConflictResolutionData
{
    /** 
     * Property identifier for the QaaWS service URL the BO object would be promoted to
     */
    public static final String PARAM_SERVICE_URL = "PARAM_SERVICE_URL";
    
    /**
     * Property identifier for the QaaWS WSDL location URL
     */
    public static final String PARAM_WSDL_URL = "PARAM_WSDL_URL";

    
    /**
     * A public field that callers set and read directly. It is not stored as an override.
     */
    public boolean isSourceURLEdited = false;
    /**
     * @return Service URL
     */
    public String getServiceURL()
    {
        return getOverride(PARAM_SERVICE_URL);
    }

    /**
     * Sets QaaWS Service URL in override info
     * @param serviceURL
     */
     public void setServiceURL(String serviceURL)
    {
        addOverride(PARAM_SERVICE_URL, serviceURL);
    }

    /**
     * @return WSDL URL
     */
    public String getWSDLURL()
    {
        return getOverride(PARAM_WSDL_URL);
    }

    /**
     * Sets QaaWS WSDL location URL in override info by replacing older QaaWS URL with new one inside the WSDL location URL 
     * @param oldWSDLUrl
     * @param oldServiceURL
     * @param newServiceURL
     */
    public void setWSDLURL(String oldWSDLUrl, String oldServiceURL, String newServiceURL)
    {
        String newWSDLUrl = oldWSDLUrl.replace(oldServiceURL,newServiceURL);
        addOverride(PARAM_WSDL_URL, newWSDLUrl);
    }
    
    /**
     * Sets QaaWS WSDL location URL in override info
     * @param WSDLURL
     */
    public void setWSDLURL(String WSDLURL)
    {
        // The URL is stored exactly as given, with no substitution.
        addOverride(PARAM_WSDL_URL, WSDLURL);
    }
}
