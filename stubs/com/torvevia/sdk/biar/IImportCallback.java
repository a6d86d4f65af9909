/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.biar.IImportCallback (no registry serves the platform).
 */
package com.torvevia.sdk.biar;

public interface IImportCallback {
    void onProgressUpdate(float progress);
}
