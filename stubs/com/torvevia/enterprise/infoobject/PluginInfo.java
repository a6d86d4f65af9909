/*
 * Stand-in for the BI platform SDK type com.torvevia.enterprise.infoobject.PluginInfo (no registry serves the platform).
 */
package com.torvevia.enterprise.infoobject;

/** What the plug-in of an object's kind tells about the objects it makes. */
public class PluginInfo {
}
