/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.biar.IExportCallback (no registry serves the platform).
 */
package com.torvevia.sdk.biar;

public interface IExportCallback {
    void onFailure(int exportID, BIARException error);
    void onSuccess(int exportID);
}
