/*
 * Stand-in for the BI platform SDK type com.sap.dqw.cpb.lcm.CleansingPackageUpdater (no registry serves the platform).
 */
package com.sap.dqw.cpb.lcm;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/**
 * Brings a promoted cleansing package up to date in its new system.
 */
public class CleansingPackageUpdater {
    public CleansingPackageUpdater() { }

    /** Points the package at the names of its reference data files; needs the data quality services. */
    public void updateReferenceDataFileNames(IInfoObject cleansingPackage) {
        throw new UnsupportedOperationException("CleansingPackageUpdater.updateReferenceDataFileNames");
    }
}
