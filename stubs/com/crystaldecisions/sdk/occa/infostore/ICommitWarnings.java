/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.ICommitWarnings (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

public interface ICommitWarnings {
    ICommitWarning get(int index);
    int size();
}
