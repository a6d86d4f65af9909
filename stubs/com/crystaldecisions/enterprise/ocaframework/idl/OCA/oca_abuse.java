/*
 * Stand-in for the BI platform OCA framework (no registry serves the platform): managed services
 * reached through the in-process ORB.
 */
package com.crystaldecisions.enterprise.ocaframework.idl.OCA;

/** The CMS's refusal of a request, with its error code. */
public class oca_abuse extends RuntimeException {
    private static final long serialVersionUID = 1L;
    public short errCode;

    public oca_abuse(short errCode, String message) {
        super(message);
        this.errCode = errCode;
    }
}
