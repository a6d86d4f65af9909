/*
 * Turns promotion-management CLI arguments, given either as command-line tokens or as a properties
 * file, into typed settings with defaults. Both constructors load a raw key/value map, and
 * normalizeArgs trims and uppercases the keys, trims the values and expands $o:NAME$ placeholders.
 * extractArguments then copies each option into its own field, falling back to DEFAULTS, and
 * splits each CMS value into a host name and a port. The getters expose these fields, and the
 * password getters prompt through CLIPassword on first use when no password was given, keeping the
 * answer. help prints the option names with a short description of each.
 */
package com.torvevia.lcm.cli;

import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMUtilities;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * LCMCLIHelper is CLI helping class, will parse the arguments.<br>
 */

class LCMCLIHelper
{
    // Options
    private static class OPTIONS
    {
        /**
         * Option names as users type them. Every lookup uppercases them with m_locale, so they
         * match the normalized keys whatever case was used. EXPORT_QUERY is only a prefix, to
         * which extractArguments appends 1, 2 and so on.
         */
        static final String JOB_CUID = "JOB_CUID";
        static final String IMPORT_LOCATION = "importLocation";
        static final String LCM_CMS = "LCM_CMS";
        static final String LCM_SYSTEM_ID = "LCM_systemID";
        static final String LCM_CLIENT_ID = "LCM_clientID";
        static final String LCM_USER = "LCM_userName";
        static final String LCM_PASSWORD = "LCM_password";
        static final String LCM_AUTH = "LCM_authentication";
        static final String DEST_CMS = "Destination_CMS";
        static final String DEST_SYSTEM_ID = "Destination_systemID";
        static final String DEST_CLIENT_ID = "Destination_clientID";
        static final String DEST_USER = "Destination_userName";
        static final String DEST_PASSWORD = "Destination_password";
        static final String DEST_AUTH = "Destination_authentication";
        static final String SRC_CMS = "Source_CMS";
        static final String SRC_SYSTEM_ID = "Source_systemID";
        static final String SRC_CLIENT_ID = "Source_clientID";
        static final String SRC_USER = "Source_userName";
        static final String SRC_PASSWORD = "Source_password";
        static final String SRC_AUTH = "Source_authentication";
        static final String ACTION = "action";
        static final String EXPORT_LOCATION = "exportLocation";
        /**
         * Its key string is "Selected_CUIDS", not the name of the constant.
         */
        static final String SELECTED_RESOURCE = "Selected_CUIDS";
        static final String OVERRIDE = "Override";
        static final String FORCE_OVERRIDE = "forceOverride";
        static final String EXPORT_QUERY = "exportQuery";
        static final String EXPORT_QUERY_TOTAL = "exportQueriesTotal";
        static final String EXPORT_DEPENDENCIES = "exportDependencies";
        static final String INCLUDE_SECURITY = "includeSecurity";
        static final String INCLUDE_COMMENTS = "includeComments";
        static final String INCLUDE_APPLICATION_SECURITY = "includeApplicationSecurity";
        static final String INCLUDE_TOP_LEVEL_SECURITY = "includeTopLevelSecurity";
        static final String INCLUDE_FEDERATION_JOBS_RELASHIONSHIP = "includeFederationJobsRelationship";
        /**
         * Has no field of its own: extractArguments ORs it with consolelog into m_consoleLog.
         */
        static final String STACK_TRACE = "stacktrace";
        static final String BIAR_PASSWORD = "lcmbiarpassword";
        static final String LIMIT_QUERY_BATCH_SIZE = "limitQueryBatchSize";
        static final String LCMPROPERTY = "lcmproperty";
        static final String CONSOLELOG = "consolelog";
        static final String RESULT_FILENAME = "resultFileName";
        static final String TIMEOUT = "timeout";
        static final String BATCH_JOB_QUERY = "batchJobQuery";
        static final String SELECT_USER = "selectUser";
        static final String SELECT_GROUP = "selectGroup";
        static final String LOG_FILENAME = "logFileName";
        static final String INPROC = "inproc";
        static final String RENAME_OBJECTS = "renameObjects";
        static final String JOB_NAME = "jobName";
    }

    // Defaults
    private static class DEFAULTS
    {
        /**
         * Fallbacks used when an option is absent. For string options an empty value falls back
         * too, while for booleans and ints only a missing key does.
         */
        static final String USER = "Administrator";
        static final String AUTH = "secEnterprise";
        static final boolean DEPENDENCIES = false;
        static final int QUERY_TOTAL = 1;
        static final String ACTION = "promote";
        /**
         * Used only when a CMS name is absent or empty. Otherwise the port comes from the second
         * token of tokeniseCMSName.
         */
        static final int PORT = 6400;
        /**
         * Override is one of the booleans on by default, together with LIMIT_QUERY and
         * FEDERATION_JOBS_RELATIONSHIP.
         */
        static final boolean OVERRIDE = true;
        static final boolean FORCE_OVERRIDE = false;
        static final boolean SECURITY = false;
        static final boolean COMMENTS = false;
        static final boolean CONSOLE = false;
        static final boolean APP_SECURITY = false;
        static final boolean TOP_LEVEL_SECURITY = false;
        static final boolean LIMIT_QUERY = true;
        static final String SELECT_USER_GROUP = "all";
        static final boolean INPROC = false;
        static final boolean RENAME_OBJECTS = false;
        static final boolean FEDERATION_JOBS_RELATIONSHIP = true;
    }

