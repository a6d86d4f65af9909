/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.report.data.IDataDefinition (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.report.data;

/** The data definition of a report: its parameter fields. */
public interface IDataDefinition {
    Fields<IParameterField> getParameterFields();
    void setParameterFields(Fields<IParameterField> parameterFields);
}
