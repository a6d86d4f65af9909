/*
 * Works out, for each object being promoted to a destination CMS, which destination object it
 * becomes, and stores and reads the conflict-resolution (override) data that steers this. The
 * public resolve entry point goes through four steps. It first resolves each selected object
 * against the destination, then rewires the dependencies. Next it adjusts security principals and
 * owner or submitter IDs, and finally it strips machine and server-group references to objects
 * outside the job, recording everything in a map of ten-slot Object arrays. Resolution data is
 * kept in two places: as timestamped properties files on the app object, pruned by houseKeep, and
 * as OverrideEntry objects under one root folder per override kind. The ILCMOverride object looked
 * up in the constructor serves the legacy database calls, and the resolvers map dispatches
 * per-progID override application.
 */
package com.torvevia.lcm.overrides;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.db.CCISConnectionDBIS;
import com.torvevia.lcm.db.DBIdentificationSection;
import com.torvevia.lcm.db.OverrideData;
import com.torvevia.lcm.db.QaaWSDBIS;
import com.torvevia.lcm.db.ScanTSData;
import com.torvevia.lcm.db.VoyagerConnectionDBIS;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.dependencies.DependencyUtils;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.job.JobConstants;
import com.torvevia.lcm.utilities.FastVectorWrapper;
import com.torvevia.lcm.utilities.LCMConstants;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;
import com.crystaldecisions.celib.properties.Property;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.CePropertyID;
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
import com.crystaldecisions.sdk.occa.infostore.IRemoteFile;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo2;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;
import com.crystaldecisions.sdk.plugin.desktop.usergroup.IUserGroup;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

/**
 * Package-private implementation of IConflictManager. Each instance is bound to one app object
 * (lcm) and its repository session (lcmCMS), and carries its own resolver registry, so instances
 * share only the static kind-to-folder tables.
 */
class ConflictManager implements IConflictManager
{	

	/**
	 *  Used to do the reverse mapping from LCMOverride object {@link LCMConstants#LCM_OVERRIDE_KINDS kind}
	 *  to the virtual root folder {@link IFolder#getCUID() CUID}.
	 *  There is one virtual override root folder for each LCMOverride object kind.
	 */
	private static final Map<String, String> overrideKind2rootFolderCuid;

	/**
	 * Keyed by the progID strings passed in registerResolvers; the public resolve(IInfoObject,
	 * ConflictResolutionData) looks resolvers up by the destination object's getProgID(). As a
	 * Hashtable it rejects null keys and values.
	 */
	private final Map<String, ConflictResolver> resolvers = new Hashtable<String, ConflictResolver>();

	private final ILCM lcm;
	
	/**
	 * Assigned once by getLcmOverride in the constructor; every legacy-database method in the
	 * LCM-level section delegates to it, so it must be set before any of them is called.
	 */
	private ILCMOverride lcmOverride;

	/**
	 * Comma separated, quoted list of all override root folder CUIDs.
	 * Needs to be used with parentheses in a query.
	 */
	private static final String overrideRootFoldersAsParentQueryStr;

	static {
		// Builds the kind-to-root-folder table for the five override kinds. These kind strings are
		// exactly what getOverrideRootFolderCuid accepts; any other kind passed to
		// populateOverrideEntryInfoObject, getAllOverridesByKind or deleteOverride throws
		// IllegalArgumentException.
		final Map<String, String> tempOverrideKind2rootFolderCuid =
			new HashMap<String, String>(LCMConstants.LCM_OVERRIDE_KINDS.length);
		
		tempOverrideKind2rootFolderCuid.put(
			"MetaData.DataConnection",
			"AZviCkeJENNAiygdx96NsZ8");
		
		tempOverrideKind2rootFolderCuid.put(
			"CommonConnection",
			"AYBX.zm0CspLkgfi_k8SMeQ");
		
		tempOverrideKind2rootFolderCuid.put(
			"QaaWS",  "ARl5vCylDYNFoAp31VOugMQ");

		tempOverrideKind2rootFolderCuid.put(
			"CrystalReport", 
			"AY2wQIjat7BHvE9lyJtgMGg");

		tempOverrideKind2rootFolderCuid.put(
			"CCIS.DataConnection", 
			"AcN18ByqQIxDncPB0sBooqU");

		// Wrapped unmodifiable so the static table cannot change after class initialisation; the
		// query string below is derived from it once and would go stale if entries could be added
		// later.
		overrideKind2rootFolderCuid = Collections.unmodifiableMap(tempOverrideKind2rootFolderCuid);

		// now prepare the query strings
		StringBuilder tempQueryStr = new StringBuilder();
		// Joins every root folder CUID, each quoted by CMSLocal.quoteQueryComparisonValue, with ",
		// " between them. With two values A and B the result is quoted A, ", ", quoted B. HashMap
		// iteration order is unspecified, but that does not matter inside an IN (...) list.
		for (String curCuid : overrideKind2rootFolderCuid.values()) {
			if (tempQueryStr.length() > 0) {
				tempQueryStr.append(", ");
			}
			tempQueryStr.append(
				CMSLocal.quoteQueryComparisonValue(curCuid));
		}
		overrideRootFoldersAsParentQueryStr = tempQueryStr.toString();
	}	
	private final CMSLocal lcmCMS;

	/**
	 * Step order matters: registerResolvers only needs this, but getLcmOverride queries through
	 * lcmCMS, so it must run after lcmCMS is assigned from the app object's repository.
	 */
	ConflictManager(final ILCM lcmEngine)
		throws SDKException, LCMException
	{
		this.lcm = lcmEngine;
		registerResolvers();
		this.lcmCMS = lcm.getLCMRepo();

		getLcmOverride();
	}


	@Override
	public void addResolutionData(
		final CMS destCMS_, final Properties props
		) throws SDKException, IOException
	{
		// Expects the source object's CUID under "lcm.source.infoobject.cuid". If that key is
		// absent, the file name ends in "-null" and later lookups by real CUID will not find it.
		Properties dataDump = props;
		if(lcm == null)
			throw new IllegalStateException("Promotion Management app object not found!");

		// Non-CTS naming: the destination session supplies the enterprise node and user CUIDs, so
		// each destination and user combination keeps its own file per source object.
		replaceResolutionFile(getResolutionFileNameSubstr(destCMS_, false, null,
				dataDump.getProperty("lcm.source.infoobject.cuid")), dataDump);
	}

	/** Stores the resolution data as the app object's file of that name, in place of any earlier one. */
	private void replaceResolutionFile(final String overrideFileNameSubstr, final Properties dataDump)
		throws SDKException, IOException
	{
		// The properties are serialised first, so a failing store() leaves the existing file
		// untouched. The old file is then removed before houseKeep counts, so replacing an entry
		// never counts the entry being replaced.
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		dataDump.store(bout, null);
		IFiles files = lcm.getFiles();
		IFile overrideFile = LCMUtilities.getFileByNameSubstrAndExtn(lcm, overrideFileNameSubstr, "properties");
		if(overrideFile != null)
			files.remove(overrideFile);
		
		// Runs after the old file is gone and before the new one is added. With a maximum of 3 and
		// 3 files already present, the oldest is deleted, leaving 2, and the new one brings the
		// count back to 3.
		houseKeep(lcm);
		
		// The '-' plus currentTimeMillis suffix is what getCreationTime parses back for houseKeep.
		// For example, a base name B stored at millis 12345 becomes B-12345 with extension
		// "properties", which isCRDFile recognises.
		overrideFile = files.addFile(
			bout.toByteArray(), "", "properties", 
			overrideFileNameSubstr + '-' + System.currentTimeMillis(), ""
		);
		// The file, the file collection and the app object are committed in that order; without
		// lcm.save() the added file is not persisted on the app object.
		overrideFile.commit();
		files.commit();
		lcm.save();
	}

	/**
	 * Name of the conflict resolution file of a source object, without its timestamp suffix. In
	 * CTS mode there is no destination session, so the destination name stands for the node and
	 * user CUIDs.
	 */
	private String getResolutionFileNameSubstr(
		final CMS destCMS_, final boolean isCts, final String destCMSName, final String sourceCuid
		) throws SDKException
	{
		// In CTS mode destCMS_ is never touched, so callers such as getConflictResolutionFile may
		// pass null. Example: name "QA" and source "S1" give "lcm.conflict.resolution.file-QA-S1".
		if (isCts)
			return "lcm.conflict.resolution.file" + "-" + destCMSName + "-" + sourceCuid;
		// Example for a live session: node N, user U and source S1 give
		// "lcm.conflict.resolution.file-N-U-S1". getOverride(CMS, String) builds the same string
		// by hand, so both must stay in step.
		CMSLocal destCMS = (CMSLocal)destCMS_;
		return "lcm.conflict.resolution.file" + "-" + destCMS.findEnterpriseNode().getCUID() + "-" + 
				destCMS.getUserCUID() + "-" + sourceCuid;
	}

	@Override
	public void addResolutionData(
		final CMS destCMS, final ConflictResolutionData crd, final boolean isCts, final String destCMSName
		) throws SDKException, IOException
	{
		// Outside CTS mode the data goes through the Properties overload, which takes the source
		// CUID from the "lcm.source.infoobject.cuid" property rather than from
		// crd.getSourceObject().
		if (!isCts) {
			addResolutionData(destCMS, crd.toProperties());
			return;
		}
		if(lcm == null)
			throw new IllegalStateException("Promotion Management app object not found!");

		replaceResolutionFile(
			getResolutionFileNameSubstr(destCMS, true, destCMSName, (String)crd.getSourceObject()),
			crd.toProperties());
	}

	@Override
	public void deleteResolutionData(
		final CMS destCMS, final ConflictResolutionData crd, final boolean isCts, final String destCMSName
		) throws SDKException, IOException
	{
		if(lcm == null)
			throw new IllegalStateException("Promotion Management app object not found!");
		// Silently does nothing when there is no data, or, outside CTS mode, when there is no
		// logged-in destination session to build the node and user part of the name.
		if(crd == null || (!isCts && (destCMS == null || !destCMS.isLoggedIn())))
			return;

		final String overrideFileNameSubstr = 
			getResolutionFileNameSubstr(destCMS, isCts, destCMSName, (String)crd.getSourceObject());
		IFile overrideFile = LCMUtilities.getFileByNameSubstrAndExtn(lcm, overrideFileNameSubstr, "properties");
		// A missing file is not an error; deleting twice is a no-op.
		if(overrideFile == null)
			return;
		IFiles files = lcm.getFiles();
		files.remove(overrideFile);
		files.commit();
		lcm.save();
	}

	@Override
	public ConflictResolutionData getConflictResolutionData(final CMS destCMS, final IInfoObject sourceObject)
		throws SDKException, IOException, ClassNotFoundException, InstantiationException, IllegalAccessException
	{
		// Looks up the non-CTS file keyed by destination node, user and source CUID; returns null
		// when the session is not logged in or no file exists.
		if(sourceObject == null)
			return null;
		return getOverride(destCMS, sourceObject.getCUID());
	}

	@Override
	public ConflictResolutionData getConflictResolutionData(final String destCMSName, final IInfoObject sourceObject)
		throws SDKException, IOException, ClassNotFoundException, InstantiationException, IllegalAccessException
	{
		// CTS variant: the file is found by destination name, and getOverride(IFile) returns null
		// when none exists.
		return getOverride(getConflictResolutionFile(destCMSName, sourceObject));
	}

	@Override
	public IFile getConflictResolutionFile(final String destCMSName, final IInfoObject sourceObject)
		throws SDKException
	{
		// Null source or an empty or null destination name yields null instead of a file lookup.
		if(sourceObject == null || destCMSName == null || "".equals(destCMSName))
			return null;
		return LCMUtilities.getFileByNameSubstrAndExtn(lcm, 
			getResolutionFileNameSubstr(null, true, destCMSName, sourceObject.getCUID()), "properties");
	}

	
	/**
	 * Five resolvers are registered under progID keys plus one generic resolver under its own key.
	 * resolve() dispatches on the destination object's progID, so an object whose progID has no
	 * entry gets no override applied.
	 */
	private void registerResolvers()
    {
		DataConnectionResolver         dcr = new DataConnectionResolver(this);
		registerResolver("CrystalEnterprise.MetaData.DataConnection",       dcr);

		VoyagerConnectionResolver       vcr = new VoyagerConnectionResolver(this);
		registerResolver("CrystalEnterprise.CommonConnection", vcr);
		
		QaaWSResolver                 qaaWSr = new QaaWSResolver(this);
		registerResolver("CrystalEnterprise.QaaWS",            qaaWSr);
		
		FederationConnectionResolver federationconr = new FederationConnectionResolver(this);
		registerResolver("CrystalEnterprise.RemoteCluster"           , federationconr );
		
		CrystalReportResolver crystalReportr = new CrystalReportResolver(this);
		registerResolver("CrystalEnterprise.CrystalReport", crystalReportr);

		ConflictResolver genericResolver = new ConflictResolver(this);
		registerResolver("lcm.generic.conflict.resolver",     genericResolver);
		      
    }

	/**
	 * Splits the name at the last dot. Example: "lcm.conflict.resolution.file-QA-S1-42.properties"
	 * has base "lcm.conflict.resolution.file-QA-S1-42", which contains the marker, and extension
	 * "properties", so it counts as a resolution file. Other files on the app object are ignored.
	 */
	private boolean isCRDFile(final IFile file)
	{
		String fileName = file.getName();
		int lastDotIndex = fileName.lastIndexOf('.');
		String justFileName = fileName.substring(0,lastDotIndex);
		String extn =  fileName.substring(lastDotIndex+1);
		if( justFileName != null && justFileName.indexOf("lcm.conflict.resolution.file") > -1 &&
			extn != null && extn.equals("properties") )
		{
			return true;
		} 		
		return false;
	}
	
	/**
	 * Counts only resolution files, so other files attached to the app object do not use up the
	 * configured maximum.
	 */
	private int getNoOfCRDs(final IFiles files)
	{		
		int count = 0;
		IFile file;
		for(int i=0; i< files.size(); i++)
		{
			file =  (IFile)files.get(i);
			if(isCRDFile(file))
				count++;			
		}
		return count;
	}
	
