package com.torvevia.lcm.overrides;

/**
 * IOverrideEntry interface
 */
public interface IOverrideEntry extends IOverrideEntryBase
{
    /**
     * Adapted kind
     */
    String KIND = "OverrideEntry";

    /**
     * Adapted progid
     */
    String PROGID = "CrystalEnterprise.OverrideEntry";

}
