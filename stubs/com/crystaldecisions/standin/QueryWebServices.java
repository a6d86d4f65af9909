/*
 * Part of the stand-in for the BI platform (no registry serves the platform): the web service that
 * manages queries published as web services (QaaWS). Updating a query's WSDL points the WSDL URL of
 * its object (SI_WSDL_URL) at the web services of the server called and at the object itself: the
 * part before "dswsbobje" becomes that of the service's address, and its cuid= parameter the object's CUID.
 */
package com.crystaldecisions.standin;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;

public final class QueryWebServices {
    private static final String ROOT = "dswsbobje";

    private QueryWebServices() {
    }

    /** Updates the WSDL of each query web service named; 0 when all were updated. */
    public static int updateWSDL(String endpoint, String sessionToken, String[] cuids) throws SDKException {
        int at = endpoint.indexOf(ROOT);
        if (at < 0) {
            throw new SDKException("Not an address of the web services: " + endpoint);
        }
        InfoStore store = EnterpriseSession.restore(sessionToken).getInfoStore();
        for (String cuid : cuids) {
            IInfoObjects found = store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_KIND='QaaWS' AND SI_CUID='"
                + cuid.replace("'", "''") + "'");
            if (found.isEmpty()) {
                return 1;
            }
            IInfoObject query = found.get(0);
            String wsdl = Props.string(query.properties(), "SI_WSDL_URL");
            int root = wsdl == null ? -1 : wsdl.indexOf(ROOT);
            if (root < 0) {
                return 1;
            }
            wsdl = endpoint.substring(0, at) + wsdl.substring(root).replaceAll("cuid=[^&]*", "cuid=" + cuid);
            query.properties().setProperty("SI_WSDL_URL", wsdl);
            query.save();
        }
        return 0;
    }
}
