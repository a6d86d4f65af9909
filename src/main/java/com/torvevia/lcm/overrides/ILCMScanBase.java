package com.torvevia.lcm.overrides;

import com.torvevia.lcm.utilities.LCMException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * ILCMScanBase Interface
 */
public interface ILCMScanBase
{

    /**
     * this method starts the scanThread
     * @param initialDelay Input initial delay.
     * @throws LCMException Failed to retrieve Connection information
     * @throws XmlPullParserException XML parsing exception
     */
    void startOverrideScanThread(long initialDelay) throws LCMException, XmlPullParserException;

    /**
     * this method stops the scanThread
     * @throws LCMException Failed to retrieve Connection information
     * @throws XmlPullParserException XML parsing exception
     */
    void stopOverrideScanThread() throws LCMException, XmlPullParserException;
}
