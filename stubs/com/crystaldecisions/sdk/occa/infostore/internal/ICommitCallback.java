/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.internal.ICommitCallback (no
 * registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore.internal;

import com.crystaldecisions.sdk.occa.infostore.ICommitError;
import com.crystaldecisions.sdk.occa.infostore.ICommitWarning;

/** Told of the progress of a streamed commit. */
public interface ICommitCallback {
    void onWarning(ICommitWarning warning);
    void onProgressUpdate(float fractionComplete);
    boolean onHaltDecision();
    void onError(ICommitError error);
    void onCommitted(int objectID);
}
