/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.overload.IOverload (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.overload;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/** An overload: row and object restrictions of a universe for some principals. */
public interface IOverload extends IInfoObject {
}
