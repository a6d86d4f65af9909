/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.enterprise.ocaframework.PropertyIDs (no registry serves the platform).
 */
package com.crystaldecisions.enterprise.ocaframework;

import com.crystaldecisions.celib.properties.IDHelper;

public class PropertyIDs {
    public static final Integer SI_TIMESTAMP = IDHelper.nameToID("SI_TIMESTAMP");
    public static final Integer SI_TOTAL = IDHelper.nameToID("SI_TOTAL");
}
