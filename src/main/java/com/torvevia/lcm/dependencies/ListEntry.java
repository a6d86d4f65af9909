package com.torvevia.lcm.dependencies;

/**
 * Interface used by objects that support caching listable contents to the
 * repository
 * 
 */
public interface ListEntry {

	/**
	 * Store filter item representation in repository format.
	 * 
	 * @return repository representation 
	 */
	public abstract String store();
	
	/**
	 * Set contents from repository format
	 *  
	 * @param info contents in repository format (result of {@link ListEntry#store()}
	 *  
	 */
	public abstract void load(String info);
}