    // Actions
    static class ACTIONS
    {
        /**
         * These values appear in help, but m_action is stored as given and is not checked against
         * them here.
         */
        final static String PROMOTE = "promote";
        final static String EXPORT = "export";
    }

    // Select User options
    static class SELECT
    {
        /**
         * Choices listed in help for selectUser and selectGroup. extractArguments stores whatever
         * string is supplied.
         */
        final static String ALL = "all";
        final static String NONE = "none";
        final static String EXCLUDE_TP = "excludeTP";
        final static String ONLY_TP = "onlyTP";
    }

    /**
     * Prompt texts that the lazy password getters pass to CLIPassword.getPassword when no password
     * option was supplied.
     */
    private final static String CENTRAL_CMS_PASSWORD_PROMPT = "Enter Central CMS Password:"; //$NON-NLS-1$
    private final static String SOURCE_CMS_PASSWORD_PROMPT = "Enter Source CMS Password:"; //$NON-NLS-1$
    private final static String DESTINATION_CMS_PASSWORD_PROMPT = "Enter Destination CMS Password:"; //$NON-NLS-1$
    private final static String LCMBIAR_PASSWORD_PROMPT = "Enter LCMBIAR Password:"; //$NON-NLS-1$

    // Help
    public static final String HELP_FLAG = "-help";

    private final static Locale m_locale = Locale.ENGLISH;

    /**
     * Raw option map. After normalizeArgs its keys are trimmed and uppercase and its placeholders
     * are resolved. Insertion order is kept, which decides the order in which placeholders are
     * resolved.
     */
    private Map<String, String> m_args = new LinkedHashMap<String, String>();

    // Options
    private String m_jobcuid = null;
    private String m_importLocation = null;
    private String m_LCMcms_name = null;
    /**
     * Overwritten by extractArguments, which takes the port from the CMS value or resets it to
     * DEFAULTS.PORT.
     */
    private int m_LCMcms_port = DEFAULTS.PORT;
    private String m_LCMsystemID = null;
    private String m_LCMclientID = null;
    private String m_LCMuserName = DEFAULTS.USER;
    /**
     * Null means no password was supplied, and getCentralPassword will prompt for one.
     */
    private String m_LCMpassword = null;
    private String m_LCMauthentication = DEFAULTS.AUTH;
    private String m_destcms_name = null;
    private int m_destcms_port = DEFAULTS.PORT;
    private int m_srccms_port = DEFAULTS.PORT;
    private String m_destsystemID = null;
    private String m_destclientID = null;
    private String m_destuser = DEFAULTS.USER;
    private String m_destpassword = null;
    private String m_destauth = DEFAULTS.AUTH;
    private String m_srccms_name = null;
    private String m_srcsystemID = null;
    private String m_srcclientID = null;
    private String m_srcuser = DEFAULTS.USER;
    private String m_srcpassword = null;
    private String m_srcauth = DEFAULTS.AUTH;
    private String m_action = DEFAULTS.ACTION;
    private String m_lcmproperty = null;
    private String m_exportLocation = null;
    private String m_Selected_CUIDS = null;
    private boolean m_Override = DEFAULTS.OVERRIDE;
    private boolean m_forceOverride = DEFAULTS.FORCE_OVERRIDE;
    private boolean m_exportDependencies = DEFAULTS.DEPENDENCIES;
    private boolean m_includeSecurity = DEFAULTS.SECURITY;
    private boolean m_includeComments = DEFAULTS.COMMENTS;
    private boolean m_includeApplicationSecurity = DEFAULTS.APP_SECURITY;
    private boolean m_includeTopLevelSecurity = DEFAULTS.TOP_LEVEL_SECURITY;
    private boolean m_includeFederationJobsRelationship =
            DEFAULTS.FEDERATION_JOBS_RELATIONSHIP;
    /**
     * Number of indexed exportQueryN keys that extractArguments scans. It is not the number of
     * queries found.
     */
    private int m_exportQueryTotal = DEFAULTS.QUERY_TOTAL;
    /**
     * Filled only by extractArguments. getExportQueries hands out this same Vector, so callers see
     * and share its contents.
     */
    private Vector<String> m_exportquery = new Vector<String>();
    private String m_lcmbiarPassword = null;
    private boolean m_limitQueryBatchSize = DEFAULTS.LIMIT_QUERY;
    private boolean m_consoleLog = DEFAULTS.CONSOLE;
    private String m_resultFileName = null;
    private String m_logFileName = null;
    /**
     * Stays 0 when timeout is absent, not an integer, or negative.
     */
    private int m_timeout = 0;
    private String m_batchJobQuery = null;
    private String m_selectUser = DEFAULTS.SELECT_USER_GROUP;
    private String m_selectGroup = DEFAULTS.SELECT_USER_GROUP;
    private boolean m_inproc = DEFAULTS.INPROC;
    private boolean m_renameObjects = DEFAULTS.RENAME_OBJECTS;
    private String m_jobName = null;