	/**
	 * Removes the oldest conflict resolution file once the configured maximum is reached.
	 */
	private void houseKeep(final ILCM lcm)
		throws SDKException, IOException
	{
		IFiles files = lcm.getFiles();
		// The maximum comes from the global configuration, the default when it holds none, and
		// must parse as an integer; otherwise Integer.valueOf throws NumberFormatException.
		String configured = getLCM().getGlobalConfig().getConfig(ConflictConstants.LCM_CONFLICT_RESOLUTION_FILE_MAX);
		int maxAllowed = configured == null ? ConflictConstants.LCM_DEFAULT_CONFLICT_RESOLUTION_FILE_MAX
			: Integer.valueOf(configured);
		
		int noOfCRDs =  getNoOfCRDs(files);
			
		// Returns while fewer files exist than the maximum. Example: maximum 3 with 2 files
		// returns at once; with 3 or more files exactly one, the oldest, is removed per call.
		if(maxAllowed > noOfCRDs) return;		
			
		IFile file;
		// First pass finds the smallest timestamp suffix. The firstCRDFile flag seeds the minimum
		// with the first file's value, so -1 never takes part in the comparison.
		long earliestCreationTime = -1;
		boolean firstCRDFile = true;
		for(int i=0; i< files.size(); i++)
		{
			file =  (IFile)files.get(i);
			if(isCRDFile(file))
			{
				long creationTime = getCreationTime(file.getName());
				if(firstCRDFile) 
					earliestCreationTime = creationTime;
				
				else if(creationTime < earliestCreationTime) 
						earliestCreationTime = creationTime;
				
				if(firstCRDFile)
						firstCRDFile = false;	
			}
		}
		
		// Second pass deletes the first resolution file whose timestamp equals that minimum,
		// commits and saves at once, and returns, so files sharing that timestamp survive this
		// call.
		for(int i=0; i< files.size(); i++)
		{
			file =  (IFile)files.get(i);
			if(isCRDFile(file))
			{
				long creationTime = getCreationTime(file.getName());
				if(earliestCreationTime == creationTime)
				{
					files.remove(file);
					files.commit();
					lcm.save();
					return;
				}
			}
		}		
	}
	
	/**
	 * Reads the text between the last '-' and the last '.'. Example: "...-S1-42.properties" yields
	 * 42. Long.valueOf throws NumberFormatException if that text is not numeric.
	 */
	private long getCreationTime(final String overrideFileName)
	{
		int lastDotIndex = overrideFileName.lastIndexOf('.');
		int lastMinusIndex = overrideFileName.lastIndexOf('-');
		String stimeOfCreation = overrideFileName.substring(lastMinusIndex+1,lastDotIndex);
		long timeOfCreation =  Long.valueOf(stimeOfCreation);
		return timeOfCreation;
	}
		
	/**
	 * Synchronised check-then-put so two registrations of the same progID cannot both succeed; a
	 * duplicate throws IllegalArgumentException.
	 */
	private void registerResolver(final String siKind, final ConflictResolver cr)
    {
		synchronized(this) {
			if (resolvers.get (siKind) != null)
				throw new IllegalArgumentException("resolver already exists!");
			
			resolvers.put(siKind, cr);
		}          
    }
	
	
	/**
	 * Keeps only the user-group-parent relations from the dependencies in which the resource is
	 * the dependent, skipping null entries; a null collection gives an empty vector.
	 */
	private Vector<Dependency> getGroupDependancy(final Collection<? extends Dependency> dependenciesWhereResourceIsDependent) 
        throws SDKException
	{
		Vector<Dependency> depV = new Vector<Dependency>();
		if (null == dependenciesWhereResourceIsDependent) { // no dependencies for that resource
			return depV;
		}

		Iterator<? extends Dependency> i = dependenciesWhereResourceIsDependent.iterator();
		while(i.hasNext())
		{
            Dependency dep = i.next();
            if (dep == null                  )     continue;
			if(dep.isUserGroupParentRelation())   
				depV.add(dep);
		}
		return depV;
	}	
	
	
    /**
     * Returns the last parent-folder relation met in iteration order, or null when there is none
     * or the collection is null.
     */
    private Dependency getParentFolderDependency(final Collection<? extends Dependency> dependenciesWhereResourceIsDependent) 
        throws SDKException
    {
        Dependency depObj = null;

		if (null == dependenciesWhereResourceIsDependent) { // no dependencies for that resource
			return depObj;
		}

		Iterator<? extends Dependency> i = dependenciesWhereResourceIsDependent.iterator();
		while(i.hasNext())
		{
            Dependency dep = i.next();
            if (dep == null                  )     continue;
			if(dep.isParentFolderRelation())       
				depObj = dep ;
		}
		return depObj;
    }
	
    
	/**
	 * Finds a Folder directly under the given folder with the given name in the destination CMS
	 * and returns the first hit, or null when none matches.
	 */
	private static IFolder getChildByName(final CMS cms, final IInfoObject folder, final String childName)
		throws SDKException
	{
		CMSLocal cmsLocal = (CMSLocal)cms;
		IInfoObjects children = cmsLocal.queryInfoObjects(
			   "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from CI_InfoObjectS, ci_appobjects, ci_systemobjects where si_parent_folder_cuid = '"
			+ folder.getCUID()  + "'"
			+ " and si_kind = '" + "Folder" + "'"
			+ " and si_name = " + CMSLocal.quoteQueryComparisonValue(childName));

		if (children.size() > 0)
			return (IFolder) children.get(0);
		else 
			return null;
	}
	
    
	/**
	 * Despite the name, returns the dependencies in which sourceResource is the dependent, matched
	 * by CUID. A null or empty vector or a null resource gives an empty vector.
	 */
	private Vector getDependees(final Vector dependencies, final IInfoObject sourceResource)
        throws SDKException
    {
		if (dependencies == null || dependencies.size() < 1 || sourceResource == null)
			return new Vector();

		Vector  dependeeRels     = new Vector();
		String sourceResourceCuid = sourceResource.getCUID();

		Iterator i = dependencies.iterator();
		while(i.hasNext()) {
			Dependency dep = (Dependency)i.next();
			if (dep == null)            continue;
			
			if(dep.getDependentCUID().equals(sourceResourceCuid))
				dependeeRels.add(dep);
		}

		return dependeeRels;	
    }
	


	/**
	 * Resolves a single source resource against the destination CMS
	 * and stores its resolution data in <code>alreadyResolved</code>.
	 */
	private void resolve(
		final CMS                                                   destCms, 
		final IInfoObject                                           sourceResource,
        final ILCMOverrideAdapter                                   destCMSOverrideAdapter,
		final Vector                                                primaryCuids, 
		final Vector                                                dependencies, 
        final Map<DependencyUtils.DependencyMapKey, Map<Object,? extends Collection<? extends Dependency>>> depKey2depMember2dependencies, 
		final Map<IInfoObject, Object[]>                            alreadyResolved,   
		final boolean                                               isIncludeSecurity, 
		final Map<String, IInfoObject>                              destResourcesMap,
		final boolean                                               commit
    ) 
		throws IOException, XSDException, ClassNotFoundException, InstantiationException, 
		       IllegalAccessException, SDKException, LCMException, SQLException 
	{
		if (destCms == null || sourceResource == null)
			return;
		
		IInfoObject resolvedResource = null;

        // Two indexes built once by the public resolve: dependent CUID to the dependencies where
        // that object depends on others, and dependee CUID to those where others depend on it.
        Map<Object, ? extends Collection<? extends Dependency>> dependentCuid2dependencies =
				depKey2depMember2dependencies.get(DependencyUtils.DependencyMapKey.DEPENDENT_CUID);
		Map<Object, ? extends Collection<? extends Dependency>> dependeeCuid2dependencies  =
				depKey2depMember2dependencies.get(DependencyUtils.DependencyMapKey.DEPENDEE_CUID);

		//DEBUG
		LCMUtilities.printSummary (sourceResource);
		LCMUtilities.printSecurity(sourceResource);

		// These three flags end up in slots 2, 8 and 9 of the resolution array; they are compared
		// by identity with Boolean.TRUE below, which works because only the Boolean constants are
		// assigned.
		Boolean isNew = Boolean.FALSE;
		Boolean Is_UserGroup_Added = Boolean.FALSE;
		Boolean Is_ParentID_Changed = Boolean.FALSE;

		CMSLocal                destCMS = (CMSLocal)destCms;
		ConflictResolutionData       crd = null;
		boolean isActive = false;
		// Slot 7 takes "true" when an active override applies, "NA" in test mode for the four
		// override kinds with no stored override, and otherwise "false". resolveCRDObject applies
		// data only when it reads "true".
		String crdActiveState = "false";
		String kind = sourceResource.getKind();
		// The override database is consulted only when the destination exposes the override
		// service; getOverrideAdapter returns null otherwise.
		if (destCMSOverrideAdapter != null)
		{
			OverrideData override =
				getOverrideInfo(destCMSOverrideAdapter, sourceResource, destCMS, destResourcesMap, commit);		

			// Only non-empty stored data yields a ConflictResolutionData. An inactive override
			// still fills slot 1, but its state stays "false", so it is not applied later.
			if ( override != null && (override.getCRDData()!=null) &&
				 !"".equalsIgnoreCase(override.getCRDData()) ) {
                crd = override.getCRDFromString();

				if(override.isActive()) {
					isActive = true;
				}
			}
			else {
				// In test mode (commit false) a missing override for a CrystalReport,
				// CCIS.DataConnection, QaaWS or CommonConnection object is reported as "NA", not
				// "false".
				if (!commit && (kind.equalsIgnoreCase("CrystalReport")      ||
							  kind.equalsIgnoreCase("CCIS.DataConnection") ||
							  kind.equalsIgnoreCase("QaaWS")           ||
							  kind.equalsIgnoreCase("CommonConnection")
					)
				   ) 
				{
					crdActiveState = "NA";
				}
			}
		}

		// the job's mapping for this destination, as its mapping pages saved it: the copy resolves to
		// the destination object it is mapped to, or takes the edited values as an active override
		final ConflictResolutionData mapping = getConflictResolutionData(destCms, sourceResource);
		// A mapping without a destination object carries edited values; it replaces any database
		// override and is always treated as active.
		if (mapping != null && mapping.getDestObject() == null) {
			crd = mapping;
			isActive = true;
		}
		if (isActive)
			crdActiveState = "true";

		String  sourceResourceCUID = sourceResource.getCUID();
        // Served from the prefetched map of destination objects, so this is the destination object
        // sharing the source CUID, or null.
        IInfoObject resourceWithSameCUID =	getDestResource(sourceResourceCUID, destResourcesMap);  
		
		String progID;
		// A plugin missing at either end leaves progID null instead of failing the whole
		// resolution; the new-folder branch below checks for null.
		try {
			progID = sourceResource.getProgID();
		}
		catch (SDKException.PluginNotFoundAtCMS pnf) {
		    LCMLogger.log (pnf);
		    progID = null;
		}
		catch (SDKException.PluginNotFound pnf) {
		    LCMLogger.log (pnf);
		    progID = null;
		}
		
		// Decision order: an explicit mapping to a destination object wins, then an object with
		// the same CUID, then a new folder reusing a same-named sibling, then MM.Integrator
		// matched by name, and otherwise a plain new copy.
		if (mapping != null && mapping.getDestObject() != null)
			resolvedResource = destCMS.getInfoObjectByCUID((String) mapping.getDestObject());
		else if (resourceWithSameCUID != null) {
			// a resource with the same CUID exists at the destination CMS: choose either the source resource or
			// the resource with the same CUID (for mapped resources) as the resolved resource to act upon
			if (LCMUtilities.isMappedResource (progID))  {
				// Users and custom roles that are primary (selected) are resolved as the source
				// object itself and so overwrite the destination; non-primary ones resolve to the
				// existing destination object.
				if ( (sourceResource.getSpecificKind().equalsIgnoreCase("CustomRole")) || 
					 (kind.equals("User"))                                                ) {

					// source security resource i.e. User or Custom Role.
					// A primary resource is resolved as the source resource
					if(LCMUtilities.isPrimaryResource(sourceResource, primaryCuids))
                	{
						resolvedResource = sourceResource;	
					} // not primary resource
					else { //resolve it as the existing resource with same CUID in destination
						resolvedResource = resourceWithSameCUID;	
						if(kind.equals("User")) {
							IInfoObject mp = null;
							Vector<Dependency> pdv =
								getGroupDependancy(dependentCuid2dependencies.get(sourceResourceCUID));
							// For a non-primary user mapped to its destination copy, each primary
							// UserGroup parent from the source is added to the destination user's
							// groups, except groups with ID 1 or 2. Slot 9 records that a group
							// was added.
							for (int i=0;i<pdv.size();++i) {
								Dependency pd = (Dependency) pdv.get(i);
								if (pd != null && pd.getDependeeObj() != null	&&	pd != null)
									mp=pd.getDependeeObj(); //Value from source CMS, in case UserGroup is being added
								
								if (mp != null && mp.getKind().equals("UserGroup") && 
									LCMUtilities.isPrimaryResource(mp, primaryCuids)           && 
									mp.getID() != 1 && 
									mp.getID() != 2)
								{
									((IUser)resolvedResource).getGroups().add(new Integer(mp.getID()));
									Is_UserGroup_Added = Boolean.TRUE;	
								}
							} // end for pdv
						} // end isUser	
					} // source security infoobjects resource: user or customrole
				} 
				else  {
					
					resolvedResource = resourceWithSameCUID;

					// A primary UserGroup resolves to the destination group but takes the source's
					// SI_WEBI_CUSTOMIZATION profile string; if copying fails, the destination's
					// own value is removed so no stale customisation stays.
					if ( kind.equals( "UserGroup" ) && 
					          LCMUtilities.isPrimaryResource(sourceResource, primaryCuids ) ) 
			        {
						IUserGroup srcGroup = (IUserGroup)sourceResource;
						IUserGroup destGroup = (IUserGroup)resourceWithSameCUID;
						String srcCustomisationString = null;
						try{
							srcCustomisationString = srcGroup.getProfileString("SI_WEBI_CUSTOMIZATION");
							destGroup.setProfileString("SI_WEBI_CUSTOMIZATION", srcCustomisationString);
						}catch(SDKException sdkException){
							LCMLogger.log(0, "Updating Webi custom string for group " + srcGroup.getTitle() + " failed.");
							try{
								destGroup.removeProfileString("SI_WEBI_CUSTOMIZATION");
							}catch(SDKException removeException){
								LCMLogger.log(0, "Error while deleting Webi Custom String");
							}
						}
					}

					IInfoObject mp = null;
					// For an existing folder whose source parent is a primary Folder, the
					// destination folder is re-parented to the source parent's ID and slot 8
					// records the change. This ID is a source ID; resolveDependencies later sets
					// the parent from the resolved dependee.
					if ( progID.equals( "CrystalEnterprise.Folder" ) )   
					{
						Dependency pd = getParentFolderDependency(dependentCuid2dependencies.get(sourceResourceCUID));
						if ( pd != null && pd.getDependeeObj() != null	)
							mp=pd.getDependeeObj();
					}
					
					if (mp != null && (mp.getKind().equals( "Folder" )) && LCMUtilities.isPrimaryResource(mp, primaryCuids))
					{
						resolvedResource.setParentID(mp.getID());	
						Is_ParentID_Changed = Boolean.TRUE;	
					}
				}
			} // end isMapped resource
			else
				resolvedResource = sourceResource;
		} // resourceWithSameCUID  exists
		else if (progID != null && progID.equals( "CrystalEnterprise.Folder" ))  
		{
			// a folder with the same name under the mapped parent folder is reused
			Dependency parentDep = getParentFolderDependency(
                    dependentCuid2dependencies.get(sourceResourceCUID));
			// The parent is the dependency's mapped dependee when set, otherwise the destination
			// object with the parent's CUID.
			IInfoObject mappedParent = null;
			if (parentDep != null ) {
				if (parentDep.getMappedDependeeObj() != null )
					mappedParent = parentDep.getMappedDependeeObj();
				else
					mappedParent = getDestResource(parentDep.getDependeeCUID(), destResourcesMap);

				if (mappedParent != null) {
					IFolder folderWithSameName = getChildByName(destCMS, mappedParent, sourceResource.getTitle (LocMessages.getLocalePVL()));

					// Caches the found folder so later lookups by its CUID reuse it; a null result
					// is ignored by setDestResource.
					setDestResource(folderWithSameName, destResourcesMap);
					if (folderWithSameName != null)
						resolvedResource = folderWithSameName;
					else
					{
						// No same-named folder exists, so the source folder is copied as new under
						// the mapped parent's destination ID.
						resolvedResource = sourceResource;
						resolvedResource.setParentID(mappedParent.getID());
						isNew = Boolean.TRUE;	
					}
				}
			}
			// No parent-folder dependency, or no destination parent: the folder is copied as new
			// with its parent unchanged.
			if (resolvedResource == null) {
				resolvedResource = sourceResource;
				isNew = Boolean.TRUE;
			}
		} 
		else if (kind.equals( "MM.Integrator" ))  
		{
			// Matched by title and the source's parent CUID. Unlike the other branches, isNew
			// stays false even when no match is found and the source object is used.
			IInfoObject destBOMM = 
				destCMS.getInfoObjectByName(
					sourceResource.getTitle(LocMessages.getLocalePVL()), 
					sourceResource.getParentCUID());
			setDestResource(destBOMM, destResourcesMap);
			if(destBOMM == null)	
				resolvedResource = sourceResource;
			else resolvedResource = destBOMM;
		}
		else 
		{
			resolvedResource = sourceResource;
			isNew = Boolean.TRUE;	
		}
		if ( resolvedResource != null)
		{    
			// Slot layout: 0 resolved object, 1 override data, 2 isNew, 7 active state, 8
			// parent-ID flag, 9 user-group flag. Later passes fill 3 (status), 5 (commit status)
			// and 6 (message).
			final Object[] resolvedResolutionData = getDefaultResolutionData();
			resolvedResolutionData[0] =  resolvedResource;
            resolvedResolutionData[1] = crd;
			resolvedResolutionData[2] =   isNew;
			resolvedResolutionData[7] = crdActiveState;
			if (Is_ParentID_Changed == Boolean.TRUE)
				resolvedResolutionData[8] = JobConstants.PARENT_ID_CHANGED;
			else
				resolvedResolutionData[8] = JobConstants.PARENT_ID_NOT_CHANGED;
			if (Is_UserGroup_Added == Boolean.TRUE)
				resolvedResolutionData[9] = JobConstants.USERGROUP_ADDED;
			else
				resolvedResolutionData[9] = JobConstants.USERGROUP_NOT_ADDED;		

			// Records the entry and then marks every dependency of this source object with the
			// resolved object, so resolveDependencies can tell mapped objects from copied ones.
			// Nothing is marked when the object resolves to itself.
			alreadyResolved.put(sourceResource,resolvedResolutionData);
			assignMappedResource(sourceResource, resolvedResource, 
					dependentCuid2dependencies.get(sourceResourceCUID),
					dependeeCuid2dependencies.get(sourceResourceCUID) );
		}
		// Only the explicit-mapping branch can leave the resolved object null, when the
		// destination lookup for the mapped CUID yields null; the job then fails for this object.
		if(resolvedResource == null)
			throw new IllegalStateException(
                this.getClass().getName() + " "
                + sourceResource.getTitle (LocMessages.getLocalePVL())            
                + ": could not resolve the destination object!");
	}
		
