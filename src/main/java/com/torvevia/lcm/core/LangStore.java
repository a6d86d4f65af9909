package com.torvevia.lcm.core;

/**
 * Language store that does no translation.
 */
public class LangStore implements ILangStore {

	/**
	 * Only read back through getEngine; getMessage does not use it.
	 */
	private ILCM engine = null;
	
	/**
	 * Constructor
	 * @param engine
	 */
	LangStore(ILCM engine) {
		this.engine = engine;
	}
	
	@Override
	public String getMessage(int permanentNumericalId, String englishMessage) {
		
		// No localized lookup; the English message is returned as is
		return englishMessage;
	}
		
	/**
	 * Ids come from String.hashCode, so different messages can share an id, and a null message
	 * throws NullPointerException.
	 */
	public static int getId(String message) {
		// Note: Using generated hashcode of the English message as message identifier
		return message.hashCode();
	}
	
	ILCM getEngine() {
		return this.engine;
	}

}
