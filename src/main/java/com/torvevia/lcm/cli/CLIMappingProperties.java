package com.torvevia.lcm.cli;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Properties class used by CLI which preserves key insertion order. This class
 * is a subclass of java.util.Properties with an overridden method keys() and
 * setProperty.
 */
public class CLIMappingProperties extends Properties {

	/**
	 * Utility UID used while serialising the CLIMappingProperties.
	 */
	private static final long serialVersionUID = 1l;
	/**
	 * A temporary vector which stores the order in which keys are inserted into
	 * a properties object.
	 */
	private Vector<Object> keyVector = new Vector<Object>();

	/**
	 * keys method modified to return an ordered sequence of keys.
	 * 
	 * @see java.util.Properties#keys()
	 */
	public Enumeration<Object> keys() {
		// Only keys added through setProperty show up here, in the order those calls were made.
		return keyVector.elements();
	}

	/**
	 * Resets the keyVector.
	 * 
	 * @see java.util.Hashtable#clear()
	 */
	public void clear() {
		super.clear();
		// The vector is replaced after the table is cleared, so keys() lists nothing that no
		// longer exists.
		keyVector = new Vector<Object>();
	}

	/**
	 * Adds the key into the keyvector which stores the ordered key set for the
	 * property before invoking the set property method of the super class.
	 * 
	 * @see java.util.Properties#setProperty(String key, String value)
	 */
	@Override
	public synchronized Object setProperty(String key, String value) {
		// Appending at the current size puts the newest key last, which gives keys() its insertion
		// order.
		if (!keyVector.contains(key)) {
			keyVector.add(keyVector.size(), key);
		}
		return super.setProperty(key, value);
	}

}
