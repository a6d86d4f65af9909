/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.biar.IImportOptions (no registry serves the platform).
 */
package com.torvevia.sdk.biar;

public interface IImportOptions {
    IImportCallback getCallback();
    void setBIARPassword(String password);
    void setCallback(IImportCallback callback);
    void setIncludeSecurity(boolean includeSecurity);

    /** What becomes of imported objects whose parent is missing. */
    public static final class OrphanHandling {
        public static final OrphanHandling NONE = new OrphanHandling();

        private OrphanHandling() {
        }
    }
}
