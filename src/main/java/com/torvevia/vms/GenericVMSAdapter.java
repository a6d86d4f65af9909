/*
 * An abstract adapter that moves CMS resources between the CMS and BIAR files or Base64 payloads
 * for a version management store. Exports query each requested CUID, stamp SI_VMS_OBJ_VERSION from
 * SI_OBJ_VERSION, add a universe's child objects, and then write one BIAR under a per-instance
 * lock. Imports load a BIAR and either commit it over the stored objects or first snapshot the
 * stored object to a temporary BIAR, commit renamed copies, and re-import that snapshot. Shared
 * state is the VMS info object, the server session, the lcm field used when job attributes are
 * set, and the version number used in copy titles.
 */
package com.torvevia.vms;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.utilities.IOMBackedInfoObjects;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.sdk.biar.IExportOptions;
import com.torvevia.sdk.biar.IImportOptions;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IFile;
import com.crystaldecisions.sdk.occa.infostore.IFiles;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.ILocalFile;
import com.crystaldecisions.sdk.occa.infostore.IRemoteFile;
import com.crystaldecisions.sdk.occa.infostore.internal.IInternalInfoStore;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.codec.binary.Base64;

public abstract class GenericVMSAdapter implements IVMSAdapter {

	String progid = "";

	/**
	 * The value -1 means no specific version was selected; getNewTitle then writes "Latest
	 * Version" in place of "Version n".
	 */
	private int version = -1;

	public GenericVMSAdapter() {

	}

	/**
	 * Stores the info object through its setter and keeps the session and LCM as given; the
	 * no-argument constructor leaves all three null.
	 */
	public GenericVMSAdapter(IInfoObject obj, IEnterpriseSession serverSession,
			ILCM lcm) {
		setVMSInfoobject(obj);
		this.serverSession = serverSession;
		this.lcm = lcm;
	}

	private IInfoObject vmsInfoObject;

	private IEnterpriseSession serverSession;

	/**
	 * setJobAttributes hands this LCM to each imported job object, so it must be set before
	 * importing a job resource.
	 */
	public ILCM lcm;

	/**
	 * Serializes BIAR exports made through the same adapter instance; separate adapter instances
	 * each hold their own lock and can export at the same time.
	 */
	private final Object biarLock = new Object();

	/**
	 * @return the vmsInfoobject
	 */
	public IInfoObject getVMSInfoobject() {
		return vmsInfoObject;
	}

	/**
	 * @param vmsInfoobject
	 *            the vmsInfoobject to set
	 */
	protected void setVMSInfoobject(IInfoObject vmsInfoobject) {
		this.vmsInfoObject = vmsInfoobject;
	}

	/**
	 * @return the serverSession
	 */
	public IEnterpriseSession getServerSession() {
		return serverSession;
	}

	/**
	 * @param serverSession
	 *            the serverSession to set
	 */
	public void setServerSession(IEnterpriseSession serverSession) {
		this.serverSession = serverSession;
	}

	public void exportResourcesToFile(Vector<String> resource,
			CMSLocal sourceCMS, File file) throws LCMException, IOException {
		LCMLogger.log(0, "Export resources to VMS entered");
		// Any failure, checked or not, is rethrown as an LCMException built from the message
		// alone, so the completion log line runs only on success.
		try {
			exportResourcesToFile(resource, file.getAbsolutePath(), sourceCMS);
		} catch (Exception e) {
			throw new LCMException(e.getMessage());
		}
		LCMLogger.log(0, "Export resources to VMS completed successfully");

	}

