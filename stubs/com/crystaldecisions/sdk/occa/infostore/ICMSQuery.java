/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.ICMSQuery (no registry
 * serves the platform): a query that can be run page by page. The stand-in CMS returns all results
 * in one page.
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

public class ICMSQuery {
    private final String query;
    private boolean pageRead;

    public ICMSQuery(String query) {
        this.query = query;
    }

    /** The query text; reading it counts as reading the (only) page. */
    public String getQuery() {
        pageRead = true;
        return query;
    }

    public boolean hasNextPage() throws SDKException {
        return !pageRead;
    }

    public void nextPage() throws SDKException {
        if (pageRead) {
            throw new SDKException("No more pages of: " + query);
        }
    }

    @Override
    public String toString() {
        return query;
    }
}
