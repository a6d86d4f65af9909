/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.ui.impl.RootNodeIconTypeEnum (no registry serves the platform).
 */
package com.torvevia.components.explorer.ui.impl;

/**
 * Where the icon of a root node comes from.
 */
public enum RootNodeIconTypeEnum {
    Custom
}
