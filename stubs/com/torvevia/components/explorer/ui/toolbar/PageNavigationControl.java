/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.ui.toolbar.PageNavigationControl (no registry serves the platform).
 */
package com.torvevia.components.explorer.ui.toolbar;

/**
 * The toolbar control that pages through a long list: where a toolbar holds one, the explorer
 * (RepositoryExplorer) lists a page of objects at a time, with links to the other pages.
 */
public class PageNavigationControl {
    public PageNavigationControl() { }
}
