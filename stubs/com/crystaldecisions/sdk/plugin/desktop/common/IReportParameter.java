/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.plugin.desktop.common.IReportParameter (no registry serves the platform).
 */
package com.crystaldecisions.sdk.plugin.desktop.common;

public interface IReportParameter {
    String getDynamicCascadePromptGroupID();
}
