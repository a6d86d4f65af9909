/*
 * Stand-in for the BI platform SDK type com.torvevia.dsws.biplatform.GetOptions (no registry serves the platform).
 */
package com.torvevia.dsws.biplatform;

/** The settings of a query of the BIPlatform service. */
public class GetOptions {
    private boolean exportDependencies;
    private boolean includeSecurity;
    private int pageSize;

    public void setExportDependencies(boolean exportDependencies) {
        this.exportDependencies = exportDependencies;
    }

    public void setIncludeSecurity(boolean includeSecurity) {
        this.includeSecurity = includeSecurity;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** Makes new instances. */
    public static class Factory {
        public static GetOptions newInstance() {
            return new GetOptions();
        }
    }
}
