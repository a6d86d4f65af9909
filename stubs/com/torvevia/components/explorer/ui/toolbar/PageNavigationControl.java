/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.ui.toolbar.PageNavigationControl (no registry serves the platform).
 */
package com.torvevia.components.explorer.ui.toolbar;

/**
 * The toolbar control that pages through a long list.
 */
public class PageNavigationControl {
    public PageNavigationControl() { }
}