    /**
     * Builds an identification section per kind: QaaWS and CommonConnection always, CCIS
     * connections and Crystal reports only in test mode. Other kinds return null. Any exception is
     * logged and turned into a null result.
     */
    private OverrideData getOverrideInfo(
		final ILCMOverrideAdapter destCMSOverrideAdapter, final IInfoObject sourceResource, 
		final CMSLocal destCMS, final Map<String, IInfoObject> destResourcesMap, 
		final boolean commit
    )
    {
        OverrideData overrideData = null;
        String     resourceCUID = null;
        if (sourceResource == null)
            return null;

        DBIdentificationSection dbis = null;
        try
        {
            String kind = sourceResource.getKind();
            if(kind.equalsIgnoreCase("QaaWS"))
            {
                dbis =  new QaaWSDBIS(sourceResource);
            }
            else if(kind.equalsIgnoreCase("CommonConnection"))
            {
                dbis = new VoyagerConnectionDBIS(sourceResource);
            }
			else if(kind.equalsIgnoreCase("CCIS.DataConnection") && !commit) {
                // The wrapper computes the section on a committed copy in the destination CMS, so
                // it needs the destination session set before createIDSection runs.
                dbis = new CCISConnectionTestPromoteWrapperDBIS(sourceResource);
				((CCISConnectionDBIS)dbis).setCms(destCMS);
            }
			else if(kind.equalsIgnoreCase("CrystalReport")&& !commit){
				// a report missing at the destination is imported temporarily; it is removed again below
				IInfoObject resource = destResourcesMap.get(sourceResource.getCUID());
				if (resource == null) {
					// Only set when the import succeeded; the finally block deletes this temporary
					// copy even though the next line returns, because finally runs on return as
					// well.
					resourceCUID = commitReport(sourceResource, destCMS);
				}
				return LCMUtilities.getCrystalReportOverrideInformation(destCMSOverrideAdapter, sourceResource);
			}

			// dbis stays null for kinds that build none, so the method returns null for them.
			if (dbis != null) {
				dbis.createIDSection ();
                overrideData = getOverrideData(destCMSOverrideAdapter, dbis);
			}
		}
        catch(SDKException e)
        {
            LCMLogger.log(0, e.getMessage());
            LCMLogger.log(2, e.getMessage());
        }
		catch(Exception e)
        {		
			LCMLogger.log(0, e.getMessage());
			LCMLogger.log(2, e.getMessage());
			overrideData = null;
		} finally {
            // Deletion failure is swallowed so an override lookup never fails because of clean-up.
            if (resourceCUID != null) {
                try {
    				destCMS.deleteInfoObjectByCUID(resourceCUID);
                }
                catch(LCMException e) {
                    // the temporary resource stays if it cannot be removed
                } 
            }
        }
		return overrideData;
    }

    /**
     * The override key is the string form of the identification section's XML, so two objects with
     * identical identification data share one override.
     */
    private OverrideData getOverrideData(
                ILCMOverrideAdapter destCMSOverrideAdapter, 
                DBIdentificationSection dbis
    )
		throws LCMException, SQLException, IOException, 
		   IllegalAccessException, InstantiationException, ClassNotFoundException 
    {
        OverrideData override = destCMSOverrideAdapter.getOverride(dbis.getIdXmlSection().toString());

        return override;
    }

	/**
	 * Skipped when the object resolves to itself (a copy or overwrite), so the mapped fields stay
	 * null and later passes treat the object as not mapped.
	 */
	private void assignMappedResource(
            final IInfoObject sourceResource, 
            final IInfoObject resolvedResource, 
            final Collection<? extends Dependency>  dependenciesWhereSourceResourceIsDependent,
            final Collection<? extends Dependency>  dependenciesWhereSourceResourceIsDependee
    ) 
		throws SDKException
	{
		if (sourceResource==null || resolvedResource==null)
			return;
		if (resolvedResource == sourceResource)
			return;

		if (null != dependenciesWhereSourceResourceIsDependent) {
            for (Dependency dep : dependenciesWhereSourceResourceIsDependent) {
                dep.setMappedDependentObj(resolvedResource);
            }
        }
		if (null != dependenciesWhereSourceResourceIsDependee) {
            for (Dependency dep : dependenciesWhereSourceResourceIsDependee) {
                dep.setMappedDependeeObj(resolvedResource);
            }
        }
	}
	
	
	/**
	 * Resolves the selected resources, their dependencies, security and
	 * owner/submitter against the destination CMS and fills <code>resolution</code>.
	 */
	@Override
	public void resolve(
		               final CMS                      destCms, 
		               final Vector                   primaryCuids,
			           final Vector                   dependencies, 
			           final Vector                   userSelectedResources,
			           final Collection<? extends IInfoObject>  selectedResources, 
			           final Map<IInfoObject, Object[]> resolution, 
			           final boolean                  isIncludeSecurity, 
			           final boolean                  isMergeSecurity,
					   final Vector                   missingSelectedResources,
		               final Map<Integer, Throwable>  idToResourcesThatFailedToExport,
		               final boolean                  commit
    ) 
		throws SDKException, ClassNotFoundException, InstantiationException, XSDException, 
		       IOException, IllegalAccessException, LCMException, SQLException
	{
		// Returns without touching resolution when there is no logged-in destination or no input.
		if(destCms == null || !destCms.isLoggedIn() || 
		    selectedResources == null || resolution == null) {
			return;
		}
        CMSLocal destCMS = (CMSLocal) destCms;
       
		// Prefetches, in one batch, every destination object whose CUID appears in the
		// dependencies or the selection; the map then serves as a cache that setDestResource
		// extends on later lookups.
		final HashSet<String> destCuIds = new HashSet<String>();
		destCuIds.addAll(LCMUtilities.getUniqueCuIdsFromDependencies(dependencies));
		destCuIds.addAll(LCMUtilities.convertToCUIDs(selectedResources));

		final Map<String,IInfoObject> destResourcesMap = destCMS.getResourcesMap(destCuIds);
		LCMLogger.log(1, "Entered to resolve the selected resources");
		final ILCMOverrideAdapter destCMSOverrideAdapter = getOverrideAdapter(destCms);

        // The dependency indexes are built once here and shared by every per-object resolve call.
        final Map<DependencyUtils.DependencyMapKey, Map<Object,? extends Collection<? extends Dependency>>> depKey2dependencyMember2dependencies =
				DependencyUtils.createDependencyMaps(
					EnumSet.of(
						DependencyUtils.DependencyMapKey.DEPENDENT_CUID,
						DependencyUtils.DependencyMapKey.DEPENDEE_CUID),
					dependencies);

		// All selected objects must be resolved before resolveDependencies runs, because it reads
		// the mapped objects that assignMappedResource sets during this loop.
		Iterator i = selectedResources.iterator();
		while(i.hasNext()) 
		{
			IInfoObject resource = (IInfoObject)i.next();
			resolve (
				destCms, 
				resource,
                destCMSOverrideAdapter,
				primaryCuids, 
				dependencies, 
				depKey2dependencyMember2dependencies, 
				resolution, 
				isIncludeSecurity, 
				destResourcesMap,
				commit);
		}
		
		// Returns the dependency objects outside the selection; an object appears once per
		// dependency that names it, not once overall.
		final Collection<IInfoObject> depResources = resolveDependencies(destCMS, dependencies, selectedResources, resolution, destResourcesMap);
		// Must run before security resolution, since removeSecurityPrincipalsUsage and the
		// security passes skip entries whose slot 3 is RESOURCE_DROPPED.
		dropSecurityDependencies(userSelectedResources, isIncludeSecurity, resolution, dependencies);
		
		if (isIncludeSecurity) {
			resolveSecurity(destCms, resolution, dependencies, isIncludeSecurity, isMergeSecurity);
			removeSecurityPrincipalsUsage(resolution);
		}

        // Owners and submitters are fixed for the selection first, then for the dependency
        // objects. The list is cleared afterwards because it is only needed for this step.
        resolveOwnerNSubmitter(destCms, selectedResources, resolution, isIncludeSecurity, destResourcesMap);
		if (!depResources.isEmpty()) {
			resolveOwnerNSubmitter(destCms, depResources, resolution, isIncludeSecurity, destResourcesMap);
			depResources.clear();
		}

		// Statuses are assigned after security so drops are final. Relations are added only for
		// Flash objects, and the pruning of machine and server-group references runs last, over
		// all resolved objects.
		assignResolutionStatus(resolution, missingSelectedResources, idToResourcesThatFailedToExport);
        resolveResourceRelations(resolution, selectedResources,dependencies,"Flash" );
		removeUnresolvedProperties(resolution);
		LCMLogger.log(2, "Exited from resolve selected resources");	
	}



