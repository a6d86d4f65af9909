/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.celib.misc.SGUID (no registry serves the platform).
 */
package com.crystaldecisions.celib.misc;

import com.crystaldecisions.sdk.exception.SDKException;

public class SGUID {
    public SGUID() { }
    public static String create(boolean arg0) throws SDKException { throw new UnsupportedOperationException("SGUID.create"); }
}
