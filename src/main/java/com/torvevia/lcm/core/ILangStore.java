package com.torvevia.lcm.core;

import java.io.Serializable;

/**
 * Interface for looking up messages from the language store
 */

public interface ILangStore extends Serializable {
    
	/**
	 * Returns the message for permanentNumericalId. englishMessage supplies the English text for
	 * that id.
	 */
	public String getMessage(int permanentNumericalId, String englishMessage);

}