	/**
	 * 
	 * @param cuids
	 * @param exportLoc
	 * @param sourceCMS
	 * @throws SDKException
	 * @throws Exception
	 */
	public void exportResourcesToFile(Vector<String> cuids, String exportLoc,
			CMSLocal sourceCMS) throws SDKException, Exception, LCMException {

		// Without a session nothing is queried or written and no exception is raised, so the
		// caller gets no BIAR file.
		if (sourceCMS.getSession() != null) {

			IExportOptions exportOptions = sourceCMS.getOMExportOptions();
			// Each CUID is queried on its own; a CUID with no match is skipped here but stays in
			// the list passed to the BIAR export.
			Iterator<String> cuidItr = cuids.iterator();
			IInfoObjects infoObjects = null;
			// Child CUIDs are collected separately and appended after the loop because adding to
			// the vector while its iterator is running would make the iterator throw
			// ConcurrentModificationException.
			Vector<String> overloadCuids = new Vector<String>();
			boolean resourceFound = false;
			while (cuidItr.hasNext()) {
				String cuid = cuidItr.next();
				String[] cuidArray = new String[1];
				cuidArray[0] = cuid;
				infoObjects = sourceCMS
						.query(LCMUtilities.getSDKSqlQuery(cuidArray));
				if (infoObjects != null && infoObjects.size() > 0) {

					IInfoObject infoObject = (IInfoObject) infoObjects.get(0);
					resourceFound = true;
					// A universe's children are its overloads, read from the CMS, and they are
					// exported together with it.
					if (infoObject.getSpecificKind().equalsIgnoreCase("Universe")) {
						IInfoObjects overloads = sourceCMS.getChildrens(cuid);
						@SuppressWarnings("unchecked")
						Iterator<IInfoObject> overloadItr = overloads.iterator();
						while (overloadItr.hasNext()) {
							String overloadCuid = overloadItr.next().getCUID();
							overloadCuids.add(overloadCuid);
						}
					}
					// The stamp is always SI_OBJ_VERSION + 1; an object at version 4, for example,
					// is stamped 5 and written back at once, one object per import call.
					int objVersion = 0;
					objVersion = ((Integer) CMSLocal.getPropertyValue(
							infoObject, infoObject.properties(),
							LCMPropertyIDs.SI_OBJ_VERSION)).intValue();
					Integer vmsObjVersion = (Integer) CMSLocal.getPropertyValue(infoObject, infoObject.properties(), LCMPropertyIDs.SI_VMS_OBJ_VERSION);
					IInternalInfoStore internalInfoStore = sourceCMS.getInternalInfoStore();
					IInfoObjects objects = internalInfoStore.newInfoObjectCollection();
					// The property is added with its flag value when the object does not carry it
					// yet, and overwritten in place when it does.
					if(vmsObjVersion==null){
						infoObject.properties().add("SI_VMS_OBJ_VERSION", new Integer(objVersion + 1),16777216);
						objects.add(infoObject);
						internalInfoStore.importObjects(objects);
					}else{
						infoObject.properties().setProperty("SI_VMS_OBJ_VERSION", objVersion + 1);
						objects.add(infoObject);
						internalInfoStore.importObjects(objects);
					}	
					
					LCMLogger.log(
							1,
							"############ Selected VMS Resource Title : \""
									+ infoObject.getTitle() + "\"");
				}
			}

			// The caller's vector is changed: after this call it also holds the overload CUIDs.
			if (overloadCuids.size() > 0) {
				cuids.addAll(overloadCuids);
			}
			// The BIAR export runs when at least one of the CUIDs was found in the CMS.
			if (resourceFound) {
				// One BIAR is written for the whole list, and only when at least one CUID matched
				// an object.
				synchronized (this.biarLock) {

					sourceCMS.exportResourceToBIAR(cuids, exportLoc,
							exportOptions);

				}
			}
		}

	}

