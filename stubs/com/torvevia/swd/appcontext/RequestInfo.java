/*
 * Stand-in for the BI platform SDK type com.torvevia.swd.appcontext.RequestInfo (no registry serves the platform).
 */
package com.torvevia.swd.appcontext;

import java.util.Locale;

/**
 * What the platform's web framework knows of the current request.
 */
public class RequestInfo {
    private final CafAppWebSessionContext cafAppWebSessionContext;

    public RequestInfo(CafAppWebSessionContext cafAppWebSessionContext) {
        this.cafAppWebSessionContext = cafAppWebSessionContext;
    }

    /** The information of the request being served: the server's locale for viewing and for the product. */
    public static RequestInfo getInstance() {
        return new RequestInfo(new CafAppWebSessionContext(Locale.getDefault(), Locale.getDefault()));
    }

    /** The settings of the web session the request belongs to. */
    public CafAppWebSessionContext getCafAppWebSessionContext() {
        return cafAppWebSessionContext;
    }
}
