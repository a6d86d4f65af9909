/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.managedreports.IReportAppFactory (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.managedreports;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.report.application.ReportClientDocument;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;
import com.crystaldecisions.sdk.plugin.desktop.report.IReport;
import java.util.Locale;

public interface IReportAppFactory {
    ReportClientDocument openDocument(IReport report, int options, Locale locale) throws SDKException, ReportSDKException;
}