	/**
	 * Applies the mapped resources to the relations of the dependencies and
	 * processes the pending conflict resolution data.
	 * @return the dependency objects that are not among the selected resources
 	 */
	private Collection<IInfoObject> resolveDependencies(
		final CMSLocal                                           destCMS, 
		final Vector                                             dependencies, 
		final Collection<? extends IInfoObject>                  selectedResources,  
		final Map<IInfoObject, Object[]>                         resolution,
        final Map<String,IInfoObject>                            destResourcesMap
	)
		throws SDKException 
	{	
		final Collection<IInfoObject> depResources = 
			new ArrayList<IInfoObject>();
		
		Iterator i = dependencies.iterator();
		while(i.hasNext()) 
		{	
			Dependency dep = (Dependency)i.next();

			if (dep == null)
				continue;
			
			boolean postponeProcessDependentObjCRD = false;
			
			// Dependent side: when the dependent is selected, its parent ID is aligned with the
			// resolved dependee for parent relations, and relationships are rewritten when only
			// the dependent is mapped.
			IInfoObject dependentObj = (IInfoObject)dep.getDependentObj();

			if (selectedResources.contains(dependentObj))
			{
				if (dep.isParentObjectRelation())
				{
					final int parentID = dependentObj.getParentID();
					if (LCMLogger.log.isInfoEnabled()) {
        				LCMLogger.log(1, LCMUtilities.getSummary (dependentObj));
		    			LCMLogger.log(1, dependentObj.getTitle(LocMessages.getLocalePVL()) + "; parentID = " + parentID + " ; ");
                    }

					// Example: a source parent ID of 120 whose dependee resolved to destination ID
					// 340 becomes 340; an unchanged or missing resolved dependee leaves it alone.
					if (dep.getResolvedDependeeObj() != null && parentID != dep.getResolvedDependeeObj().getID())
						dependentObj.setParentID(dep.getResolvedDependeeObj().getID());
				}
				
				if (dep.getMappedDependentObj() != null && dep.getMappedDependeeObj() == null)
				{
					IInfoObject dependeeObj = dep.getDependeeObj();
					// process dependee parent obj when only dependent obj is selected. 
					// Assumed that mapped dependent obj corresponds to the dependee obj's parent obj
					// if mapped dependeeobj is null 
					if (dependeeObj != null && !dependeeObj.getKind().equals( "Folder")) {
						// The destination counterpart of the dependee is taken from the cache, or
						// else fetched by CUID and cached for later dependencies.
						final String dependeeCUID = dep.getDependeeCUID(); 
						
						IInfoObject destResource = getDestResource(dependeeCUID, destResourcesMap);
						if (destResource == null) {
							destResource = destCMS.getInfoObjectByCUID(dependeeCUID);
							setDestResource(destResource, destResourcesMap);
						}
						getLCM().setRelationship(dep.getDependeeObj(), destResource, dep.getDependentObj(), dep.getMappedDependentObj());
					}	
				}
				// Override data is applied only after both sides of this dependency are processed,
				// so relationship rewiring is not undone by the override.
				postponeProcessDependentObjCRD = true;
			}
			else
			{
				depResources.add(dependentObj);
			}
			
			boolean postponeProcessDependeeObjCRD = false;
			
			IInfoObject dependeeObj =  (IInfoObject)dep.getDependeeObj();
			if(selectedResources.contains(dependeeObj))
			{
				// Dependee side: when only the dependee is mapped, a Folder dependee re-parents
				// the dependent under the mapped folder, fetching the dependent from the
				// destination if it is missing. Other kinds rewrite the relationship against the
				// destination counterpart.
				if (dep.getMappedDependeeObj() != null && dep.getMappedDependentObj() == null) 
				{
					String depKind = dep.getDependeeObj().getKind();
					final String dependentCuid = dep.getDependentCUID();

					if(depKind.equals( "Folder" )) 
					{
				        if (dep.getDependentObj() == null	) {
				        	dep.setDependentObj(destCMS.getInfoObjectByCUID(dependentCuid));
				        }
				        if (dep.getDependentObj() != null) {
						    dep.getDependentObj().setParentID((dep.getMappedDependeeObj()).getID());
				        }
					}
					else
					{	
						IInfoObject destResource = getDestResource(dependentCuid, destResourcesMap);
						if (destResource == null) {
							destResource = destCMS.getInfoObjectByCUID(dependentCuid);
							setDestResource(destResource, destResourcesMap);
						}
						getLCM().setRelationship(dep.getDependentObj(), destResource, dep.getDependeeObj(), dep.getMappedDependeeObj());
					} 
				}
				postponeProcessDependeeObjCRD = true;
			}
			else
			{	
				depResources.add(dependeeObj);
			}

			// An object that is both dependent and dependee in several dependencies can have its
			// override applied more than once, once per dependency it appears in.
			if (postponeProcessDependentObjCRD)
				 resolveCRDObject(dependentObj, dep.getMappedDependentObj(), resolution);	      
			if (postponeProcessDependeeObjCRD)
				resolveCRDObject(dependeeObj,   dep.getMappedDependeeObj(),  resolution);
		}		
		return depResources;
	}

	/**
	 * Applies the active conflict resolution data of an object that is not mapped;
	 * a failure is recorded in its resolution data.
	 */
	private void resolveCRDObject(
            final IInfoObject object, 
            final IInfoObject mappedObject, 
            final Map<IInfoObject, Object[]> resolution
    )
	{	
		Object[] resolutionObj = (Object[]) resolution.get(object);	
		if(resolutionObj != null && resolutionObj.length> 0)
		{
			// Slot 7 is the active-state string set in resolve; only "true", in any case, leads to
			// applying the data.
			String isActive = (String)resolutionObj[7];							
			if("true".equalsIgnoreCase(isActive)) 
			{
				ConflictResolutionData crd = (ConflictResolutionData) resolutionObj[1];
				// A mapped object keeps the destination's own settings, so overrides apply only to
				// objects copied or overwritten from the source.
				if (crd != null && mappedObject == null)
				{	
					try {
						// Dispatches on the object's progID via the resolvers map; kinds without a
						// resolver are left unchanged.
						resolve(object, crd);
					} catch (Throwable t) {
						final Object[] resolutionData = (Object[])resolution.get(object);
						if(resolutionData != null) {
							resolutionData[5] = JobConstants.COMMIT_FAILURE;
							resolutionData[6] = "Failure : Overrides Failed. Error : " + t.getMessage();
						}
					}    
				}
			} 
		}
	}
    
	/**
	 * Any failure to obtain the service yields null, which makes resolve skip the
	 * override-database lookup entirely.
	 */
	private ILCMOverrideAdapter getOverrideAdapter(final CMS destCms)
	{
		ILCMOverrideAdapter service = null;
		CMSLocal cmsLocal = (CMSLocal) destCms;

		try {
			service = (ILCMOverrideAdapter) (cmsLocal.getSession().getService("LCMServiceOCA"));
		} catch (SDKException e) {
			service = null;
		} catch (Exception e1) {
			service = null;
		}
		return service;
		
	}

	/**
	 * Adds the relationship properties between resources of the given kind
	 * and their selected dependees.
	 */
	private void resolveResourceRelations(
		final Map<? extends IInfoObject, ? extends Object[]> resolution,
		final Collection<? extends IInfoObject>              selectedResources, 
		final Vector                                         dependencies,
		final String                                         kind
	)  
		throws SDKException
	{
		if (resolution == null || dependencies == null || kind == null)
			return;

		Set<? extends IInfoObject> keys = resolution.keySet(); 
		Iterator<? extends IInfoObject> keysItr = keys.iterator();
		while(keysItr.hasNext())
		{
			final IInfoObject resource = keysItr.next();
			// For each resolved object of the given kind, adds a relationship property for each
			// regular relation to a dependee that is also selected; relations to unselected
			// objects are left out.
			if(resource != null && kind.equals(resource.getKind()) ){
				Vector relatedDependencies = getDependees(dependencies, resource);
					for(int i=0; i<relatedDependencies.size(); i++)
						{
							Dependency dep = (Dependency)relatedDependencies.get(i);
							if((dep!=null) && selectedResources.contains(dep.getDependeeObj()) && dep.isRegularRelation())
							{
								getLCM().addRelationshipProperty(dep.getDependentObj(), dep.getDependeeObj());
							}
						}
					}
				}
			}
	
	/**
	 * Remove the unresolved properties: those refer to objects that are not being moved
	 * for this operation.
	 * @param resolution
	 * @throws SDKException
	 */
	private void removeUnresolvedProperties(final Map<? extends IInfoObject, ? extends Object[]> resolution)
		throws SDKException
	{
		if (resolution == null)
			return;

		// First pass collects the IDs of all resolution keys and maps each LCM_SOURCE_ID to the
		// object's own ID. Example: an object with ID 77 carrying LCM_SOURCE_ID 501 adds 501 to
		// 77.
		Iterator<? extends IInfoObject> keysItr = resolution.keySet().iterator();
		final Set<Integer> resolutionInfoObjectsIDs = new HashSet();

		Map<Integer,Integer> mapIDs=new HashMap();
		while(keysItr.hasNext())
		{
			final IInfoObject resolutionInfoObject = keysItr.next();
			final int id = resolutionInfoObject.getID(); 
			resolutionInfoObjectsIDs.add(new Integer(id));

			Property prop = (Property) (resolutionInfoObject.properties().get("LCM_SOURCE_ID"));
			if(prop!=null)
				mapIDs.put(prop.getInt(),id);
		}

		keysItr = resolution.keySet().iterator();
		while(keysItr.hasNext() )
		{
			IInfoObject resource = keysItr.next();

			if(resource == null)
				continue;	
			
			final IProperties properties = resource.properties();
			
			final Property machineChoiceProp =
				(Property) properties.getProperty(PropertyIDs.SI_MACHINECHOICE);		
			// A non-zero machine choice pointing at a machine that is not being moved drops both
			// SI_MACHINE and SI_MACHINECHOICE together, so no choice is left without a target.
			if(machineChoiceProp != null)
			{
				int machineChoice = machineChoiceProp.getInt();
				if(machineChoice != 0)
				{
					final Property machineProp = 
						(Property)properties.getProperty(PropertyIDs.SI_MACHINE);
					if (machineProp == null ||
							!resolutionInfoObjectsIDs.contains(new Integer(machineProp.getInt())) )
					{
						properties.remove(PropertyIDs.SI_MACHINE);
						properties.remove(PropertyIDs.SI_MACHINECHOICE);
					}
				}
			}
			
			// for report objects, check SI_MACHINE_R21_PROC_CHOICE and SI_MACHINE_R21_PROC properties
			if ((resource.getKind()).equals( "CrystalReport") )
			{
				final Property ras21MachineChoiceProp = (Property) properties.getProperty(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE);		
				if(ras21MachineChoiceProp != null)
				{
					int ras21MachineChoice = ras21MachineChoiceProp.getInt();
					if(ras21MachineChoice != 0)
					{
						final Property ras21MachineProp = (Property) properties.getProperty(PropertyIDs.SI_MACHINE_R21_PROC);
						if (ras21MachineProp == null ||	!resolutionInfoObjectsIDs.contains(new Integer(ras21MachineProp.getInt())) )
						{
							properties.remove(PropertyIDs.SI_MACHINE_R21_PROC);
							properties.remove(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE);
						}
					}
				}				
			}
			
			// A non-zero server-group choice whose group ID is not among the moved objects removes
			// the machine pair from the scheduling properties.
			ISchedulingInfo schedulingInfo = resource.getSchedulingInfo();
			if(schedulingInfo != null && schedulingInfo.getServerGroupChoice() != 0)
			{
				int serverGroupChoice = schedulingInfo.getServerGroup();
				if (!resolutionInfoObjectsIDs.contains(new Integer(serverGroupChoice)) )
				{
					schedulingInfo.properties().remove(PropertyIDs.SI_MACHINE);
					schedulingInfo.properties().remove(PropertyIDs.SI_MACHINECHOICE);
				}
			}			
			
			// Each of these container properties keeps its machine choice and machine ID in
			// sub-bag "1"; only that entry is inspected.
			final String[] sgProps = {
					"SI_SCHEDULING_SERVERGROUPS",
					"SI_WEBI_PROCESSING_SERVERGROUPS",
					"SI_CR_PROCESSING_SERVERGROUPS",
					"SI_CR_CACHING_SERVERGROUPS"};
						
			for(int i=0; i<sgProps.length; i++)
			{
				IProperty property = properties.getProperty(sgProps[i]);
				if(property != null)
				{
					if (property.isContainer())
					{
						PropertyBag bag = ((PropertyBag) (((Property) property).getValue())).getPropertyBag("1");
						if(bag != null)
						{
							if (bag.getInt("SI_MACHINECHOICE") != 0)
							{
								// Example: SI_MACHINE 501 not among the moved IDs but mapped 501
								// to 77 is rewritten to 77. If 501 had no mapping, the whole
								// server-group property is removed.
								Integer si_id = bag.getInt("SI_MACHINE"); // oldid
								if(!resolutionInfoObjectsIDs.contains(si_id))	
								{
									si_id = mapIDs.get(si_id); // new mapped id
									if(si_id==null)
										properties.remove(sgProps[i]); // if not in allids and not mapped then dest doesn't have the serv group, so remove
									else
									{
										Property prop = bag.get("SI_MACHINE");
										prop.setValue(si_id); // replace old src id with new dest id
										prop.setFlag(536870912);
									}
								}
							}
						}
					}
				} 
			}
		}
	}
	
	
	/**
	 * Builds the same non-CTS name as getResolutionFileNameSubstr, from the destination node, the
	 * session user and the CUID. A null, empty or logged-out input gives null.
	 */
	private ConflictResolutionData getOverride(CMS destCms, final String cuid)
        throws SDKException, IOException, ClassNotFoundException, InstantiationException, IllegalAccessException 
    {
		String userCuid = "";
		String enodeCuid = "";
		if(destCms == null || !destCms.isLoggedIn() || cuid == null || "".equals(cuid))
			return null;
	
		CMSLocal destCMS = (CMSLocal)destCms;
		IEnterpriseNode enode = destCMS.findEnterpriseNode();
		userCuid = destCMS.getUserCUID();
		enodeCuid = enode.getCUID();
		final String overrideFileName = "lcm.conflict.resolution.file-" + enodeCuid + "-" + userCuid + "-" + cuid;

		final IFile file = 
            LCMUtilities.getFileByNameSubstrAndExtn(lcm, overrideFileName, "properties");
		final ConflictResolutionData data = getOverride(file);	
		return data;
    }

