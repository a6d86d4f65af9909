/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex
 * (no registry serves the platform): the id and CUID the CMS gives a new object.
 */
package com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAi;

public class ObjectID_Ex {
    public int id;
    public String cuid;

    public ObjectID_Ex(int id, String cuid) {
        this.id = id;
        this.cuid = cuid;
    }
}
