/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.ICommitErrors (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

public interface ICommitErrors {
    ICommitError get(int index);
    int size();
}
