/*
 * Central table of fixed values for version management. It holds SI_* property names, file and
 * folder names, user-facing failure messages and integer operation ids. It also holds two command
 * template tables, one per backend, which pair a command property name with a template whose
 * $-words are placeholders. VMS_COMMAND_DELIMITER, VMS_COMMAND_INTERNAL_SEPERATOR and
 * VMS_GET_METHOD_APPENDER hold the pieces for splitting those templates and naming their getters.
 * EXPORTABLE_KIND_2_EXT_MAP is the only mutable member: a public static map filled once in the
 * static initializer, which runs when the class is initialized, so it is full before any code can
 * read it.
 */
package com.torvevia.vms;

import com.crystaldecisions.celib.collections.CaseInsensHashMap;

import java.util.Map;

public class VMSConstants
{
    /**
     * Short type tag, a separate string from the display title SVN_PLUGIN_TITLE.
     */
    public static final String SVN_VMS_TYPE = "SVN";
    public static final int APPLICATION_FOLDER_ID = 43;
    public static final String VMS_FOLDER_TITLE = "VMS Folder";
    /**
     * VMSFactory.makePlugin appends the requested plugin type straight after this id, with no
     * separator, when it builds the PluginNotFound message for any type other than desktop.
     */
    public static final String VMS_PROG_ID = "CrystalEnterprise.VMS";
    public static final String VMS_NAME_APP_OBJECT = "Version Management";
    public static final String VMS_APP_CUID = "AZkVFbxYeHtOjdt3EcNvlF0";
    public static final String VMS_KIND = "VMS";
    public static final String SVN_PLUGIN_TITLE = "SubVersion";
    public static final String CLEARCASE_PLUGIN_TITLE = "ClearCase";
    public static final String UNKNOWN_PLUGIN_TITLE = "Unknown";
    /**
     * VMSInfoObject reads these two property names through CMSLocal in getPluginLibrary and
     * getPluginClassName.
     */
    public static final String SI_PLUGIN_LIBRARY = "SI_PLUGIN_LIBRARY";
    public static final String SI_PLUGIN_CLASS_NAME ="SI_PLUGIN_CLASS_NAME";
    /**
     * ClearCase command property names; all of them except SI_UNMOUNT_ALL_COMMAND have a value
     * equal to a key in CLEARCASE_COMMANDS, so looking up by the constant finds that template.
     */
    public static final String SI_MOUNT_VOB_COMMAND = "SI_MOUNT_VOB_COMMAND";
    public static final String SI_UNMOUNT_ALL_COMMAND = "SI_UNMOUNT_ALL_COMMAND";
    public static final String SI_START_VIEW_COMMAND = "SI_START_VIEW_COMMAND";
    public static final String SI_CREATE_LABEL_COMMAND = "SI_CREATE_LABEL_COMMAND";
    public static final String SI_ADD_LABEL_COMMAND = "SI_ADD_LABEL_COMMAND";
    public static final String SI_SET_LABEL_COMMAND = "SI_SET_LABEL_COMMAND";
    public static final String SI_CREATE_VIEW_COMMAND = "SI_CREATE_VIEW_COMMAND";
    public static final String SI_CHECKOUT_COMMAND = "SI_CHECKOUT_COMMAND";
    /**
     * The value is SI_LOCK_LIST_COMMAND, in the word order of the CLEARCASE_COMMANDS key, so code
     * must use this constant rather than a string built from the field name.
     */
    public static final String SI_LIST_LOCK_COMMAND = "SI_LOCK_LIST_COMMAND";
    public static final String TEMP_CONFIG_SPEC = "tempConfig";
    /**
     * The extensions include the leading dot, so a stem is joined directly, e.g. TEMP_FILE +
     * TEMP_FILE_EXTENSION gives tempFile.tmp.
     */
    public static final String TEMP_FILE_EXTENSION=".tmp";
    public static final String TEXT_FILE_EXTENSION=".txt";
    public static final String TEMP_FILE = "tempFile";
    public static final String USERNAME_FILE = "UserList";
	/**
     * TEMPORARY_FILE is for temporary file path.
     */
    public static final String TEMPORARY_FILE = "temporary";
    /**
     * LABEL_FILE is for temporary file path.
     */
    public static final String LABEL_FILE = "label";
    /**
     * Unlike the stems above, this name already carries its .txt extension.
     */
    public static final String VMS_NEW_OBJECT_FILE = "newObjects.txt";
    
