/*
 * Stand-in for the BI platform SDK type com.torvevia.mds.publishing.PublishingService (no registry serves the platform).
 */
package com.torvevia.mds.publishing;

/** The metadata service that publishes universes to a CMS. */
public class PublishingService {
    public PublishingService() {
    }

    /** Records in the CMS the universe with this CUID. */
    public void updateCmsInfos(String universeCUID) {
        throw new UnsupportedOperationException("PublishingService.updateCmsInfos");
    }
}
