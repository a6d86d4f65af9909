package com.torvevia.lcm.utilities;

import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.celib.stringhandler.StringHandlerFactory;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.internal.CEFactory;
import com.crystaldecisions.sdk.occa.infostore.IExplicitLimit;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipal;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipals;
import com.crystaldecisions.sdk.occa.infostore.IExplicitRight;
import com.crystaldecisions.sdk.occa.infostore.IExplicitRole;
import com.crystaldecisions.sdk.occa.infostore.IExplicitRoles;
import com.crystaldecisions.sdk.occa.infostore.IFile;
import com.crystaldecisions.sdk.occa.infostore.IFiles;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.ILocalFile;
import com.crystaldecisions.sdk.occa.infostore.IRemoteFile;
import com.crystaldecisions.sdk.occa.report.data.ConnectionInfoKind;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;
import com.crystaldecisions.sdk.plugin.desktop.common.IReportLogon;
import com.crystaldecisions.sdk.plugin.desktop.common.IReportProcessingInfo;
import com.crystaldecisions.sdk.plugin.desktop.report.IReport;
import com.crystaldecisions.sdk.plugin.desktop.usergroup.IUserGroup;
import com.crystaldecisions.sdk.plugin.desktop.usergroup.IUserGroupAlias;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import com.sap.connectivity.cis.api.CISException;
import com.torvevia.dsws.biplatform.CheckSumMethodEnum;
import com.torvevia.lcm.audit.AuditConstants;
import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.db.CrystalReportDBIS;
import com.torvevia.lcm.db.OverrideData;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.dependencies.LCMCeKind;
import com.torvevia.lcm.dependencies.ListEntry;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.job.JobConstants;
import com.torvevia.lcm.job.JobResult;
import com.torvevia.lcm.overrides.ILCMOverrideAdapter;
import com.torvevia.sdk.biar.Archive;
import com.torvevia.sdk.biar.BIARException;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Static helpers shared by the LCM entry points: log-on, argument parsing, CMS names, files in
 * the file repository, security, audit and encryption of stored passwords.
 */
public class LCMUtilities {

    /** Specific kinds selected with an Encyclopedia, Data Federator or Xcelsius primary. */
    public static final String[] encyclopediaDependentFilter = {
        LCMCeKind.ENCYCLOPEDIA_TOPICDEFINITION, LCMCeKind.ENCYCLOPEDIA_ATTRIBUTEDEFINITION,
        LCMCeKind.ENCYCLOPEDIA_ATTRIBUTEVALUE, LCMCeKind.ENCYCLOPEDIA_ASSOCIATIONDEFINITION,
        LCMCeKind.ENCYCLOPEDIA_ASSOCIATIONENDDEFINITION, LCMCeKind.ENCYCLOPEDIA_ASSOCIATIONEND,
        LCMCeKind.ENCYCLOPEDIA_ASSOCIATIONINSTANCE, "DFS.Parameters", "DFS.ConnectorConfiguration" };

    /** Specific kinds selected with a DSL.Universe primary. */
    public static final String[] DSLUniverseDependentFilter = {
        "DSL.Connection", "DSL.ConnectionShortcut", "DSL.DataFoundation", "DSL.BusinessLayer",
        "DSL.DataSecurityProfile", "DSL.BusinessSecurityProfile" };

    /** Specific kinds of folders. */
    public static final Vector folderKinds = new Vector<String>(Arrays.asList("Folder", "FavoritesFolder"));

    /** Kinds that are parts of a business view and come along with a Crystal report. */
    private static final String[] CRYSTAL_REPORT_DEPENDENTS = {
        "MetaData.BusinessElement", "MetaData.BusinessField", "MetaData.BusinessFilter",
        "MetaData.BusinessCompositeFilter", "MetaData.BusinessParameterField",
        "MetaData.BusinessFormulaField", "MetaData.DataTable", "MetaData.DataDBField",
        "MetaData.DataCommandTable", "MetaData.DataProcedure", "MetaData.MetaDataPictureObject",
        LCMCeKind.ENCYCLOPEDIA_TOPIC, LCMCeKind.ENCYCLOPEDIA_ASSOCIATIONEND,
        LCMCeKind.ENCYCLOPEDIA_ASSOCIATIONINSTANCE, LCMCeKind.ENCYCLOPEDIA_ATTRIBUTEVALUE };

    /** Kinds of the LCM itself, never taken into a job. */
    private static final Set<String> FILTERED_KINDS = new HashSet<String>(Arrays.asList(
        LCMConstants.LCM_KIND, LCMConstants.LCM_JOB_KIND, LCMConstants.LCMOverride_KIND,
        LCMConstants.LCM_SCAN_KIND, "VMS"));

    /** Folders of the LCM itself, never taken into a job. */
    private static final Set<String> FILTERED_CUIDS = new HashSet<String>(Arrays.asList(
        LCMConstants.LCM_ROOT_FOLDER_CUID, LCMConstants.LCM_PROMOTION_JOBS_FOLDER_CUID,
        LCMConstants.LCM_OVERALL_ROOT_CUID));

    /** Kinds owned by a user: favorites, inbox and personal categories. */
    private static final Set<String> USER_COLLATERAL_KINDS = new HashSet<String>(Arrays.asList(
        "FavoritesFolder", "Inbox", "PersonalCategory"));

    private static final String INPUT_INVALID_CHARS = "<>\"'\\;";
    private static final String NAME_INVALID_CHARS = INPUT_INVALID_CHARS + "%&|*";
    private static final String UTC_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String KIND_IMAGE_PATH = "resources/images/kind/";


    private static final Set<String> transientJobs = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> mappedProgIds = Collections.synchronizedSet(new HashSet<String>());
    private static final Map<String, HashMap<String, Integer>> rulesByCMS = new HashMap<String, HashMap<String, Integer>>();
    private static volatile boolean promoteDFSTableStatistics = true;

    private LCMUtilities() { }

    // ---------------------------------------------------------------- log-on and sessions

    /**
     * Logs on to the CMS "host[:port]" with the given credentials.
     */
    public static IEnterpriseSession loginToLCM(String cmsName, String userName, String password, String authType)
            throws LCMException {
        if (cmsName == null || "".equals(cmsName))
            throw new LCMException(3, LCMEMConstants.CMS_REQUIRED);
        if (userName == null || "".equals(userName))
            throw new LCMException(3, LCMEMConstants.USER_NAME_REQUIRED);
        if (password == null)
            throw new LCMException(3, LCMEMConstants.PASSWORD_REQUIRED);
        if (authType == null || "".equals(authType))
            throw new LCMException(3, LCMEMConstants.AUTHENTICATION_REQUIRED);
        try {
            IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon(userName, password, cmsName, authType);
            LCMLogger.log(1, "Logged on to " + cmsName + " as " + userName);
            return session;
        } catch (SDKException e) {
            throw new LCMException(LCMEMConstants.LOGIN_FAILED, e);
        }
    }

    /**
     * The enterprise session of an info object's security session.
     */
    public static IEnterpriseSession getEnterpriseSession(ISecuritySession session) throws SDKException {
        return CEFactory.getFactory().makeSession(session);
    }

    // ---------------------------------------------------------------- command line

