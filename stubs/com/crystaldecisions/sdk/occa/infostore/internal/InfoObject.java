/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.internal.InfoObject (no
 * registry serves the platform): an info object of a platform kind that has no plug-in class of its own.
 */
package com.crystaldecisions.sdk.occa.infostore.internal;

public class InfoObject extends AbstractInfoObject {
    public InfoObject() {
    }
}