    /**
     * Runs two passes. The first rebuilds the map with normalized keys, and the second expands
     * placeholders in every value using that map. Key lookups everywhere else depend on it having
     * run first.
     */
    private void normalizeArgs() throws LCMException
    {
        // Normalize the arguments, trim and toupper
        Map<String, String> arguments = new LinkedHashMap<String, String>();
        // Keys that differ only in case or surrounding spaces collapse into one entry.
        // LinkedHashMap.put keeps the first key's position and the last value.
        for (Map.Entry<String, String> entry : m_args.entrySet())
        {
            String key = entry.getKey();
            String value = entry.getValue();
            // Null values stay null so that the later passes can tell "no value" apart from
            // "empty".
            arguments.put(key.trim().toUpperCase(m_locale),
                    value != null ? value.trim() : value);
        }
        m_args = arguments;

        // Resolve built-ins
        for (Map.Entry<String, String> entry : m_args.entrySet())
        {
            // Values are resolved in place, and resolveArg reads m_args itself. A placeholder
            // naming an earlier entry therefore gets its already-resolved value, while one naming
            // a later entry gets its raw text. setValue is allowed while iterating because it does
            // not change the map's structure.
            entry.setValue(entry.getValue() != null ? resolveArg(entry.getValue()) : null);
        }
    }

    /**
     * Resolves LCMBIAR template placeholders
     *
     * @param value original value, may have embedded placeholders
     * @return value with placeholders resolved to their actual values
     */

    private String resolveArg(String value) throws LCMException
    {
        // Supported templates, of the form $o:NAME$
        Pattern placeholder = Pattern.compile("\\$o:\\w+\\$");
        // Names are compared with equalsIgnoreCase, so $o:current_date$ also selects the date.
        String CURRENT_DATE = "CURRENT_DATE";
        String CURRENT_TIME = "CURRENT_TIME";

        // StringBuffer is the type that Matcher.appendReplacement and appendTail accept here.
        StringBuffer newString = new StringBuffer();
        Matcher match = placeholder.matcher(value);
        // \w+ matches only letters, digits and underscores. Text like "$o:foo-bar$" is not a
        // placeholder and is copied through as written.
        while (match.find())
        {
            // Extract option name from the matched placeholder
            String token = match.group();
            // Drops the leading "$o:" (3 chars) and the trailing "$". For example,
            // "$o:exportLocation$" yields "exportLocation".
            String name = token.substring(3, token.length() - 1);
            String replacement = null;

            // Special case date tokens
            if (CURRENT_DATE.equalsIgnoreCase(name))
            {
                // Formats in the JVM default locale, not m_locale, so the text of the date depends
                // on the machine.
                DateFormat dateFormat = DateFormat.getDateInstance(
                        DateFormat.LONG,
                        Locale.getDefault());
                replacement = dateFormat.format(new Date());
            }
            else if (CURRENT_TIME.equalsIgnoreCase(name))
            {
                DateFormat timeFormat = DateFormat.getTimeInstance(
                        DateFormat.LONG,
                        Locale.getDefault());
                replacement = timeFormat.format(new Date());
            }
            else
            {
                // All other tokens replace with the option value
                replacement = m_args.get(name.toUpperCase(m_locale));
                // Fails with error code 3 both for unknown options and for options whose value is
                // null.
                if (replacement == null)
                {
                    throw new LCMException(
                            3,
                            StackTrace.translateMessage(
                                    StackTrace.Message.UNAVAILABLE_OPTION_TEMPLATE_PLACEHOLDER,
                                    name));
                }
            }

            // quoteReplacement makes "$" and "\" in the replacement literal. A value such as
            // "C:\out$1" is inserted as typed instead of being read as a group reference. Replaced
            // text is not scanned again for placeholders.
            match.appendReplacement(newString, Matcher.quoteReplacement(replacement));
        }

        // Copies the text after the last match. A value without placeholders comes back unchanged.
        match.appendTail(newString);

        return newString.toString();

    }

    String getJobCuId()
    {
        return m_jobcuid;
    }

    boolean isInproc()
    {
        return m_inproc;
    }

    boolean isExportDependencies()
    {
        return m_exportDependencies;
    }

    boolean isIncludeSecurity()
    {
        return m_includeSecurity;
    }

    boolean isIncludeComments()
    {
        return m_includeComments;
    }

    boolean isIncludeApplicationSecurity()
    {
        return m_includeApplicationSecurity;
    }

    boolean isIncludeTopLevelSecurity()
    {
        return m_includeTopLevelSecurity;
    }

