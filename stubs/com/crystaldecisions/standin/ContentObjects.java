/*
 * Part of the stand-in for the BI platform's CMS (no registry serves the platform): folders,
 * documents, connections and the other objects of the platform's own kinds that the project
 * reads through their typed interfaces, over their property bags.
 */
package com.crystaldecisions.standin;

import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.celib.stringhandler.StringHandler;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IDestinationPlugin;
import com.crystaldecisions.sdk.occa.infostore.IFiles;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IRemoteFile;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractInfoObject;
import com.crystaldecisions.sdk.occa.report.data.IConnectionInfo;
import com.crystaldecisions.sdk.plugin.desktop.common.IReportLogon;
import com.crystaldecisions.sdk.plugin.desktop.common.IReportParameter;
import com.crystaldecisions.sdk.plugin.desktop.common.IReportProcessingInfo;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.crystaldecisions.sdk.plugin.desktop.licensekey.ILicenseKey;
import com.crystaldecisions.sdk.plugin.desktop.report.IReport;
import com.crystaldecisions.sdk.plugin.destination.smtp.ISMTPOptions;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.ISDKList;
import com.torvevia.datafederator.nativeconnection.cms.IDfNativeInfoObject;
import com.torvevia.mds.sdk.plugin.desktop.SLMetaDataInfoObject;
import com.torvevia.sdk.plugin.desktop.DataConnection;
import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditEventInfo;
import com.torvevia.sdk.plugin.desktop.commonconnection.ICommonConnection;
import com.torvevia.sdk.plugin.desktop.commonconnection.IConnectionParameter;
import com.torvevia.sdk.plugin.desktop.commonconnection.IConnectionParameters;
import com.torvevia.sdk.plugin.desktop.inbox.IInbox;
import com.torvevia.sdk.plugin.desktop.overload.IOverload;
import com.torvevia.sdk.plugin.desktop.recyclebinapplication.IRecycleBinApplication;
import com.torvevia.sdk.plugin.desktop.remotecluster.IRemoteCluster;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Typed views of platform objects, where each accessor reads or writes one named SI_ property of
 * the object's property bag, mostly through the Props helpers. Nested bags, such as a report's
 * SI_PROCESSINFO entries or an SMTP object's SI_DEST_SCHEDULEOPTIONS, are wrapped by ReportLogon,
 * SmtpOptions or anonymous interface implementations that read and write the bag they were given.
 * Report logon passwords are packed with the platform's StringHandler before they are stored.
 * Folders reach beyond their own bag: getChildren queries for objects whose SI_PARENTID is the
 * folder's id. getPath walks parent ids through the CMS store and stops at the root id 4, at a
 * top-level folder, at a missing parent, or at an id already seen, so a cycle cannot loop forever.
 */
final class ContentObjects {
    private ContentObjects() {
    }

    /** The root of everything; the path of a folder stops at the top-level folders under it. */
    private static final int ROOT_ID = 4;

    private static final String ALL_TABLES = " FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS WHERE ";

    /** A folder (or favorites folder). */
    static class Folder extends AbstractInfoObject implements IFolder {
        public IInfoObjects getChildren() throws SDKException {
            return Props.query(this, "SELECT *" + ALL_TABLES + "SI_PARENTID=" + getID());
        }

        /**
         * The titles of the folders above, the parent first, up to but without the top-level
         * folder (the one under the root of everything). The platform serves the path with the
         * folder, so it is read from the CMS's store, also once the session the folder was read in
         * is logged off.
         */
        public String[] getPath() throws SDKException {
            CmsStore store = Props.infoStore(this).store();
            List<String> path = new ArrayList<String>();
            Set<Integer> seen = new HashSet<Integer>();
            int id = getParentID();
            try {
                while (id > 0 && id != ROOT_ID && seen.add(Integer.valueOf(id))) {
                    CmsObject parent = store.read(id);
                    if (parent == null || parent.getParentId() <= 0 || parent.getParentId() == ROOT_ID) {
                        break;
                    }
                    path.add(parent.getName());
                    id = parent.getParentId();
                }
            } catch (IOException e) {
                throw new SDKException(e.getMessage(), e);
            }
            return path.toArray(new String[path.size()]);
        }
    }

    static class Inbox extends AbstractInfoObject implements IInbox {
    }

    static class Overload extends AbstractInfoObject implements IOverload {
    }

    /** A licence key: SI_LICENSE_KEY, SI_LICENSE_COUNT, SI_EXPIRY_DATE. */
    static class LicenseKey extends AbstractInfoObject implements ILicenseKey {
        public Date getExpiryDate() {
            return Props.date(properties(), "SI_EXPIRY_DATE");
        }

