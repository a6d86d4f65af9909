/*
 * Base for property walkers that report whether a target property was found. begin and end both
 * clear the found flag, and subclasses set it through setPropertyFound. The two-argument process
 * ignores the parent bag and passes only the property to the abstract single-argument process that
 * subclasses implement.
 */
package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.utilities.IPropertyFindingWalker;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

public abstract class DefaultPropertyFindingWalker implements IPropertyFindingWalker
{
    private boolean propertyFound;

    public DefaultPropertyFindingWalker() {
        this.propertyFound = false;
    }
    
    public boolean isPropertyFound() {
        return this.propertyFound;
    }
    
    public void setPropertyFound(final boolean propertyFound) {
        this.propertyFound = propertyFound;
    }
    
    public void begin() {
        this.setPropertyFound(false);
    }
    
    public void end() {
        this.setPropertyFound(false);
    }
    
    public void process(final IProperties parentBag, final IProperty prop) throws SDKException {
        this.process(prop);
    }
    
    protected abstract void process(final IProperty prop) throws SDKException;
}