    boolean isIncludeFederationJobsRelationship()
    {
        return m_includeFederationJobsRelationship;
    }

    boolean isConsoleLog()
    {
        return m_consoleLog;
    }

    /**
     * Returns the live Vector, not a copy.
     */
    Vector<String> getExportQueries()
    {
        return m_exportquery;
    }

    String getExportLocation()
    {
        return m_exportLocation;
    }

    /**
     * Lets a caller replace the parsed exportLocation after construction.
     */
    void setExportLocation(String file)
    {
        m_exportLocation = file;
    }

    String getSelectedCUIDS()
    {
        return m_Selected_CUIDS;
    }

    boolean isOverride()
    {
        return m_Override;
    }

    boolean isForceOverride()
    {
        return m_forceOverride;
    }

    String getLCMPropertyFile()
    {
        return m_lcmproperty;
    }

    String getCentralAuthentication()
    {
        return m_LCMauthentication;
    }

    String getDestAuthentication()
    {
        return m_destauth;
    }

    String getSrcAuthentication()
    {
        return m_srcauth;
    }

    String getCentralCMS()
    {
        return m_LCMcms_name;
    }

    String getCentralSystemID()
    {
        return m_LCMsystemID;
    }

    String getCentralClientID()
    {
        return m_LCMclientID;
    }

    String getDestSystemID()
    {
        return m_destsystemID;
    }

    String getDestClientID()
    {
        return m_destclientID;
    }

    String getSrcSystemID()
    {
        return m_srcsystemID;
    }

    String getSrcClientID()
    {
        return m_srcclientID;
    }

    int getCentralCMSPort()
    {
        return m_LCMcms_port;
    }

    String getCentralUser()
    {
        return m_LCMuserName;
    }

    String getCentralPassword()
    {
        // Only null triggers the prompt. extractPwdArgument keeps an empty supplied password as
        // "", which is returned without prompting. The prompted value is cached, so later calls do
        // not prompt again.
        if (m_LCMpassword == null)
        {
            m_LCMpassword = CLIPassword.getPassword(CENTRAL_CMS_PASSWORD_PROMPT);
        }
        return m_LCMpassword;
    }

    String getDestCMS()
    {
        return m_destcms_name;
    }

    String getSrcCMS()
    {
        return m_srccms_name;
    }

    int getDestCMSPort()
    {
        return m_destcms_port;
    }

    String getDestUser()
    {
        return m_destuser;
    }

    String getSrcUser()
    {
        return m_srcuser;
    }

    String getDestPassword()
    {
        // Same lazy prompt-and-cache rule as getCentralPassword, using the destination prompt.
        if (m_destpassword == null)
        {
            m_destpassword = CLIPassword.getPassword(DESTINATION_CMS_PASSWORD_PROMPT);
        }
        return m_destpassword;
    }

    String getSrcPassword()
    {
        // Same lazy prompt-and-cache rule, using the source prompt.
        if (m_srcpassword == null)
        {
            m_srcpassword = CLIPassword.getPassword(SOURCE_CMS_PASSWORD_PROMPT);
        }
        return m_srcpassword;
    }

    String getImportLocation()
    {
        return m_importLocation;
    }

    String getAction()
    {
        return m_action;
    }

    int getExportQueryTotal()
    {
        return m_exportQueryTotal;
    }

    int getSrcCMSPort()
    {
        return m_srccms_port;
    }

    String getLcmBiarPassword()
    {
        // Same lazy prompt-and-cache rule, using the LCMBIAR prompt.
        if (m_lcmbiarPassword == null)
        {
            m_lcmbiarPassword = CLIPassword.getPassword(LCMBIAR_PASSWORD_PROMPT);
        }
        return m_lcmbiarPassword;
    }

    boolean isLimitQueryBatchSize()
    {
        return m_limitQueryBatchSize;
    }

    String getResultFileName()
    {
        return m_resultFileName;
    }

    /**
     * Lets a caller replace the parsed resultFileName after construction.
     */
    void setResultFileName(String file)
    {
        m_resultFileName = file;
    }

    String getLogFileName()
    {
        return m_logFileName;
    }

    int getTimeout()
    {
        return m_timeout;
    }

    String getBatchJobQuery()
    {
        return m_batchJobQuery;
    }

    String getUserSelect()
    {
        return m_selectUser;
    }

    String getGroupSelect()
    {
        return m_selectGroup;
    }

    boolean isRenameObjects()
    {
        return m_renameObjects;
    }

    String getJobName() 
    { 
        return m_jobName; 
    }

    /**
     * Lets a caller replace the parsed jobName after construction.
     */
    void setJobName(String jobName) 
    { 
        this.m_jobName = jobName; 
    }

    /**
     * Constructor for CLI arguments
     *
     * @param args original arguments
     * @throws LCMException LCMException
     */

    LCMCLIHelper(String... args) throws LCMException
    {
        // Order matters: extractArguments looks up uppercase keys and resolved values, so
        // normalizeArgs must run before it.
        m_args = LCMUtilities.parseCommandArguments(args);
        normalizeArgs();
        extractArguments();
    }

