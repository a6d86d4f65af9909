package com.torvevia.lcm.cli;

/**
 * This class provides various set of parameters and their getters.
 */
public class QaaWSMappingParameters extends DefaultMappingParameters {
	/**
	 * UID used for serializing the Object of this class.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Key for the old wsdl url.
	 */
	public static final String OLD_WSDL_URL = "Old_WSDL_URL";
	/**
	 * Key for the old service url.
	 */
	public static final String OLD_SERVICE_URL = "Old_Service_URL";
	/**
	 * Key for the new service url.
	 */
	public static final String NEW_SERVICE_URL = "New_Service_URL";
	/**
	 * This method returns the old wsdl url.
	 */
	public String getOldWsdlUrl() {
		// With the three inherited getters, extractParameters yields six keys for this class, in
		// no fixed order.
		return OLD_WSDL_URL;
	}
	/**
	 * This method returns the old service url.
	 */
	public String getOldServiceUrl() {
		return OLD_SERVICE_URL;
	}
	/**
	 * This method returns the new Service URL.
	 */
	public String getNewServiceUrl() {
		return NEW_SERVICE_URL;
	}


}
