/*
 * Stand-in for the BI platform SDK type com.torvevia.dsws.biplatform.ImportOptions (no registry serves the platform).
 */
package com.torvevia.dsws.biplatform;

/** The settings of an import of the BIPlatform service. */
public class ImportOptions {
    private boolean matchingNameRename;
    private boolean includeSecurity;
    private boolean includeFRSFiles;

    /** Whether an object whose name is taken is renamed. */
    public void setMatchingNameRename(boolean matchingNameRename) {
        this.matchingNameRename = matchingNameRename;
    }

    public void setIncludeSecurity(boolean includeSecurity) {
        this.includeSecurity = includeSecurity;
    }

    /** Whether the files the objects hold are imported too. */
    public void setIncludeFRSFiles(boolean includeFRSFiles) {
        this.includeFRSFiles = includeFRSFiles;
    }

    /** Makes new instances. */
    public static class Factory {
        public static ImportOptions newInstance() {
            return new ImportOptions();
        }
    }
}
