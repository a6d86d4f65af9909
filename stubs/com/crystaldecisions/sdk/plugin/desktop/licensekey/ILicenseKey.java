/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.plugin.desktop.licensekey.ILicenseKey (no registry serves the platform).
 */
package com.crystaldecisions.sdk.plugin.desktop.licensekey;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import java.util.Date;

/** A licence key object of the CMS. */
public interface ILicenseKey extends IInfoObject {
    Date getExpiryDate() throws SDKException;
    int getLicenseCount() throws SDKException;
    String getLicenseKey() throws SDKException;
}
