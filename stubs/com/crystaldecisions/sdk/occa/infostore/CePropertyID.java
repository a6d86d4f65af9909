/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.CePropertyID (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.celib.properties.IDHelper;

/**
 * Holds property IDs, each got once from IDHelper.nameToID using the constant's own name.
 */
public class CePropertyID {
    public static final Integer SI_CREATION_TIME = IDHelper.nameToID("SI_CREATION_TIME");
    public static final Integer SI_LAST_RUN_TIME = IDHelper.nameToID("SI_LAST_RUN_TIME");
    public static final Integer SI_PARENT_CUID = IDHelper.nameToID("SI_PARENT_CUID");
    public static final Integer SI_RUNNABLE_OBJECT = IDHelper.nameToID("SI_RUNNABLE_OBJECT");
    public static final Integer SI_SECPLUGIN_COMMIT_ACTION = IDHelper.nameToID("SI_SECPLUGIN_COMMIT_ACTION");
    public static final Integer SI_UPDATE_TS = IDHelper.nameToID("SI_UPDATE_TS");
}