    /**
     * Constructor for properties file arguments
     *
     * @param propertyFile property file
     * @throws LCMException LCMException
     */
    LCMCLIHelper(File propertyFile) throws LCMException, IOException
    {
        // A missing file fails with code 3 and its canonical path. An IOException from
        // getCanonicalPath here is outside the try and propagates as declared.
        if (!propertyFile.exists())
        {
            throw new LCMException(3,
                    StackTrace.translateMessage(StackTrace.Message.INVALID_PROPERTYFILE,
                            propertyFile.getCanonicalPath()));
        }

        Properties prop = null;

        try
        {
            // A UTF-8 byte order mark selects the UTF-8 reader. Other files go through
            // getPropertiesFromFile.
            if (LCMUtilities.startsWithUTF8BOM(propertyFile))
            {
                prop = LCMUtilities.getPropertiesFromUTF8File(propertyFile);
            }
            else
            {
                prop = LCMUtilities.getPropertiesFromFile(propertyFile);
            }

            m_args = LCMUtilities.parseCommandArguments(prop);
            normalizeArgs();
            extractArguments();
        }
        catch (IOException e)
        {
            // Any IOException from loading or parsing is rethrown as an LCMException carrying only
            // its localized message.
            throw new LCMException(e.getLocalizedMessage());
        }
    }

    /**
     * extract the arguments from the parsed CLI
     */
    private void extractArguments()
    {
        // CLI options
        m_jobcuid = extractStringArgument(OPTIONS.JOB_CUID, null);
        m_importLocation = extractStringArgument(OPTIONS.IMPORT_LOCATION, null);
        m_LCMcms_name = extractStringArgument(OPTIONS.LCM_CMS, null);
        // The port is read from the full CMS value before extractName overwrites the field with
        // the host part, tokens[0]. Swapping these two lines would lose the port.
        m_LCMcms_port = extractPort(m_LCMcms_name);
        m_LCMcms_name = extractName(m_LCMcms_name);

        m_LCMsystemID = extractStringArgument(OPTIONS.LCM_SYSTEM_ID, null);
        m_LCMclientID = extractStringArgument(OPTIONS.LCM_CLIENT_ID, null);
        m_LCMuserName = extractStringArgument(OPTIONS.LCM_USER, DEFAULTS.USER);
        // Passwords get no default and are kept even when empty. A null here makes the getter
        // prompt later.
        m_LCMpassword = extractPwdArgument(OPTIONS.LCM_PASSWORD);
        m_LCMauthentication = extractStringArgument(OPTIONS.LCM_AUTH, DEFAULTS.AUTH);
        m_destcms_name = extractStringArgument(OPTIONS.DEST_CMS, null);
        m_destcms_port = extractPort(m_destcms_name);
        m_destcms_name = extractName(m_destcms_name);
        m_destsystemID = extractStringArgument(OPTIONS.DEST_SYSTEM_ID, null);
        m_destclientID = extractStringArgument(OPTIONS.DEST_CLIENT_ID, null);
        m_destuser = extractStringArgument(OPTIONS.DEST_USER, DEFAULTS.USER);
        m_destpassword = extractPwdArgument(OPTIONS.DEST_PASSWORD);
        m_destauth = extractStringArgument(OPTIONS.DEST_AUTH, DEFAULTS.AUTH);
        m_action = extractStringArgument(OPTIONS.ACTION, DEFAULTS.ACTION);
        m_lcmproperty = extractStringArgument(OPTIONS.LCMPROPERTY, null);
        m_exportLocation = extractStringArgument(OPTIONS.EXPORT_LOCATION, null);
        m_Selected_CUIDS = extractStringArgument(OPTIONS.SELECTED_RESOURCE, null);
        m_Override = extractBoolArgument(OPTIONS.OVERRIDE, DEFAULTS.OVERRIDE);
        m_forceOverride = extractBoolArgument(OPTIONS.FORCE_OVERRIDE,
                DEFAULTS.FORCE_OVERRIDE);
        m_exportDependencies = extractBoolArgument(OPTIONS.EXPORT_DEPENDENCIES,
                DEFAULTS.DEPENDENCIES);
        m_includeSecurity = extractBoolArgument(OPTIONS.INCLUDE_SECURITY,
                DEFAULTS.SECURITY);
        m_includeComments = extractBoolArgument(OPTIONS.INCLUDE_COMMENTS,
                DEFAULTS.COMMENTS);
        m_includeApplicationSecurity = extractBoolArgument(
                OPTIONS.INCLUDE_APPLICATION_SECURITY,
                DEFAULTS.APP_SECURITY);
        m_includeTopLevelSecurity = extractBoolArgument(
                OPTIONS.INCLUDE_TOP_LEVEL_SECURITY,
                DEFAULTS.TOP_LEVEL_SECURITY);
        m_includeFederationJobsRelationship = extractBoolArgument(
                OPTIONS.INCLUDE_FEDERATION_JOBS_RELASHIONSHIP,
                DEFAULTS.FEDERATION_JOBS_RELATIONSHIP);
        m_inproc = extractBoolArgument(OPTIONS.INPROC, DEFAULTS.INPROC);
        m_renameObjects = extractBoolArgument(OPTIONS.RENAME_OBJECTS,
                DEFAULTS.RENAME_OBJECTS);
        // Console logging is on if either consolelog or stacktrace parses as true.
        m_consoleLog = extractBoolArgument(OPTIONS.CONSOLELOG, DEFAULTS.CONSOLE)
                || extractBoolArgument(OPTIONS.STACK_TRACE, DEFAULTS.CONSOLE);
        m_srccms_name = extractStringArgument(OPTIONS.SRC_CMS, null);
        m_srccms_port = extractPort(m_srccms_name);
        m_srccms_name = extractName(m_srccms_name);
        m_srcsystemID = extractStringArgument(OPTIONS.SRC_SYSTEM_ID, null);
        m_srcclientID = extractStringArgument(OPTIONS.SRC_CLIENT_ID, null);
        m_srcuser = extractStringArgument(OPTIONS.SRC_USER, DEFAULTS.USER);
        m_srcpassword = extractPwdArgument(OPTIONS.SRC_PASSWORD);
        m_srcauth = extractStringArgument(OPTIONS.SRC_AUTH, DEFAULTS.AUTH);
        // Must be set before the loop below, which scans this many indexed keys. A negative or
        // non-integer value falls back to 1.
        m_exportQueryTotal = extractIntArgument(OPTIONS.EXPORT_QUERY_TOTAL,
                DEFAULTS.QUERY_TOTAL);
        m_lcmbiarPassword = extractPwdArgument(OPTIONS.BIAR_PASSWORD);
        m_batchJobQuery = extractStringArgument(OPTIONS.BATCH_JOB_QUERY, null);
        m_selectUser = extractStringArgument(OPTIONS.SELECT_USER,
                DEFAULTS.SELECT_USER_GROUP);
        m_selectGroup = extractStringArgument(OPTIONS.SELECT_GROUP,
                DEFAULTS.SELECT_USER_GROUP);
        m_limitQueryBatchSize = extractBoolArgument(OPTIONS.LIMIT_QUERY_BATCH_SIZE,
                DEFAULTS.LIMIT_QUERY);

        // Multiple export queries are all indexed like "-exportQuery1 -exportQuery2
        // -exportQuery3"
        // So we extract them sequentially up to the total, skipping indexes that have
        // no value
        for (int index = 1; index <= m_exportQueryTotal; ++index)
        {
            // Example: with exportQueriesTotal=3, exportQuery1 and exportQuery3 set and
            // exportQuery2 missing, the vector gets two queries. Indexes above the total are
            // ignored.
            String query = extractStringArgument(OPTIONS.EXPORT_QUERY + index, null);

            if (query != null && !query.isEmpty())
            {
                // Appends to the field without clearing it first. Each constructor runs
                // extractArguments once.
                m_exportquery.add(query);
            }
        }

        m_resultFileName = extractStringArgument(OPTIONS.RESULT_FILENAME, null);
        m_logFileName = extractStringArgument(OPTIONS.LOG_FILENAME, null);
        // A missing, non-numeric or negative timeout all give 0.
        m_timeout = extractIntArgument(OPTIONS.TIMEOUT, 0);
        m_jobName = extractStringArgument(OPTIONS.JOB_NAME, null);
    }

