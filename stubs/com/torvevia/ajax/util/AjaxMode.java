/*
 * Stand-in for the BI platform SDK type com.torvevia.ajax.util.AjaxMode (no registry serves the platform).
 */
package com.torvevia.ajax.util;

/**
 * How the explorer's page refreshes.
 */
public enum AjaxMode {
    Full
}
