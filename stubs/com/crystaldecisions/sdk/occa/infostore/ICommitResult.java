/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.ICommitResult (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

public interface ICommitResult {
    ICommitErrors getErrors() throws SDKException;
    SDKException getFatalException() throws SDKException;
    ICommitWarnings getWarnings() throws SDKException;
}
