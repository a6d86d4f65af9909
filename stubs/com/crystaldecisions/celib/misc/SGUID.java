/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.celib.misc.SGUID (no registry serves the
 * platform): makes globally unique ids.
 */
package com.crystaldecisions.celib.misc;

import com.crystaldecisions.sdk.exception.SDKException;
import java.util.UUID;

public class SGUID {
    /** A new GUID as 32 hex digits, with dashes when asked for. */
    public static String create(boolean withDashes) throws SDKException {
        String guid = UUID.randomUUID().toString().toUpperCase();
        return withDashes ? guid : guid.replace("-", "");
    }
}
