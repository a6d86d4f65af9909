/*
 * Base post processor whose init does nothing and whose deinit runs the overridable deinitSafely
 * hook, catching any Throwable from it and logging it with the concrete class name instead of
 * rethrowing.
 */
package com.torvevia.lcm.postProcessing;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.crystaldecisions.sdk.exception.SDKException;

public abstract class AbstractPostProcessor implements IPostProcessor {

    public void init(CMSLocal destCMS) throws SDKException, LCMException {
    }
    
    public void deinit(CMSLocal destCMS) throws SDKException, LCMException {
        try {
            deinitSafely(destCMS);
        } catch (Throwable t) {
            LCMLogger.log(
                4, 
                "An error occurred in the teardown phase of the " + getClass().getSimpleName() + " post processor",
                t);
        }
    }
    
    /**
     * Empty by default; subclasses override it with their teardown work.
     */
    protected void deinitSafely(CMSLocal destCMS) throws SDKException, LCMException {
        
    }
}
