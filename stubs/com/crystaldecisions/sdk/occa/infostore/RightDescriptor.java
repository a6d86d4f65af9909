/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.RightDescriptor (no
 * registry serves the platform): names one right, by id, of a kind of object.
 */
package com.crystaldecisions.sdk.occa.infostore;

public class RightDescriptor {
    private final int rightID;
    private final String kind;
    private final boolean owner;

    public RightDescriptor(int rightID, String kind, Boolean owner) {
        this(rightID, kind, owner != null && owner.booleanValue(), null, null);
    }

    public RightDescriptor(int rightID, String kind, boolean owner, String scope, String applicableKind) {
        this.rightID = rightID;
        this.kind = kind;
        this.owner = owner;
    }

    public int getRightID() {
        return rightID;
    }

    public String getKind() {
        return kind;
    }

    public boolean isOwner() {
        return owner;
    }
}
