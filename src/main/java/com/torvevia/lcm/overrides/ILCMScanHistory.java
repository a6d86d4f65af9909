package com.torvevia.lcm.overrides;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/**
 * ILCMScanHistory interface
 */
public interface ILCMScanHistory extends ILCMScanHistoryBase, IInfoObject
{
}