	private ConflictResolutionData getOverride(final IFile file) 
        throws SDKException, IOException, ClassNotFoundException, InstantiationException, IllegalAccessException 
    {
		ConflictResolutionData data = null;
		Properties pdata = null;
		if(file != null)
		{
			final ByteArrayOutputStream bout = new ByteArrayOutputStream();
			IRemoteFile remoteFile = (IRemoteFile)file;

			// Downloads the file into memory and commits it and the app object's files before
			// parsing; a null file gives null.
			remoteFile.download(bout); 
			remoteFile.commit();

			lcm.getFiles().commit();
			ByteArrayInputStream bin = new ByteArrayInputStream(bout.toByteArray());
			pdata = new Properties();
			pdata.load(bin);
			data = getConflictResolutionData(pdata);
		}	
		return data;
	}

	@Override
    public void resolve(final IInfoObject destResource, final ConflictResolutionData crd)
		throws XSDException, SDKException, LCMException 
		{	 
			 if(destResource == null)
				return;
			 // Lookup by the destination object's progID; without a matching resolver, or with
			 // null data, nothing happens.
			 ConflictResolver resolver = (ConflictResolver)resolvers.get(destResource.getProgID());	
			 if(resolver!=null && crd!=null)
			 	resolver.resolve(destResource, crd);
        }
	
	private ConflictResolutionData getConflictResolutionData( final Properties data) 
			throws IllegalAccessException, InstantiationException, ClassNotFoundException {
		if (data == null) {
			return null;
        }

		// The stored properties must name a ConflictResolutionData subclass with a public
		// no-argument constructor; it is instantiated reflectively and then filled from the same
		// properties.
		final String crdClass = data.getProperty("lcm.conflict.resolution.data.class");
		final ConflictResolutionData crd = (ConflictResolutionData)Class.forName(crdClass).newInstance();
		crd.fromProperties(data);
		return crd;
	}
 
	protected ILCM getLCM()
    {
		return lcm;
    }

	
	/**
	 * Marks the dependee of each security relation found in resolution. A mapped dependee becomes
	 * RESOURCE_MAPPED. An unmapped one becomes RESOURCE_DROPPED when security is excluded, or when
	 * it is included but the dependee is neither a custom role nor user-selected. In both cases
	 * this happens only if no non-security dependency points at it.
	 */
	private void dropSecurityDependencies(
		final Vector userSelectedResources,
		final boolean isIncludeSecurity, 
		final Map<? extends IInfoObject, ? extends Object[]> resolution,
		final Vector dependencies)
		throws SDKException {
		
		LCMLogger.log(0, "Entered the method which drops user/usergroup/Custom role from dependencies...");
		if (resolution == null || resolution.size() <= 0) {
			return;
        }

		final Set<String> userSelectedResourcesCUID = LCMUtilities.convertToCUIDSet(userSelectedResources);
		Dependency dep;
		
		for (int i=0; i < dependencies.size(); i++) {
			dep= (Dependency)dependencies.get(i);
            if (dep == null)                      continue;
			if (!dep.isSecurityRelation())    continue;

			final IInfoObject dependeeObj = dep.getDependeeObj();
			final Object[] resolutionData = (Object[]) resolution.get(dependeeObj);
			if (resolutionData == null || resolutionData.length <= 0) 
                continue;
			if (dep.getMappedDependeeObj() == null) {
				if ((!isIncludeSecurity ||
				        isIncludeSecurity && 
				        !"CustomRole".equals(dependeeObj.getKind()) && 
						!userSelectedResourcesCUID.contains(dep.getDependeeCUID())) )
						if (!isPromotableResource(dep.getDependeeObj(), dependencies))		
				  	resolutionData[3] = JobConstants.RESOURCE_DROPPED;
			} else {
				resolutionData[3] = JobConstants.RESOURCE_MAPPED;
			}
		}	
		LCMLogger.log(0, "Exited method which drops user/usergroup/Custom role from dependencies.");
	}

	
	/**
	 * Two passes: collect the IDs of dropped Users and UserGroups, then remove each as an explicit
	 * principal from every resolved object, so no object refers to a principal that is not being
	 * moved.
	 */
	private void removeSecurityPrincipalsUsage(final Map<? extends IInfoObject, ? extends Object[]> resolution)
		throws SDKException {
	
		LCMLogger.log(0, "Entered the method which drops principals from resolved infoobjects...");
		if (resolution == null || resolution.size() <= 0) {
			return;
        }

		final Set<Integer> droppedPrincipals = new HashSet<Integer>();
		final Collection<? extends Object[]> values = resolution.values();
		for (Object[] value : values) {
			if (value[3] == JobConstants.RESOURCE_DROPPED) {
				final IInfoObject resolvedObj = (IInfoObject)value[0];
				final String kind = resolvedObj.getKind();

				if ("User".equalsIgnoreCase(kind) 
				 || "UserGroup".equalsIgnoreCase(kind))
				    droppedPrincipals.add(new Integer(resolvedObj.getID()));
			}
		}
	
		if (droppedPrincipals.size() > 0) {
			for (Object[] resolutionValue : values) {
				final IInfoObject resolvedObj = (IInfoObject)resolutionValue[0];
				if (resolvedObj == null)
					continue;
				final ISecurityInfo2 securityInfo = resolvedObj.getSecurityInfo2();
				final IExplicitPrincipals explicitPrincipals = securityInfo.getExplicitPrincipals();
				if (explicitPrincipals != null && explicitPrincipals.size() > 0) {
					
					for (Integer droppedPrincipal : droppedPrincipals) {
						final int droppedPrincipalId = droppedPrincipal.intValue();
						if (explicitPrincipals.get(droppedPrincipalId) != null) 
							explicitPrincipals.remove(droppedPrincipalId);
					}
				}
			}
		}
		
		LCMLogger.log(0, "Exited the method which drops principals from resolved infoobjects.");

	}

	
	/**
	 * True as soon as any non-security dependency names this object as dependee, so it travels
	 * anyway and must not be dropped.
	 */
	private boolean isPromotableResource(final IInfoObject dependeeResource, final Vector dependencies)
		throws SDKException {
		
		boolean bPromotableResource = false;
		if (dependeeResource != null &&  dependencies != null && dependencies.size() > 0) {
			for (int i=0; i < dependencies.size(); i++) {
				final Dependency dep= (Dependency)dependencies.get(i);
                if (dep == null)                       continue;
				if (dep.isSecurityRelation())      continue;
				if (dep.getDependeeCUID().equals(dependeeResource.getCUID()))
					return true;
			}
		}
		return bPromotableResource;
	}
	

	/**
	 * Order matters. Overwritten objects are handled first; then, without merge, rights on mapped
	 * destination objects are cleared; then rights are rebuilt on mapped objects. Clearing after
	 * the rebuild would erase the new principals.
	 */
	private void resolveSecurity(final CMS destCms, 
		final Map<? extends IInfoObject, ? extends Object[]> resolution,
		final Vector dependencies, final boolean isIncludeSecurity, 
		final boolean isMergeSecurity) throws SDKException {
		
		LCMLogger.log(0, "Entered the method which resolves security dependencies...");
		if (resolution == null || resolution.size() <= 0 || dependencies == null || dependencies.size() <= 0 ||
				destCms == null || !destCms.isLoggedIn()) {
			LCMLogger.log(0, "Exited the resolveSecurity method.");
			return;
		}
        CMSLocal destCMS = (CMSLocal)destCms;

        if (isIncludeSecurity) {
			resolveOverwrittenSecurityRights(destCMS, resolution, dependencies, isMergeSecurity);

			// drop the mapped security principals if merge to destination is not chosen
			if (!isMergeSecurity) 
				dropMappedSecurityRights(destCMS, resolution);

			resolveMappedSecurityRights(destCMS, resolution, dependencies, isMergeSecurity);
		}
		LCMLogger.log(2, "Exited the resolveSecurity method.");
	}
	
	/** 
	 *  If the not-merge then drop the security principals that have been mapped to existing security
	 *  principals in the destination CMS
	 */
	private void dropMappedSecurityRights(final CMSLocal destCMS, 
									      final Map<? extends IInfoObject, ? extends Object[]> resolution)
			throws SDKException {
        if (destCMS == null || !destCMS.isLoggedIn() || resolution == null) {
			return;
        }

        final Set<? extends IInfoObject> keys = resolution.keySet();
		Iterator<? extends IInfoObject> keysItr = keys.iterator();
		while (keysItr.hasNext())
		{
			final IInfoObject sourceResource = keysItr.next();

            if (sourceResource == null)
				continue;
			
			final Object[] resolutionData = (Object[]) resolution.get(sourceResource);
			if (resolutionData == null || resolutionData.length <= 0 || JobConstants.RESOURCE_DROPPED.equals(resolutionData[3])) 
				continue;
			
			final IInfoObject resolvedResource = (IInfoObject)resolutionData[0];
			final boolean isNew = resolutionData[2] != null ? ((Boolean)resolutionData[2]).booleanValue() : false;
			
			// Clears rights only on an existing destination object that differs from the source,
			// that is a mapped one. Copies and overwrites keep the rights they carry from the
			// source.
			if (resolvedResource != null	&& sourceResource != resolvedResource  && !isNew)
				LCMUtilities.removeAllSecurityRights(resolvedResource);
		}
	}
  
	
	private void resolveOverwrittenSecurityRights(final CMSLocal destCMS, 
			final Map<? extends IInfoObject, ? extends Object[]> resolution,
			final Vector dependencies, final boolean isMergeSecurity) throws SDKException
    {
        if (destCMS == null || !destCMS.isLoggedIn() || resolution == null || dependencies == null) {
			return;
        }
        // Maps each overwritten source object to the principals already moved onto it; the merge
        // step below uses it to avoid copying those again from the destination.
        HashMap alreadyResolvedPrincipalMap = new HashMap(); /*IInfoObject->Vector(IExplicitPrincipal)*/
		
		for (int i=0; i<dependencies.size(); i++) {
            Dependency dep = (Dependency)dependencies.get(i);
            if (dep == null)                   continue;
            if (!dep.isSecurityRelation()) continue;

            Object[] resolutionData = (Object[]) resolution.get(dep.getDependentObj());
            if (resolutionData == null || resolutionData.length <= 0 || JobConstants.RESOURCE_DROPPED.equals(resolutionData[3]))
                continue;

            IInfoObject resolvedResource = (IInfoObject)resolutionData[0];
            boolean isNew = resolutionData[2] != null ? ((Boolean)resolutionData[2]).booleanValue() : false;

            // Only security relations of objects that overwrite themselves (resolved to the same
            // object and not new) are handled here; mapped objects go through
            // resolveMappedSecurityRights.
            if (dep.getDependentObj() != null	&&
                    resolvedResource != null        &&
                    dep.getDependentObj() == resolvedResource && !isNew)
            {
                resolveOverwrittenUserRUserGroup(destCMS, dep.getDependentObj(), dep.getDependeeObj(), dep.getMappedDependeeObj(), dependencies, alreadyResolvedPrincipalMap, isMergeSecurity);
            }
		} // for(int i=0; i<dependencies.size(); i++)

		// With merge, destination principals not already resolved are copied onto the source
		// object with their roles, rights, limits and inheritance flags. Example: destination
		// principals 10 and 20 with 20 already resolved copies only 10.
		if (!isMergeSecurity)
               return;
		// copy the destination principals that were not resolved from the source into the source resource
		Set resolvedPrincipalKeys = alreadyResolvedPrincipalMap.keySet(); 
		Iterator resolvedPrincipalKeysItr = resolvedPrincipalKeys.iterator();
		while (resolvedPrincipalKeysItr.hasNext())
		{
			IInfoObject sourceResource = (IInfoObject) resolvedPrincipalKeysItr.next();
			ISecurityInfo2 sourceSecinfo = sourceResource.getSecurityInfo2();
			IExplicitPrincipals sourcePrincipals = sourceSecinfo.getExplicitPrincipals();
			Vector resolvedPrincipals = (Vector) alreadyResolvedPrincipalMap.get(sourceResource);

			IInfoObject destResource = destCMS.getInfoObjectByCUID(sourceResource.getCUID());
			if (destResource == null)
				continue;
			ISecurityInfo2 destSecInfo = destResource.getSecurityInfo2();
			IExplicitPrincipals destPrincipals = destSecInfo.getExplicitPrincipals();
			Iterator destPrincipalItr = destPrincipals.iterator();
			while(destPrincipalItr.hasNext())	
			{
				IExplicitPrincipal destPrincipal = (IExplicitPrincipal)destPrincipalItr.next();
				// We need to copy all the principal that are not already resolved
				if (!isResolvedPrincipal(destPrincipal, resolvedPrincipals))
				{
					Vector<IExplicitRole> roles = LCMUtilities.getRoles(destPrincipal.getRoles());
					Vector<IExplicitRight> rights = LCMUtilities.getRights(destPrincipal.getRights());
					Vector<IExplicitLimit> limits = LCMUtilities.getLimits(destPrincipal.getLimits());
					final IExplicitPrincipal newPrincipal = sourcePrincipals.add(destPrincipal.getID());
					newPrincipal.setInheritFolders(destPrincipal.isInheritFolders());
					newPrincipal.setInheritGroups(destPrincipal.isInheritGroups());
					LCMUtilities.addAllSecurityRights(newPrincipal, roles, rights, limits);
				}
			}
		}
	}
	
