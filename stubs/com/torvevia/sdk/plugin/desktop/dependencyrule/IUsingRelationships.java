/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.dependencyrule.IUsingRelationships (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.dependencyrule;

public interface IUsingRelationships {
}
