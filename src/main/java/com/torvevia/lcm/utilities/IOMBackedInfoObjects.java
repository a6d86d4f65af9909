package com.torvevia.lcm.utilities;

import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;

/**
 * A common interface to work with InfoObjects whose backing OM reference needs to be accounted for 
 *
 */
public interface IOMBackedInfoObjects
{
	/**
	 * Returns the backing IInfoObjects to work with
	 */
	public IInfoObjects getInfoObjects();
	
	/**
	 * Gets the OMReference of the backing IInfoObjects (gives access to the backing IInfoObject's OM)
	 */
	public OMReference getOMReference();
	
	/**
	 * Ends use of this holder; what it releases is left to the implementation.
	 */
	public void dispose();
}