    private boolean extractBoolArgument(String arg, boolean default_value)
    {
        String value = m_args.get(arg.toUpperCase(m_locale));
        if (value == null)
        {
            // use default if not present
            return default_value;
        }

        // Boolean.parseBoolean returns true only for "true" in any case. "yes", "1" and an empty
        // value all give false, not the default.
        return Boolean.parseBoolean(value);
    }

    private int extractIntArgument(String arg, int default_value)
    {
        String value = m_args.get(arg.toUpperCase(m_locale));
        // The starting value 1 is always replaced before use: either parseInt succeeds or a
        // default is returned.
        int values = 1;

        if (value == null)
        {
            // use default if not present
            return default_value;
        }

        try
        {
            // For example, "abc" throws and returns the default. "-5" parses and then returns the
            // default. "0" is accepted.
            values = Integer.parseInt(value);
        }
        catch (NumberFormatException ex)
        {
            return default_value;
        }

        if (values < 0)
        {
            return default_value;
        }

        return values;
    }

    private String extractStringArgument(String arg, String default_value)
    {
        String value = m_args.get(arg.toUpperCase(m_locale));
        // An empty string counts as absent, so for example LCM_userName= still yields
        // Administrator.
        if (value == null || value.isEmpty())
        {
            // use default if not present
            return default_value;
        }

        return value;
    }

    private String extractPwdArgument(String arg)
    {
        // Returned as found, without applying a default or treating empty as absent. This lets the
        // password getters prompt only when the key is missing.
        String value = m_args.get(arg.toUpperCase(m_locale));

        return value;
    }

