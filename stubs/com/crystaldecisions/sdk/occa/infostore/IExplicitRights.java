/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.IExplicitRights (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

import java.util.Collection;

public interface IExplicitRights extends Collection<IExplicitRight> {
    IExplicitRight get(RightDescriptor right);
    void remove(RightDescriptor right);
}
