/*
 * Stand-in for the BI platform SDK type com.torvevia.swd.appcontext.RequestInfo (no registry serves the platform).
 */
package com.torvevia.swd.appcontext;

/**
 * What the platform's web framework knows of the current request.
 */
public class RequestInfo {
    private final CafAppWebSessionContext cafAppWebSessionContext;

    public RequestInfo(CafAppWebSessionContext cafAppWebSessionContext) {
        this.cafAppWebSessionContext = cafAppWebSessionContext;
    }

    /** The information of the request being served; needs the platform's web framework. */
    public static RequestInfo getInstance() {
        throw new UnsupportedOperationException("RequestInfo.getInstance");
    }

    /** The settings of the web session the request belongs to. */
    public CafAppWebSessionContext getCafAppWebSessionContext() {
        return cafAppWebSessionContext;
    }
}
