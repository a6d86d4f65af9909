/*
 * Stand-in for the BI platform SDK type com.torvevia.swd.appcontext.CafAppWebSessionContext (no registry serves the platform).
 */
package com.torvevia.swd.appcontext;

import java.util.Locale;

/**
 * The locale settings of a web session: the locale for viewing content and the product locale.
 */
public class CafAppWebSessionContext {
    private final Locale preferredViewingLocale;
    private final Locale productLocale;

    public CafAppWebSessionContext(Locale preferredViewingLocale, Locale productLocale) {
        this.preferredViewingLocale = preferredViewingLocale;
        this.productLocale = productLocale;
    }

    public Locale getPreferredViewingLocale() {
        return preferredViewingLocale;
    }

    public Locale getProductLocale() {
        return productLocale;
    }
}
