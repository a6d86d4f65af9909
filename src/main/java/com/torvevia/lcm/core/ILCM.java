package com.torvevia.lcm.core;

import com.torvevia.lcm.utilities.LCMException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.io.IOException;

/**
 * ILCM is the core interface for the info object that represents LCM information in the LCM CMS.
 */
public interface ILCM extends ILCMBase, IInfoObject
{
    /**
     * Interface fields are implicitly public, static and final, so every implementer shares these
     * two values.
     */
    static final String KIND   = "LCM";
    static final String PROGID = "CrystalEnterprise.LCM";

    /**
     * Initialization of LCM against a CMS repository
     * 
     * @throws SDKException
     * @throws IOException
     * @throws LCMException
     */
    void initialize() throws SDKException, IOException, LCMException;
}
