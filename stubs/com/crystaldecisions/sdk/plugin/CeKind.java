/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.plugin.CeKind (no registry serves the platform).
 */
package com.crystaldecisions.sdk.plugin;

public interface CeKind {
}