	/**
	 * 
	 * @param cuid
	 * @param parentID
	 * @param sourceCMS
	 * @param createCopy
	 * @param file
	 * @throws LCMException
	 * @throws IOException
	 * @throws SDKException
	 * @throws Exception
	 */
	public void importResourcesFromFile(String cuid, String parentID,
			CMSLocal sourceCMS, boolean createCopy, File file)
			throws LCMException, IOException, SDKException, Exception {
		LCMLogger.log(0, "Import resources from VMS entered");
		// Every managed collection is recorded as soon as it is created so the finally block
		// disposes it even when a later step throws.
		Collection<IOMBackedInfoObjects> managedInfoObjectsToDispose = new LinkedList<IOMBackedInfoObjects>();
		File tempBiarFile = null;
		try {
			IOMBackedInfoObjects managedToCommitResources;
			// The CUID is the temp file prefix, so it must be at least three characters or
			// File.createTempFile throws IllegalArgumentException; the file is created even when
			// no copy is requested.
			tempBiarFile = File.createTempFile(cuid, ".biar");
			// Before the file overwrites the stored object, its current CMS state is exported to
			// the temp BIAR so it can be restored after the copy is made.
			if (createCopy) {
				Vector<String> tempResource = new Vector<String>();
				tempResource.add(cuid);
				exportResourcesToFile(tempResource, tempBiarFile
						.getAbsolutePath(), sourceCMS);
			}

			IImportOptions options = sourceCMS.getOMImportOptions();
			managedToCommitResources = sourceCMS.importResources(file, options);
			managedInfoObjectsToDispose.add(managedToCommitResources);
			IInfoObjects toCommitResources = managedToCommitResources
					.getInfoObjects();
			// Holds the CUID of every object in the imported BIAR; the overwrite branch uses it to
			// find overloads that the BIAR no longer contains.
			Vector<String> cuidList = new Vector<String>();
			Iterator<IInfoObject> resourceItr = toCommitResources.iterator();
			while (resourceItr.hasNext()) {
				cuidList.add(resourceItr.next().getCUID());
			}
			IInfoObject jobNormal = null;
			IInfoObjects newCopyInfoObejcts = sourceCMS
					.newInfoObjectCollection();
			// Only the first object whose CUID equals the requested one is changed, and the break
			// below ends the scan; every other imported object is committed as it came.
			for (int index = 0; index < toCommitResources.size(); index++) {
				IInfoObject object = (IInfoObject) toCommitResources.get(index);

				if (object != null) {
					if (cuid.equals(object.getCUID())) {
						LCMLogger
								.log(1,
										"############ Selected VMS Resource Title : \""
												+ object.getTitle() + "\"");
						// Copy path: the imported object is saved, and a copy with a stamped title
						// is placed under parentID, which must then parse as an int or
						// Integer.parseInt throws NumberFormatException.
						if (createCopy) {
							object.save();
							IInfoObject newInfoObject = VMSUtilities
									.getCopyofInfoObject(object, sourceCMS);
							String newTitle = getNewTitle(object.getTitle());
							newInfoObject.setTitle(newTitle);
							newInfoObject.setParentID(Integer.parseInt(parentID));
							newCopyInfoObejcts.add(newInfoObject);

							// jobNormal keeps the imported job, not its copy, so the later version
							// stamp lands on the job object.
							if (newInfoObject.getProgID().equals(
									"CrystalEnterprise.LCMJob")) {
								setJobAttributes(newInfoObject);
								jobNormal = object;
							}
							// Each stored overload of the universe is copied and parented under
							// the new copy's ID, so the copy gets its own set of overloads.
							if (object.getSpecificKind().equalsIgnoreCase("Universe")) {
								IInfoObjects overloads = sourceCMS
										.getChildrens(cuid);
								@SuppressWarnings("unchecked")
								Iterator<IInfoObject> overloadItr = overloads
										.iterator();
								while (overloadItr.hasNext()) {
									IInfoObject overload = (IInfoObject) overloadItr
											.next();
									IInfoObject newOverload = VMSUtilities
											.getCopyofInfoObject(overload,
													sourceCMS);
									newOverload.setParentID(newInfoObject
											.getID());
									newCopyInfoObejcts.add(newOverload);
								}
							}
						} else {
							if (object.getProgID().equals(
									"CrystalEnterprise.LCMJob")) {
								setJobAttributes(object);
							}
							
							// Overwrite path: overloads stored in the CMS whose CUIDs are absent
							// from the BIAR are deleted at once, before the commit.
							if (object.getSpecificKind().equalsIgnoreCase("Universe")) {
								Vector<IInfoObject> unmatchedOverLoads = new Vector<IInfoObject>();
								IInfoObjects overloads = sourceCMS
										.getChildrens(cuid);
								@SuppressWarnings("unchecked")
								Iterator<IInfoObject> overloadItr = overloads
										.iterator();
								while (overloadItr.hasNext()) {
									IInfoObject overload = (IInfoObject) overloadItr
											.next();
									if (!cuidList.contains(overload.getCUID())) {
										unmatchedOverLoads.add(overload);
									}
								}
								if (!unmatchedOverLoads.isEmpty()) {
									Iterator<IInfoObject> itr = unmatchedOverLoads
											.iterator();
									while (itr.hasNext()) {
										IInfoObject overload = (IInfoObject) itr
												.next();
										overload.deleteNow();
									}
								}
							}
							
							// When parentID is null or empty, the parent stays as given in the
							// BIAR and no version stamp is written.
							if (parentID != null && parentID.length() > 0){
								object.setParentID(Integer.parseInt(parentID));
								int objVersion = 0;
								// The version is read from the object currently stored in the CMS,
								// not from the imported copy, so the stamp follows the target
								// system's SI_OBJ_VERSION.
								// An object restored after its deletion from the CMS has none: it
								// is stamped 1.
								IInfoObject objFromCMS = sourceCMS.getInfoObjectByCUID(object.getCUID());
								Integer vmsObjVersion = null;
								if (objFromCMS != null) {
									objVersion = ((Integer) CMSLocal.getPropertyValue(objFromCMS, objFromCMS.properties(), LCMPropertyIDs.SI_OBJ_VERSION)).intValue();
									vmsObjVersion = (Integer) CMSLocal.getPropertyValue(objFromCMS, objFromCMS.properties(), LCMPropertyIDs.SI_VMS_OBJ_VERSION);
								}
								// With a stored SI_OBJ_VERSION of 3, for example, the imported
								// object is stamped 4 and is then saved by the commit of the whole
								// collection.
								if(vmsObjVersion==null){
									object.properties().add("SI_VMS_OBJ_VERSION", new Integer(objVersion + 1),16777216);
								}else{
									object.properties().setProperty("SI_VMS_OBJ_VERSION", objVersion + 1);
								}
							}
						}
						break;
					}
				}
			}
			// Order matters here: the copies are committed first, then the snapshot is re-imported
			// and committed to put the original back, and only then is the version stamp saved.
			if (createCopy) {
				sourceCMS.commit(newCopyInfoObejcts);

				IOMBackedInfoObjects managedToCommitTempResources = sourceCMS
						.importResources(tempBiarFile, options);
				managedInfoObjectsToDispose.add(managedToCommitTempResources);
				IInfoObjects toCommitTempResources = managedToCommitTempResources
						.getInfoObjects();
				sourceCMS.commit(toCommitTempResources);
				IInfoObject object;
				// A job takes its stamp on the imported job object; for any other kind, the first
				// object in the re-imported snapshot is stamped.
				if (jobNormal != null) {
					object = jobNormal;
				} else {
					object = (IInfoObject) toCommitTempResources.get(0);
				}
				IInfoObject objFromCMS = sourceCMS.getInfoObjectByCUID(object.getCUID());
				int objVersion = ((Integer) CMSLocal.getPropertyValue(objFromCMS, objFromCMS.properties(), LCMPropertyIDs.SI_OBJ_VERSION)).intValue();
				Integer vmsObjVersion = (Integer) CMSLocal.getPropertyValue(objFromCMS, objFromCMS.properties(), LCMPropertyIDs.SI_VMS_OBJ_VERSION);
				if(vmsObjVersion==null){
					object.properties().add("SI_VMS_OBJ_VERSION", new Integer(objVersion + 1),16777216);
				}else{
					object.properties().setProperty("SI_VMS_OBJ_VERSION", objVersion + 1);
				}
				object.save();

			} else {
				// Without a copy, the whole imported collection is committed, including the
				// reparented and stamped target.
				sourceCMS.commit(toCommitResources);
			}
			// The temporary BIAR is also deleted in the finally block, whether or not the import
			// succeeds.
			tempBiarFile.deleteOnExit();
		} finally {
			// Disposal covers the collections from both the file import and the snapshot
			// re-import, whichever were created.
			for (IOMBackedInfoObjects curManaged : managedInfoObjectsToDispose) 
			{
				curManaged.dispose();
			}
			if (tempBiarFile != null) {
				tempBiarFile.delete();
			}
		}
		LCMLogger.log(0, "Import resources from VMS completed successfully");
	}

