/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.inbox.IInbox (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.inbox;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/** The inbox of a user. */
public interface IInbox extends IInfoObject {
}
