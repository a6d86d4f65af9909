/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.dependencyrule;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/** A rule that tells which objects an object depends on. */
public interface IDependencyRule extends IInfoObject {
}