	/**
	 * Export Resources from cms to local file system
	 * 
	 * @param cuid
	 * @param parentID
	 * @param sourceCMS
	 * @param createCopy
	 * @param file
	 * @throws LCMException
	 * @throws IOException
	 */
	public String[] exportResourcesFromVMS(String cuid, String parentID, CMSLocal sourceCMS, boolean createCopy, File file) throws LCMException, IOException, SDKException, Exception {
		LCMLogger.log(0, "Export resources from VMS entered");
		IOMBackedInfoObjects managedToCommitResources;

		// The BIAR is loaded into a managed collection only to read its objects; nothing is
		// committed, and the collection is disposed in the finally block.
		IImportOptions options = sourceCMS.getOMImportOptions();
		managedToCommitResources = sourceCMS.importResources(file, options);
		try
		{
			IInfoObjects toCommitResources = managedToCommitResources
					.getInfoObjects();
			// The result holds the Base64 content at index 0, the name at index 1 and the
			// extension at index 2.
			String[] strArray = new String[3];
			for (int index = 0; index < toCommitResources.size(); index++) {
				IInfoObject object = (IInfoObject) toCommitResources.get(index);
				if (object.getCUID() != null && object.getCUID().equals(cuid)) {
					LCMLogger.log(1,
							"############ Selected VMS Resource Title : \""
									+ object.getTitle() + "\"");
					// An LCM job is returned as the whole BIAR file, Base64-encoded, with the
					// extension "lcmbiar" and the job title as the name.
					if (object.getKind().equals("LCMJob")) {
						InputStream ipStream = new FileInputStream(file
								.getAbsoluteFile());
						ByteArrayOutputStream bout = new ByteArrayOutputStream();
						try {
							bout.flush();
							for (int b = ipStream.read(); b != -1; b = ipStream
									.read()) {
								bout.write(b);
							}
						} finally {
							ipStream.close();
							bout.close();
						}

						String opStreamStr = new String(Base64
								.encodeBase64(bout.toByteArray()));
						strArray[0] = opStreamStr;
						strArray[1] = object.getTitle();
						strArray[2] = "lcmbiar";
						return strArray;
					}

					strArray = exportResourceToFile(object);
					return strArray;
				}
			}
			// Null means no object in the BIAR has the requested CUID.
			return null;
		}
		finally
		{
			managedToCommitResources.dispose();
		}
	}