	/**
	 * Moves the rights of a user/usergroup principal of an overwritten resource
	 * to its mapped user/usergroup, merging the destination rights if requested,
	 * and records the resolved principal.
	 */
	private void resolveOverwrittenUserRUserGroup(final CMSLocal destCMS, 
                                              final IInfoObject sourceResource, 
				                              final IInfoObject currentDependeeResource, 
				                              final IInfoObject mappedDependeeResource,
				                              final Vector dependencies,
				                              HashMap alreadyResolvedPrincipalMap,
				                              final boolean isMergeSecurity) throws SDKException {
		if (destCMS == null || !destCMS.isLoggedIn() || sourceResource == null) {
			return;
        }
		LCMLogger.log(2, "Entered the method which maps user/usergroup to the source resource...");
		if (sourceResource == null || currentDependeeResource == null) {
			LCMLogger.log(0, "Exited resolveOverwrittenUserRUserGroup method.");
			return; 
        }

		// Security rights on custom roles will not be resolved
		String kind = sourceResource.getKind();
		// Security objects themselves are skipped, as are dependees that are not users or groups.
		if (kind.equals( "CustomRole") || kind.equals( "User") || kind.equals( "UserGroup" ))
			return;	

		String depKind = currentDependeeResource.getKind();
		if (!(depKind.equals( "User") || depKind.equals( "UserGroup" )))
		{
			LCMLogger.log(2, "Exited resolveOverwrittenUserRUserGroup method.");
			return;
        }
		if (alreadyResolvedPrincipalMap == null) {
			alreadyResolvedPrincipalMap = new HashMap();
		}
		
		ISecurityInfo2 secInfo = 	sourceResource.getSecurityInfo2();
		IExplicitPrincipals sourcePrincipals = secInfo.getExplicitPrincipals();
		// The source object's principal for this dependee is looked up by the dependee's ID;
		// without one there is nothing to move.
		IExplicitPrincipal sourcePrincipal	= sourcePrincipals.get(currentDependeeResource.getID());
		if (sourcePrincipal == null)
			return;

		String mapKind = mappedDependeeResource == null ? null : mappedDependeeResource.getKind();
		// When the dependee maps to a destination user or group, the principal is re-keyed: the
		// custom roles, rights and limits are gathered, the source principal removed, and a
		// principal for the mapped ID added with the source inheritance flags.
		if (mappedDependeeResource != null && (mapKind.equals( "User" ) || mapKind.equals( "UserGroup" ))) 
		{	
			Vector<IExplicitRight> mergeRights = new Vector<IExplicitRight>();
			Vector<IExplicitLimit> mergeLimits = new Vector<IExplicitLimit>();
			Vector<IInfoObject> mergeCustomRoles = new Vector<IInfoObject>();
			Vector<IInfoObject> securityCustomRoles = LCMUtilities.getSecurityResources(sourceResource, dependencies, "CustomRole" );
			Vector<IInfoObject> filterSecurityCustomRoles = 
					filterCustomRoles( securityCustomRoles , sourcePrincipal.getRoles());
			mergeCustomRoles.addAll(filterSecurityCustomRoles);
			
			mergeRights.addAll(LCMUtilities.getRights(sourcePrincipal.getRights()));
			LCMUtilities.printSecurity(mergeRights);
			
			mergeLimits.addAll(LCMUtilities.getLimits(sourcePrincipal.getLimits()));
			LCMUtilities.printSecurity(mergeLimits);

			sourcePrincipals.remove(sourcePrincipal.getID() );

			final IExplicitPrincipal newPrincipal = sourcePrincipals.add(mappedDependeeResource.getID());
			if (isMergeSecurity)
			{			
                // Merging reads the mapped principal's existing rights from the destination object
                // with the same CUID and appends them to the lists before they are applied.
                final IInfoObject destResource = destCMS.getInfoObjectByCUID(sourceResource.getCUID());
				mergeSecurity(destCMS, destResource, mappedDependeeResource, mergeCustomRoles, mergeRights, mergeLimits);
			}

			newPrincipal.setInheritFolders(sourcePrincipal.isInheritFolders());
			newPrincipal.setInheritGroups(sourcePrincipal.isInheritGroups());

			LCMUtilities.addAllSecurityRights(newPrincipal, mergeCustomRoles, mergeRights, mergeLimits);	
			addResolvedPrincipals(alreadyResolvedPrincipalMap, sourceResource, newPrincipal);
		}
		else
			addResolvedPrincipals(alreadyResolvedPrincipalMap, sourceResource, sourcePrincipal);	
		LCMLogger.log(2, "Exited resolveOverwrittenUserRUserGroup method.");
	}
	
	
	private void addResolvedPrincipals(final HashMap alreadyResolvedPrincipalMap, final IInfoObject resource,
			final IExplicitPrincipal principal) {
		if (alreadyResolvedPrincipalMap == null || resource == null || principal == null) {
			return;
        }

		// Each object's list is created on first use and the put is repeated, which is harmless
		// for an existing list.
		Vector resolvedPrincipals = (Vector) alreadyResolvedPrincipalMap.get(resource);
		if (resolvedPrincipals == null) {
			resolvedPrincipals = new Vector();
		}
		resolvedPrincipals.add(principal);
		alreadyResolvedPrincipalMap.put(resource, resolvedPrincipals);
	}
	
	
	private boolean isResolvedPrincipal(final IExplicitPrincipal principal, final Vector resolvedPrincipals) {
		boolean bResolvedPrincipal = false;
		if (principal == null || resolvedPrincipals == null) {
			return false;
        }
		
		for (int i=0; i< resolvedPrincipals.size(); i++) {
			IExplicitPrincipal resolvedPrincipal = (IExplicitPrincipal)resolvedPrincipals.get(i);
			if (resolvedPrincipal == null)
				continue;
			// Principals are compared by ID only, so a destination principal counts as resolved if
			// any resolved principal shares its ID.
			if (principal.getID() == resolvedPrincipal.getID()) {
				bResolvedPrincipal = true;
				break;
			}
		}
		return bResolvedPrincipal;
	}
	
	
	private void resolveMappedSecurityRights(final CMSLocal destCMS, 
					   						 final Map<? extends IInfoObject, ? extends Object[]> resolution,
					   						 final Vector dependencies, 
					   						 final boolean isMergeSecurity) throws SDKException {
		
		if (destCMS == null || !destCMS.isLoggedIn() || resolution == null || dependencies == null) {
			return;
        }

        // Runs for every non-dropped security relation; resolveMappedUserRUserGroup itself returns
        // early unless the object resolved to a different, existing destination object.
        for (int i=0; i<dependencies.size(); i++) {
			Dependency dep = (Dependency)dependencies.get(i);
			if ( dep == null )
				continue;
			if (!dep.isSecurityRelation())
				continue;

			Object[] resolutionData = (Object[]) resolution.get(dep.getDependentObj());
			if (resolutionData == null || resolutionData.length <= 0 || JobConstants.RESOURCE_DROPPED.equals(resolutionData[3]))
				continue;

            IInfoObject resolvedResource = (IInfoObject)resolutionData[0];

			resolveMappedUserRUserGroup(destCMS, dep.getDependentObj(), resolvedResource, dep.getDependeeObj(), dep.getMappedDependeeObj(), dependencies, isMergeSecurity);
		}
	}
	
	
	private void resolveMappedUserRUserGroup(final CMSLocal destCMS, 
                                         final IInfoObject sourceResource, 
				                         final IInfoObject resolvedResource, 							
				                         final IInfoObject currentDependeeResource, 
				                         final IInfoObject mappedDependeeResource,
				                         final Vector dependencies,
				                         final boolean isMergeSecurity) throws SDKException {
		
		if (destCMS == null || !destCMS.isLoggedIn() || sourceResource == null || resolvedResource == null  ) {
			return;
        }
		// Objects resolved to themselves carry their own security already and need no rebuilding
		// here.
		if (sourceResource == resolvedResource)
			return;
	    LCMLogger.log(2, "Entered the method which maps user/usergroup to the source resource...");
		if (sourceResource == null || resolvedResource == null 	 ||	currentDependeeResource == null) {
			LCMLogger.log(2, "Exited resolveMappedUserRUserGroup method.");
			return; 
        }

		// Security rights on custom roles will not be resolved
		String kind = sourceResource.getKind();
		if(kind.equals( "CustomRole") || kind.equals( "User") || kind.equals( "UserGroup"  ))
			return;	

		String depKind = currentDependeeResource.getKind();
		if (!(depKind.equals( "User" ) || depKind.equals( "UserGroup"   ) )) {
			LCMLogger.log(2, "Exited resolveMappedUserRUserGroup method.");
			return;
        }
		ISecurityInfo2 secInfo = 	sourceResource.getSecurityInfo2();
		IExplicitPrincipals sourcePrincipals = secInfo.getExplicitPrincipals();
		IExplicitPrincipal sourcePrincipal	= sourcePrincipals.get(currentDependeeResource.getID());
		if (sourcePrincipal == null ) {
			return;
        }

		Vector<IExplicitRight> mergeRights = new Vector<IExplicitRight>();
		Vector<IExplicitLimit> mergeLimits = new Vector<IExplicitLimit>();
		Vector<IInfoObject> mergeCustomRoles = new Vector<IInfoObject>();
		Vector<IInfoObject> securityCustomRoles = LCMUtilities.getSecurityResources(sourceResource, dependencies, "CustomRole" );
	
		// a. Filter out only the custom roles associated with that principal/user from the custom role entry
		Vector<IInfoObject> filterSecurityCustomRoles = 
			filterCustomRoles( securityCustomRoles , sourcePrincipal.getRoles()); 	

		mergeCustomRoles.addAll(filterSecurityCustomRoles);
		
		mergeRights.addAll(LCMUtilities.getRights(sourcePrincipal.getRights()));
		LCMUtilities.printSecurity(mergeRights);
		
		mergeLimits.addAll(LCMUtilities.getLimits(sourcePrincipal.getLimits()));
		LCMUtilities.printSecurity(mergeLimits);			
	
		// Step 2. Get the destination resource secinfo principals
		ISecurityInfo2 destSecInfo = resolvedResource.getSecurityInfo2();
		IExplicitPrincipals destPrincipals = destSecInfo.getExplicitPrincipals();			
		// The global folder-inheritance setting of the destination object follows the source
		// object.
		destPrincipals.setGlobalInheritFolders(sourcePrincipals.isGlobalInheritFolders());
		
		// Step 3. Add the currentDependeeResource or the mappedDependeeResource to the destination resource
		IExplicitPrincipal newPrincipal = null;
		String mapKind = mappedDependeeResource == null ? null : mappedDependeeResource.getKind();
		// A mapped user or group receives the rights under its own ID, replacing any principal of
		// that ID already present so it is not added twice. Otherwise the unmapped dependee's ID
		// is used.
		if (mappedDependeeResource != null && (mapKind.equals( "User" ) || mapKind.equals( "UserGroup" ))) 
		{
			// Step 3.1 Merge the security resources from the destination system.
			if (isMergeSecurity)
				mergeSecurity(destCMS, resolvedResource, mappedDependeeResource, mergeCustomRoles, mergeRights, mergeLimits);

			// Step 3.2 To avoid having the same principal added twice, remove an existing one from the destination
			IExplicitPrincipal exisitingPrincipal = destPrincipals.get(mappedDependeeResource.getID());
			if (exisitingPrincipal != null) 
				destPrincipals.remove(exisitingPrincipal.getID()); 

			newPrincipal = destPrincipals.add(mappedDependeeResource.getID()); // rights added to mapped principal	
		}
		else
			newPrincipal = destPrincipals.add(currentDependeeResource.getID());
		
		if (newPrincipal != null)  {
			// Step 4. Set the 'inherit from groups' and 'inherit from folders' flags for this new principal
			newPrincipal.setInheritFolders(sourcePrincipal.isInheritFolders());
			newPrincipal.setInheritGroups(sourcePrincipal.isInheritGroups());
		}
	
		// Roles, rights and limits gathered from the source, plus any merged destination ones, are
		// applied to the principal just added.
		LCMUtilities.addAllSecurityRights(newPrincipal, mergeCustomRoles, mergeRights, mergeLimits);
		LCMLogger.log(2, "Exited resolveMappedUserRUserGroup method.");
	}
	
	/**
	 * Adds the roles, rights and limits that the mapped principal already has
	 * on the destination resource, so that those are not overwritten.
	 * @param destCMS
	 * @param destResource
	 * @param mappedDependeeResource
	 * @throws SDKException
	 */
	private void mergeSecurity(final CMSLocal destCMS, 
			                   final IInfoObject destResource, 
		                       final IInfoObject mappedDependeeResource, 
		                       List<? super IInfoObject>mergeRoles, 
				               List<? super IExplicitRight> mergeRights, 
				               List< ? super IExplicitLimit> mergeLimits) throws SDKException {
		if (destCMS == null || !destCMS.isLoggedIn() || destResource == null || mappedDependeeResource == null) {
			return;
        }

		if (mergeRoles == null)
			mergeRoles = new Vector();
		if (mergeRights == null)
			mergeRights = new Vector();
		if (mergeLimits == null)
			mergeLimits = new Vector();
		
		ISecurityInfo2 destSecInfo = destResource.getSecurityInfo2();
		IExplicitPrincipals destPrincipals = destSecInfo.getExplicitPrincipals();

		// Nothing is merged when the mapped principal has no entry on the destination object yet.
		IExplicitPrincipal exisitingPrincipal = destPrincipals.get(mappedDependeeResource.getID());
		if (exisitingPrincipal != null)
		{
			Vector<IInfoObject> existingRoles = LCMUtilities.getRolesObject(destCMS, exisitingPrincipal.getRoles());
			mergeRoles.addAll(existingRoles);

			Vector<IExplicitRight> existingRights = LCMUtilities.getRights(exisitingPrincipal.getRights());
			LCMUtilities.printSecurity(existingRights);
			mergeRights.addAll(existingRights);

			Vector<IExplicitLimit> existingLimits = LCMUtilities.getLimits(exisitingPrincipal.getLimits());
			LCMUtilities.printSecurity(existingLimits);
			mergeLimits.addAll(existingLimits);
		}
	}
		