    private static int extractPort(String cmsName)
    {
        if (cmsName == null || cmsName.isEmpty())
        {
            // use default if not present
            return DEFAULTS.PORT;
        }

        // The port is the second token. parseInt throws NumberFormatException for a non-numeric
        // token, and nothing here catches it, so it leaves the constructor.
        String[] tokens = LCMUtilities.tokeniseCMSName(cmsName);

        return Integer.parseInt(tokens[1]);

    }

    /**
     * Extracts the server name
     *
     * @param cmsName name of the CMS to use, could have embedded port
     * @return name with any data fragments stripped
     */
    private static String extractName(String cmsName)
    {
        // Null or empty CMS values pass through, so the name field stays null or empty while
        // extractPort supplies 6400.
        if (cmsName == null || cmsName.isEmpty())
        {
            // Nothing specified, return it as is
            return cmsName;
        }

        String[] tokens = LCMUtilities.tokeniseCMSName(cmsName);

        return tokens[0];
    }

    /**
     * Helper method to display all available CLI options.
     */
    static void help()
    {
        // Uses the platform line separator, so the usage text has native line endings on each OS.
        String nls = System.getProperty("line.separator");
        System.out.println(nls + "+-------------------------------------+" + nls //$NON-NLS-1$
                + "|   Usage: Promotion Management CLI   |" + nls //$NON-NLS-1$
                + "+-------------------------------------+" + nls //$NON-NLS-1$
                + " -" + OPTIONS.LCM_CMS + "\t\t\t\tcentral CMS name" + nls //$NON-NLS-1$ //$NON-NLS-2$
                + " -" + OPTIONS.LCM_USER + "\t\t\t\t" + "central CMS user" + nls //$NON-NLS-1$ //$NON-NLS-2$
                + " -" + OPTIONS.LCM_PASSWORD + "\t\t\t\t" + "central CMS password" + nls //$NON-NLS-1$ //$NON-NLS-2$
                + " -" + OPTIONS.LCM_AUTH + "\t\t\t" + "central CMS authentication type" //$NON-NLS-1$ //$NON-NLS-2$
                + nls + " -" + OPTIONS.DEST_CMS + "\t\t\t" + "destination CMS name" + nls //$NON-NLS-1$ //$NON-NLS-2$
                + " -" + OPTIONS.DEST_USER + "\t\t\t" + "destination CMS user" + nls //$NON-NLS-1$ //$NON-NLS-2$
                + " -" + OPTIONS.DEST_PASSWORD + "\t\t\t" + "destination CMS password" //$NON-NLS-1$ //$NON-NLS-2$
                + nls + " -" + OPTIONS.DEST_AUTH + "\t\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "destination CMS authentication type" + nls + " -" + OPTIONS.SRC_CMS //$NON-NLS-1$ //$NON-NLS-2$
                + "\t\t\t\t" + "source CMS name " + nls + " -" + OPTIONS.SRC_USER + "\t\t\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "source CMS user" + nls + " -" + OPTIONS.SRC_PASSWORD + "\t\t\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "source CMS password" + nls + " -" + OPTIONS.SRC_AUTH + "\t\t\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "source CMS authentication type" + nls + " -" + OPTIONS.ACTION //$NON-NLS-1$ //$NON-NLS-2$
                + "\t\t\t\t" + LCMCLIHelper.ACTIONS.EXPORT + " or " //$NON-NLS-1$ //$NON-NLS-2$
                + LCMCLIHelper.ACTIONS.PROMOTE + nls + " -" + OPTIONS.IMPORT_LOCATION //$NON-NLS-1$
                + "\t\t\t" + "biar file path" + nls + " -" + OPTIONS.EXPORT_LOCATION //$NON-NLS-1$ //$NON-NLS-2$
                + "\t\t\t" + "path to save LCMBIAR file or LCMBIAR file name" + nls //$NON-NLS-1$ //$NON-NLS-2$
                + " -" + OPTIONS.SELECTED_RESOURCE + "\t\t\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "resources to be selectively promoted" + nls + " -" //$NON-NLS-1$ //$NON-NLS-2$
                + OPTIONS.INCLUDE_SECURITY + "\t\t\t" + "true or false" + nls + " -" //$NON-NLS-1$ //$NON-NLS-2$
                + OPTIONS.INCLUDE_COMMENTS + "\t\t\t" + "true or false" + nls + " -" //$NON-NLS-1$ //$NON-NLS-2$
                + OPTIONS.INCLUDE_APPLICATION_SECURITY + "\t\t" + "true or false " //$NON-NLS-1$ //$NON-NLS-2$
                + nls + " -" + OPTIONS.INCLUDE_TOP_LEVEL_SECURITY + "\t\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "true or false " + nls + " -" //$NON-NLS-1$ //$NON-NLS-2$
                + OPTIONS.INCLUDE_FEDERATION_JOBS_RELASHIONSHIP + "\t" + "true or false" //$NON-NLS-1$ //$NON-NLS-2$
                + nls + " -" + OPTIONS.EXPORT_DEPENDENCIES //$NON-NLS-1$
                + "\t\t\t" + "true or false" + nls + " -" + OPTIONS.EXPORT_QUERY //$NON-NLS-1$ //$NON-NLS-2$
                + "\t\t\t\t" + "multiple queries like -exportQuery1" + nls + " -" //$NON-NLS-1$ //$NON-NLS-2$
                + OPTIONS.EXPORT_QUERY_TOTAL + "\t\t\t" + "number of queries" + nls + " -" //$NON-NLS-1$ //$NON-NLS-2$
                + OPTIONS.LIMIT_QUERY_BATCH_SIZE + "\t\t\t" + "true or false" + nls + " -" //$NON-NLS-1$ //$NON-NLS-2$
                + OPTIONS.BIAR_PASSWORD + "\t\t\t" + "biar file password" + nls + " -" //$NON-NLS-1$ //$NON-NLS-2$
                + OPTIONS.JOB_CUID + "\t\t\t\t" + "job CUID" + nls + " -" //$NON-NLS-1$ //$NON-NLS-2$
                + OPTIONS.LCMPROPERTY + "\t\t\t\t" + "path to properties file" + nls + " -" //$NON-NLS-1$ //$NON-NLS-2$
                + OPTIONS.CONSOLELOG + "\t\t\t\t" + "true or false" + nls + " -" //$NON-NLS-1$ //$NON-NLS-2$
                + OPTIONS.RESULT_FILENAME + "\t\t\t" + "job result file path" + nls + " -" //$NON-NLS-1$ //$NON-NLS-2$
                + OPTIONS.LOG_FILENAME + "\t\t\t\t" + "log file path" + nls + " -" //$NON-NLS-1$ //$NON-NLS-2$
                + OPTIONS.OVERRIDE + "\t\t\t\t" + "true or false" + nls + " -" //$NON-NLS-1$ //$NON-NLS-2$
                + OPTIONS.FORCE_OVERRIDE + "\t\t\t\t" + "true or false" + nls + " -" //$NON-NLS-1$ //$NON-NLS-2$
                + OPTIONS.RENAME_OBJECTS + "\t\t\t\t" + "true or false" + nls + " -" //$NON-NLS-1$ //$NON-NLS-2$
                + OPTIONS.TIMEOUT + "\t\t\t\t" + "timeout in sec" + nls + " -" //$NON-NLS-1$ //$NON-NLS-2$
                + OPTIONS.JOB_NAME + "\t\t\t\t" + "job name (for export query jobs only)" + nls + " -" //$NON-NLS-1$ //$NON-NLS-2$
                + OPTIONS.LCM_SYSTEM_ID + "\t\t\t\t" + "central CMS system id used for SAP authentication" //$NON-NLS-1$ //$NON-NLS-2$
                + nls + " -" + OPTIONS.LCM_CLIENT_ID + "\t\t\t\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "central CMS client id used for SAP authentication" + nls + " -" //$NON-NLS-1$ //$NON-NLS-2$
                + OPTIONS.DEST_SYSTEM_ID + "\t\t\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "destination CMS system id used for SAP authentication" + nls + " -" //$NON-NLS-1$ //$NON-NLS-2$
                + OPTIONS.DEST_CLIENT_ID + "\t\t\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "destination CMS client id used for SAP authentication" + nls + " -" //$NON-NLS-1$ //$NON-NLS-2$
                + OPTIONS.SRC_SYSTEM_ID + "\t\t\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "source CMS system id used for SAP authentication" + nls + " -" //$NON-NLS-1$ //$NON-NLS-2$
                + OPTIONS.SRC_CLIENT_ID + "\t\t\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "source CMS client id used for SAP authentication" + nls + " -" //$NON-NLS-1$ //$NON-NLS-2$
                + OPTIONS.BATCH_JOB_QUERY + "\t\t\t\t" + "query for batch job" + nls + " -" //$NON-NLS-1$ //$NON-NLS-2$
                + OPTIONS.SELECT_USER + "\t\t\t\t" //$NON-NLS-1$
                + LCMCLIHelper.SELECT.ALL + " or " + LCMCLIHelper.SELECT.NONE + " or " //$NON-NLS-1$ //$NON-NLS-2$
                + LCMCLIHelper.SELECT.EXCLUDE_TP + " or " + LCMCLIHelper.SELECT.ONLY_TP //$NON-NLS-1$
                + nls + " -" + OPTIONS.SELECT_GROUP + "\t\t\t\t" + LCMCLIHelper.SELECT.ALL //$NON-NLS-1$ //$NON-NLS-2$
                + " or " + LCMCLIHelper.SELECT.NONE + " or " + LCMCLIHelper.SELECT.EXCLUDE_TP //$NON-NLS-1$ //$NON-NLS-2$
                + " or " + LCMCLIHelper.SELECT.ONLY_TP); //$NON-NLS-1$

    }

}
