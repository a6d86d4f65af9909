/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.internal.AbstractSchedulableObject
 * (no registry serves the platform): the base of plug-in objects that can be scheduled.
 */
package com.crystaldecisions.sdk.occa.infostore.internal;

import com.crystaldecisions.sdk.occa.infostore.ISchedulable;

public class AbstractSchedulableObject extends AbstractInfoObject implements ISchedulable {
    public AbstractSchedulableObject() {
    }
}