    /**
     * Reads "-name value" pairs: each argument starting with '-' names an option (without the
     * '-') and the next argument, whatever it is, is its value. A name in last place gets null;
     * an argument in a name's place that does not start with '-' is skipped.
     */
    public static Map<String, String> parseCommandArguments(String[] args) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        if (args == null)
            return result;
        for (int i = 0; i < args.length; i++) {
            String name = args[i];
            if (name == null || name.length() < 2 || name.charAt(0) != '-')
                continue;
            String value = (i + 1 < args.length) ? args[++i] : null;
            result.put(name.substring(1), value);
        }
        return result;
    }

    /**
     * Options read from a properties file: each key is an option name.
     */
    public static Map<String, String> parseCommandArguments(Properties props) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        if (props != null) {
            for (String name : props.stringPropertyNames())
                result.put(name, props.getProperty(name));
        }
        return result;
    }

    /**
     * True for "true" in any case and for anything but "false".
     */
    public static boolean toBoolPreferringTrue(String value) {
        return value == null || !"false".equalsIgnoreCase(value.trim());
    }

    /**
     * Stores the promote.DFSTableStatistics setting of the web application.
     */
    public static void setPromoteDFSTableStatistics(String value) {
        promoteDFSTableStatistics = toBoolPreferringTrue(value);
    }

    // ---------------------------------------------------------------- CMS names and strings

    /**
     * Splits "host[:port]" into {host, port}; the port is "6400" when absent.
     */
    public static String[] tokeniseCMSName(String cmsName) {
        if (cmsName == null)
            return new String[] { null, LCMConstants.DEFAULT_PORT_NUMBER };
        int colon = cmsName.lastIndexOf(':');
        if (colon < 0 || colon == cmsName.length() - 1)
            return new String[] { colon < 0 ? cmsName : cmsName.substring(0, colon), LCMConstants.DEFAULT_PORT_NUMBER };
        return new String[] { cmsName.substring(0, colon), cmsName.substring(colon + 1) };
    }

    /**
     * The host part of "host[:port]".
     */
    public static String extractNameWithoutPortNumber(String cmsName) {
        return tokeniseCMSName(cmsName)[0];
    }

    /**
     * Splits on the exact delimiter text, keeping empty fields; null or "" gives no tokens.
     */
    public static String[] extractTokens(String data, String delimiter) {
        if (data == null || data.length() == 0)
            return new String[0];
        List<String> tokens = new ArrayList<String>();
        int start = 0;
        int found;
        while ((found = data.indexOf(delimiter, start)) >= 0) {
            tokens.add(data.substring(start, found));
            start = found + delimiter.length();
        }
        tokens.add(data.substring(start));
        return tokens.toArray(new String[tokens.size()]);
    }

    /**
     * The text on one line: line breaks and tabs become spaces.
     */
    public static String flattenString(String text) {
        return text == null ? null : text.replaceAll("\r\n|[\r\n\t]", " ");
    }

    /**
     * One CSV field: quoted when it holds a comma, quote or line break.
     */
    public static String encodeCSVString(String value) {
        if (value == null)
            return "";
        if (value.indexOf(',') < 0 && value.indexOf('"') < 0 && value.indexOf('\n') < 0 && value.indexOf('\r') < 0)
            return value;
        return "\"" + value.replace("\"", "\"\"") + "\"";
    }

    /** "NA" becomes "". */
    public static String naToEmpty(String value) {
        return LCMConstants.NOT_AVAILABLE.equals(value) ? "" : value;
    }

    /** "NA" becomes null. */
    public static String naToNull(String value) {
        return LCMConstants.NOT_AVAILABLE.equals(value) ? null : value;
    }

    /**
     * False when the value holds markup, quote, backslash, semicolon or control characters.
     */
    public static boolean isInputValid(String value) {
        return hasNoneOf(value, INPUT_INVALID_CHARS);
    }

    /**
     * Stricter than isInputValid: '%', '&', '|' and '*' are refused too.
     */
    public static boolean isNameValid(String value) {
        return hasNoneOf(value, NAME_INVALID_CHARS);
    }

    private static boolean hasNoneOf(String value, String chars) {
        if (value == null)
            return true;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (chars.indexOf(c) >= 0 || Character.isISOControl(c))
                return false;
        }
        return true;
    }

    /**
     * The user of an SAP log-on name "system~client/user", or the name itself.
     */
    public static String getSAPUser(String userName) {
        if (userName == null)
            return null;
        int slash = userName.lastIndexOf('/');
        return (userName.indexOf('~') >= 0 && slash >= 0) ? userName.substring(slash + 1) : userName;
    }

    /**
     * The printed stack trace of a throwable.
     */
    public static String getStackTrace(Throwable t) {
        if (t == null)
            return "";
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    /**
     * Status text of an overall job status (JobConstants.OVERALL_JOB_STATUS_*).
     */
    public static String getJobStatus(Integer overallStatus) {
        if (JobConstants.OVERALL_JOB_STATUS_SUCCESS.equals(overallStatus))
            return JobConstants.JOB_STATUS_SUCCESS;
        if (JobConstants.OVERALL_JOB_STATUS_FAILURE.equals(overallStatus))
            return JobConstants.JOB_STATUS_FAILURE;
        if (JobConstants.OVERALL_JOB_STATUS_PARTIAL_SUCCESS.equals(overallStatus))
            return JobConstants.JOB_STATUS_PARTIAL_SUCCESS;
        return JobConstants.JOB_STATUS_WARNING;
    }

    // ---------------------------------------------------------------- dates and versions

    /** Now. */
    public static Date getCurrentDate() {
        return new Date();
    }

    /** Start time of an audit event, in milliseconds. */
    public static long getstartTimeinMilliSeconds() {
        return System.currentTimeMillis();
    }

    /**
     * Whole days from the first date to the second.
     */
    public static long getDifferentialDays(Date from, Date to) {
        return (to.getTime() - from.getTime()) / (24L * 60 * 60 * 1000);
    }

    /**
     * The date as "yyyy-MM-dd HH:mm:ss" in UTC.
     */
    public static String toUTCString(Date date) {
        return utcFormat().format(date);
    }

    /**
     * Reads a date written by toUTCString.
     */
    public static Date parseUTCDateStringWithoutMS(String text) throws ParseException {
        return utcFormat().parse(text);
    }

    private static SimpleDateFormat utcFormat() {
        SimpleDateFormat format = new SimpleDateFormat(UTC_FORMAT, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * A decimal platform version without its fix-pack digits: major (2 digits) and service pack.
     */
    public static int getVersionWithoutFPs(int version) {
        String digits = String.valueOf(version);
        return Integer.parseInt(digits.substring(0, Math.min(3, digits.length())));
    }

    /**
     * A decimal platform version without service pack and fix pack: the major version.
     */
    public static int getVersionWithoutSPs(int version) {
        String digits = String.valueOf(version);
        return Integer.parseInt(digits.substring(0, Math.min(2, digits.length())));
    }

    /** Version of a CMS. */
    public static Version getVersion(CMSLocal cms) throws SDKException {
        return new Version(cms.getMajorVersion(), cms.getMinorVersion());
    }

    /** Version of the platform that wrote an LCMBIAR file. */
    public static Version getVersion(String biarFile) throws LCMException {
        try {
            String digits = String.valueOf(new Archive(biarFile).getSourceVersion());
            return new Version(Integer.parseInt(digits.substring(0, 2)),
                    digits.length() > 2 ? Integer.parseInt(digits.substring(2)) : 0);
        } catch (SDKException e) {
            throw new LCMException(LCMEMConstants.IMPORT_FAILED, e);
        } catch (BIARException e) {
            throw new LCMException(LCMEMConstants.IMPORT_FAILED, e);
        }
    }

    /** Major platform version of an LCMBIAR file. */
    public static int getMajorVersion(String biarFile) throws SDKException, BIARException {
        return getVersionWithoutSPs(new Archive(biarFile).getSourceVersion());
    }

    /** Whether an LCMBIAR file is password protected. */
    public static boolean isBIAREncrypted(String biarFile) throws SDKException, BIARException, IOException {
        return new Archive(biarFile).isEncrypted();
    }

    /** Whether the password opens the LCMBIAR file; any password opens a plain file. */
    public static boolean isValidPassword(String biarFile, String password) throws SDKException, BIARException, IOException {
        return new Archive(biarFile).isValidPassword(password);
    }

    /** The schedule type of a job. */
    public static int getRecurrenceType(IJob job) throws SDKException {
        return job.getSchedulingInfo().getType();
    }

    // ---------------------------------------------------------------- transient jobs and settings

    /** Whether a job is transient: its files stay on this machine. */
    public static boolean isTransient(String jobCuid) {
        return jobCuid != null && transientJobs.contains(jobCuid);
    }

    /** Marks a job as transient. */
    public static void setTransient(String jobCuid) {
        transientJobs.add(jobCuid);
    }

    /** Whether new jobs are made transient (system property lcm.createdJobTransient). */
    public static boolean getCreatedJobTransient() {
        return Boolean.getBoolean("lcm.createdJobTransient");
    }

    /** Directory of the temporary files of the client application. */
    public static String getClientAppTempDir() {
        return System.getProperty(LCMConstants.JAVA_TMP_DIR);
    }

    /** The platform's file separator. */
    public static String getFileSeparator() {
        return File.separator;
    }

    // ---------------------------------------------------------------- local files

    /**
     * A new empty temporary file.
     */
    public static File getSystemFile(String prefix, String suffix) {
        try {
            return File.createTempFile(prefix, suffix, new File(getClientAppTempDir()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A new temporary directory whose name starts with the given name.
     */
    public static File createTempDirectory(String name) {
        try {
            return Files.createTempDirectory(new File(getClientAppTempDir()).toPath(), name + "_").toFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Deletes a folder and everything in it. */
    public static void deleteFolder(File folder) {
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children)
                deleteFolder(child);
        }
        folder.delete();
    }

    /** Deletes the files from last to first, so folders go after their content. */
    public static void deleteAllFilesInReverseOrder(List<File> files) {
        for (int i = files.size() - 1; i >= 0; i--) {
            File file = files.get(i);
            if (file != null && file.exists() && !file.delete())
                LCMLogger.log(2, "Could not delete " + file.getAbsolutePath());
        }
    }

    /** Writes the content of a file to the stream. */
    public static void setBytesToStream(File file, OutputStream output) throws IOException {
        Files.copy(file.toPath(), output);
        output.flush();
    }

    /** Whether the file begins with the UTF-8 byte order mark. */
    public static boolean startsWithUTF8BOM(File file) throws IOException {
        byte[] head = new byte[3];
        InputStream in = new FileInputStream(file);
        try {
            return in.read(head) == 3 && (head[0] & 0xFF) == 0xEF && (head[1] & 0xFF) == 0xBB && (head[2] & 0xFF) == 0xBF;
        } finally {
            in.close();
        }
    }

    /** Properties of a file in ISO-8859-1 with escapes. */
    public static Properties getPropertiesFromFile(File file) throws IOException {
        Properties props = new Properties();
        InputStream in = new FileInputStream(file);
        try {
            props.load(in);
        } finally {
            in.close();
        }
        return props;
    }

    /** Properties of a UTF-8 file; a byte order mark is skipped. */
    public static Properties getPropertiesFromUTF8File(File file) throws IOException {
        Properties props = new Properties();
        Reader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
        try {
            in.mark(1);
            if (in.read() != '\uFEFF')
                in.reset();
            props.load(in);
        } finally {
            in.close();
        }
        return props;
    }

    /** Properties written as text by listToString. */
    public static Properties getPropertiesFromString(String text) {
        Properties props = new Properties();
        if (text != null) {
            try {
                props.load(new StringReader(text));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return props;
    }

    /** Properties as text, readable by getPropertiesFromString. */
    public static String listToString(CMSLocal cms, Properties props) {
        StringWriter out = new StringWriter();
        try {
            props.store(out, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toString();
    }

    // ---------------------------------------------------------------- XML

    /** Parses XML text. */
    public static Document parseOutput(String xml) throws IOException, SAXException, ParserConfigurationException {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    /** The XML text of a document. */
    public static String getStringFromDocument(Document doc) throws SDKException {
        try {
            javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(doc), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            throw new SDKException("Cannot write the XML: " + e.getMessage(), e);
        }
    }

    // ---------------------------------------------------------------- encryption

    /**
     * Stores the text encrypted under the key of the bag.
     */
    public static void setEncryptedProperty(SDKPropertyBag bag, Object key, String plainText) {
        setEncryptedProperty(bag, key, plainText, 0);
    }

    /**
     * Stores the text encrypted under the key of the bag, with the given property flags.
     */
    public static void setEncryptedProperty(SDKPropertyBag bag, Object key, String plainText, int flags) {
        String encrypted = encrypt(plainText);
        if (bag.getProperty(key) == null)
            bag.add(key, encrypted, flags);
        else
            bag.setProperty(key, encrypted);
    }

    /**
     * The decrypted text stored by setEncryptedProperty; null without bag or property.
     */
    public static String getEncryptedString(SDKPropertyBag bag, Object key) {
        if (bag == null)
            return null;
        Object value = bag.getValue(key);
        return value == null ? null : decrypt(value.toString());
    }

    /**
     * The plain text of a value stored by setEncryptedProperty.
     */
    public static String unpackString(String packed) throws SDKException {
        try {
            return packed == null ? null : decrypt(packed);
        } catch (IllegalStateException e) {
            throw new SDKException(e.getMessage(), e);
        }
    }

    /** Packs the text with the platform's string handler, as VMSUtilities.encryptMessage does. */
    private static String encrypt(String plainText) {
        if (plainText == null)
            return null;
        return StringHandlerFactory.getDefaultStringHandler().pack(plainText);
    }

    private static String decrypt(String encrypted) {
        if (encrypted.length() == 0)
            return "";
        try {
            return StringHandlerFactory.getDefaultStringHandler().unpack(encrypted);
        } catch (IllegalArgumentException e) {
            throw new IllegalStateException("Decryption failed", e);
        }
    }

    /**
     * Checksum of the data with the named digest method.
     */
    public static byte[] calculateCheckSumValue(CheckSumMethodEnum.Enum method, byte[] data) throws SDKException {
        try {
            return MessageDigest.getInstance(method.toString()).digest(data);
        } catch (GeneralSecurityException e) {
            throw new SDKException("Unknown checksum method " + method, e);
        }
    }

    // ---------------------------------------------------------------- property bags

    /**
     * A value of the bag, or the default when absent.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getPropertyValue(SDKPropertyBag bag, Object key, T defaultValue) {
        Object value = bag.getValue(key);
        return value == null ? defaultValue : (T) value;
    }

    /**
     * Names and values of the entries of the LCM's SI_LCM_CONFIGURE_PROPERTIES array.
     */
    public static Map<String, String> getpropertyMap(ILCM lcm) throws SDKException {
        Map<String, String> result = new HashMap<String, String>();
        IProperties bag = lcm.properties().getProperties(LCMConstants.SI_LCM_CONFIGURE_PROPERTIES);
        if (bag == null)
            return result;
        for (Object entry : new PropertyArrayHelper<Object>((PropertyBag) bag, PropertyIDs.SI_TOTAL)) {
            if (entry instanceof IProperties) {
                IProperties item = (IProperties) entry;
                result.put(item.getString(LCMConstants.SI_NAME), item.getString(LCMConstants.SI_VALUE));
            }
        }
        return result;
    }

    private static PropertyArrayHelper<Object> idArray(IInfoObject object, Integer propertyId, boolean create) {
        IProperties bag = object.properties().getProperties(propertyId, create);
        return bag == null ? null : new PropertyArrayHelper<Object>((PropertyBag) bag, PropertyIDs.SI_TOTAL);
    }

    /**
     * The IDs of an ID-list property of the object.
     */
    public static Vector<Integer> getRequiredPropertyIds(IInfoObject object, Integer propertyId) {
        Vector<Integer> ids = new Vector<Integer>();
        PropertyArrayHelper<Object> array = idArray(object, propertyId, false);
        if (array != null) {
            for (Object id : array) {
                if (id instanceof Number)
                    ids.add(((Number) id).intValue());
            }
        }
        return ids;
    }

    /**
     * The IDs of a relation property of the object.
     */
    public static Vector<Integer> getRelationPropertyValues(IInfoObject object, Integer propertyId) {
        return getRequiredPropertyIds(object, propertyId);
    }

    /**
     * Empties an ID-list property and gives the IDs it held.
     */
    public static Vector<Integer> clearPropertyIds(IInfoObject object, Integer propertyId) {
        Vector<Integer> ids = getRequiredPropertyIds(object, propertyId);
        PropertyArrayHelper<Object> array = idArray(object, propertyId, false);
        if (array != null)
            array.clear();
        return ids;
    }

    /**
     * Empties the given array properties of the object.
     */
    public static void clearPropertyBags(IInfoObject object, Integer[] propertyIds) {
        for (Integer propertyId : propertyIds) {
            PropertyArrayHelper<Object> array = idArray(object, propertyId, false);
            if (array != null)
                array.clear();
        }
    }

    /**
     * Appends the IDs an ID-list property does not hold yet.
     */
    public static void addPropertyIds(IInfoObject object, Integer propertyId, Collection<? extends Number> ids) {
        if (ids == null || ids.isEmpty())
            return;
        PropertyArrayHelper<Object> array = idArray(object, propertyId, true);
        Set<Integer> present = new HashSet<Integer>(getRequiredPropertyIds(object, propertyId));
        for (Number id : ids) {
            if (id != null && present.add(id.intValue()))
                array.add(Integer.valueOf(id.intValue()));
        }
    }

    /** Whether the values hold the value. */
    public static boolean isValueExists(Vector values, Object value) {
        return values != null && values.contains(value);
    }

    // ---------------------------------------------------------------- queries

    /**
     * "('a','b')": the values quoted for an IN clause.
     */
    public static String buildInList(Collection<?> values) {
        StringBuilder out = new StringBuilder("(");
        for (Object value : values) {
            if (out.length() > 1)
                out.append(',');
            out.append(CMSLocal.quoteQueryComparisonValue(String.valueOf(value)));
        }
        return out.append(')').toString();
    }

    /** "('a','b')": the values quoted for an IN clause. */
    public static <T> String buildInList(T[] values) {
        return buildInList(Arrays.asList(values));
    }

    /** Query of the objects with the given IDs. */
    public static String getSDKSqlQuery(Collection<Integer> ids) {
        return "SELECT * FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS WHERE SI_ID IN " + buildInList(ids);
    }

    /** Query of the objects with the given IDs. */
    public static String getSDKSqlQuery(int[] ids) {
        List<Integer> list = new ArrayList<Integer>(ids.length);
        for (int id : ids)
            list.add(id);
        return getSDKSqlQuery(list);
    }

    /** Query of the objects with the given CUIDs. */
    public static String getSDKSqlQuery(String[] cuids) {
        return "SELECT * FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS WHERE SI_CUID IN " + buildInList(cuids);
    }

    /** Query of the objects with the given CUIDs, for the web-service export. */
    public static String getWSSqlQuery(String[] cuids) {
        return getSDKSqlQuery(cuids);
    }

    /**
     * The jobs whose source or destination is the given CMS.
     */
    public static IInfoObjects getJobsBasedOnCMS(CMSLocal lcmCMS, String cmsName) throws SDKException, LCMException {
        IInfoObjects result = lcmCMS.newInfoObjectCollection();
        IInfoObjects jobs = lcmCMS.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_KIND = "
                + CMSLocal.quoteQueryComparisonValue(LCMConstants.LCM_JOB_KIND) + " AND SI_INSTANCE = 0");
        String wanted = cmsKey(cmsName);
        for (IInfoObject object : jobs) {
            IJob job = (IJob) object;
            if (wanted.equals(cmsKey(job.getSourceCMSName())) || wanted.equals(cmsKey(job.getDestCMSName())))
                result.add(job);
        }
        return result;
    }

    private static String cmsKey(String cmsName) {
        String[] tokens = tokeniseCMSName(cmsName);
        return tokens[0] == null ? "" : (tokens[0] + ":" + tokens[1]).toLowerCase(Locale.ENGLISH);
    }

    /**
     * Deletes the object with the CUID (a job or a folder); a job's deletion is audited.
     */
    public static void delete(CMSLocal cms, String cuid, ILCM lcm) throws LCMException {
        boolean isJob;
        try {
            isJob = cms.getInfoObjectByCUID(cuid) instanceof IJob;
        } catch (SDKException e) {
            throw new LCMException("RetrieveInfoObjectFailed", new Object[] {cuid}, e);
        }
        cms.deleteInfoObjectByCUID(cuid);
        LCMLogger.log(1, "Deleted " + cuid);
        if (isJob) {
            IAuditManager auditManager = lcm.getAuditManager();
            auditManager.addEvent(AuditConstants.JOB_DELETED_EVENT_ID, cuid, 0, 0);
            auditManager.commitEvents();
        }
    }

    /**
     * Saves the new parent folders, outermost first.
     */
    public static void commitParents(Vector<? extends IInfoObject> parentFolders) throws SDKException {
        for (IInfoObject folder : parentFolders)
            folder.save();
    }

    // ---------------------------------------------------------------- kinds and filters

    /** Specific kinds that come along with a Crystal report and are not listed on their own. */
    public static KindList createCrystalReportFilter() {
        return new KindList(CRYSTAL_REPORT_DEPENDENTS);
    }

    /** Specific kinds selected with a DSL universe. */
    public static Vector<String> createDSLUnivDependents() {
        return new Vector<String>(Arrays.asList(DSLUniverseDependentFilter));
    }

    /** Whether the object is of a kind the LCM never takes into a job. */
    public static boolean isResourceFilteredByKind(IInfoObject object) throws SDKException {
        return FILTERED_KINDS.contains(object.getKind());
    }

    /** Whether the object is one of the LCM's folders or of a filtered kind. */
    public static boolean isResourceFiltered(IInfoObject object) throws SDKException {
        return isResourceFiltered(object.getCUID()) || isResourceFilteredByKind(object);
    }

    /** Whether the CUID is one of the LCM's own folders. */
    public static boolean isResourceFiltered(String cuid) {
        return FILTERED_CUIDS.contains(cuid);
    }

    /** Whether the object belongs to a user (favorites, inbox, personal category). */
    public static boolean isUserCollateral(IInfoObject object) throws SDKException {
        return USER_COLLATERAL_KINDS.contains(object.getKind());
    }

    /** Whether the group comes from a third-party authentication (has an alias of type 1). */
    public static boolean isThirdPartyUserGroup(IInfoObject object) throws SDKException {
        return object instanceof IUserGroup && thirdPartyPlugin((IUserGroup) object) != null;
    }

    /**
     * The third-party groups by authentication plug-in name (the alias ID before ':').
     */
    public static HashMap<String, Vector<IUserGroup>> getAllThirdPartyAuthPlugins(List<IUserGroup> groups) {
        HashMap<String, Vector<IUserGroup>> result = new HashMap<String, Vector<IUserGroup>>();
        for (IUserGroup group : groups) {
            String plugin = thirdPartyPlugin(group);
            if (plugin == null)
                continue;
            Vector<IUserGroup> list = result.get(plugin);
            if (list == null)
                result.put(plugin, list = new Vector<IUserGroup>());
            list.add(group);
        }
        return result;
    }

    private static String thirdPartyPlugin(IUserGroup group) {
        for (IUserGroupAlias alias : group.getAliases()) {
            if (alias.getType() == 1) {
                String id = alias.getID();
                int colon = id == null ? -1 : id.indexOf(':');
                return colon < 0 ? String.valueOf(id) : id.substring(0, colon);
            }
        }
        return null;
    }

    /** Records the prog IDs of the resources as mapped (they keep their CUID). */
    public static void setMappedIds(Vector<? extends IInfoObject> resources) throws SDKException {
        if (resources == null)
            return;
        for (IInfoObject resource : resources) {
            if (resource != null)
                mappedProgIds.add(resource.getProgID());
        }
    }

    /** Whether setMappedIds recorded the prog ID. */
    public static boolean isMappedResource(String progID) {
        return mappedProgIds.contains(progID);
    }

    /**
     * Loads the dependency rules of the CMS (name to ID) unless loaded, or again on reload.
     */
    public static void loadRulesForCMS(CMSLocal cms, boolean reload) throws SDKException {
        synchronized (rulesByCMS) {
            if (!reload && rulesByCMS.containsKey(cms.getName()))
                return;
            HashMap<String, Integer> rules = new HashMap<String, Integer>();
            for (IInfoObject rule : cms.getAllRules())
                rules.put(rule.getTitle(), rule.getID());
            rulesByCMS.put(cms.getName(), rules);
        }
    }

    /** The dependency rules loaded for the CMS, or null. */
    public static HashMap<String, Integer> getRules(String cmsName) {
        synchronized (rulesByCMS) {
            return rulesByCMS.get(cmsName);
        }
    }

    /**
     * Fills kind to image path and kind to display name from the desktop plug-ins of the CMS.
     */
    public static void populateUtilityMaps(CMSLocal cms, HashMap<String, String> kindImageMap,
            HashMap<String, String> kindDisplayNameMap, Locale locale) {
        try {
            for (IPluginInfo plugin : cms.getSession().getPluginManager().getPlugins("desktop")) {
                kindImageMap.put(plugin.getKind(), KIND_IMAGE_PATH + plugin.getKind() + ".gif");
                kindDisplayNameMap.put(plugin.getKind(), plugin.getName(locale));
            }
        } catch (SDKException e) {
            LCMLogger.log(2, "Cannot read the desktop plug-ins: " + getStackTrace(e));
        }
    }

    /**
     * Comma-separated distinct kinds of the resources; folders only if asked ("" if none). Null
     * without resources.
     */
    public static String getSummaryTypes(Vector<? extends IInfoObject> resources, boolean includeFolders) throws SDKException {
        Set<String> kinds = new LinkedHashSet<String>();
        if (resources != null) {
            for (IInfoObject resource : resources) {
                if (resource != null && (includeFolders || !LCMConstants.FOLDER.equals(resource.getKind())))
                    kinds.add(resource.getKind());
            }
        }
        if (resources == null)
            return null;
        StringBuilder out = new StringBuilder();
        for (String kind : kinds)
            out.append(out.length() > 0 ? "," : "").append(kind);
        return out.toString();
    }

    /** Kinds of the shopping cart, as getSummaryTypes but "" without resources. */
    public static String getSummaryTypesForShoppingCart(Vector resources, boolean includeFolders) throws LCMException {
        try {
            String kinds = getSummaryTypes(resources, includeFolders);
            return kinds == null ? "" : kinds;
        } catch (SDKException e) {
            throw new LCMException(LCMEMConstants.FAILED_TO_RETRIEVE_RESOURCES, e);
        }
    }

    /** "kind - id - title - cuid" of an object. */
    public static String getSummary(IInfoObject object) throws SDKException {
        if (object == null)
            return "null";
        return object.getKind() + " - " + object.getID() + " - " + object.getTitle() + " - " + object.getCUID();
    }

    /** Logs the summary of the object. */
    public static void printSummary(IInfoObject object) throws SDKException {
        LCMLogger.log(1, getSummary(object));
    }

    /** Logs the explicit principals of an object, or the entries of a rights or limits list. */
    public static void printSecurity(Object security) throws SDKException {
        if (security instanceof IInfoObject) {
            IInfoObject object = (IInfoObject) security;
            Iterator principals = object.getSecurityInfo2().getExplicitPrincipals().iterator();
            while (principals.hasNext()) {
                IExplicitPrincipal principal = (IExplicitPrincipal) principals.next();
                LCMLogger.log(1, getSummary(object) + ": principal " + principal.getID() + ", roles "
                        + getRoles(principal.getRoles()).size() + ", rights " + getRights(principal.getRights()).size()
                        + ", limits " + getLimits(principal.getLimits()).size());
            }
        } else if (security instanceof Collection) {
            for (Object entry : (Collection) security)
                LCMLogger.log(1, String.valueOf(entry));
        }
    }

    // ---------------------------------------------------------------- collections

    /** Adds the elements of the source the target does not hold; null changes nothing. */
    @SuppressWarnings("unchecked")
    public static void mergeCollectionWithCollection(Collection target, Collection source) {
        if (target == null || source == null)
            return;
        for (Object item : source) {
            if (!target.contains(item))
                target.add(item);
        }
    }

    /** Adds the object unless the target holds it already. */
    @SuppressWarnings("unchecked")
    public static void mergeCollectionWithObject(Collection target, Object object) {
        if (object != null && !target.contains(object))
            target.add(object);
    }

    /** As mergeCollectionWithCollection, with a hash lookup for large collections. */
    @SuppressWarnings("unchecked")
    public static void mergeLargeCollections(Collection target, Collection source) {
        if (target == null || source == null)
            return;
        Set present = new HashSet(target);
        for (Object item : source) {
            if (present.add(item))
                target.add(item);
        }
    }

    /** Adds the distinct elements of both vectors to the output. */
    public static void mergeCollectionsToSingleNewCollection(Vector<Dependency> first, Vector<Dependency> second,
            Collection<Dependency> output) {
        mergeLargeCollections(output, first);
        mergeLargeCollections(output, second);
    }

    /** The elements of both arrays, first array first. */
    public static <T> T[] mergeArrayWithArray(T[] first, T[] second) {
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    private static String cuidOf(Object item) throws SDKException {
        return item instanceof IInfoObject ? ((IInfoObject) item).getCUID() : (String) item;
    }

    /** The CUIDs of info objects (CUID strings pass unchanged). */
    public static Vector<String> convertToCUIDs(Collection<?> resources) throws SDKException {
        Vector<String> cuids = new Vector<String>();
        convertToCUIDs(resources, cuids);
        return cuids;
    }

    /** Adds the CUIDs of the resources to the output. */
    public static void convertToCUIDs(Collection<?> resources, Collection<String> output) throws SDKException {
        if (resources == null)
            return;
        for (Object item : resources) {
            if (item != null)
                output.add(cuidOf(item));
        }
    }

    /** The distinct CUIDs of the resources. */
    public static Set<String> convertToCUIDSet(Collection<?> resources) throws SDKException {
        Set<String> cuids = new LinkedHashSet<String>();
        convertToCUIDs(resources, cuids);
        return cuids;
    }

    /** The IDs of the resources. */
    public static Vector<Integer> convertToIDs(Collection<? extends IInfoObject> resources) {
        Vector<Integer> ids = new Vector<Integer>();
        for (IInfoObject resource : resources) {
            if (resource != null)
                ids.add(resource.getID());
        }
        return ids;
    }

    /** Whether the CUID of the resource is among the selected CUIDs. */
    public static boolean isSelected(Collection<String> selectedCuids, IInfoObject resource) {
        try {
            return resource != null && selectedCuids.contains(resource.getCUID());
        } catch (SDKException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** Whether the CUID of the resource is among the primary CUIDs. */
    public static boolean isPrimaryResource(IInfoObject resource, Collection<?> primaryCuids) throws SDKException {
        return resource != null && primaryCuids != null && primaryCuids.contains(resource.getCUID());
    }

    /** CUIDs of the resolved objects (slot 0) of a resolution. */
    public static HashSet<String> getResolutionCuIds(Map<? extends IInfoObject, ? extends Object[]> resolution)
            throws SDKException {
        return getResolutionCuidsForKind(resolution, null);
    }

    /** CUIDs of the resolved objects of the given kind (any kind for null). */
    public static HashSet<String> getResolutionCuidsForKind(Map<? extends IInfoObject, ? extends Object[]> resolution,
            String kind) throws SDKException {
        HashSet<String> cuids = new HashSet<String>();
        for (Object[] data : resolution.values()) {
            if (data != null && data.length > 0 && data[0] instanceof IInfoObject) {
                IInfoObject resolved = (IInfoObject) data[0];
                if (kind == null || kind.equals(resolved.getKind()))
                    cuids.add(resolved.getCUID());
            }
        }
        return cuids;
    }

    // ---------------------------------------------------------------- dependencies

    /** Copies of the dependencies holding CUIDs only, no info objects. */
    public static Vector<Dependency> getDependenciesWithoutObjects(Vector<Dependency> dependencies) throws SDKException {
        if (dependencies == null)
            return null;
        Vector<Dependency> copies = new Vector<Dependency>(dependencies.size());
        for (Dependency dependency : dependencies) {
            Dependency copy = new Dependency();
            copy.load(dependency.store());
            copy.setExternalDependees(dependency.getExternalDependees());
            copies.add(copy);
        }
        return copies;
    }

    /** The distinct CUIDs of the dependents and dependees. */
    public static Collection<String> getUniqueCuIdsFromDependencies(Vector<Dependency> dependencies) throws SDKException {
        Set<String> cuids = new LinkedHashSet<String>();
        for (Dependency dependency : dependencies) {
            if (dependency.getDependentCUID() != null)
                cuids.add(dependency.getDependentCUID());
            if (dependency.getDependeeCUID() != null)
                cuids.add(dependency.getDependeeCUID());
        }
        return cuids;
    }

    /** Whether the resource is the dependee of a regular dependency. */
    public static boolean isRegularDependency(IInfoObject resource, Vector<Dependency> dependencies) throws SDKException {
        for (Dependency dependency : dependencies) {
            if (dependency.isRegularRelation() && resource.getCUID().equals(dependency.getDependeeCUID()))
                return true;
        }
        return false;
    }

    /** Whether the resource is the dependee of a security dependency. */
    public static boolean isSecurityDependency(IInfoObject resource, Vector<Dependency> dependencies) throws SDKException {
        for (Dependency dependency : dependencies) {
            if (dependency.isSecurityRelation() && resource.getCUID().equals(dependency.getDependeeCUID()))
                return true;
        }
        return false;
    }

    /** The security dependees of the given kind of a resource. */
    public static Vector<IInfoObject> getSecurityResources(IInfoObject resource, Vector<Dependency> dependencies, String kind)
            throws SDKException {
        Vector<IInfoObject> result = new Vector<IInfoObject>();
        for (Dependency dependency : dependencies) {
            IInfoObject dependee = dependency.getDependeeObj();
            if (dependency.isSecurityRelation() && dependee != null && kind.equals(dependee.getKind())
                    && resource.getCUID().equals(dependency.getDependentCUID()) && !result.contains(dependee))
                result.add(dependee);
        }
        return result;
    }

    /** The external resources of the external dependencies. */
    public static Vector<ExternalBIResource> getExternalBIResourcesForExternalResources(Vector<Dependency> dependencies) {
        return getExternalBIResourcesForSelectedExternalResources(dependencies, null);
    }

    /**
     * The external resources of the dependencies whose dependee CUID is selected (all for null).
     */
    public static Vector<ExternalBIResource> getExternalBIResourcesForSelectedExternalResources(
            Vector<Dependency> dependencies, Vector selectedCuids) {
        Vector<ExternalBIResource> result = new Vector<ExternalBIResource>();
        if (dependencies == null)
            return result;
        for (Dependency dependency : dependencies) {
            ExternalBIResource resource = dependency.getExternalDependees();
            if (resource == null || result.contains(resource))
                continue;
            try {
                if (selectedCuids == null || selectedCuids.contains(dependency.getDependeeCUID()))
                    result.add(resource);
            } catch (SDKException e) {
                LCMLogger.log(2, getStackTrace(e));
            }
        }
        return result;
    }

    /** The external resource of the dependency whose dependee has the CUID, or null. */
    public static BIResource getExternalBIResourceForGivenCUID(Vector<Dependency> dependencies, String cuid) throws SDKException {
        for (Dependency dependency : dependencies) {
            if (dependency.getExternalDependees() != null && cuid.equals(dependency.getDependeeCUID()))
                return dependency.getExternalDependees();
        }
        return null;
    }

    /** The external resources the BW system reported as available. */
    public static Vector<ExternalBIResource> getSecondLevelSelectedExternalBIResources(Vector<? extends ExternalBIResource> resources) {
        Vector<ExternalBIResource> result = new Vector<ExternalBIResource>();
        for (ExternalBIResource resource : resources) {
            if (resource != null && resource.isAvailableInBWRepo())
                result.add(resource);
        }
        return result;
    }

    // ---------------------------------------------------------------- security

    /** The explicit rights of a principal as a vector. */
    public static Vector<IExplicitRight> getRights(Collection<IExplicitRight> rights) {
        return rights == null ? new Vector<IExplicitRight>() : new Vector<IExplicitRight>(rights);
    }

    /** The explicit limits of a principal as a vector. */
    public static Vector<IExplicitLimit> getLimits(Collection<IExplicitLimit> limits) {
        return limits == null ? new Vector<IExplicitLimit>() : new Vector<IExplicitLimit>(limits);
    }

    /** The explicit roles of a principal as a vector. */
    public static Vector<IExplicitRole> getRoles(IExplicitRoles roles) throws SDKException {
        Vector<IExplicitRole> result = new Vector<IExplicitRole>();
        if (roles != null) {
            for (Iterator it = roles.iterator(); it.hasNext();)
                result.add((IExplicitRole) it.next());
        }
        return result;
    }

    /** The custom role objects of the explicit roles. */
    public static Vector<IInfoObject> getRolesObject(CMSLocal cms, IExplicitRoles roles) throws SDKException {
        Vector<IInfoObject> result = new Vector<IInfoObject>();
        for (IExplicitRole role : getRoles(roles)) {
            IInfoObject object = cms.getInfoObjectByID(role.getID());
            if (object != null)
                result.add(object);
        }
        return result;
    }

    /**
     * The destination objects of the source roles: each role ID is found among the source
     * resources, and its CUID looked up on the destination.
     */
    public static Vector<IInfoObject> getRolesObjectByCUID(CMSLocal destCMS, Vector<? extends IInfoObject> sourceResources,
            IExplicitRoles roles) throws SDKException {
        Vector<IInfoObject> result = new Vector<IInfoObject>();
        for (IExplicitRole role : getRoles(roles)) {
            for (IInfoObject source : sourceResources) {
                if (source != null && source.getID() == role.getID()) {
                    IInfoObject dest = destCMS.getInfoObjectByCUID(source.getCUID());
                    if (dest != null)
                        result.add(dest);
                    break;
                }
            }
        }
        return result;
    }

    /** Gives the principal the roles (role objects or explicit roles). */
    public static void addExplicitRoles(IExplicitPrincipal principal, Collection<?> roles) throws SDKException {
        IExplicitRoles explicitRoles = principal.getRoles();
        for (Object role : roles) {
            if (role instanceof IInfoObject)
                explicitRoles.add(((IInfoObject) role).getID());
            else if (role instanceof IExplicitRole)
                explicitRoles.add(((IExplicitRole) role).getID());
        }
    }

    /** Gives the principal the rights. */
    public static void addExplicitRights(IExplicitPrincipal principal, Collection<? extends IExplicitRight> rights) {
        principal.getRights().addAll(rights);
    }

    /** Gives the principal the limits. */
    public static void addExplicitLimits(IExplicitPrincipal principal, Collection<? extends IExplicitLimit> limits)
            throws SDKException {
        principal.getLimits().addAll(limits);
    }

    /** Gives the principal the roles, rights and limits. */
    @SuppressWarnings("unchecked")
    public static void addAllSecurityRights(IExplicitPrincipal principal, Collection<?> roles, Collection<?> rights,
            Collection<?> limits) throws SDKException {
        addExplicitRoles(principal, roles);
        addExplicitRights(principal, (Collection<? extends IExplicitRight>) rights);
        addExplicitLimits(principal, (Collection<? extends IExplicitLimit>) limits);
    }

    /** Removes all the roles. */
    public static void removeRoles(IExplicitRoles roles) throws SDKException {
        for (IExplicitRole role : getRoles(roles))
            roles.remove(role.getID());
    }

    /** Removes all the rights of a principal. */
    public static void removeRights(Collection<IExplicitRight> rights) {
        rights.clear();
    }

    /** Removes all the limits of a principal. */
    public static void removeLimits(Collection<IExplicitLimit> limits) {
        limits.clear();
    }

    /** Removes the roles, rights and limits of the principal. */
    public static void removePrincipalRights(IExplicitPrincipal principal) throws SDKException {
        removeRoles(principal.getRoles());
        removeRights(principal.getRights());
        removeLimits(principal.getLimits());
    }

    /** Removes every explicit principal of the object. */
    public static void removeAllSecurityRights(IInfoObject object) throws SDKException {
        IExplicitPrincipals principals = object.getSecurityInfo2().getExplicitPrincipals();
        List<Integer> ids = new ArrayList<Integer>();
        for (Iterator it = principals.iterator(); it.hasNext();)
            ids.add(((IExplicitPrincipal) it.next()).getID());
        for (Integer id : ids)
            principals.remove(id);
    }

    // ---------------------------------------------------------------- files in the file repository

    private static String lastSegment(IFile file) {
        String name = file.getName();
        if (name == null)
            return "";
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(slash + 1);
    }

    /**
     * The file "name.extension" of the object, or null.
     */
    public static IFile getFileByNameAndExtn(IInfoObject object, String name, String extension) throws LCMException {
        try {
            return findFile(object, name, extension);
        } catch (SDKException e) {
            throw new LCMException(LCMEMConstants.FILE_NOT_FOUND, e);
        }
    }

    private static IFile findFile(IInfoObject object, String name, String extension) throws SDKException {
        String wanted = name + "." + extension;
        for (IFile file : filesOf(object)) {
            if (wanted.equals(lastSegment(file)))
                return file;
        }
        return null;
    }

    private static List<IFile> filesOf(IInfoObject object) throws SDKException {
        List<IFile> result = new ArrayList<IFile>();
        IFiles files = object.getFiles();
        for (int i = 0; files != null && i < files.size(); i++)
            result.add((IFile) files.get(i));
        return result;
    }

    /**
     * The first file of the object whose name holds the text and ends with ".extension", or null.
     */
    public static IFile getFileByNameSubstrAndExtn(IInfoObject object, String nameSubstr, String extension)
            throws SDKException {
        for (IFile file : filesOf(object)) {
            String name = lastSegment(file);
            if (name.contains(nameSubstr) && name.endsWith("." + extension))
                return file;
        }
        return null;
    }

    private static byte[] readFile(IFile file) throws SDKException, IOException {
        if (file instanceof IRemoteFile) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ((IRemoteFile) file).download(out);
            return out.toByteArray();
        }
        InputStream in = ((ILocalFile) file).getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;)
                out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * The properties of the object's file "name.extension"; null when there is none or it
     * cannot be read.
     */
    public static Properties getPropertiesFromFile(IInfoObject object, String name, String extension) {
        try {
            IFile file = getFileByNameAndExtn(object, name, extension);
            if (file == null)
                return null;
            Properties props = new Properties();
            props.load(new java.io.ByteArrayInputStream(readFile(file)));
            return props;
        } catch (Exception e) {
            LCMLogger.log(3, "Cannot read " + name + "." + extension + ": " + getStackTrace(e));
            return null;
        }
    }

    /**
     * A local copy, named "name.extension" in a new temporary folder, of the object's file; null
     * when there is none.
     */
    public static File getFile(IInfoObject object, String name, String extension) throws SDKException, LCMException {
        IFile file = getFileByNameAndExtn(object, name, extension);
        if (file == null)
            return null;
        File local = new File(createTempDirectory(name), name + "." + extension);
        local.getParentFile().deleteOnExit();
        try {
            Files.write(local.toPath(), readFile(file));
        } catch (IOException e) {
            throw new SDKException("Cannot copy " + local.getName() + ": " + e.getMessage(), e);
        }
        return local;
    }

    /**
     * Attaches the local file as "name.extension" to the object, replacing a file of that name.
     */
    public static IFile setFile(CMSLocal cms, IInfoObject object, File file, String name, String extension)
            throws SDKException, IOException {
        return setFile(cms, object, file, name, extension, true);
    }

    /**
     * Attaches the local file as "name.extension" to the object; with replace, a file of that
     * name is removed first.
     */
    public static IFile setFile(CMSLocal cms, IInfoObject object, File file, String name, String extension,
            boolean replace) throws SDKException, IOException {
        String fileName = name + "." + extension;
        IFiles files = object.getFiles();
        if (replace) {
            IFile existing = findFile(object, name, extension);
            if (existing != null)
                files.remove(existing);
        }
        File named = file;
        File tempDir = null;
        if (!file.getName().equals(fileName)) {
            tempDir = createTempDirectory(name);
            named = new File(tempDir, fileName);
            Files.copy(file.toPath(), named.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        try {
            IFile added = files.addFile(named, null, extension, null, null, replace);
            files.commit();
            return added;
        } finally {
            if (tempDir != null)
                deleteFolder(tempDir);
        }
    }

    /**
     * Makes sure the object has the file "name.extension", empty when new; clean empties it.
     */
    public static void initializeFile(CMSLocal cms, IInfoObject object, boolean clean, String name, String extension)
            throws LCMException {
        try {
            if (clean || getFileByNameAndExtn(object, name, extension) == null)
                setListToFile(cms, object, name, extension, new Properties());
        } catch (Exception e) {
            throw new LCMException(LCMEMConstants.INITIALIZE_FILE_FAILED, e);
        }
    }

    /**
     * Writes the properties as the object's file "name.extension".
     */
    public static void setListToFile(CMSLocal cms, IInfoObject object, String name, String extension, Properties props)
            throws SDKException, LCMException {
        File temp = getSystemFile(name, "." + extension);
        try {
            OutputStream out = new FileOutputStream(temp);
            try {
                props.store(out, null);
            } finally {
                out.close();
            }
            setFile(cms, object, temp, name, extension);
        } catch (IOException e) {
            throw new SDKException("Cannot write " + name + "." + extension + ": " + e.getMessage(), e);
        } finally {
            temp.delete();
        }
    }

    /**
     * Writes the entries, one "entryN" property each (N from 1), as the object's file.
     */
    public static void setListEntriesToFile(CMSLocal cms, IInfoObject object, String name, String extension,
            Vector<? extends ListEntry> entries) throws LCMException {
        Properties props = new Properties();
        int index = 1;
        for (ListEntry entry : entries)
            props.setProperty("entry" + index++, entry.store());
        try {
            setListToFile(cms, object, name, extension, props);
        } catch (Exception e) {
            throw new LCMException(LCMEMConstants.SET_LIST_TO_FILE, e);
        }
    }

    /**
     * The entries written by setListEntriesToFile; empty without the file.
     */
    public static <T extends ListEntry> Vector<T> getListEntriesFromFile(IInfoObject object, String name, String extension,
            Class<T> entryClass) throws LCMException {
        Vector<T> entries = new Vector<T>();
        Properties props = getPropertiesFromFile(object, name, extension);
        if (props == null)
            return entries;
        try {
            for (int index = 1; props.getProperty("entry" + index) != null; index++) {
                T entry = entryClass.newInstance();
                entry.load(props.getProperty("entry" + index));
                entries.add(entry);
            }
        } catch (ReflectiveOperationException e) {
            throw new LCMException(LCMEMConstants.FILE_NOT_FOUND, e);
        }
        return entries;
    }

    /**
     * Removes the object's file "name.extension"; true if there was one.
     */
    public static boolean removeFRSFile(IInfoObject object, String name, String extension) throws LCMException {
        IFile file = getFileByNameAndExtn(object, name, extension);
        if (file == null)
            return false;
        try {
            IFiles files = object.getFiles();
            files.remove(file);
            files.commit();
        } catch (SDKException e) {
            throw new LCMException(LCMEMConstants.RESOURCE_DELETE_FAILED, e);
        }
        return true;
    }

    private static File transientFolder(String jobCuid) {
        return new File(new File(getClientAppTempDir(), "lcm_transient"), jobCuid);
    }

    /**
     * Local copies of the job's files with the extension. A transient job's own files are given;
     * otherwise the copies and their folder are listed in filesToCleanUp.
     */
    public static List<File> getFRSFiles(IInfoObject job, String extension, List<File> filesToCleanUp, boolean isTransient)
            throws SDKException, IOException {
        List<File> result = new ArrayList<File>();
        if (isTransient) {
            File[] files = transientFolder(job.getCUID()).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].getName().endsWith("." + extension))
                    result.add(files[i]);
            }
            return result;
        }
        File folder = createTempDirectory(job.getCUID());
        filesToCleanUp.add(folder);
        IFiles files = job.getFiles();
        for (int i = 0; files != null && i < files.size(); i++) {
            IFile file = (IFile) files.get(i);
            String name = lastSegment(file);
            if (name.endsWith("." + extension)) {
                File local = new File(folder, name);
                Files.write(local.toPath(), readFile(file));
                filesToCleanUp.add(local);
                result.add(local);
            }
        }
        return result;
    }

    /**
     * Attaches the local files to the job under their own names, or keeps them on this machine
     * for a transient job.
     */
    public static List<IFile> setFRSFiles(CMSLocal cms, IInfoObject job, List<File> files, boolean isTransient)
            throws SDKException, IOException {
        List<IFile> result = new ArrayList<IFile>();
        if (isTransient) {
            File folder = transientFolder(job.getCUID());
            folder.mkdirs();
            for (File file : files)
                Files.copy(file.toPath(), new File(folder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return result;
        }
        for (File file : files) {
            String fileName = file.getName();
            int dot = fileName.lastIndexOf('.');
            result.add(setFile(cms, job, file, fileName.substring(0, dot), fileName.substring(dot + 1), false));
        }
        return result;
    }

    /**
     * Copies the local files of a transient job to another transient job.
     */
    public static void copyFRSFiles(String sourceJobCuid, String destJobCuid) throws IOException {
        File[] files = transientFolder(sourceJobCuid).listFiles();
        File dest = transientFolder(destJobCuid);
        dest.mkdirs();
        for (int i = 0; files != null && i < files.length; i++)
            Files.copy(files[i].toPath(), new File(dest, files[i].getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Downloads every file of the job into the directory.
     */
    public static ArrayList<File> downLoadFiles(IInfoObject job, String directory) throws SDKException, IOException {
        ArrayList<File> result = new ArrayList<File>();
        IFiles files = job.getFiles();
        for (int i = 0; files != null && i < files.size(); i++) {
            IFile file = (IFile) files.get(i);
            File local = new File(directory, lastSegment(file));
            Files.write(local.toPath(), readFile(file));
            result.add(local);
        }
        return result;
    }

    // ---------------------------------------------------------------- results and overrides

    /**
     * A result where every primary resource failed with the message, plus the missing resources.
     */
    public static JobResult getJobResult(CMSLocal cms, IJob job, String errorMessage, HashMap<String, Object[]> missing)
            throws SDKException, LCMException {
        HashMap<String, Object[]> resolution = new HashMap<String, Object[]>();
        for (String cuid : job.getPrimaryResourcesWithoutLoadingObjects()) {
            IInfoObject resource = cms.getInfoObjectByCUID(cuid);
            if (resource == null)
                continue;
            resolution.put(cuid, new Object[] { resource.getTitle(), resource.getKind(), Boolean.valueOf(resource.isInstance()),
                Integer.valueOf(resource.getID()), LCMConstants.NOT_AVAILABLE, LCMConstants.NOT_AVAILABLE,
                LCMConstants.NOT_AVAILABLE, LCMConstants.NOT_AVAILABLE, Long.valueOf(0L),
                JobConstants.RESOLUTION_STATUS_UNKNOWN, JobConstants.DEPENDENCY_STATUS_UNKNOWN,
                JobConstants.COMMIT_FAILURE, errorMessage, LCMConstants.NOT_AVAILABLE, LCMConstants.NOT_AVAILABLE });
        }
        if (missing != null)
            resolution.putAll(missing);
        return new JobResult(resolution);
    }

    /**
     * The first active override of the database logons of a Crystal report, or null.
     */
    public static OverrideData getCrystalReportOverrideInformation(ILCMOverrideAdapter adapter, IInfoObject resource)
            throws SDKException, LCMException, CISException {
        if (adapter == null || !(resource instanceof IReport))
            return null;
        IReport report = (IReport) resource;
        if (report.getReportLogons().size() == 0)
            return null;
        IReportProcessingInfo info = (IReportProcessingInfo) report.getPluginProcessingInterface("CrystalReport");
        for (IReportLogon logon : info.getReportLogons()) {
            ConnectionInfoKind kind = logon.getConnectionInfo().getKind();
            if (kind != ConnectionInfoKind.SQL && kind != ConnectionInfoKind.query && kind != ConnectionInfoKind.metaData
                    && kind != ConnectionInfoKind.DBFile && kind != ConnectionInfoKind.CRQE)
                continue;
            CrystalReportDBIS dbis = new CrystalReportDBIS();
            dbis.setDbLogon(logon);
            dbis.createIDSection();
            OverrideData override = adapter.getOverride(dbis.getIdXmlSection().toString());
            if (override != null && override.isActive())
                return override;
        }
        return null;
    }

    // ---------------------------------------------------------------- audit

    /** Records the property name detail of an audit bunch. */
    public static void auditPropertyName(IAuditManager auditManager, int bunch) {
        auditManager.addEventDetail(AuditConstants.PROPERTY_NAME_EVENT_DETAIL_ID, "Resource", bunch);
    }

    /** Records the operation ("add", "delete", "map") of an audit bunch. */
    public static void auditResourceOperation(IAuditManager auditManager, String operation, int bunch) {
        auditManager.addEventDetail(AuditConstants.OPERATION_EVENT_DETAIL_ID, operation, bunch);
    }

    /** Records the job a resource belongs to. */
    public static void auditResourceCluster(IAuditManager auditManager, IJob job, int bunch) {
        auditManager.addEventDetail(AuditConstants.ELEMENT_CLUSTER_EVENT_DETAIL_ID, job.getTitle(), bunch);
    }

    /** Records the job itself as the audited element. */
    public static void auditResourceJob(IAuditManager auditManager, IJob job, int bunch) {
        auditManager.addEventDetail(AuditConstants.ELEMENT_ID_EVENT_DETAIL_ID, String.valueOf(job.getID()), bunch);
        auditManager.addEventDetail(AuditConstants.ELEMENT_NAME_EVENT_DETAIL_ID, job.getTitle(), bunch);
        auditManager.addEventDetail(AuditConstants.ELEMENT_TYPE_EVENT_DETAIL_ID, LCMConstants.LCM_JOB_KIND, bunch);
    }

    /** Records a resource of a job, given as a BIResource. */
    public static void auditResource(IAuditManager auditManager, BIResource resource, int jobId, int bunch) {
        auditManager.addEventDetail(AuditConstants.ELEMENT_ID_EVENT_DETAIL_ID, String.valueOf(resource.getId()), bunch);
        auditManager.addEventDetail(AuditConstants.ELEMENT_NAME_EVENT_DETAIL_ID, resource.getTitle(), bunch);
        auditManager.addEventDetail(AuditConstants.ELEMENT_TYPE_EVENT_DETAIL_ID, resource.getKind(), bunch);
        auditManager.addEventDetail(AuditConstants.PARENT_DOCUMENT_ID_EVENT_DETAIL_ID, String.valueOf(jobId), bunch);
    }

    /** Records a resource of a job and the CMS (source or destination) it was read on. */
    public static void auditResource(IAuditManager auditManager, IInfoObject resource, int jobId, CMSLocal cms,
            boolean isDestination, int bunch) throws SDKException {
        auditManager.addEventDetail(AuditConstants.ELEMENT_ID_EVENT_DETAIL_ID, String.valueOf(resource.getID()), bunch);
        auditManager.addEventDetail(AuditConstants.ELEMENT_NAME_EVENT_DETAIL_ID, resource.getTitle(), bunch);
        auditManager.addEventDetail(AuditConstants.ELEMENT_TYPE_EVENT_DETAIL_ID, resource.getKind(), bunch);
        auditManager.addEventDetail(AuditConstants.PARENT_DOCUMENT_ID_EVENT_DETAIL_ID, String.valueOf(jobId), bunch);
        if (cms != null)
            auditManager.addEventDetail(AuditConstants.ELEMENT_COMMENT_EVENT_DETAIL_ID,
                    (isDestination ? "Destination: " : "Source: ") + cms.getName(), bunch);
    }

    /** Records the number of primary resources of a job. */
    public static void auditSize(IAuditManager auditManager, IJob job, int bunch) throws LCMException {
        auditManager.addEventDetail(AuditConstants.SIZE_EVENT_DETAIL_ID,
                String.valueOf(job.getPrimaryResourcesWithoutLoadingObjects().size()), bunch);
    }

    /** Records the description of a job, and its title too when asked. */
    public static void auditDescription(IAuditManager auditManager, IJob job, boolean withTitle, int bunch) {
        if (withTitle)
            auditManager.addEventDetail(AuditConstants.ELEMENT_NAME_EVENT_DETAIL_ID, job.getTitle(), bunch);
        auditManager.addEventDetail(AuditConstants.DESCRIPTION_EVENT_DETAIL_ID, job.getDescription(), bunch);
    }

    /** Records a mapping of a source object to a destination value within a job. */
    public static void auditMapping(IAuditManager auditManager, Object source, Object destination, IJob job,
            boolean mapped, int bunch) {
        auditManager.addEventDetail(AuditConstants.ELEMENT_ID_EVENT_DETAIL_ID, String.valueOf(source), bunch);
        auditManager.addEventDetail(AuditConstants.PROPERTY_VALUE_EVENT_DETAIL_ID, String.valueOf(destination), bunch);
        auditManager.addEventDetail(AuditConstants.ELEMENT_STATUS_EVENT_DETAIL_ID, mapped ? "mapped" : "unmapped", bunch);
        auditManager.addEventDetail(AuditConstants.ELEMENT_CLUSTER_EVENT_DETAIL_ID, job.getTitle(), bunch);
    }

    /** Records a system of the administration: host and port, and name and description if asked. */
    public static void auditSystemDetails(IAuditManager auditManager, String hostName, int port, String displayName,
            String description, boolean withDetails, int bunch, boolean rollbackEnabled) {
        auditManager.addEventDetail(AuditConstants.ELEMENT_NAME_EVENT_DETAIL_ID, hostName + ":" + port, bunch);
        if (withDetails) {
            auditManager.addEventDetail(AuditConstants.OBJECT_NAME_EVENT_DETAIL_ID, displayName, bunch);
            auditManager.addEventDetail(AuditConstants.DESCRIPTION_EVENT_DETAIL_ID, description, bunch);
        }
        auditManager.addEventDetail(AuditConstants.CONFIGURATION_EVENT_DETAIL_ID, "rollback=" + rollbackEnabled, bunch);
    }

    /** As auditSystemDetails, for the origin system. */
    public static void auditSystemDetailsOrgin(IAuditManager auditManager, String hostName, int port, String displayName,
            String description, boolean withDetails, int bunch, boolean rollbackEnabled) {
        auditSystemDetails(auditManager, hostName, port, displayName, description, withDetails, bunch, rollbackEnabled);
        auditManager.addEventDetail(AuditConstants.ELEMENT_COMMENT_EVENT_DETAIL_ID, "origin", bunch);
    }

    /**
     * A list of kinds that can be used both as a Vector and as a Set.
     */
    public static class KindList extends Vector<String> implements Set<String> {
        private static final long serialVersionUID = 1L;

        KindList(String[] kinds) {
            super(Arrays.asList(kinds));
        }
    }
}
