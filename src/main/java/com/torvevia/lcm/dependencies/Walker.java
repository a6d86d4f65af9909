package com.torvevia.lcm.dependencies;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.properties.IProperty;

/**
 * 
 * @lc.doc Interface for a hierarchy walker to navigate in the object hierarchy and call the <code>process()</code> method on each node. 
 * 
 *
 */
public interface Walker {

    /**
     * 
     * @lc.doc Method called by the Walker before visiting the nodes of a given object hierarchy.
     */
    public abstract void begin();

    /**
     * 
     * @lc.doc Method called by the Walker after visiting the nodes of a given object hierarchy.
     */
    public abstract void end();

    /** 
     * 
     * @lc.doc This method will be called on each node of the processed hierarchy.
     * @param property the property currently being processed.
     * @throws SDKException 
     */
    public abstract void process(IProperty property) throws SDKException;

    /**
     * @lc.doc Returns true if the last property visited matches the filtering criteria, false otherwise. 
     * @return true if the last property visited matches the filtering criteria, false otherwise.
     */
	public boolean isPropertyFound();

    /**
     * @lc.doc Sets the <code>propertyFound</code> flag for this walker to the specified value.
     * @param propertyFound the new value of the flag.
     */
	public void setPropertyFound(boolean propertyFound);
}
