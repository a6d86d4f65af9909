/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.report.data.ConnectionInfo (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.report.data;

import com.crystaldecisions.sdk.occa.report.lib.PropertyBag;
import java.util.Map;

/** A connection info held in memory: its kind, user name and attributes. */
public class ConnectionInfo implements IConnectionInfo {
    private PropertyBag attributes = new PropertyBag();
    private ConnectionInfoKind kind;
    private String userName;

    public ConnectionInfo() {
    }

    public PropertyBag getAttributes() {
        return attributes;
    }

    public void setAttributes(PropertyBag attributes) {
        this.attributes = attributes;
    }

    public ConnectionInfoKind getKind() {
        return kind;
    }

    public void setKind(ConnectionInfoKind kind) {
        this.kind = kind;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Object clone(boolean deep) {
        ConnectionInfo copy = new ConnectionInfo();
        copy.kind = kind;
        copy.userName = userName;
        copy.attributes = attributes == null ? null : copyBag(attributes, deep);
        return copy;
    }

    /** A copy of the bag; a deep copy also copies the bags nested in it. */
    private static PropertyBag copyBag(PropertyBag bag, boolean deep) {
        PropertyBag copy = new PropertyBag();
        for (Map.Entry<Object, Object> entry : bag.entrySet()) {
            Object value = entry.getValue();
            copy.put(entry.getKey(), deep && value instanceof PropertyBag ? copyBag((PropertyBag) value, true) : value);
        }
        return copy;
    }
}