	/**
	 * Export Resources from cms to local file system
	 * 
	 * @param obj
	 * @throws SDKException
	 * @throws IOException
	 */
	private String[] exportResourceToFile(IInfoObject obj)
			throws SDKException, IOException {
		String extn = "";
		// The title becomes the returned file name; only metadata files have it trimmed.
		String fileName = obj.getTitle();
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		IFiles files = obj.getFiles();
		@SuppressWarnings("unchecked")
		Iterator<IFile> fItr = files.iterator();
		String[] strArray = new String[3];
		// The first file that passes isFileValid is read, and the break ends the loop; when none
		// passes, the content is the encoding of zero bytes and the extension is the last one
		// computed.
		while (fItr.hasNext()) {
			IFile iFile = fItr.next();
			File fileToDownload;
			// A local file is read from its File handle, and a remote one from its local cache
			// path.
			if (iFile instanceof ILocalFile) {
				ILocalFile localFile = (ILocalFile) iFile;
				fileToDownload = localFile.getFile();
			} else {
				IRemoteFile remoteFile = (IRemoteFile) iFile;
				fileToDownload = new File(remoteFile.getLocalFilePath());
			}
			String remoteFileName = iFile.getName();
			// The extension is the text after the last dot, e.g. "sales.rpt" gives "rpt"; a name
			// with no dot gives the whole name, because lastIndexOf returns -1.
			int lastDotIdx = remoteFileName.lastIndexOf('.');
			extn = remoteFileName.substring(lastDotIdx + 1);
			// Metadata files are always checked as "unx", and their title must contain a dot, or
			// substring(0, -1) throws StringIndexOutOfBoundsException.
			if (obj.getKind().equalsIgnoreCase("DSL.MetaDataFile")) {
				extn = "unx";
				fileName = fileName.substring(0, fileName.lastIndexOf('.'));
			}
			// The check uses the real file extension; the Xcelsius and Flash extensions are
			// replaced only after it passes.
			if (!isFileValid(obj.getKind(), extn)) {
				continue;
			}
			if (obj.getKind().equalsIgnoreCase("Xcelsius")) {
				extn = "xlf";
			}
			if (obj.getKind().equalsIgnoreCase("Flash")) {
				extn = "swf";
			}

			InputStream ipStream = new BufferedInputStream(
					new FileInputStream(fileToDownload));
			try {
				bout.flush();
				for (int b = ipStream.read(); b != -1; b = ipStream.read()) {
					bout.write(b);
				}
			} finally {
				ipStream.close();
				bout.close();
			}
			break;
		}

		String opStreamStr = new String(Base64.encodeBase64(bout
				.toByteArray()));
		strArray[0] = opStreamStr;
		strArray[1] = fileName;
		strArray[2] = extn;
		return strArray;
	}

