/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.report.data.IParameterField (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.report.data;

public interface IParameterField {
}
