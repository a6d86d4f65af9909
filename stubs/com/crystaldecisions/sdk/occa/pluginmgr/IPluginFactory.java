/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.pluginmgr.IPluginFactory (no
 * registry serves the platform): the class a deployed plug-in names to make its info objects.
 */
package com.crystaldecisions.sdk.occa.pluginmgr;

import com.crystaldecisions.sdk.exception.SDKException;
import java.util.Locale;

public interface IPluginFactory {
    /** The plug-in object of the given kind; "desktop" is the info object. */
    Object makePlugin(String kind) throws SDKException;
    String getLocalizedName(Locale locale);
    String getLocalizedDescription(Locale locale);
}