	/**
	 * Checks if the exportable file is valid.
	 */
	private boolean isFileValid(String kind, String extn) {
		boolean isFileValid = false;
		// Matching ignores case; a kind missing from the map, or mapped to an empty array, is
		// never valid.
		String[] extensions = VMSConstants.EXPORTABLE_KIND_2_EXT_MAP.get(kind);
		if (extensions != null && extensions.length > 0) {
			for (int i = 0; i < extensions.length; i++) {
				String validExtn = extensions[i];
				if (validExtn.equalsIgnoreCase(extn)) {
					isFileValid = true;
					return isFileValid;
				}
			}
		}
		return isFileValid;
	}

	/**
	 * Zips the given files and returns the zip content as Base64.
	 * 
	 * @param filePaths
	 * @param fileName
	 */
	private String getZipFileOutputStream(Vector filePaths, String fileName) {
		// On an IOException the error is logged and the empty string is returned instead of
		// content.
		String zipFileOpStream = "";
		try {
			File zipFile = File.createTempFile(fileName, ".zip");
			zipFiles(filePaths, zipFile);
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			InputStream ipStream = new FileInputStream(zipFile);
			for (int b = ipStream.read(); b != -1; b = ipStream.read()) {
				bout.write(b);
			}
			ipStream.close();
			zipFileOpStream = new String(Base64.encodeBase64(bout
					.toByteArray()));
		} catch (IOException e) {
			LCMLogger.log(e);
		}
		return zipFileOpStream;
	}

