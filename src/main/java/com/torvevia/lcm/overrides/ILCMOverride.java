package com.torvevia.lcm.overrides;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/**
 * ILCMOverride interface
 */
public interface ILCMOverride extends ILCMOverrideBase, IInfoObject
{
    /**
     * Adapted kind
     */
    String KIND = "LCMOverride";

    /**
     * Adapted progid
     */
    String PROGID = "CrystalEnterprise.LCMOverride";

}
