/*
 * Base walker in which begin and end do nothing, so subclasses only supply process for each parent
 * bag and property.
 */
package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.utilities.IWalker;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

public abstract class DefaultWalker implements IWalker
{
    public void begin() {
    }
    
    public void end() {
    }
    
    public abstract void process(final IProperties parentBag, final IProperty prop) throws SDKException;
}
