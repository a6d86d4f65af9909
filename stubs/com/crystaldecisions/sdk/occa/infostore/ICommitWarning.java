/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.ICommitWarning (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

import java.util.Set;

/** A warning the CMS gave on committing some objects. */
public interface ICommitWarning {
    String getCMSMessage();
    Set<Integer> getIDs();
}
