/*
 * Stand-in for the BI platform SDK type com.torvevia.dsws.biplatform.ExportOptions (no registry serves the platform).
 */
package com.torvevia.dsws.biplatform;

/** The settings of an export of the BIPlatform service. */
public class ExportOptions {
    private boolean exportDependencies;
    private boolean includeSecurity;
    private boolean includeFRSFiles;

    public void setExportDependencies(boolean exportDependencies) {
        this.exportDependencies = exportDependencies;
    }

    public void setIncludeSecurity(boolean includeSecurity) {
        this.includeSecurity = includeSecurity;
    }

    /** Whether the files the objects hold are exported too. */
    public void setIncludeFRSFiles(boolean includeFRSFiles) {
        this.includeFRSFiles = includeFRSFiles;
    }

    /** Makes new instances. */
    public static class Factory {
        public static ExportOptions newInstance() {
            return new ExportOptions();
        }
    }
}
