/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.ui.CachingMode (no registry serves the platform).
 */
package com.torvevia.components.explorer.ui;

/**
 * How the explorer caches what it read.
 */
public enum CachingMode {
    None
}
