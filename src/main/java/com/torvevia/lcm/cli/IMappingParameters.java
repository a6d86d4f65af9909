package com.torvevia.lcm.cli;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * This interface is to be implemented by all classes of type
 * DefaultMappingParameters. This interface specifies methods and constants
 * typically used in mapping process.
 */
public interface IMappingParameters extends Serializable {
	
	/**
	 * Extracts parameters out of the class for which this interface method is called.
	 * @return list of extracted parameters
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	List<String> extractParameters() throws IllegalArgumentException, 
	IllegalAccessException, InvocationTargetException;
	
	/**
	 * Key used to flag whether the object has been edited.
	 */
	String EDITED = "Edited";
	/**
	 * Key used for the title of the object.
	 */
	String TITLE = "Title";

	/**
	 * This String is the key used while retrieving the CUID of the object
	 * against the title.
	 */
	String SOURCE_CUID = "Source_CUID";
}
