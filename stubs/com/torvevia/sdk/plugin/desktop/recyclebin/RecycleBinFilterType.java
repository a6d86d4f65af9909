/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.recyclebin.RecycleBinFilterType (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.recyclebin;

/** What a recycle bin filter compares. */
public final class RecycleBinFilterType {
    public static final RecycleBinFilterType FILTER_BY_NAME = new RecycleBinFilterType("FILTER_BY_NAME");

    private final String name;

    private RecycleBinFilterType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