        public int getLicenseCount() {
            return Props.integer(properties(), "SI_LICENSE_COUNT");
        }

        public String getLicenseKey() {
            return Props.string(properties(), "SI_LICENSE_KEY");
        }
    }

    /**
     * A Crystal report: SI_BUSINESSVIEWS (ids), SI_REPORT_ENGINE_TYPE, and in its processing bag
     * SI_PROCESSINFO the logons SI_LOGON_INFO and the prompts SI_PROMPTS (elements with SI_GROUP_ID).
     */
    static class Report extends AbstractInfoObject implements IReport {
        public ISDKList<Object> getBusinessViews() {
            return new Props.SdkList<Object>(new ArrayList<Object>(Props.ids(Props.value(properties(), "SI_BUSINESSVIEWS"))));
        }

        private List<IProperties> processing(String name) {
            IProperties info = properties().getProperties("SI_PROCESSINFO");
            return info == null ? Collections.<IProperties>emptyList() : Props.bags(info, name, false);
        }

        public Object getPluginProcessingInterface(String pluginKind) {
            if (!"CrystalReport".equalsIgnoreCase(pluginKind)) {
                throw new UnsupportedOperationException("IReport.getPluginProcessingInterface: " + pluginKind);
            }
            return new IReportProcessingInfo() {
                public ISDKList<IReportLogon> getReportLogons() {
                    return Report.this.getReportLogons();
                }
            };
        }

        public int getReportEngineType() {
            return Props.integer(properties(), "SI_REPORT_ENGINE_TYPE");
        }

        /** The logons, each taken by name by its database name. */
        public ISDKList<IReportLogon> getReportLogons() {
            List<IReportLogon> logons = new ArrayList<IReportLogon>();
            for (IProperties logon : processing("SI_LOGON_INFO")) {
                logons.add(new ReportLogon(logon));
            }
            return new Props.SdkList<IReportLogon>(logons) {
                private static final long serialVersionUID = 1L;

                @Override
                String nameOf(IReportLogon logon) {
                    return ((ReportLogon) logon).getDatabaseName();
                }
            };
        }

        public List<IReportParameter> getReportParameters() {
            List<IReportParameter> parameters = new ArrayList<IReportParameter>();
            for (final IProperties prompt : processing("SI_PROMPTS")) {
                parameters.add(new IReportParameter() {
                    public String getDynamicCascadePromptGroupID() {
                        return Props.string(prompt, "SI_GROUP_ID");
                    }
                });
            }
            return parameters;
        }

