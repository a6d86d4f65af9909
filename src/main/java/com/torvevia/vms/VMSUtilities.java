/*
 * Static helpers for the version management code: logging on to the CMS, finding the VMS
 * application objects, packing and unpacking strings, caching a file repository handle, adding
 * audit details for a resource, editing text files line by line, and reading or writing the VMS
 * server password held in an object's configuration properties. Methods that talk to the CMS take
 * a CMSLocal and leave session handling to the caller. The file editors each write a temporary
 * file and then move it over the original. The only shared state is the cached file repository,
 * built on first use.
 */
package com.torvevia.vms;

import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.ErrorMessageSplitter;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.celib.collections.Pair;
import com.crystaldecisions.celib.stringhandler.StringHandler;
import com.crystaldecisions.celib.stringhandler.StringHandlerFactory;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;
import com.crystaldecisions.sdk.occa.filerepository.internal.FileRepositoryFactory;
import com.crystaldecisions.sdk.occa.filerepository.internal.IFileRepository;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.security.IEnterpriseLogonInformation;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;
import com.crystaldecisions.sdk.occa.security.internal.SecurityFactory;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class VMSUtilities
{
    /**
     * A fixed forward slash, returned by getUrlSeparator whatever the platform's file separator
     * is.
     */
    private static final String urlSeparator="/";

    /*
     * File Server object to store the checked out resources into it
     */
    static private IFileRepository	m_fileStore		= null;

    /*
     * @param vmsType
     * valid options are SVN or ClearCase.
     */
    static public String getVMSPluginTitle(String vmsType)
    {
        String vmsTitle="Unknown";
        // Null or empty input returns "Unknown", as does any type other than the two known ones;
        // matching ignores case, so "svn" gives "SubVersion".
        if( ( vmsType==null ) || ( "".equals(vmsType) ) )
        {
            return vmsTitle;
        }
        if(vmsType.equalsIgnoreCase("SVN"))
        {
        	vmsTitle="SubVersion";
        }
        else if( vmsType.equalsIgnoreCase( "ClearCase" ) )
        {
           vmsTitle="ClearCase";
        }
        return vmsTitle;
    }


    /*
     * Utility Method to get available VMS Bridges Application object
     */
    public static Vector<IInfoObject> getAvailableVMSAppObjects(CMSLocal sourceCMS ) throws SDKException
    {
        Vector<IInfoObject> availableVMSAppObjects = new Vector<IInfoObject>();

        // get all available infoobjects(CI_APPOBJECTS) with progid CrystalEnterprise.VMS
        String query =
        	"SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS" +
            		" WHERE SI_PROGID='CrystalEnterprise.VMS'";

        IInfoObjects objects = sourceCMS.query(query);
        // An empty query result returns null rather than an empty Vector, so callers must check
        // for null. A non-empty result whose objects are all titled Version Management returns an
        // empty Vector instead.
        if(objects.size()==0)
        {
        	return null;
        }
        //filter version management application object from objects
        Iterator<IInfoObject> infoObjectIterator = objects.iterator();
        while (infoObjectIterator.hasNext())
		{
			IInfoObject infoObject= infoObjectIterator.next();
			// The title check ignores case, so the Version Management object is left out and every
			// other non-null object is kept in iteration order.
			if((infoObject!=null)&&(!infoObject.getTitle().equalsIgnoreCase("Version Management")))
			{
				availableVMSAppObjects.add(infoObject);
			}
		}
        return availableVMSAppObjects;
    }

    // Method to login to CMS
    public static IEnterpriseSession loginToCMSForVMS(String cmsName,String userName, String password, String authType) throws LCMException
    {

        IEnterpriseSession session = null;
        // Each argument is checked before any server call; an empty password is accepted, and only
        // a null one is rejected.
        if( cmsName == null || "".equals( cmsName ) )
            throw new LCMException(3, "CMSRequired");
        if( userName == null || "".equals( userName ) )
            throw new LCMException(3, "UserNameRequired");
        if( password == null )
            throw new LCMException(3, "PasswordRequired");
        if( authType == null || "".equals( authType ) )
            throw new LCMException(3, "AuthRequired");
        try
        {
            ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();
            IEnterpriseLogonInformation logonInfo = sessionMgr
                    .createLogonInfo();
            logonInfo.setClientType("AZkVFbxYeHtOjdt3EcNvlF0");
            session = sessionMgr
                    .logonEx(userName, password, cmsName, authType, logonInfo);

            // After logon, the LCM object's logging directory is read and, when not blank, set as
            // the businessobjects.logs.home system property before the first LCMLogger call below.
            CMSLocal cms = new CMSLocal(session);
            IInfoObject lcm = cms.getInfoObjectByCUID("Ad7w68IutB5BjpD7GO8DWC4", "SI_LCM_LOGGING_DIR");
            String defaultLoggingDir = cms.getLoggingDir(lcm);
            if(defaultLoggingDir != null && !"".equals(defaultLoggingDir.trim()))
            {
            	System.setProperty("businessobjects.logs.home", defaultLoggingDir);
            }

            LCMLogger.log(2,"Entered the utility method to login to CMS for VMS");

        }
        catch(SDKException se)
        {
        	// SDK failures are rethrown as LCMException with the message passed through
        	// ErrorMessageSplitter with two marker strings; an IllegalArgumentException keeps its
        	// own message.
        	throw new LCMException(ErrorMessageSplitter.errorSplitter(se.getLocalizedMessage(),"com.crystaldecisions.sdk.exception.SDKException$OCAFramework:","cause:"));
        }
        catch(IllegalArgumentException e) {
        	throw new LCMException(e.getLocalizedMessage());
        }
        // Each success message is logged twice, at levels 0 and 2.
        LCMLogger.log(0, "Successfully Logged into CMS");
        LCMLogger.log(2, "Successfully Logged into CMS");
        return session;
    }

    /**
     * To Encrypt the given message
     * @param message
     * @return the packed message, or null if message is null
     */
    public static String encryptMessage(String message)
    {
        String encryptedMsg=null;
        if( message == null )
        {
            return encryptedMsg;
        }
        // Packing uses the factory's default StringHandler; decryptMessage uses the same handler's
        // unpack as its counterpart.
        StringHandler writer = StringHandlerFactory.getDefaultStringHandler();
        encryptedMsg = writer.pack( message );
        return encryptedMsg;
    }

    /**
     * To Decrypt the given message
     * @param message
     * @return the unpacked message, or null if message is null
     */
    public static String decryptMessage(String message)
    {
        String decryptedMsg=null;
        if( message == null )
        {
            return decryptedMsg;
        }
        StringHandler reader = StringHandlerFactory.getDefaultStringHandler();
        decryptedMsg = reader.unpack( message );
        return decryptedMsg;
    }

    public static String getFileSeparator()
    {
    	return File.separator;
    }

    public static String getUrlSeparator()
    {
    	return urlSeparator;
    }

    public static IFileRepository getFileRepository(CMSLocal sourceCMS) throws SDKException
    {
    	// Created once and then reused on every later call, whatever CMSLocal is passed, because
    	// it is built from a security session made from the serialized session of the first
    	// caller's CMS.
    	if (m_fileStore == null) {
			ISecuritySession securitySession =  SecurityFactory.getFactory().makeSecuritySession(sourceCMS.getSession().getSerializedSession());
			m_fileStore = (IFileRepository) FileRepositoryFactory.getFactory().makeOCCA("Input.fileserver", securitySession);
		}
    	return  m_fileStore;
    }

    public static IInfoObject getCopyofInfoObject(IInfoObject sourceObject, CMSLocal sourceCMS) throws SDKException
    {
    	IInfoObjects newInfoObjects = sourceCMS.newInfoObjectCollection();
    	// The source object is copied into a fresh, empty collection with the flag 2, so the copy
    	// is read back as element 0.
    	newInfoObjects.copy(sourceObject,2);

    	IInfoObject newCopyObject = (IInfoObject)newInfoObjects.get(0);
    	return newCopyObject;
    }


    /**
     * Adds details for one resource to the given audit bunch: title, kind, cluster id, the
     * instance flag with a CUID, and the folder path. For document kinds it also adds the top
     * folder name, the parent CUID and the top folder id; for other kinds it adds the string
     * "NULL" for those three. A null manager or resource returns at once. Any exception after that
     * point is swallowed, so details added before the failure stay in the bunch.
     */
    public static void auditResource(IAuditManager am, BIResource res, CMSLocal sourceCMS , int bunch)throws SDKException, LCMException
    {

        // check for preconditions
        if( am == null || res == null )
        {
        	return;
		}
        try {
        	String clusterGuId = sourceCMS.getClusterGuId();
	        am.addEventDetail(69, res.getTitle(), bunch);
	        am.addEventDetail(70, res.getKind(), bunch);
	        am.addEventDetail(6, clusterGuId ,bunch);

	        //put the parent cuid for instance
	        IInfoObject infoObject=sourceCMS.getInfoObjectByCUID(res.getCuId());
	        // An instance is recorded with "1" and its parent's CUID, so the detail points at the
	        // object the instance belongs to. A non-instance gets "0" and its own CUID.
	        if(infoObject.isInstance())
	        {
	        	am.addEventDetail(11, "1", bunch);
	        	am.addEventDetail(12, infoObject.getParentCUID() ,bunch);
	        }
	        else
	        {
	        	am.addEventDetail(11, "0", bunch);
	        	am.addEventDetail(12, infoObject.getCUID(), bunch);

	        }

	        String folderPath=sourceCMS.getFolderPath(infoObject.getParentID());
			am.addEventDetail(71, folderPath,bunch);

			String topFolderName = " ";
			// The top folder name is the text before the first slash, so "Sales/Reports/Q1" gives
			// "Sales"; a path with no slash is used whole.
			if(folderPath.indexOf("/")!=-1)
			{
				topFolderName=folderPath.substring(0,folderPath.indexOf("/"));
			}
			else
			{
				topFolderName=folderPath;
			}

			if(isDocumentType(infoObject.getKind()))
			{
				am.addEventDetail(72, topFolderName, bunch);
				am.addEventDetail(73,infoObject.getParentCUID(), bunch);
				am.addEventDetail(74, VMSUtilities.getTopFolderID(infoObject,sourceCMS),bunch);
			}
			else
			{
		        am.addEventDetail(72, "NULL", bunch);
		        am.addEventDetail(73, "NULL", bunch);
		        am.addEventDetail(74, "NULL", bunch);
			}
        } catch (Exception e) {
        	// audit failures are ignored
		}
	}


	/**
	 * Counts the slash-separated parts of the parent's folder path and climbs one parent per part,
	 * returning the CUID of the object reached. For a path "A/B" it moves from obj to its parent
	 * and then to that parent's parent. An SDKException or LCMException gives a single space
	 * instead.
	 */
	public static String getTopFolderID(IInfoObject obj,CMSLocal sourceCMS)
	{
		IInfoObject inObj;
		String FolderPath;
		try
		{
			FolderPath = sourceCMS.getFolderPath(obj.getParentCUID());
			StringTokenizer tokens = new StringTokenizer(FolderPath, "/");
			// walk up one parent per folder level
			while (tokens.hasMoreTokens())
			{
				tokens.nextToken();
				inObj = sourceCMS.getInfoObjectByCUID(obj.getParentCUID());
				obj = inObj;
			}
			return obj.getCUID();
		}catch(SDKException se)
		{
		}
		catch (LCMException e) {
		}
		return " ";
	}

	/**
	 * Builds the list on every call and stops at the first match that ignores case. kind must not
	 * be null, since equalsIgnoreCase is called on it.
	 */
	private static boolean isDocumentType(String kind)
    {
        boolean isDocumentTypeKind = false;
        Vector<String> validDocumentType = new Vector<String>();

        validDocumentType.add("Agnostic");
        validDocumentType.add("FullClient");
        validDocumentType.add("Webi");
        validDocumentType.add("CrystalReport");
        validDocumentType.add("Excel");
        validDocumentType.add("Xcelsius");
        validDocumentType.add("Word");
        validDocumentType.add("Flash");
        validDocumentType.add("Rtf");
        validDocumentType.add("Pdf");
        validDocumentType.add("Powerpoint");
        validDocumentType.add("Txt");

        Iterator<String> itr = validDocumentType.iterator();
        while(itr.hasNext())
        {
            if(kind.equalsIgnoreCase(itr.next()))
            {
            	isDocumentTypeKind = true;
                break;
            }
        }
        return isDocumentTypeKind;

    }

	/**
	 * With newFile true, the output holds only the inserted line and the input's existing lines
	 * are dropped. Otherwise the line is placed at position lineno. In both cases the result
	 * replaces inFile by way of a temp file.
	 */
	public static void copyStringInFile(File inFile,int lineno, String lineToBeInserted, boolean newFile) throws Exception
	{
		 // For storing data into the temporary file
		 File outFile = LCMUtilities.getSystemFile("tempConfig",".tmp");
		 FileInputStream fis  = new FileInputStream(inFile);
		 BufferedReader in = new BufferedReader(new InputStreamReader(fis));
		 FileOutputStream fos = new FileOutputStream(outFile);
		 PrintWriter out = new PrintWriter(fos);
		 String thisLine = "";
		 int i = 1;
		 if( newFile )
		 {
			 out.println(lineToBeInserted);
			 out.flush();
		 }
		 else
		 {
			 // The inserted text becomes line lineno: with lineno 3, original lines 1 and 2 come
			 // first, and the rest follow. Lines missing from a short file are skipped, but the
			 // insert is still written.
			 while(i != lineno + 1 ) {
				 thisLine = in.readLine();
				 if(i == lineno) {
					 out.println(lineToBeInserted);
					 out.flush();
				 }
				 if( thisLine != null )
				 {
					 out.println(thisLine);
					 out.flush();
				 }
				 i++;
			 }
			 // Copies the remaining lines after the counted ones without per-line flushes;
			 // out.close below flushes them.
			 while((thisLine = in.readLine()) != null) {
				 out.println(thisLine);
			 }
		 }
		 // Both streams are closed before the delete and the move, so the temp file is complete
		 // and inFile is no longer held open.
		 out.close();
		 in.close();
		 // Delete the original file
		 inFile.delete();
		 // Move the temp file to the original name; across volumes it is copied
		 Files.move(outFile.toPath(), inFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Shared by copyContentsFromFile and readLinesFromString. It returns the lines without their
	 * terminators, or an empty Vector for empty input, and closes the reader even when reading
	 * fails.
	 */
	private static Vector<String> copyContentsFromReader(Reader reader) throws IOException {
		BufferedReader in = new BufferedReader(reader);
		try {
            Vector<String> result = new Vector<String>();
			String thisLine;
			while((thisLine = in.readLine()) != null) {
				result.add(thisLine);
			}
			return result;
		} finally {
			in.close();
		}
	}

	public static Vector<String> copyContentsFromFile(File inFile) throws Exception
	{
		 FileInputStream fileInputStream  = new FileInputStream(inFile);
		 try {
			 // InputStreamReader without a charset decodes with the platform default charset.
			 Reader fileReader = new InputStreamReader(fileInputStream);
			 try {
				 return copyContentsFromReader(fileReader);
			 } finally {
				 fileReader.close();
			 }
		 } finally {
			 fileInputStream.close();
		 }
	}

	/**
	 * Splits on any line terminator, so "a\nb\r\n" gives "a" and "b".
	 */
	public static Vector<String> readLinesFromString(String text) throws IOException {
		Reader stringReader = new StringReader(text);
		try {
			return copyContentsFromReader(stringReader);
		} finally {
			stringReader.close();
		}
	}

	public static void copyContentstoFile(String inFilePath, String outFilePath)  throws Exception
	{
		File inFile = new File(inFilePath);
		File outFile = new File(outFilePath);

		// FileOutputStream truncates an existing file, so the copy always starts from an empty
		// output whether or not createNewFile ran.
		if(!outFile.exists())
		{
			outFile.createNewFile();
		}

		FileOutputStream fos  = new FileOutputStream(outFile);
		try {
			LCMUtilities.setBytesToStream(inFile, fos);
		} finally {
			fos.close();
		}
	}

	/**
	 * Inserts the line before original line lineno, counting from 1: with lineno 2 and lines a, b,
	 * c the result is a, new, b, c. Unlike copyStringInFile, nothing is inserted when lineno is 0,
	 * negative or past the last line, so the file is rewritten unchanged, and an empty file stays
	 * empty.
	 */
	public static void insertStringInFile(File inFile, int lineno, String lineToBeInserted) throws Exception
	{
		 // For storing data into the temporary file
		 File outFile = LCMUtilities.getSystemFile("tempConfig",".tmp");
		 // Define the input file
		 FileInputStream fis  = new FileInputStream(inFile);
		 // Obtain the input file stream
		 BufferedReader in = new BufferedReader(new InputStreamReader(fis));
		 // Define the output file stream
		 FileOutputStream fos = new FileOutputStream(outFile);
		 // Obtain the output file stream
		 PrintWriter out = new PrintWriter(fos);
		 // Defined a string
		 String thisLine = "";
		 // Counter
		 int i = 1;
		 while ((thisLine = in.readLine()) != null) {
			if( i == lineno ) {
				 out.println(lineToBeInserted);
			}
			out.println(thisLine);
			out.flush();
			i++;
		 }
		 // Close the streams
		 out.close();
		 in.close();
		 // Delete the original file
		 inFile.delete();
		 // Move the new file to the filename the original file had; across volumes it is copied.
		 Files.move(outFile.toPath(), inFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public static void removeStringFromFile(File inFile, String lineToBeRemoved) throws Exception
	{
		 // For storing data into the temporary file
		 File outFile = LCMUtilities.getSystemFile("tempConfig",".tmp");
		 // Define the input file
		 FileInputStream fis  = new FileInputStream(inFile);
		 // Obtain the input file stream
		 BufferedReader in = new BufferedReader(new InputStreamReader(fis));
		 // Define the output file stream
		 FileOutputStream fos = new FileOutputStream(outFile);
		 // Obtain the output file stream
		 PrintWriter out = new PrintWriter(fos);
		 // Defined a string
		 String thisLine = "";
		 while ((thisLine = in.readLine()) != null) {
				// Removes every line whose trimmed text equals lineToBeRemoved, ignoring case, so
				// "  Foo " is removed by "foo". The argument itself is not trimmed, and kept lines
				// keep their original spacing.
				if( !(thisLine.trim().equalsIgnoreCase(lineToBeRemoved)) ) {
					out.println(thisLine);
					out.flush();
				}
			}
		 // Close the streams
		 out.close();
		 in.close();
		 // Delete the original file
		 inFile.delete();
		 // Move the new file to the filename the original file had; across volumes it is copied.
		 Files.move(outFile.toPath(), inFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Finds the password property and the bag that holds it inside the configuration bag, then
	 * reads the value through getEncryptedString on that holder. Returns null if either the
	 * configuration bag or the property is missing.
	 */
	public static String getVMSServerPassword(IInfoObject vmsObj) throws SDKException {
		SDKPropertyBag confPropertyBag=(SDKPropertyBag)vmsObj.properties().getProperties("SI_VMS_CONFIGURE_PROPERTIES");
		if (null == confPropertyBag) {
			return null;
		}
		Pair<IProperties, IProperty> foundPropertyPair= CMSLocal.findPropertyAndParent(confPropertyBag, "SI_VMS_SERVER_PASSWORD");
		if (null == foundPropertyPair){
			return null;
		}
		return LCMUtilities.getEncryptedString((SDKPropertyBag)foundPropertyPair.first ,"SI_VMS_SERVER_PASSWORD");
	}

	/**
	 * Mirrors the getter but writes by property id with the flag 16777216. There are no null
	 * checks, so the configuration bag and the password property must already exist.
	 */
	public static void setVMSServerPassword(IInfoObject vmsObj, String password) throws SDKException {
		SDKPropertyBag confPropertyBag=(SDKPropertyBag)vmsObj.properties().getProperties("SI_VMS_CONFIGURE_PROPERTIES");
		Pair<IProperties, IProperty> foundPropertyPair= CMSLocal.findPropertyAndParent(confPropertyBag, "SI_VMS_SERVER_PASSWORD");
		LCMUtilities.setEncryptedProperty((SDKPropertyBag)foundPropertyPair.first ,((IProperty)foundPropertyPair.second).getID(), password,16777216);
	}

}
