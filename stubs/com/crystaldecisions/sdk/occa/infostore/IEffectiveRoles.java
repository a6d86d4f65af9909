/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.IEffectiveRoles (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

import java.util.Iterator;

public interface IEffectiveRoles extends Iterable<IEffectiveRole> {
    Iterator<IEffectiveRole> iterator();
}
