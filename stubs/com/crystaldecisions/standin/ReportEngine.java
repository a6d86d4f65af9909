/*
 * Part of the stand-in for the BI platform (no registry serves the platform): the report engine a
 * client opens a Crystal report in (the service RASReportFactory). The stand-in keeps no report
 * definition: a report's connections are its database logons (the SI_LOGON_INFO elements of its
 * processing bag), each read through the query engine, and each connection is also the location of
 * the tables the report reads through it. Replacing a connection or a table location rewrites that
 * logon; saving the document commits the report object.
 */
package com.crystaldecisions.standin;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.managedreports.IReportAppFactory;
import com.crystaldecisions.sdk.occa.report.application.ReportClientDocument;
import com.crystaldecisions.sdk.occa.report.data.ConnectionInfo;
import com.crystaldecisions.sdk.occa.report.data.ConnectionInfoKind;
import com.crystaldecisions.sdk.occa.report.data.ConnectionInfos;
import com.crystaldecisions.sdk.occa.report.data.IConnectionInfo;
import com.crystaldecisions.sdk.occa.report.lib.PropertyBag;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;
import com.crystaldecisions.sdk.plugin.desktop.report.IReport;
import com.crystaldecisions.sdk.properties.IProperties;
import java.util.List;
import java.util.Locale;

public final class ReportEngine implements IReportAppFactory {
    private ReportEngine() {
    }

    /** The client factory of the report engine service. */
    static IReportAppFactory factory() {
        return new ReportEngine();
    }

    public ReportClientDocument openDocument(IReport report, int options, Locale locale) throws ReportSDKException {
        if (report == null) {
            throw new ReportSDKException("No report to open");
        }
        return new ReportClientDocument(report);
    }

    private static List<IProperties> logons(IReport report) {
        return Props.bags(report.getProcessingInfo().properties(), "SI_LOGON_INFO", false);
    }

    /**
     * The connection of a logon: QE_ServerDescription and QE_DatabaseName (its server and database),
     * Database DLL (its driver, empty when none is named), QE_LogonProperties (Server, Database) and
     * its user.
     */
    static ConnectionInfo connection(IProperties logon) {
        ConnectionInfo info = new ConnectionInfo();
        PropertyBag attributes = new PropertyBag();
        String server = Props.string(logon, "SI_SERVER");
        String database = Props.string(logon, "SI_DB");
        attributes.put("QE_ServerDescription", server == null ? "" : server);
        attributes.put("QE_DatabaseName", database == null ? "" : database);
        String dll = Props.string(logon, "SI_DLL_NAME");
        attributes.put("Database DLL", dll == null ? "" : dll);
        PropertyBag logonProperties = new PropertyBag();
        logonProperties.put("Server", attributes.get("QE_ServerDescription"));
        logonProperties.put("Database", attributes.get("QE_DatabaseName"));
        attributes.put("QE_LogonProperties", logonProperties);
        info.setAttributes(attributes);
        info.setKind(ConnectionInfoKind.CRQE);
        info.setUserName(Props.string(logon, "SI_USER"));
        return info;
    }

    /** The connections of the report, one a logon. */
    public static ConnectionInfos connections(IReport report) {
        ConnectionInfos infos = new ConnectionInfos();
        for (IProperties logon : logons(report)) {
            infos.add(connection(logon));
        }
        return infos;
    }

    /**
     * Points the logons of the old connection (same server and database) at the new one: its server,
     * database, driver and, when it names one, its user.
     */
    public static void replace(IReport report, IConnectionInfo oldConnection, IConnectionInfo newConnection)
            throws ReportSDKException {
        Object server = oldConnection.getAttributes().get("QE_ServerDescription");
        Object database = oldConnection.getAttributes().get("QE_DatabaseName");
        boolean found = false;
        for (IProperties logon : logons(report)) {
            PropertyBag current = connection(logon).getAttributes();
            if (current.get("QE_ServerDescription").equals(server) && current.get("QE_DatabaseName").equals(database)) {
                PropertyBag attributes = newConnection.getAttributes();
                Props.set(logon, "SI_SERVER", attributes.get("QE_ServerDescription"));
                Props.set(logon, "SI_DB", attributes.get("QE_DatabaseName"));
                if (attributes.get("Database DLL") != null) {
                    Props.set(logon, "SI_DLL_NAME", attributes.get("Database DLL"));
                }
                if (newConnection.getUserName() != null) {
                    Props.set(logon, "SI_USER", newConnection.getUserName());
                }
                found = true;
            }
        }
        if (!found) {
            throw new ReportSDKException("The report has no connection to " + server + " / " + database);
        }
    }

    /** Commits the report object the document was opened on. */
    public static void save(IReport report) throws SDKException {
        report.save();
    }
}
