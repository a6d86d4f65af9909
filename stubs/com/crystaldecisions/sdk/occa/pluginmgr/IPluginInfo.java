/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo (no
 * registry serves the platform): what the CMS knows of a deployed plug-in.
 */
package com.crystaldecisions.sdk.occa.pluginmgr;

import java.util.Locale;

public interface IPluginInfo {
    String getProgID();
    String getKind();
    String getName(Locale locale);
}
