/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3
 * (no registry serves the platform): an info object as the CMS sends it to a client.
 */
package com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAi;

import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;

public class info_wire_ob3 {
    /** The object's name (SI_NAME). */
    public String name;
    /** The object's properties. */
    public SDKPropertyBag props;

    public info_wire_ob3(String name, SDKPropertyBag props) {
        this.name = name;
        this.props = props;
    }
}
