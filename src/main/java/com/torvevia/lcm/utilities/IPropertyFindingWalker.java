package com.torvevia.lcm.utilities;

public interface IPropertyFindingWalker extends IWalker
{
	/**
	 * Returns whether the property was searched for and found 
	 */
	public boolean isPropertyFound();
	/**
	 * Lets callers clear or set the flag between walks.
	 */
	public void setPropertyFound(boolean propertyFound);
}
