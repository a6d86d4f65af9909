/*
 * Stand-in for the BI platform SDK type com.sap.businessobjects.commentary.common.internal.ErrorResponse (no registry serves the platform).
 */
package com.sap.businessobjects.commentary.common.internal;

import com.sap.businessobjects.commentary.common.ICommentResponse;

/**
 * The answer of the commentary service to a request that failed; the description tells why.
 */
public class ErrorResponse implements ICommentResponse {
    private final String description;

    public ErrorResponse(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return description;
    }
}
