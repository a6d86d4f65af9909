/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.dependencyrule.IUsingRelationship (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.dependencyrule;

public interface IUsingRelationship {
}
