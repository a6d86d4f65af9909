/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.recyclebin.RecycleBinOrder (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.recyclebin;

/** The order in which recycle bin objects are listed. */
public final class RecycleBinOrder {
    public static final RecycleBinOrder NO_ORDER = new RecycleBinOrder("NO_ORDER");

    private final String name;

    private RecycleBinOrder(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
