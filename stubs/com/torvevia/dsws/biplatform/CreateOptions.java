/*
 * Stand-in for the BI platform SDK type com.torvevia.dsws.biplatform.CreateOptions (no registry serves the platform).
 */
package com.torvevia.dsws.biplatform;

/** The settings of a create of the BIPlatform service. */
public class CreateOptions {
    private boolean matchingNameRename;

    /** Whether an object whose name is taken is renamed. */
    public void setMatchingNameRename(boolean matchingNameRename) {
        this.matchingNameRename = matchingNameRename;
    }

    /** Makes new instances. */
    public static class Factory {
        public static CreateOptions newInstance() {
            return new CreateOptions();
        }
    }
}
