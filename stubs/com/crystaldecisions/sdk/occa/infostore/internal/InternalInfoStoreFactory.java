/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.internal.InternalInfoStoreFactory (no
 * registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore.internal;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occamgr.internal.IOCCAFactory;
import com.crystaldecisions.sdk.occamgr.internal.OCCAMgrFactory;

public class InternalInfoStoreFactory {
    /** The factory of the internal info store, as registered with the client factories. */
    public static IOCCAFactory getFactory() throws SDKException {
        try {
            return OCCAMgrFactory.getOCCAMgr().getOCCAFactory("InternalInfoStore");
        } catch (com.crystaldecisions.enterprise.ocaframework.OCAFrameworkException e) {
            throw SDKException.map(e);
        }
    }
}
