/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.publication.internal.Publication (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.publication.internal;

import com.crystaldecisions.sdk.occa.infostore.internal.AbstractInfoObject;
import com.torvevia.sdk.plugin.desktop.publication.IPublication;

/** The base of the platform's publication objects. */
public abstract class Publication extends AbstractInfoObject implements IPublication {
    public Publication() {
    }
}
