/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.IExplicitRight (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

public interface IExplicitRight {
    boolean isGranted();
}
