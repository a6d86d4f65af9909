/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.common.IPlaceholders (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.common;

import java.util.Map;

/** The placeholders (named values such as %INSTALLROOTDIR%) of a node or an install. */
public interface IPlaceholders {
    /** The placeholders by name, with their values. */
    Map<String, String> getMap();
}
