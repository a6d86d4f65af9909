/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.IEffectivePrincipals (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

import java.util.Iterator;

public interface IEffectivePrincipals extends Iterable<IEffectivePrincipal> {
    Iterator<IEffectivePrincipal> iterator();
}
