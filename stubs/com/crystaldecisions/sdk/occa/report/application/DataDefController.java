/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.report.application.DataDefController (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.report.application;

import com.crystaldecisions.sdk.occa.report.data.Fields;
import com.crystaldecisions.sdk.occa.report.data.IDataDefinition;
import com.crystaldecisions.sdk.occa.report.data.IParameterField;

/** Edits the data definition of an open report: its parameter fields, kept with the open document. */
public class DataDefController {
    private final IDataDefinition definition = new IDataDefinition() {
        private Fields<IParameterField> parameterFields = new Fields<IParameterField>();

        public Fields<IParameterField> getParameterFields() {
            return parameterFields;
        }

        public void setParameterFields(Fields<IParameterField> parameterFields) {
            this.parameterFields = parameterFields;
        }
    };

    public DataDefController() {
    }

    public IDataDefinition getDataDefinition() {
        return definition;
    }
}