        public boolean hasDynamicCascadePrompt() {
            for (IReportParameter p : getReportParameters()) {
                String group = p.getDynamicCascadePromptGroupID();
                if (group != null && group.trim().length() > 0) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * A database logon of a report: SI_SERVER, SI_DB, SI_USER, SI_PASSWORD (packed), the custom SI_CUSTOM_SERVER,
     * SI_CUSTOM_DB, SI_CUSTOM_USER, SI_CUSTOM_PASSWORD (packed), SI_LOGON_MODE and SI_DLL_NAME.
     */
    static final class ReportLogon implements IReportLogon {
        private final IProperties bag;

        ReportLogon(IProperties bag) {
            this.bag = bag;
        }

        /** The connection of the logon, as the report engine reads it (see ReportEngine). */
        public IConnectionInfo getConnectionInfo() {
            return ReportEngine.connection(bag);
        }

        public String getCustomDatabaseName() {
            return Props.string(bag, "SI_CUSTOM_DB");
        }

        public String getCustomServerName() {
            return Props.string(bag, "SI_CUSTOM_SERVER");
        }

        public String getCustomUserName() {
            return Props.string(bag, "SI_CUSTOM_USER");
        }

        public String getDatabaseDLLName() {
            return Props.string(bag, "SI_DLL_NAME");
        }

        public String getDatabaseName() {
            return Props.string(bag, "SI_DB");
        }

        public String getEncryptedPassword() {
            return Props.string(bag, "SI_PASSWORD");
        }

        public int getReportLogonMode() {
            return Props.integer(bag, "SI_LOGON_MODE");
        }

        public String getServerName() {
            return Props.string(bag, "SI_SERVER");
        }

        public String getUserName() {
            return Props.string(bag, "SI_USER");
        }

        public void setCustomDatabaseName(String value) {
            Props.set(bag, "SI_CUSTOM_DB", value);
        }

        public void setCustomPassword(String value) {
            Props.set(bag, "SI_CUSTOM_PASSWORD", value == null ? null : new StringHandler().pack(value));
        }

        public void setCustomServerName(String value) {
            Props.set(bag, "SI_CUSTOM_SERVER", value);
        }

        public void setCustomUserName(String value) {
            Props.set(bag, "SI_CUSTOM_USER", value);
        }

        /** Kept packed by the platform's string handler, as PasswordEncryptHelper reads it back. */
        public void setPassword(String value) {
            Props.set(bag, "SI_PASSWORD", value == null ? null : new StringHandler().pack(value));
        }

        public void setReportLogonMode(int mode) {
            bag.setProperty("SI_LOGON_MODE", Integer.valueOf(mode));
        }

        public void setUserName(String value) {
            Props.set(bag, "SI_USER", value);
        }
    }

    /**
     * A universe connection: SI_RDBMS_NAME, SI_NETWORK_LAYER, SI_CONNECTION_STRING, and the bag
     * SI_CONNECTION_INFO (SI_USER_NAME, SI_PASSWORD, SI_DATASOURCE, SI_SERVER).
     */
    static class UniverseConnection extends AbstractInfoObject implements DataConnection.IDataConnection {
        public String getUVConnectionString() {
            return Props.string(properties(), "SI_CONNECTION_STRING");
        }

        public String getUVNetworkLayer() {
            return Props.string(properties(), "SI_NETWORK_LAYER");
        }

        public String getUVRdmsName() {
            return Props.string(properties(), "SI_RDBMS_NAME");
        }

        public void setUVConnectionInfo(String userName, String password, String dataSource, String server) {
            IProperties info = properties().getProperties("SI_CONNECTION_INFO", true);
            Props.set(info, "SI_USER_NAME", userName);
            Props.set(info, "SI_PASSWORD", password);
            Props.set(info, "SI_DATASOURCE", dataSource);
            Props.set(info, "SI_SERVER", server);
        }

        public void setUVNetworkLayer(String networkLayer) {
            Props.set(properties(), "SI_NETWORK_LAYER", networkLayer);
        }

        public void setUVRdmsName(String rdmsName) {
            Props.set(properties(), "SI_RDBMS_NAME", rdmsName);
        }
    }

    /** A common connection: its parameters bag SI_CONNECTION_PARAMETERS, elements with SI_NAME and SI_VALUE. */
    static class CommonConnection extends AbstractInfoObject implements ICommonConnection {
        public IConnectionParameters getParameters() {
            final List<IConnectionParameter> list = new ArrayList<IConnectionParameter>();
            for (final IProperties p : Props.parameters(properties())) {
                list.add(new IConnectionParameter() {
                    public String getName() {
                        return Props.string(p, "SI_NAME");
                    }

                    public void setValue(String value) {
                        Props.set(p, "SI_VALUE", value);
                    }
                });
            }
            return new IConnectionParameters() {
                public Iterator<IConnectionParameter> iterator() {
                    return list.iterator();
                }
            };
        }
    }

    /** A native connection of the data federator: its definition is its first file. */
    static class DataFederatorSource extends AbstractInfoObject implements IDfNativeInfoObject {
        public InputStream getFrsContent() {
            try {
                IFiles files = getFiles();
                if (files.isEmpty()) {
                    throw new IllegalStateException("The connection " + getTitle() + " holds no file");
                }
                return ((IRemoteFile) files.get(0)).getInputStream();
            } catch (SDKException e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }
    }

    /** A query as a web service: SI_SERVICE_URL, SI_WSDL_URL. */
    static class QaaWS extends com.torvevia.sdk.plugin.desktop.qaaws.internal.QaaWS {
        public String getServiceURL() {
            return Props.string(properties(), "SI_SERVICE_URL");
        }

        public String getWSDLUrl() {
            return Props.string(properties(), "SI_WSDL_URL");
        }

        public void setServiceURL(String serviceURL) {
            Props.set(properties(), "SI_SERVICE_URL", serviceURL);
        }

        public void setWSDLUrl(String wsdlURL) {
            Props.set(properties(), "SI_WSDL_URL", wsdlURL);
        }
    }

    /**
     * A publication: its documents' ids in SI_PUBLICATION_DOCUMENTS, and per document (by id) a
     * processing bag in SI_DOCUMENT_PROCESSING_INFO.
     */
    static class Publication extends com.torvevia.sdk.plugin.desktop.publication.internal.Publication {
        public IProperties getDocumentProcessingInfo(Integer documentID) {
            return properties().getProperties("SI_DOCUMENT_PROCESSING_INFO", true).getProperties(documentID, true);
        }

        public Collection<Integer> getDocuments() {
            return new Props.IdSet(properties(), "SI_PUBLICATION_DOCUMENTS");
        }
    }

    /**
     * A remote cluster (federation): SI_CLUSTER_URI, SI_REMOTE_CMS, SI_REMOTE_USER_NAME,
     * SI_REMOTE_PASSWORD, SI_REMOTE_AUTH_TYPE.
     */
    static class RemoteCluster extends AbstractInfoObject implements IRemoteCluster {
        public void setAuthType(String authType) {
            Props.set(properties(), "SI_REMOTE_AUTH_TYPE", authType);
        }

        public void setCMS(String cms) {
            Props.set(properties(), "SI_REMOTE_CMS", cms);
        }

        public void setClusterURI(String clusterURI) {
            Props.set(properties(), "SI_CLUSTER_URI", clusterURI);
        }

        public void setPassword(String password) {
            Props.set(properties(), "SI_REMOTE_PASSWORD", password);
        }

        public void setUserName(String userName) {
            Props.set(properties(), "SI_REMOTE_USER_NAME", userName);
        }
    }

    /** The audit settings: SI_ENABLED_AUDIT_EVENTS and SI_ENABLED_AUDIT_EVENT_DETAILS (ids). */
    static class AuditEventInfo extends AbstractInfoObject implements IAuditEventInfo {
        public Set<Integer> getEnabledDetailTypeIDs() {
            return new Props.IdSet(properties(), "SI_ENABLED_AUDIT_EVENT_DETAILS");
        }

        public Set<Integer> getEnabledEventTypeIDs() {
            return new Props.IdSet(properties(), "SI_ENABLED_AUDIT_EVENTS");
        }
    }

    /** The recycle bin's application object: SI_ENABLE_RECYCLEBIN. */
    static class RecycleBinApplication extends AbstractInfoObject implements IRecycleBinApplication {
        public boolean getEnableRecycleBinProperty() {
            return Props.bool(properties(), "SI_ENABLE_RECYCLEBIN");
        }

        public void setEnableRecycleBinProperty(boolean enabled) {
            properties().setProperty("SI_ENABLE_RECYCLEBIN", Boolean.valueOf(enabled));
        }
    }

    /** A security profile of a universe: its principals in SI_SL_PRINCIPALS. */
    static class SecurityProfile extends AbstractInfoObject implements SLMetaDataInfoObject.IDSLSecurityProfile {
        public void deleteAllPrincipalLink() {
            IProperties principals = properties().getProperties("SI_SL_PRINCIPALS", true);
            for (Integer key : principals.keySet()) {
                principals.remove(key);
            }
            principals.setProperty(Props.SI_TOTAL, Integer.valueOf(0));
        }
    }

    /** The SMTP destination plug-in object; its schedule options are the bag SI_DEST_SCHEDULEOPTIONS. */
    static class Smtp extends AbstractInfoObject implements IDestinationPlugin {
        public Object getScheduleOptions() {
            return new SmtpOptions(properties().getProperties("SI_DEST_SCHEDULEOPTIONS", true));
        }
    }

    /**
     * SMTP options over a bag: SI_SENDER_ADDRESS, SI_TO_ADDRESSES and SI_CC_ADDRESSES (arrays),
     * SI_SUBJECT, SI_MESSAGE, SI_SERVER_NAME, SI_PORT (25 when absent).
     */
    static final class SmtpOptions implements ISMTPOptions {
        private final IProperties bag;

        SmtpOptions(IProperties bag) {
            this.bag = bag;
        }

        private List<String> addresses(String name) {
            return new PropertyArrayHelper<String>((PropertyBag) bag.getProperties(name, true), Props.SI_TOTAL);
        }

        public List<String> getCCAddresses() {
            return addresses("SI_CC_ADDRESSES");
        }

        public List<String> getToAddresses() {
            return addresses("SI_TO_ADDRESSES");
        }

        public String getMessage() {
            return Props.string(bag, "SI_MESSAGE");
        }

        public int getPort() {
            int port = Props.integer(bag, "SI_PORT");
            return port > 0 ? port : 25;
        }

        public String getSenderAddress() {
            return Props.string(bag, "SI_SENDER_ADDRESS");
        }

        public String getServerName() {
            return Props.string(bag, "SI_SERVER_NAME");
        }

        public String getSubject() {
            return Props.string(bag, "SI_SUBJECT");
        }

        public void setMessage(String message) {
            Props.set(bag, "SI_MESSAGE", message);
        }

        public void setSenderAddress(String senderAddress) {
            Props.set(bag, "SI_SENDER_ADDRESS", senderAddress);
        }

        public void setSubject(String subject) {
            Props.set(bag, "SI_SUBJECT", subject);
        }
    }
}
