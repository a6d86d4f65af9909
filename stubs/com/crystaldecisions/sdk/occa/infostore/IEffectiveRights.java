/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.IEffectiveRights (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

import java.util.Iterator;

public interface IEffectiveRights extends Iterable<IEffectiveRight> {
    Iterator<IEffectiveRight> iterator();
    int size();
}