	private Vector<IInfoObject> filterCustomRoles(final List<? extends IInfoObject> allCustomRoles, final IExplicitRoles roles) throws SDKException
	{	
		// Keeps the custom-role objects whose ID appears among the principal's roles. Example:
		// roles with IDs 5 and 9 against objects with IDs 9 and 12 yield only the object with ID
		// 9.
		Vector<IInfoObject> customRoles = new Vector<IInfoObject>();
		if (allCustomRoles != null && roles != null)
		{
			final Vector<IExplicitRole> rolesIds = LCMUtilities.getRoles(roles);
			for (int i=0; i<rolesIds.size(); ++i)
			{
				IExplicitRole role = (IExplicitRole) rolesIds.get(i);
				if (role ==null )
					continue;

				for (int j=0; j<allCustomRoles.size();++j

                    )
				{
					IInfoObject roleObj = (IInfoObject) allCustomRoles.get(j);
					if(roleObj != null && roleObj.getID() == role.getID())
					{			
						customRoles.add(roleObj);
					}
				}
			}
		}
		return customRoles;
	}
	
	
	private void resolveOwnerNSubmitter(
		final CMS destCms,
		final Collection<? extends IInfoObject> selectedResources, 
		final Map<? extends IInfoObject, ? extends Object[]> resolution,
		final boolean isIncludeSecurity, 
		final Map<String,IInfoObject> destResourcesMap) 
		throws SDKException, IOException, ClassNotFoundException, InstantiationException,
		       IllegalAccessException {
		// Every resolution key ends with its temporary LCM_OWNER_CUID, LCM_SUBMITTER_CUID and
		// LCM_SUBMITTER_NAME properties removed. Only selected, non-dropped entries have owner and
		// submitter IDs set first, on the resolved object.
		if (resolution != null && resolution.size() > 0 ) {

			final Collection<String> selectedResourceCuids = FastVectorWrapper.wrap(LCMUtilities.convertToCUIDs(selectedResources));
			final CMSLocal destCMS = (CMSLocal) destCms;
			final Set resourceKeys = resolution.keySet();
			final Iterator resourceKeysItr = resourceKeys.iterator();
			while (resourceKeysItr.hasNext()) {
				final IInfoObject resource = (IInfoObject)resourceKeysItr.next();
				if (resource == null || !(LCMUtilities.isSelected(selectedResourceCuids, resource)))
                {
					resetOwnerNSubmitter(resource);
					continue;
				}
				final Object[] resolutionData = (Object[]) resolution.get(resource);
				IInfoObject resolvedResource = null;
				if(resolutionData == null)
					continue;
				
				resolvedResource = (IInfoObject)(resolutionData[0]);
				
				if(JobConstants.RESOURCE_DROPPED.equals(resolutionData[3])) {
					resetOwnerNSubmitter(resource);
					continue;
				}
				// Owner and submitter CUIDs come from the temporary properties on the resolved
				// object; a missing property passes null, which updateUserId treats as nothing to
				// do.
				final IProperty ownerProperty = resolvedResource.properties().getProperty("LCM_OWNER_CUID");
				String ownerCuId = null;
				if (ownerProperty != null )
					ownerCuId = (String)ownerProperty.getValue();
				final IProperty submitterProperty = resolvedResource.properties().getProperty("LCM_SUBMITTER_CUID");
				String submitterCuId = null;
				if (submitterProperty != null )
					submitterCuId = (String)submitterProperty.getValue();
				boolean isupdated = updateOwnerNSubmitter(resolvedResource, destCMS, ownerCuId, submitterCuId, resolution, isIncludeSecurity, destResourcesMap);
				// False comes only from the submitter update of a scheduled instance with no
				// destination user; the submitter is then looked up by name under the fixed parent
				// CUID also used in updateUserId.
				if (isupdated == false) {
					// fall back to looking up the submitter by name
					final IProperty submitterName = resolvedResource.properties().getProperty("LCM_SUBMITTER_NAME");
					if (submitterName != null)
					{	
						String suName = (String)submitterName.getValue();
						IInfoObject existing = destCMS.getInfoObjectByName(suName, "AXhmigik4CBKra9ZYzR2ezE");
						if (existing != null)
						{
							submitterCuId = existing.getCUID();
							isupdated = updateUserId(resolvedResource, destCMS, submitterCuId, LCMPropertyIDs.SI_SUBMITTERID, resolution, isIncludeSecurity, destResourcesMap);
						}
					}
				}
				// Temporary properties are stripped from the resolved object, which may differ
				// from the key object stripped in the skip paths above.
				resetOwnerNSubmitter(resolvedResource);
			}
		}
	}
		
	private void resetOwnerNSubmitter(IInfoObject  resource) {
		final IProperty ownerCuIdProperty = resource.properties().getProperty("LCM_OWNER_CUID");
		if (ownerCuIdProperty != null) {
			resource.properties().remove("LCM_OWNER_CUID");
		}
		final IProperty submitterCuIdProperty = resource.properties().getProperty("LCM_SUBMITTER_CUID");
		if (submitterCuIdProperty != null) {
			resource.properties().remove("LCM_SUBMITTER_CUID");
		}	
		final IProperty submitterNameProperty = resource.properties().getProperty("LCM_SUBMITTER_NAME");
		if (submitterNameProperty != null) {
			resource.properties().remove("LCM_SUBMITTER_NAME");
		}			
	}
	
	/**
	 * The owner update's result is ignored; only the submitter's result decides whether the name
	 * fallback runs. A logged-out destination counts as success.
	 */
	private boolean updateOwnerNSubmitter(
		final IInfoObject resource, 
		final CMSLocal destCMS, 
		final String ownerCuId, 
		final String submitterCuId,
		final Map<? extends IInfoObject, ? extends Object[]> resolution, 
		final boolean isIncludeSecurity, 
		final Map<String,IInfoObject> destResourcesMap)
		throws SDKException, IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		
		if (resource == null || destCMS == null || !destCMS.isLoggedIn() ) {
			return true;
        }
                
