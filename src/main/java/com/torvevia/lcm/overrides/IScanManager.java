package com.torvevia.lcm.overrides;

import com.torvevia.lcm.core.ILCM;
import com.crystaldecisions.sdk.exception.SDKException;

/**
 * Defines the interface for the scan manager
 */
public interface IScanManager
{
    /**
     * Method to start the Scan Thread
     * @param initialDelay Input initial delay
     */
    void startScanThread(long initialDelay);

    /**
     * Method to stop the Scan Thread
     */
    void stopScanThread();

    /**
     * Interface Factory class
     */
    class Factory
    {
        /**
         * This method is used to return an IScanManager instance
         * @param lcm ILCM object
         * @return IScanManager object
         * @throws SDKException SDK exception
         */
        public static IScanManager newInstance(ILCM lcm) throws SDKException
        {
            // Each call builds a new ScanManager for the given engine. Instances are not cached,
            // so a thread started through one instance must be stopped through that same instance.
            return new ScanManager(lcm);
        }
    }
}
