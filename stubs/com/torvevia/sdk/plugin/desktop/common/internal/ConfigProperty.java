/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.common.internal.ConfigProperty (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperty;

/** A configuration property made from its property bag (SI_NAME, SI_VALUE, display name...). */
public class ConfigProperty implements IConfigProperty {
    private final PropertyBag bag;

    public ConfigProperty(PropertyBag bag) throws SDKException {
        this.bag = bag;
    }

    /** The SI_VALUE of the property. */
    public Object getValue() {
        return bag.getValue(PropertyIDs.SI_VALUE);
    }

    /** The property bag the property was made from. */
    public PropertyBag getPropertyBag() {
        return bag;
    }
}
