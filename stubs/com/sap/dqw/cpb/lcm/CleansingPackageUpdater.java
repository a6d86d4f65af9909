/*
 * Stand-in for the BI platform SDK type com.sap.dqw.cpb.lcm.CleansingPackageUpdater (no registry serves the platform).
 */
package com.sap.dqw.cpb.lcm;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IFiles;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.standin.FrsFiles;

/**
 * Brings a promoted cleansing package up to date in its new system. In the stand-in its reference
 * data files are the files the package object holds; their names (SI_FILES) are pointed at the
 * package's file repository folder in this system, and the package is saved.
 */
public class CleansingPackageUpdater {
    public CleansingPackageUpdater() { }

    /** Points the package at the names of its reference data files in this system. */
    public void updateReferenceDataFileNames(IInfoObject cleansingPackage) {
        try {
            IFiles files = cleansingPackage.getFiles();
            if (files instanceof FrsFiles) {
                ((FrsFiles) files).commit();
            }
            cleansingPackage.save();
        } catch (SDKException e) {
            throw new IllegalStateException("Cannot update the reference data files of " + cleansingPackage.getTitle(), e);
        }
    }
}