	/**
	 * Zips the given set of files into the zip file.
	 * 
	 * @param filePaths
	 * @param zipFile
	 */
	private void zipFiles(Vector filePaths, File zipFile) {
		// The byte buffer is reused for every file, and each file's bytes are copied in chunks of
		// up to 1024 bytes.
		byte[] buf = new byte[1024];
		try {
			// Create the ZIP file
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(
					zipFile));
			// Compress the files
			Iterator filesIterator = filePaths.iterator();
			while (filesIterator.hasNext()) {
				String filePath = (String) filesIterator.next();
				FileInputStream in = new FileInputStream(filePath);
				// Add ZIP entry to output stream.
				String justFileName = filePath.substring(filePath
						.lastIndexOf("\\") + 1);
				// The entry name is the text after the last backslash, so "C:\\dir\\a.txt" becomes
				// "a.txt", while a path with only forward slashes keeps its full text as the entry
				// name.
				out.putNextEntry(new ZipEntry(justFileName));
				// Transfer bytes from the file to the ZIP file
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				// Complete the entry
				out.closeEntry();
				in.close();
			}
			// Complete the ZIP file
			out.close();
		} catch (IOException e) {
			LCMLogger.log(e);
		}
	}

	/**
	 * "Sales" at version 3, for example, becomes "Sales(Copy of Version 3 @ <time>)" with the time
	 * in yyyy/MM/dd HH:mm:ss form and no space before the parenthesis.
	 */
	private String getNewTitle(String title) {
		int ver = getVersion();
		String versionNumber = "Version " + ver;
		if (ver == -1)
			versionNumber = "Latest Version";

		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date = new Date();
		String datetime = dateFormat.format(date);
		String appender = "(Copy of " + versionNumber + " @ " + datetime + ")";
		title = title + appender;

		return title;
	}

	/**
	 * to get the import options for import api
	 * 
	 * @return long
	 */
	public long getImportOptions() {
		// ORs four distinct single-bit flags into one mask, so the result equals their sum.
		long options = 1048576L;
		options |= 8388608L;
		options |= 524288L;
		options |= 2097152L;
		return options;
	}

	/**
	 * @param folderPath
	 */
	public void deleteFile(String folderPath, boolean createCopy) {
		// A missing path is ignored and the result of delete is not checked; a non-empty directory
		// stays in place because File.delete removes only empty ones.
		File file = new File(folderPath);
		if (file.exists()) {
			file.delete();
		}

	}

	/**
	 * @return the version
	 */
	public int getVersion() {
		return version;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * @param message
	 * @param sourceCMS
	 * @param cuid
	 * @param localePVL
	 * @throws SDKException
	 */
	public String createMessage(String message, CMSLocal sourceCMS, String cuid,
			Locale localePVL) throws SDKException {
		// When no object has this CUID, the result is "-" instead of a message envelope.
		IInfoObject infoObject = sourceCMS.getInfoObjectByCUID(cuid);
		String vmsFormatedMessage = "";
		try {
			// The user name, message and localized title are URL-encoded, so spaces become '+',
			// while the CMS name is inserted as it is.
			String userName = "<vms-user-name>"
					+ URLEncoder.encode(sourceCMS.getUserName(), "UTF-8")
					+ "</vms-user-name>";
			String cmsName = "<vms-cms-name>" + sourceCMS.getName()
					+ "</vms-cms-name>";
			String messageData = "<vms-message>"
					+ URLEncoder.encode(message, "UTF-8") + "</vms-message>";
			if(infoObject!=null){
				String infoObjectTitle = "<vms-document-title>"
					+ URLEncoder.encode(infoObject.getTitle(localePVL), "UTF-8")
					+ "</vms-document-title>";

				vmsFormatedMessage = "<bobj-vms>" + userName + cmsName + infoObjectTitle
						+ messageData + "</bobj-vms>";
			}else{
				vmsFormatedMessage = "-";
			}
			
		} catch (UnsupportedEncodingException e) {
			LCMLogger.log(e);
		}
		return vmsFormatedMessage;
	}

	/**
	 * @param cuid
	 * @param sourceCMS
	 * @throws SDKException 
	 */
	public boolean isInfoObjectExistsInCMS(String cuid, CMSLocal sourceCMS) throws SDKException {
		// True exactly when a lookup by CUID returns an object.
		IInfoObject infoObject = sourceCMS.getInfoObjectByCUID(cuid);
		 if(infoObject!=null){
			 return true;
		 }
		 return false;
	}

	/**
	 * @param infoObject
	 * @param lcmCMS
	 * @param file
	 */
	public Vector<String> exportResourceToFileForJob(IInfoObject infoObject, CMSLocal lcmCMS, File file) {
		Vector<String> allResources = new Vector<String>();
		IJob job = null;
		try
		{
						
			// The job is bound to the LCM application object and has its files, source resources
			// and CMS resources loaded before its source file is set, because the export calls
			// below rely on that state.
			job = lcmCMS.getJobByCuId( "CrystalEnterprise.LCMJob", infoObject.getCUID());
			job.setLCM(lcmCMS.getLCMAppObject());

			job.loadJobFiles();
			job.loadSourceResources();
			job.loadSourceCMSResources();
			job.setSourceFile(file.getAbsolutePath());
			int objVersion = 0;
			// A job is stamped SI_OBJ_VERSION + 2, unlike other resources, which get + 1; a job at
			// version 4, for example, becomes 6.
			objVersion = ((Integer) CMSLocal.getPropertyValue(
					infoObject, infoObject.properties(),
					LCMPropertyIDs.SI_OBJ_VERSION)).intValue();
			Integer vmsObjVersion = (Integer) CMSLocal.getPropertyValue(infoObject, infoObject.properties(), LCMPropertyIDs.SI_VMS_OBJ_VERSION);
			IInternalInfoStore internalInfoStore = lcmCMS.getInternalInfoStore();
			IInfoObjects objects = internalInfoStore.newInfoObjectCollection();
			if(vmsObjVersion==null){
				infoObject.properties().add("SI_VMS_OBJ_VERSION", new Integer(objVersion + 2),16777216);
				objects.add(infoObject);
				internalInfoStore.importObjects(objects);
			}else{
				infoObject.properties().setProperty("SI_VMS_OBJ_VERSION", objVersion + 2);
				objects.add(infoObject);
				internalInfoStore.importObjects(objects);
			}
			
			LCMLogger.log(
					1,
					"############ Selected VMS Resource Title : \""
							+ infoObject.getTitle() + "\"");
			// A job whose source is a CMS is exported through the CMS path; any other job uses the
			// airgap export.
			if(job.isSourceACMS())
				job.exportResources(null);
			else
				job.exportAirgapResources(null);

			Vector selectedResource = job.getSelectedResources();
			Vector<IInfoObject> primaryResource = job.getPrimaryResources();
			Iterator<IInfoObject> primaryResourceItr = primaryResource
					.iterator();

			// Each primary resource's CUID is added, followed by each dependency that was also
			// selected and whose kind is not in the Crystal report filter.
			Set<String> crystalReportFilterList = LCMUtilities.createCrystalReportFilter();

			while (primaryResourceItr.hasNext()) {
				IInfoObject primaryObject = primaryResourceItr.next();
				allResources.add(primaryObject.getCUID());
				Vector depObjects = job.getRelatedDependencies(primaryObject);
				Iterator itr = depObjects.iterator();
				while (itr.hasNext()) {
					Object depObj = itr.next();
					if (depObj instanceof IInfoObject) {
						IInfoObject depInfoObj = (IInfoObject) depObj;
						// A dependency is included only when it is in the job's selected
						// resources, so dependencies that were not selected are left out.
						if (selectedResource.contains(depInfoObj)) {
							if (!crystalReportFilterList
									.contains(depInfoObj.getKind()))
								allResources.add(depInfoObj.getCUID());
						}
					}
				}
			}
		}
		catch (LCMException e)
		{
			LCMLogger.log(e);
		} 
		catch (SDKException e) 
		{
			LCMLogger.log(e);
		}
		finally
		{
			// An LCMException or SDKException is only logged, so the caller receives whatever
			// CUIDs were gathered so far; this block then logs off every CMS that is not the LCM
			// one.
			if(job != null)
			{
				ILCM lcm = job.getLCM();
				if(lcm != null)
				{
					lcm.getCMSManager().logoffFromAllNonLCMCMSes();	
				}
			}
		}
		return allResources;
	}

	/**
	 * @param infoObject
	 */
	public void setJobAttributes(IInfoObject infoObject) {

		IJob job = null;
		try {

			// The object must be a job, or the cast throws ClassCastException; it receives this
			// adapter's lcm field.
			job = (IJob) infoObject;
			job.setLCM(lcm);
			job.clearSourceCMS();
			// The source CMS is cleared and the job files committed before the source resources
			// are reloaded, and the status is reset to "Created".
			job.getFiles().commit();
			job.loadSourceResources();
			job.setStatus("Created");
			String sourceCMSName = LocMessages.label("main.label.from.vms");
			// The localized source name is written both into the SI_JOB_PROPERTIES bag and as a
			// top-level property.
			if (sourceCMSName != null) {				
				CMSLocal.setProperty(job, "SI_JOB_PROPERTIES",
						"SI_SOURCE_CMS_NAME", sourceCMSName);
				job.properties().setProperty(IDHelper.nameToID("SI_SOURCE_CMS_NAME"), sourceCMSName);
			}

		} catch (LCMException e) {
			LCMLogger.log(e);
			// Checked failures are wrapped in RuntimeException, so an import that is setting job
			// attributes stops there.
			throw new RuntimeException(e);
		} catch (SDKException e) {
			LCMLogger.log(e);
			throw new RuntimeException(e);
		}
	}
}
