/*
 * Stand-in for the BI platform SDK type com.sap.businessobjects.commentary.common.ICommentResponse (no registry serves the platform).
 */
package com.sap.businessobjects.commentary.common;

/**
 * The answer of the commentary service to a request.
 */
public interface ICommentResponse {
    String getDescription();
}
