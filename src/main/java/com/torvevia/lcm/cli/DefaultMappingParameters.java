package com.torvevia.lcm.cli;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * This class defines getters for parameters common to all the objects. This
 * class implements IMappingParameters Interface and various particular
 * Parameter Mapping classes are derived from it.
 */
public class DefaultMappingParameters implements IMappingParameters {

	/**
	 * UID used while serialising this Object.
	 */
	private static final long serialVersionUID = 1l;
	/**
	 * get accessor prefix.
	 */
	private static final String GET_ACCESSOR = "get";

	/**
	 * Getter for mapping flag, which specifies which objects have already been
	 * mapped.
	 */
	public String getMappingFlag() {
		return EDITED;
	}

	/**
	 * Getter for source CUID, which is CUID of an object.
	 */
	public String getSourceCUID() {
		return SOURCE_CUID;
	}

	/**
	 * Getter for object title.
	 */
	public String getTitle() {
		return TITLE;
	}

	/**
	 * Extracts parameters from the getters of the class.
	 * 
	 * This is done using java's reflection mechanism, wherein the current
	 * object is treated generically.
	 * 
	 * @return List of parameters which can be operated upon as per requirements
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public List<String> extractParameters() throws IllegalArgumentException,
			IllegalAccessException, InvocationTargetException {
		List<String> mappingParmeters = new ArrayList<String>();
		Class<? extends DefaultMappingParameters> mappingClass = getClass();
		// getMethods returns public methods, inherited ones included, in no fixed order, so the
		// order of the resulting list cannot be relied on.
		Method[] methods = mappingClass.getMethods();
		for (int i = 0; i < methods.length; i++) {
			Method method = methods[i];
			Object[] param = null;
			// Matching ignores case, so Get or GET prefixes count too. getClass is excluded
			// because it returns a Class, not a key.
			if (method.getName().toLowerCase().startsWith(GET_ACCESSOR) && !method.getName()
					.equalsIgnoreCase("getClass")) {
				// A null argument array means no arguments. A get method that takes parameters
				// makes invoke throw IllegalArgumentException, and a null return makes toString
				// throw.
				mappingParmeters.add(method.invoke(this, param).toString());
			}

		}
		return mappingParmeters;
	}
}