    /**
     * Declares only the XML version, with no encoding attribute.
     */
    public static final String XML_BEGIN_TAG = "<?xml version=\"1.0\" ?>";
    public static final String SI_VMS_COMMAND_PROPERTIES = "SI_VMS_COMMAND_PROPERTIES";
    public static final String SI_VMS_CONFIGURE_PROPERTIES = "SI_VMS_CONFIGURE_PROPERTIES";
    /**
     * SI_ADD_COMMAND, SI_CHECKIN_COMMAND, SI_DELETE_COMMAND, SI_LIST_COMMAND,
     * SI_GET_REVISION_COMMAND, SI_GET_LATEST_REVISION_COMMAND, SI_LOCK_COMMAND, SI_UNLOCK_COMMAND
     * and SI_FILE_HISTORY_COMMAND have templates in both tables. SI_IMPORT_COMMAND,
     * SI_SUBMIT_COMMAND, SI_UPDATE_COMMAND, SI_REVERT_COMMAND, SI_REVERT_UNCHANGED_COMMAND and
     * SI_FILE_LIST_COMMAND have a template in neither.
     */
    public static final String SI_IMPORT_COMMAND = "SI_IMPORT_COMMAND";
    public static final String SI_CHECKIN_COMMAND = "SI_CHECKIN_COMMAND";
    /**
     * The checkout pair has templates only in SVN_COMMANDS, and the non-recursive one differs only
     * by adding --depth files.
     */
    public static final String SI_RECURSIVE_CHECKOUT_COMMAND = "SI_RECURSIVE_CHECKOUT_COMMAND";
    public static final String SI_NONRECURSIVE_CHECKOUT_COMMAND = "SI_NONRECURSIVE_CHECKOUT_COMMAND";    
    public static final String SI_ADD_COMMAND = "SI_ADD_COMMAND";    
    public static final String SI_SUBMIT_COMMAND = "SI_SUBMIT_COMMAND";
    public static final String SI_UPDATE_COMMAND = "SI_UPDATE_COMMAND";
    public static final String SI_DELETE_COMMAND = "SI_DELETE_COMMAND";
    public static final String SI_LIST_COMMAND = "SI_LIST_COMMAND";
    public static final String SI_GET_REVISION_COMMAND = "SI_GET_REVISION_COMMAND";
    public static final String SI_GET_LATEST_REVISION_COMMAND = "SI_GET_LATEST_REVISION_COMMAND";
    public static final String SI_REVERT_COMMAND = "SI_REVERT_COMMAND";
    public static final String SI_REVERT_UNCHANGED_COMMAND = "SI_REVERT_UNCHANGED_COMMAND";
    public static final String SI_FILE_LIST_COMMAND="SI_FILE_LIST_COMMAND";
    /**
     * Field name and value differ in word order; the value SI_HISTORY_FILE_COMMAND is the key both
     * template tables use.
     */
    public static final String SI_FILE_HISTORY_COMMAND="SI_HISTORY_FILE_COMMAND";
    /**
     * Only SVN_COMMANDS has a template for this name.
     */
    public static final String SI_INFO_COMMAND="SI_INFO_COMMAND";
    public static final String SI_LOCK_COMMAND = "SI_LOCK_COMMAND";
    public static final String SI_UNLOCK_COMMAND = "SI_UNLOCK_COMMAND";
    /**
     * Only SVN_COMMANDS has templates for the status pair; the non-recursive one adds --depth
     * immediates, so it lists the resource and its direct children only.
     */
    public static final String SI_RECURSIVE_STATUS_COMMAND = "SI_RECURSIVE_STATUS_COMMAND";
    public static final String SI_NONRECURSIVE_STATUS_COMMAND = "SI_NONRECURSIVE_STATUS_COMMAND";
    public static final String SI_SERVER_NAME = "SI_SERVER_NAME";
    public static final String SI_SERVER_PORT= "SI_SERVER_PORT";
    public static final String SI_VMS_REPOSITORY_NAME = "SI_VMS_REPOSITORY_NAME";
    public static final String SI_VMS_WORKSPACE_DIR = "SI_VMS_WORKSPACE_DIR";
    public static final String SI_VIEW_STORAGE_DIR = "SI_VIEW_STORAGE_DIR";
    public static final String SI_MAPPED_VIEW_DIR = "SI_MAPPED_VIEW_DIR";
    public static final String SI_VOB_TAG_NAME = "SI_VOB_TAG_NAME";
    public static final String SI_VMS_SERVER_USER_NAME = "SI_VMS_SERVER_USER_NAME";    
    public static final String SI_VMS_SERVER_PASSWORD = "SI_VMS_SERVER_PASSWORD";
    public static final String SI_VMS_INSTALL_DIR = "SI_VMS_INSTALL_DIR";
    public static final String SI_SUBVERSION_INSTALL_DIR = "SI_SUBVERSION_INSTALL_DIR";
    /**
     * Holds only the folder name, without any path separator, so a separator must be added when it
     * is joined to an install path.
     */
    public static final String BIN_DIR = "bin";
    /**
     * Absolute Windows-style path; the doubled backslash is a Java escape, so the string holds a
     * single backslash.
     */
    public static final String HISTORY_FILE = "C:\\history.txt";
    /**
     * Carries its leading dot, like the other *_FILE_EXTENSION constants.
     */
    public static final String BIAR_FILE_EXTENSION = ".biar";
    public static final String FRS = "Input.fileserver";
    public static final String SI_NUM_FILES = "SI_NUM_FILES";
    public static final String NEW_OBJECT_TEMP_FILE = "vmsCopyObjectTemp";
    public static final String TEMP_FOLDER_FOR_COPY = "TEMP";
    public static final String VMS_MAIN_WORKSPACE = "WORKSPACE";
    /**
     * Date pattern in java.text form: four-digit year, then month and day separated by slashes,
     * then 24-hour time. MM is the month and mm the minutes, and HH is 0-23 while hh would be
     * 1-12, so a change of letter case changes the meaning.
     */
    public static final String VMS_DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";
    public static final char VMS_COLON = ':';
    public static final String VMS_VIEW_EXTENSION = ".vws";
    public static final char VMS_AT_THE_RATE = '@';
    /**
     * Both of these char constants hold the same character, so comparisons cannot tell them apart,
     * and changing one does not change the other.
     */
    public static final char VMS_DEMILITER = 'B';
    public static final char VMS_INITIAL = 'B';
    /**
     * Concatenation yields element * with one trailing space, so whatever is appended directly
     * follows that space.
     */
    public static final String VMS_CONFIG_SPEC_ELEMENT = "element *" + " ";
    /**
     * Fixed English text, not looked up in a resource bundle; the check-in and get-latest messages
     * end with a trailing space.
     */
    public static final String VMS_ADD_FAILED_MESSAGE = "Failed to add some documents because they have been already added before.";
    public static final String VMS_CHECKIN_FAILED_MESSAGE = "Failed to check in some documents because they may not have been added to VMS yet (or) have been locked. ";
    public static final String VMS_GET_LATEST_FAILED_MESSAGE = "Failed to get the latest revision of some documents since they may not have been added to VMS yet (or) have been locked. ";
    public static final String VMS_GET_REVISION_FAILED_MESSAGE = "Failed to get the selected revision of the document since the revision is no more in VMS.";
    public static final String VMS_LOCK_FAILED_MESSAGE = "Failed to lock some resources because they may have not been added to VMS yet (or) they may have been locked already";
    public static final String VMS_DELETE_FAILED_MESSAGE = "Failed to delete some resources because they may have not been added to VMS yet (or) they may have been locked";
    public static final String VMS_UNLOCK_FAILED_MESSAGE = "Failed to unlock some resources because they may have not been added to VMS yet (or) you may not have locked them";
    public static final String VMS_CREATE_COPY_FAILED_MESSAGE = "Failed to create copy for some resources because they may have not been added to VMS yet (or) they may have been locked.";
    public static final String VMS_HISTORY_FAILED_MESSAGE = "Failed to show VMS history because they may not have been added to VMS .";    
    /**
     * Options of every Subversion command: no prompt, no credentials kept, the VMS object's user.
     */
    private static final String SVN_OPTIONS = " --non-interactive --no-auth-cache --username $User --password $Password";
    /**
     * The command templates a new Subversion VMS object is given (SI_VMS_COMMAND_PROPERTIES):
     * property, command. The first word is the program in the install folder; each word $Name is
     * replaced by getName() of SubVersionCommandParameter.
     */
    public static final String[][] SVN_COMMANDS = {
        {"SI_ADD_COMMAND", "svn add $ResourcePath" + SVN_OPTIONS},
        {"SI_CHECKIN_COMMAND", "svn commit $ResourcePath -m $Message" + SVN_OPTIONS},
        {"SI_RECURSIVE_CHECKOUT_COMMAND", "svn checkout $CheckOutURL $WorkSpacePath" + SVN_OPTIONS},
        {"SI_NONRECURSIVE_CHECKOUT_COMMAND", "svn checkout $CheckOutURL $WorkSpacePath --depth files" + SVN_OPTIONS},
        {"SI_DELETE_COMMAND", "svn delete $ResourcePath --force" + SVN_OPTIONS},
        {"SI_HISTORY_FILE_COMMAND", "svn log $ResourcePath --xml" + SVN_OPTIONS},
        {"SI_GET_LATEST_REVISION_COMMAND", "svn update $ResourcePath" + SVN_OPTIONS},
        {"SI_GET_REVISION_COMMAND", "svn update $ResourcePath -r $RevisionNumber" + SVN_OPTIONS},
        {"SI_RECURSIVE_STATUS_COMMAND", "svn status $ResourcePath --xml -v" + SVN_OPTIONS},
        {"SI_NONRECURSIVE_STATUS_COMMAND", "svn status $ResourcePath --xml -v --depth immediates" + SVN_OPTIONS},
        {"SI_LIST_COMMAND", "svn list $ResourceURL --xml" + SVN_OPTIONS},
        {"SI_LOCK_COMMAND", "svn lock $ResourcePath -m $Message" + SVN_OPTIONS},
        {"SI_UNLOCK_COMMAND", "svn unlock $ResourcePath" + SVN_OPTIONS},
        {"SI_INFO_COMMAND", "svn info $ResourcePath --xml" + SVN_OPTIONS},
    };
    /**
     * The command templates a new ClearCase VMS object is given (SI_VMS_COMMAND_PROPERTIES):
     * property, command; cleartool runs from the VMS object's install folder, and each word $Name
     * is replaced by getName() of ClearCaseCommandParameter.
     */
    public static final String[][] CLEARCASE_COMMANDS = {
        {"SI_CREATE_VIEW_COMMAND", "cleartool mkview -tag $ViewName $ViewStorageDIR"},
        {"SI_START_VIEW_COMMAND", "cleartool startview $ViewName"},
        {"SI_MOUNT_VOB_COMMAND", "cleartool mount $VobTagName"},
        {"SI_ADD_COMMAND", "cleartool mkelem -ci -c $Message $ResourcePath"},
        {"SI_CHECKOUT_COMMAND", "cleartool checkout -nc $ResourcePath"},
        {"SI_CHECKIN_COMMAND", "cleartool checkin -c $Message $ResourcePath"},
        {"SI_LIST_COMMAND", "cleartool ls $ResourcePath"},
        {"SI_HISTORY_FILE_COMMAND", "cleartool lshistory -long $ResourcePath"},
        {"SI_CREATE_LABEL_COMMAND", "cleartool mklbtype -nc $LabelParam"},
        {"SI_ADD_LABEL_COMMAND", "cleartool mklabel -replace $LabelName $ResourcePath"},
        {"SI_SET_LABEL_COMMAND", "cleartool setcs -tag $ViewName $FileName"},
        {"SI_GET_LATEST_REVISION_COMMAND", "cleartool mklabel -replace $LabelName $ResourcePath"},
        {"SI_GET_REVISION_COMMAND", "cleartool mklabel -replace $LabelName $ResourcePath"},
        {"SI_LOCK_COMMAND", "cleartool lock -c $Message $ResourcePath"},
        {"SI_UNLOCK_COMMAND", "cleartool unlock $ResourcePath"},
        {"SI_LOCK_LIST_COMMAND", "cleartool lslock -long $ResourcePath"},
        {"SI_DELETE_COMMAND", "cleartool rmelem -force -nc $ResourcePath"},
    };
    /**
     * Marks the start of a placeholder: in svn add $ResourcePath, the word after this character is
     * ResourcePath.
     */
    public static final String VMS_COMMAND_DELIMITER = "$";
    /**
     * Template words are separated by single spaces, so splitting svn add $ResourcePath on this
     * separator yields svn, add and $ResourcePath.
     */
    public static final String VMS_COMMAND_INTERNAL_SEPERATOR = " ";
    /**
     * Prepended to a placeholder name, it spells the getter that the template comments refer to,
     * e.g. get + ResourcePath gives getResourcePath.
     */
    public static final String VMS_GET_METHOD_APPENDER = "get";
    public static final String SI_DESCRIPTION = "SI_DESCRIPTION";
    public static final String SI_ENCRYPTED = "SI_ENCRYPTED";
    public static final String SI_ENABLED = "SI_ENABLED";
    public static final String SI_HIDDEN = "SI_HIDDEN";
    /**
     * Charset name for XML text; characters outside ISO-8859-1 cannot be encoded in it directly.
     */
    public static final String XML_ENC = "ISO-8859-1";
    /**
     * Identifier of the XmlPull serializer indentation property; it is used as a key string and
     * must match the identifier the serializer expects exactly.
     */
    public static final String XML_LINK = "http://xmlpull.org/v1/doc/properties.html#serializer-indentation";
    public static final String NAMESPACE = "";
    /**
     * Operation ids are distinct across the whole list (1 to 23, 25, 26 and 201 to 205), so a new
     * id must avoid all of them. The list is not in numeric order: 19 to 23, 25 and 26 appear
     * after the 201 group.
     */
    public static final int ADD_RESOURCE_ID = 1;
    public static final int CHECKOUT_ID = 2;
    public static final int CHECKIN_RESOURCE_ID = 3;
    public static final int GET_RESOURCE_ID = 4;
    public static final int GET_LATEST_RESOURCE_ID = 5;
    public static final int GET_REVISION_HISTORY_ID = 6;
    public static final int GET_WORKSPACE_REVISION_ID = 7;
    public static final int GET_REPOSITORY_REVISION_ID = 8;
    public static final int LOCK_ID = 9;
    public static final int IS_LOCKED_ID = 10;
    public static final int LIST_MISSING_RESOURCES_ID = 11;
    public static final int SET_VMS_SESSION_ID = 12;
    public static final int EXPORT_RESOURCE_ID = 13;
    public static final int CLEARCASE_COMMAND_ID = 14;
    public static final int CLEARCASE_UPLOAD_FILE_ID = 15;
    public static final int DELETE_ID = 16;
    public static final int GET_OBJECT_DATA_ID = 17;
    public static final int TEST_VMS_CONNECTION = 18;
    /**
     * This group starts at 201, apart from the single- and double-digit ids.
     */
    public static final int ADD_OVERRIDE = 201;
    public static final int GET_OVERRIDE = 202;
    public static final int GET_ALL_OVERRIDE = 203;
    public static final int DELETE_OVERRIDE = 204;
    public static final int CREATE_DB_ARCHIVE = 205;
    public static final int START_SCAN_THREAD_ID = 19;
    public static final int STOP_SCAN_THREAD_ID = 20;
    public static final int ADD_RESOURCE_TO_JOB = 25;
    public static final int TEST_PROMOTE_JOB = 26;
    public static final int ADD_SCANTIMESTAMP = 21;
    public static final int GET_SCANTIMESTAMP = 22;
    public static final int GET_PROPERTY_VALUE_CTS = 23;
    /* Constants related to file streams */
    public static final int OUTPUT_STREAM_POSITION = 0;
    /**
     * With OUTPUT_STREAM_POSITION (0), these are slot indices 0, 1 and 2, so an array indexed by
     * them needs at least three elements.
     */
    public static final int FILE_NAME_POSITION = 1;
    public static final int FILE_EXTENSION_POSITION = 2;
    public static final String LCM_CLEAR_CASE_SERVICE = "LCMClearCaseServiceOCA";
    public static final String LCM_CLEAR_CASE_SERVICE_OCCA2 = "LCMClearCaseServiceOCCA2";
    /** 
     * Local log on name 
     */
    public static final String SYSTEM_ACCOUNT_NAME = "system";
    /**
     * Server Name Property.
     */
    public static final String SERVER_NAME ="Server Name";
    /**
     * Server Port Property.
     */
    public static final String SERVER_PORT = "Server Port";
    /**
     * User Name Property.
     */
    public static final String USER_NAME ="User-Name";
    /**
     * Password Name Property.
     */
    public static final String PASSWORD = "Password";
    /**
     * Install Path Name Property.
     */
    public static final String INSTALL_PATH ="Install Path";
    /**
     * Repository Name Property.
     */
    public static final String REPOSITORY_NAME = "Repository Name";
    /**
     * Workspace Directory Name Property.
     */
    public static final String WORKSPACE_DIRECTORY = "Workspace Directory";
    /**
     * VOB Tag Name Property.
     */
    public static final String VOB_TAG_NAME = "VOB Tag Name";
    /**
     * CLearcase Map Drive Name Property.
     */
    public static final String CLEARCASE_MAP_DRIVE = "ClearCase Map Drive";
    /**
     * View Storage Path Property.
     */
    public static final String VIEW_STORAGE_DIRECTORY = "View Storage Directory";
    /**
     * VMS Application Object Description Property
     */
    public static final String VMS_APP_OBJECT_DESCRIPTION_KEY = "vms.application.description";
    /**
     * VMSFactory.getLocalizedDescription returns this text when the bundle lookup of
     * VMS_APP_OBJECT_DESCRIPTION_KEY throws, for example for a missing key.
     */
    public static final String VMS_APP_OBJECT_DESCRIPTION = "Modify settings for Version Management application";
    /**
     * VMS Application Object Name Property
     */
    public static final String VMS_APP_OBJECT_NAME_KEY = "vms.application.name";
    /**
     * VMSFactory.getLocalizedName falls back to this when the lookup of VMS_APP_OBJECT_NAME_KEY
     * throws; the text equals VMS_NAME_APP_OBJECT, but the two are separate constants.
     */
    public static final String VMS_APP_OBJECT_NAME = "Version Management";
	
		  
    /**
     * Exportable KIND TO EXTENSION MAPPING
     */
    public static final Map<String, String[]> EXPORTABLE_KIND_2_EXT_MAP = new CaseInsensHashMap(18);
    static {
	    // Extensions are not unique to one kind: tmp appears under Agnostic, Xcelsius and Flash,
	    // and xls under Agnostic, Excel and AO.Workbook, so mapping an extension back to a kind
	    // can match several keys.
	    EXPORTABLE_KIND_2_EXT_MAP.put("Agnostic",  new String[] {"xls", "xlsx","doc", "mdb", "txt", "jpg", "bmp", "gif" , "tmp"});   
	    // Extensions here have no leading dot, unlike BIAR_FILE_EXTENSION and the other
	    // *_FILE_EXTENSION constants, so a dot must be added when a file name is built.
	    EXPORTABLE_KIND_2_EXT_MAP.put("FullClient",  new String[] {"rep"});
	    EXPORTABLE_KIND_2_EXT_MAP.put("FullClientAddin", new String[] {"rea"});
	    EXPORTABLE_KIND_2_EXT_MAP.put("FullClientTemplate", new String[] {"ret"});
	    EXPORTABLE_KIND_2_EXT_MAP.put("Webi", new String[] {"wid"});
	    EXPORTABLE_KIND_2_EXT_MAP.put("CrystalReport", new String[] {"rpt"});
	    EXPORTABLE_KIND_2_EXT_MAP.put("Universe", new String[] {"unv"});
	    EXPORTABLE_KIND_2_EXT_MAP.put("DSL.MetaDataFile", new String[] {"unx"});
	    EXPORTABLE_KIND_2_EXT_MAP.put("Excel", new String[] {"xls"});
	    // Array order is kept as written: tmp comes after xlf here but before swf under Flash, so
	    // code taking element 0 gets xlf for Xcelsius but tmp for Flash.
	    EXPORTABLE_KIND_2_EXT_MAP.put("Xcelsius", new String[] { "xlf", "tmp"});
	    EXPORTABLE_KIND_2_EXT_MAP.put("Word", new String[] {"doc"});
	    EXPORTABLE_KIND_2_EXT_MAP.put("Flash", new String[] {"tmp", "swf"});
	    EXPORTABLE_KIND_2_EXT_MAP.put("Rtf", new String[] {"rtf"});
	    EXPORTABLE_KIND_2_EXT_MAP.put("Pdf", new String[] {"pdf"});
	    EXPORTABLE_KIND_2_EXT_MAP.put("Powerpoint", new String[] {"ppt"});
	    EXPORTABLE_KIND_2_EXT_MAP.put("Txt", new String[] {"txt"});
	    // This kind maps to two extensions, lcmbiar and properties.
	    EXPORTABLE_KIND_2_EXT_MAP.put("LCMJob", new String[] {"lcmbiar", "properties"});
		// These kinds map to several extensions each; ppt is shared with Powerpoint, and xls with
		// Excel and Agnostic.
		EXPORTABLE_KIND_2_EXT_MAP.put("AO.Presentation", new String[] {"ppt","pptx","pptm"});
		EXPORTABLE_KIND_2_EXT_MAP.put("AO.Workbook", new String[] {"xls","xlsx","xlsm","xlsb"});
		EXPORTABLE_KIND_2_EXT_MAP.put("AAD.AnalysisApplication", new String[] {"lum"});
		EXPORTABLE_KIND_2_EXT_MAP.put("LUMX", new String[] {"lumx"});
    }
}
