/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.biar.internal.CommitOptions (no registry serves the platform).
 */
package com.torvevia.sdk.biar.internal;

import com.crystaldecisions.sdk.occa.infostore.CommitMode;
import com.torvevia.sdk.biar.om.CommitType;

/** How the object manager commits its objects to the CMS. */
public class CommitOptions {
    private boolean atomicity;
    private CommitMode mode;
    private CommitType type;

    public CommitOptions() {
    }

    /** Whether one failing object fails the whole commit. */
    public void setAtomicity(boolean atomicity) {
        this.atomicity = atomicity;
    }

    public boolean isAtomicity() {
        return atomicity;
    }

    public void setMode(CommitMode mode) {
        this.mode = mode;
    }

    public CommitMode getMode() {
        return mode;
    }

    public void setType(CommitType type) {
        this.type = type;
    }

    public CommitType getType() {
        return type;
    }
}