		updateUserId(resource, destCMS, ownerCuId, LCMPropertyIDs.SI_OWNERID, resolution, isIncludeSecurity, destResourcesMap);
		return updateUserId(resource, destCMS, submitterCuId, LCMPropertyIDs.SI_SUBMITTERID, resolution, isIncludeSecurity, destResourcesMap);
	}	
	
	
	private boolean updateUserId(
		final IInfoObject resource, 
		final CMSLocal destCMS, 
		final String userCuId, 
		final Integer userIdProperty,
		final Map<? extends IInfoObject, ? extends Object[]> resolution, 
		final boolean isIncludeSecurity,
		final Map<String,IInfoObject> destResourcesMap)
		throws SDKException, IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		
		if (resource == null || destCMS == null || !destCMS.isLoggedIn() ||
			userCuId == null || "".equals(userCuId.trim())) {
			return true;
        }
					
		IInfoObject destUserObj = null;
		
		// A stored override for the user's CUID suppresses the destination lookup. The user then
		// comes only from the resolution (when security is included) or falls back to the session
		// user.
		final ConflictResolutionData crd= getOverride(destCMS, userCuId);
		if (crd == null) {
			destUserObj = getDestResource(userCuId, destResourcesMap);
			if (destUserObj == null) {
				destUserObj = destCMS.getInfoObjectByCUID(userCuId);
				setDestResource(destUserObj, destResourcesMap);
			}
		}
		if (destUserObj == null && isIncludeSecurity) {
			destUserObj = getMatchedResource(userCuId, resolution);
		}
		// Without any matching user the current destination session's user ID is written.
		int userSiId = 0;
		if (destUserObj == null) {
			userSiId = destCMS.getUserID();
		} else {
			userSiId = destUserObj.getID();
		}
		// Objects already holding the property get it overwritten. Scheduled instances without it
		// get the ID added to their scheduling properties instead, and other objects are left
		// unchanged.
		final Object userId   = CMSLocal.getPropertyValue(resource, resource.properties(), userIdProperty);
			if (userId != null) {
				CMSLocal.setProperty(resource, userIdProperty, new Integer(userSiId));
			} else if (CMSLocal.isScheduledInstance(resource)) {
				// update scheduled instance objects which do not have the user id property
				IProperties schedulingProperties = resource.getSchedulingInfo().properties();
				if (destUserObj == null)
                    return false;
				// When the matched user is a resolution key that is being copied as new, the ID of
				// an existing destination object with the same title under the fixed parent is
				// used instead, if one exists.
				if (resolution.containsKey(destUserObj)) {
					final Object[] resData = (Object[])resolution.get(destUserObj);
					final Boolean isnew = ((Boolean)resData[2]);
					if(isnew.booleanValue())
					{
						final IInfoObject existing = destCMS.getInfoObjectByName(destUserObj.getTitle(), "AXhmigik4CBKra9ZYzR2ezE");
						if(existing != null)
							userSiId = existing.getID();
					}
				}
				schedulingProperties.add(userIdProperty, new Integer(userSiId), 0);
			}
		
		return true;
	}
		
	private IInfoObject getMatchedResource(final String cuid, final Map<? extends IInfoObject, ? extends Object[]> resolution)
		throws SDKException {
		
		IInfoObject matchedResource = null;
		if (cuid != null && resolution != null) {
			
			final Set<? extends IInfoObject> keys = resolution.keySet();
			final Iterator<? extends IInfoObject> keysItr = keys.iterator();
			while (keysItr.hasNext()) {
				final IInfoObject resource = keysItr.next();
				final Object[] resolutionData = (Object[]) resolution.get(resource);
				// Returns the first non-dropped resolved object with that CUID, in map iteration
				// order, or null.
				if (resolutionData == null || resolutionData.length <= 0 || JobConstants.RESOURCE_DROPPED.equals(resolutionData[3])) {
					continue;
				}
				final IInfoObject resolvedResource = (IInfoObject)resolutionData[0];
				if (resolvedResource != null && cuid.equals(resolvedResource.getCUID())) {
					matchedResource = resolvedResource;
					break;
				}
			}
		}
		return matchedResource;
	}
	
	private void assignResolutionStatus(
		final Map<IInfoObject, Object[]> resolution,
		final Vector missingSelectedResources,
		final Map<Integer, Throwable> idToResourcesThatFailedToExport)
		throws SDKException
	{	
		if(resolution == null)
			return;
		
		final Set<IInfoObject> keys = resolution.keySet(); 
		final Iterator<IInfoObject> i = keys.iterator();
		while(i.hasNext())
		{
			IInfoObject resource = i.next();
			Object[] resolutionData = (Object[]) resolution.get(resource);
			IInfoObject resolvedResource = (IInfoObject) resolutionData[0];
			boolean isNew = ((Boolean)resolutionData[2]).booleanValue();
			
			// Dropped and not-selected entries need no commit and get the success message.
			if(JobConstants.RESOURCE_DROPPED.equals(resolutionData[3]))
            {
				resolutionData[5] = JobConstants.COMMIT_NOT_REQUIRED;
				resolutionData[6] = "No errors detected";
				continue;
			}
			if(JobConstants.RESOURCE_NOT_SELECTED.equals(resolutionData[3]))
            {
				resolutionData[5] = JobConstants.COMMIT_NOT_REQUIRED;
				resolutionData[6] = "No errors detected";
				continue;
			}
			// Status rule: a different existing object means MAPPED, a new object means COPIED,
			// and an object resolved to itself means OVERWRITTEN. Example: a source resolved to a
			// destination object with isNew false becomes MAPPED.
			if(resource != resolvedResource &&
					!isNew)
			{
				if(resource != resolvedResource)
				{
					resolutionData[3] = JobConstants.RESOURCE_MAPPED;
				}
				continue;	
			}
			if(isNew)
			{
				resolutionData[3] = JobConstants.RESOURCE_COPIED;
				continue;
			}
			resolutionData[3] = JobConstants.RESOURCE_OVERWRITTEN;		
		}

		// Selected objects missing at the destination are added as new entries with status
		// MISSING_AT_DEST; the message uses the export failure recorded for their ID when there is
		// one.
		for(Iterator missingIt = missingSelectedResources.iterator(); missingIt.hasNext(); ) {
			IInfoObject resource = (IInfoObject) missingIt.next(); 
			Object[] resolvedResolutionData = getDefaultResolutionData();
			resolvedResolutionData[0] =  resource;
			resolvedResolutionData[2] =  new Boolean(true);
			resolvedResolutionData[3] = JobConstants.RESOURCE_MISSING_AT_DEST;
			
			Throwable t = (Throwable)idToResourcesThatFailedToExport.get(resource.getID());
			if (null == t)
				resolvedResolutionData[6] = "Failure : Application not available";
			else
				resolvedResolutionData[6] = "Failure : " + LCMUtilities.flattenString(t.toString());
			resolution.put(resource, resolvedResolutionData);
		}
	}
	
	/**
	 * Returns a fresh ten-slot array of nulls each time, so entries never share slots.
	 */
	private Object[] getDefaultResolutionData() { 
		final Object[] resolvedResolutionData = {
			null,                   null,                  null, 
			null,		            null,                  null,
			null,		            null,                  null,
			null
		}; 
		return resolvedResolutionData;
	}

	private void getLcmOverride() throws SDKException{


		final StringBuilder query = 	
			new StringBuilder ("SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS where SI_KIND='LCMOverride'");
		IInfoObjects  infoObjects = 	lcmCMS.query(query.toString());
		// Takes the first LCMOverride object found; the repository must hold at least one, or
		// get(0) fails and the constructor throws.
		lcmOverride = (ILCMOverride)infoObjects.get(0);
	}
	
	
	/*
	 * =====================   DBIS-level API ===========================
	 */
	
	@Override
	public void addResolutionData(
		final String dataKey, final String kind, final String data, 
		final boolean isActive, final boolean isEdited, final boolean updateExisting,
		final String lcmConnection
		)
			throws LCMException, SDKException
		{
			// An existing entry with this key is kept unless updateExisting is set; otherwise a
			// new OverrideEntry is created in a fresh collection, or the found one is reused, and
			// the entry is saved with the current time.
			final IOverrideEntry overrideEntry = getOverrideEntry(dataKey);
			if(null != overrideEntry && !updateExisting) return;
			
			IOverrideEntry overrideEntryToPopulate;
			if(null == overrideEntry) {
				overrideEntryToPopulate =  
					(IOverrideEntry) lcmCMS.newInfoObjectCollection().add("OverrideEntry");
			}
			else { // updateExisting must be "true"
				overrideEntryToPopulate = overrideEntry;
			}
			populateOverrideEntryInfoObject(overrideEntryToPopulate, dataKey, kind, data, isActive, isEdited,
					lcmConnection, new java.util.Date());

			overrideEntryToPopulate.save();
		}


	@Override
	public void populateOverrideEntryInfoObject(IOverrideEntry overrideEntry, String dataKey, String kind, String data,
			boolean isActive, boolean isEdited, String lcmConnection, java.util.Date lastUpdateTime) throws SDKException {
		
		overrideEntry.setTitle(dataKey);
		overrideEntry.setOverrideInfoObjectType(kind);
		overrideEntry.setOverrideData(data);
		overrideEntry.setOverrideIsActive(isActive);
		overrideEntry.setOverrideIsEdited(isEdited);
		overrideEntry.setOverrideConnectionName(lcmConnection);
		overrideEntry.setLastUpdatedTimeStamp(lastUpdateTime);
		
		// The entry is placed under its kind's root folder. An unknown kind throws
		// IllegalArgumentException here, before anything is saved.
		final String overrideRootFolderCuid = getOverrideRootFolderCuid(kind);
		overrideEntry.properties().setProperty(CePropertyID.SI_PARENT_CUID, overrideRootFolderCuid);
	} 

	
	private ILCMScanHistory getScanHistoryEntry(final String cmsName)
		throws SDKException
	{
		// Scan history entries are found by CMS name under one fixed parent CUID; the first match
		// is used.
		final IInfoObjects historyObjs = lcmCMS.queryInfoObjects("select STATIC from CI_APPOBJECTS where SI_PARENT_CUID='Ad54ELvWJ8NLkxiMGS38YdE' and SI_NAME=" +
				CMSLocal.quoteQueryComparisonValue(cmsName));
		if(historyObjs.isEmpty())
			return null;
		return (ILCMScanHistory)historyObjs.get(0);
	}
	
	@Override
	public boolean addScanTSData(final String cmsName, final boolean isOrigin, final boolean isActive, final Date updateScanTS)
		throws LCMException, SDKException, SQLException
	{
		ILCMScanHistory historyEntryObj = 
			getScanHistoryEntry(cmsName);
		
		boolean bNewEntryAdded = false;
		// Creates the entry when the CMS has none yet and returns true only in that case;
		// otherwise the existing entry is updated in place.
		if(null == historyEntryObj) {
			historyEntryObj = (ILCMScanHistory) lcmCMS.newInfoObjectCollection().
			add("CrystalEnterprise.LCMScanHistory");
			bNewEntryAdded = true;
		}
			
		historyEntryObj.setTitle(cmsName);
		historyEntryObj.setOrigin(isOrigin);
		historyEntryObj.setActive(isActive);
		historyEntryObj.setLastScanTimestamp (updateScanTS);
		historyEntryObj.save();
		
		return bNewEntryAdded;
	}

	@Override
	public ScanTSData getScanTimeStampData(final String cmsName)
	    throws LCMException, SQLException
	{
		try {
			final ILCMScanHistory historyEntryObj = 
				getScanHistoryEntry(cmsName);
			
            if (null == historyEntryObj)
				return null;
			return new ScanTSData  (
				historyEntryObj.getTitle(),
				historyEntryObj.isOrigin(),
				historyEntryObj.isActive(),
				historyEntryObj.getLastScanTimestamp());
		}
		catch (SDKException e) {
			// SDK failures are rethrown wrapped in LCMException, as the interface declares.
			throw new LCMException(e);
		}
	}

	@Override
	public OverrideData getConflictResolutionData(final String dataKey)
		throws LCMException
	{
		try {
			final IOverrideEntry overrideEntry = getOverrideEntry(dataKey);
			if(null == overrideEntry) return null;
			
			return createOverrideDataFromEntryInfoObject(overrideEntry);
		}
		catch (SDKException e) {
			throw new LCMException (e);
		}
	}


	private IOverrideEntry getOverrideEntry(final String dataKey)
		throws SDKException
	{
		// Searches all override root folders at once by name, so the key alone identifies an
		// entry; a key present under two kinds returns whichever the query lists first.
		final IInfoObjects overrideEntryObjs = lcmCMS.
			queryInfoObjects("select STATIC from CI_APPOBJECTS where SI_PARENT_CUID in (" 
				+ overrideRootFoldersAsParentQueryStr + ")"
				+ " and SI_NAME=" + CMSLocal.quoteQueryComparisonValue(dataKey));

		if(overrideEntryObjs.isEmpty())
			return null;

		return (IOverrideEntry)overrideEntryObjs.get(0);
	}
	
	/* =====================  end of DBIS-level API ===========================*/
	
	
	/* ===================== 
	 * LCM-level API   ===========================
	 */
	
	@Override
	public void loadOverrideDatabase(final boolean isLegacyDatabase) throws LCMException, SDKException
	{
		// The legacy database needs the app object before loading.
		lcmOverride.setLCM(lcm);
		lcmOverride.loadDatabase( isLegacyDatabase );
	}

	@Override
	public Collection<ScanTSData>
		getAllLegacyScanTSData ()
		throws LCMException, SQLException
	{
		return lcmOverride.getAllScanTimeStamps();
	}

	@Override
	public OverrideData[] 
		getAllLegacyConflictResolutionData(final String kind)
		throws LCMException, SQLException
	{
		return lcmOverride.getAllOverride (kind);
	}
	
	
	@Override
	public Collection<OverrideData> getAllOverridesByKind(final String kind)
		throws LCMException
	{
		try {
			final String overrideRootFolderCuid = getOverrideRootFolderCuid(kind);

			// queryAll is used here rather than queryInfoObjects, and results are filtered by both
			// the kind's root folder and the stored kind.
			final IInfoObjects overrideEntryObjs = lcmCMS.
				queryAll("select STATIC from CI_APPOBJECTS where SI_PARENT_CUID=" 
						+ CMSLocal.quoteQueryComparisonValue(overrideRootFolderCuid)
						+ " and SI_OVERRIDE_INFOOBJECTTYPE=" + CMSLocal.quoteQueryComparisonValue(kind));

			final List<OverrideData> result = new ArrayList<OverrideData>(overrideEntryObjs.size());
			final List<IInfoObject> overrideEntryObjList = overrideEntryObjs;
			
			for(IInfoObject curEntryObj: overrideEntryObjList) {
				result.add(createOverrideDataFromEntryInfoObject((IOverrideEntry) curEntryObj));
			}
			return result;
		}
		catch (SDKException e)
		{
			throw new LCMException (e);
		}
	}

	
	@Override
	public void deleteOverride(final String dataKey, final String kind)
		throws LCMException, SDKException
	{
		final String overrideRootFolderCuid = getOverrideRootFolderCuid(kind);
		final IInfoObjects overrideEntryObjs = lcmCMS.
			queryInfoObjects("select STATIC from CI_APPOBJECTS where SI_PARENT_CUID=" 
					+ CMSLocal.quoteQueryComparisonValue(overrideRootFolderCuid)
					+ " and SI_OVERRIDE_INFOOBJECTTYPE=" + CMSLocal.quoteQueryComparisonValue(kind)
					+ " and SI_NAME=" + CMSLocal.quoteQueryComparisonValue(dataKey));
		if(overrideEntryObjs.isEmpty())
			return;	
		final List<IInfoObject> overrideEntryObjList = overrideEntryObjs;
		// Every entry with this key and kind is deleted, then all deletions are committed at once.
		for(IInfoObject curEntryObj: overrideEntryObjList) {
			overrideEntryObjs.delete(curEntryObj);
		}
		lcmCMS.commit(overrideEntryObjs);
	}

	@Override
	public void deleteAllOverrideEntryInfoObjects()
		throws SDKException
	{
		// Deletes every OverrideEntry below the given ancestor folder in one commit.
		final IInfoObjects col = lcmCMS.queryAll("" +
				"select static from ci_appobjects " +
				"where si_kind='OverrideEntry' " +
				"AND si_ancestor_cuid='AU7qOvO3hkFHlKopr.4pMcE'");
		for(Object o: col) {
			col.delete((IInfoObject) o);
		}
		lcmCMS.commit(col);
	}

	@Override
	public void deleteAllScanHistoryInfoObjects()
		throws SDKException
	{
		// Only SI_ID is fetched because the objects are just deleted; an empty result skips the
		// commit.
		final IInfoObjects historyObjs = lcmCMS.
			queryAll("select SI_ID from CI_APPOBJECTS where SI_PARENT_CUID='Ad54ELvWJ8NLkxiMGS38YdE' and SI_KIND=" +
					CMSLocal.quoteQueryComparisonValue("LCMScanHistory"));
		if(historyObjs.isEmpty())
			return;	
		for(Object o: historyObjs) {
			historyObjs.delete ((IInfoObject) o);
		}
		lcmCMS.commit(historyObjs);
	}
	
	@Override
	public void releaseDatabaseConnection()
		throws LCMException
	{
		lcmOverride.releaseDatabaseConnection ();
	}

	
	@Override
	public void clearDatabase()
		throws LCMException
	{
		lcmOverride.clearDatabase();
	}

	
	@Override
	public void createDatabaseArchive(final String jobCuid, final boolean useLegacyFormat)
		throws SDKException, LCMException, IOException
	{
			lcmOverride.createDatabaseArchive(jobCuid, useLegacyFormat);
	}
	
	/*
	 *  =====================  End of LCM-level ===========================
	 */

	/**
	 * This method gets the resource from the destResourcesMap based on the cuid.
	 * @param cuid
	 * @param destResourcesMap
	 * @return
	 */
    private IInfoObject getDestResource(final String cuid, final Map<String, IInfoObject> destResourcesMap)
	{
		// Plain lookup in the prefetched destination map; null when the CUID was not prefetched or
		// cached.
		IInfoObject resource = (IInfoObject)destResourcesMap.get(cuid);
		return resource;
	}
	
	/**
	 * This method sets the resource in the map.
	 * @param resource
	 * @param destResourcesMap
	 * @throws SDKException
	 */
	private void setDestResource(final IInfoObject resource, final Map<String, IInfoObject> destResourcesMap)
		throws SDKException
	{
		// Null results are ignored, so a failed lookup is retried by later calls rather than
		// cached.
		if(resource != null)
			destResourcesMap.put(resource.getCUID(), resource);
	}
	

	/**
	 * Imports the source report into the session folder of the destination CMS
	 * and restores its original parent afterwards.
	 * @param sourceResource - the report to import
	 * @param destCMS - the destination CMS
	 * @return the CUID of the imported report, or <code>null</code> if the import failed
	 */
	private String commitReport(final IInfoObject sourceResource, final CMSLocal destCMS)
	{
		String resourceCUID = null;
		int parent_id = 0;
		try
		{
			// The source report is moved into the destination session folder only for the import;
			// its parent ID is restored and saved afterwards. Parent ID 0 is never restored.
			IInfoObjects infoObjects = destCMS.newInfoObjectCollection();
			
			parent_id = sourceResource.getParentID();
			sourceResource.setParentID(destCMS.getSessionFolderID());
			infoObjects.add(sourceResource);
			destCMS.
				getInternalInfoStore().importObjects(infoObjects);

			resourceCUID = sourceResource.getCUID();
			
			if (parent_id != 0) {
				sourceResource.setParentID(parent_id);
				sourceResource.save();
			}
		}
		catch (SDKException exp)
		{
			LCMLogger.log(exp);
			// On failure the parent ID is restored in memory without saving, and null is returned,
			// so no temporary copy is deleted later.
			if (parent_id != 0) {
				try {
					sourceResource.setParentID(parent_id);
				} catch (Exception e) {
					LCMLogger.log(0, e.getMessage());
				}
			}
		}
		return resourceCUID;
	}

	
	/**
	 * Build the {@link OverrideData} object from the specified
	 * {@link IOverrideEntry override entry Information Object}.
	 * @param overrideEntry
	 * @return new {@link OverrideData} object
	 * 
	 * @throws SDKException
	 */
	private static OverrideData createOverrideDataFromEntryInfoObject(IOverrideEntry overrideEntry)
		throws SDKException 
	{
		OverrideData result = new OverrideData();
		result.setDataKey(overrideEntry.getTitle());
		result.setInfoObjectType(overrideEntry.getOverrideInfoObjectType());
		final String packedOverrideData = overrideEntry.getPackedOverrideData();
		// The stored data is packed; it is unpacked here so OverrideData holds the same text that
		// addResolutionData received.
		result.setCRDData(LCMUtilities.unpackString(packedOverrideData));
		result.setActive(overrideEntry.isOverrideActive());
		result.setEdited(overrideEntry.isOverrideEdited());
		result.setLCMConnectionName(overrideEntry.getOverrideConnectionName());
		result.setLastUpdateTime(overrideEntry.getLastUpdatedTimeStamp());
		return result;
	}
	
	/**
	 * Returns the virtual override root folder CUID for the given LCMOverride object kind.
	 * @throws IllegalArgumentException if the kind is not recognized
	 */
	private final static String getOverrideRootFolderCuid(final String kind)
	{
		// Translates an override kind into its root folder; unknown kinds throw
		// IllegalArgumentException.
		final String result = overrideKind2rootFolderCuid.get(kind);
		if (null == result)
			throw new IllegalArgumentException(
				"Override object kind not recognized: " + kind);
		return result;
	}

	
	
	/**
	 * A database identification section object for a CCIS connection that
	 * is computed on a temporary copy of the connection object.
	 */	
	class CCISConnectionTestPromoteWrapperDBIS extends CCISConnectionDBIS {

        public CCISConnectionTestPromoteWrapperDBIS(IInfoObject infoObject) {
            super (infoObject);
        }

        public CCISConnectionTestPromoteWrapperDBIS() {
            super();
        }

        /**
         * Zero until createIDSection commits the copy; getID returns it, so the superclass builds
         * its section from the copy's ID.
         */
        private  int copyId;

        @Override
        protected int getID() {
            return copyId;
        }

        @Override
        public void createIDSection() throws LCMException {

            IInfoObject objCopy = null;
            try {
                
            	// The copy is committed in the destination CMS before the section is built, and
            	// deleted in finally whether building succeeded or not. A failed delete is only
            	// logged.
            	final IInfoObjects infoObjects = cms.newInfoObjectCollection();
    			objCopy = infoObjects.copy(getInfoObject(), 2);
    			copyId = objCopy.getID();

    			// The copy's ID is appended to its title so each temporary copy gets a distinct
    			// name.
    			objCopy.setTitle(objCopy.getTitle() + "PromotionManagementTestPromoteCopy_" + copyId);
    			cms.commit(infoObjects);
                 
                super.createIDSection();
            } catch (SDKException e) {
                throw new LCMException(e);
            }finally {
                if (objCopy != null) {
                	try {
                        objCopy.deleteNow();
    				} catch (SDKException e) {
                        LCMLogger.log(e);
    				}
    			}
            }
        }
    }

}
