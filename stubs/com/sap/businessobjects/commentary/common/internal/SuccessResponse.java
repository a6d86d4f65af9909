/*
 * Stand-in for the BI platform SDK type com.sap.businessobjects.commentary.common.internal.SuccessResponse (no registry serves the platform).
 */
package com.sap.businessobjects.commentary.common.internal;

import com.sap.businessobjects.commentary.common.ICommentResponse;

/**
 * The answer of the commentary service to a request that succeeded.
 */
public class SuccessResponse implements ICommentResponse {
    private final String description;

    public SuccessResponse(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
