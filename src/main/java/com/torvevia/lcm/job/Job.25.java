package com.torvevia.lcm.job;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.dependencies.DependencyUtils;
import com.torvevia.lcm.dependencies.DerivedDependencyMappings;
import com.torvevia.lcm.dependencies.IDependencyMappings;
import com.torvevia.lcm.dependencies.RelationMappings;
import com.torvevia.lcm.notification.EmailOptions;
import com.torvevia.lcm.utilities.FTPConnectionInfo;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.OMReference;
import com.torvevia.lcm.utilities.SFTPConnectionInfo;
import com.torvevia.sdk.biar.internal.CommitOptions;
import com.torvevia.sdk.biar.internal.ImportOptions;
import com.torvevia.sdk.biar.internal.RelationshipMode;
import com.torvevia.sdk.biar.om.CommitType;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.CommitMode;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

public class Job extends AbstractSchedulableObject implements IJob, IInternalJob, RelationMappings {

  private Vector<Dependency> dependenciesNotSaved = null;
  private Vector<Dependency> externalDependenciesNotSaved = null;
  private Vector primaryResourcesNotSaved = null;
  private Vector selectedResourcesNotSaved = null;
  private Vector selectedExternalResourcesNotSaved = null;
  private final HashMap<String,IInfoObject> allUniqueObjCuIdsMap = new HashMap<String,IInfoObject>();
  private final HashMap<Integer,IInfoObject> allUniqueObjIdsMap = new HashMap<Integer,IInfoObject>();
  /**
   * Being a set, adding an equal reference twice keeps a single entry, so each OM is disposed
   * once.
   */
  private final Set<OMReference> backingOMs = new HashSet<OMReference>(4);
  private boolean includeDependencies = false;
  /**
   * The initializer runs after the superclass constructor, so it holds whatever delegate the
   * superclass set. useDerivedDependencyMappings() replaces it.
   */
  private IDependencyMappings currentMapping = this.parentMappingsDelegate;

  public void removeNotifications(final String notificationId) {
    final IProperties enumNotifications = this.properties().getProperties(IDHelper.nameToID("SI_NOTIFICATION"));
    // Without a notification bag there is nothing to remove.
    if (enumNotifications == null) {
      return; // ok
    }
    final Integer destProId = IDHelper.nameToID(notificationId);
    enumNotifications.remove(destProId);
  }

  public EmailOptions getNotifications(final IProperties destProp) {
    final EmailOptions options = new EmailOptions();
    // Properties that are absent leave the EmailOptions defaults. A value of the wrong type fails
    // the cast.
    IProperty property = destProp.getProperty(IDHelper.nameToID("SI_USE_JOBSERVER_DEFAULT"));
    if (property != null) {
      options.setUseJobServerDefault(((Boolean) property.getValue()).booleanValue());
    }
    // address values are trimmed
    property = destProp.getProperty(IDHelper.nameToID("SI_EMAIL_TO"));
    if (property != null) {
      options.setTo(((String) property.getValue()).trim());
    }
    property = destProp.getProperty(IDHelper.nameToID("SI_EMAIL_FROM"));
    if (property != null) {
      options.setFrom(((String) property.getValue()).trim());
    }
    property = destProp.getProperty(IDHelper.nameToID("SI_EMAIL_CC"));
    if (property != null) {
      options.setCc(((String) property.getValue()).trim());
    }
    // Subject and message are kept as stored, without trimming.
    property = destProp.getProperty(IDHelper.nameToID("SI_EMAIL_SUBJECT"));
    if (property != null) {
      options.setSubject((String) property.getValue());
    }
    property = destProp.getProperty(IDHelper.nameToID("SI_EMAIL_MESSAGE"));
    if (property != null) {
      options.setMessage((String) property.getValue());
    }
    return options;
  }

  /**
   * Copies the unsaved resources and dependencies into the parent job and saves it.
   */
  @Override
  public void copyContents(final Object parentJob) {
    // The cast fails for anything that is not a Job.
    final Job _parent = (Job) parentJob;
    try {
      // Primary and selected resources are reduced to CUIDs, and dependencies have their objects
      // stripped, before the parent is saved.
      _parent.primaryResourcesNotSaved = LCMUtilities.convertToCUIDs(this.primaryResourcesNotSaved);
      _parent.selectedResourcesNotSaved = LCMUtilities.convertToCUIDs(this.selectedResourcesNotSaved);
      // External resources are handed over as the same Vector instance, so later changes on either
      // job show on both.
      _parent.selectedExternalResourcesNotSaved = this.selectedExternalResourcesNotSaved;
      _parent.dependenciesNotSaved = LCMUtilities.getDependenciesWithoutObjects(this.dependenciesNotSaved);
      _parent.externalDependenciesNotSaved = LCMUtilities.getDependenciesWithoutObjects(this.externalDependenciesNotSaved);
      _parent.save();
      LCMLogger.log(2, "Update to the Folder objects of Parent Job "
        + _parent.getTitle() + " is successful");
    } catch (final SDKException e) {
      LCMLogger.log(2, "Unable to refresh the Parent");
      LCMLogger.log(0, "Unable to refresh the Parent");
      LCMLogger.log(0, e.getMessage());
    }
  }

  @Override
  public void copyContentsFromTemp(final Object tempObject) {
    final Job _temp = (Job) tempObject;
    try {
      // The temp job's collections are merged into this one before the temp object is deleted, so
      // its contents survive the delete.
      LCMUtilities.mergeLargeCollections(this.primaryResourcesNotSaved, _temp.primaryResourcesNotSaved);
      LCMUtilities.mergeLargeCollections(this.selectedResourcesNotSaved, _temp.selectedResourcesNotSaved);
      LCMUtilities.mergeLargeCollections(this.selectedExternalResourcesNotSaved, _temp.selectedExternalResourcesNotSaved);
      LCMUtilities.mergeLargeCollections(this.dependenciesNotSaved, _temp.dependenciesNotSaved);
      LCMUtilities.mergeLargeCollections(this.externalDependenciesNotSaved, _temp.externalDependenciesNotSaved);

      LCMLogger.log(2, "Update to the Folder objects of temp Job "
        + _temp.getTitle()
        + " is successful Now will delete the temp Object");
      // The temp object is deleted only after every merge has completed. An SDKException is logged
      // and not rethrown.
      _temp.deleteNow();
    } catch (final SDKException e) {
      LCMLogger.log(2, "Unable to refresh the Parent");
      LCMLogger.log(0, "Unable to refresh the Parent");
      LCMLogger.log(0, e.getMessage());
    }
  }
  
  @Override
  public void setExportBiarPassword(final String biarPassword) throws LCMException {
    final SDKPropertyBag jobProps = getOrCreateJobPropertyBag();
    LCMUtilities.setEncryptedProperty(jobProps, "SI_SCHED_PWD", biarPassword);
  }

  @Override
  public String getExportBiarPassword() throws LCMException {
    final SDKPropertyBag jobProps = getJobPropertyBag();
    return LCMUtilities.getEncryptedString(jobProps, "SI_SCHED_PWD");
  }

  /**
   * The non-creating lookup is used by readers, so reading never adds an empty SI_JOB_PROPERTIES
   * bag to the job.
   */
  private SDKPropertyBag getJobPropertyBag() {
    return (SDKPropertyBag) this.properties().getProperties("SI_JOB_PROPERTIES", false);
  }
  
  /**
   * Writers use this variant so the bag exists before a property is put into it.
   */
  private SDKPropertyBag getOrCreateJobPropertyBag() {
    return (SDKPropertyBag) this.properties().getProperties("SI_JOB_PROPERTIES", true);
  }
  
  private void setPassword(final CMSSpecifier cmsSpecifier,
      final String password) {
    final SDKPropertyBag jobProps = getOrCreateJobPropertyBag();
    LCMUtilities.setEncryptedProperty(jobProps, cmsSpecifier.getPasswordPropertyName(),
        password, 16777216);
  }
  
  private String getPassword(final CMSSpecifier cmsSpecifier) {
    final SDKPropertyBag jobProps = getJobPropertyBag();
    // No job property bag means no password was ever stored.
    if (null == jobProps) {
      return null;
    }
    return LCMUtilities.getEncryptedString(jobProps,
      cmsSpecifier.getPasswordPropertyName());
  }
  
  private boolean isPasswordPropertySet(final CMSSpecifier cmsSpecifier) {
    // True only when the bag exists and the property yields a non-null string.
    return (null != getPassword(cmsSpecifier));
  }
  
  /**
   * The property is set to null through CMSLocal rather than removed from the bag here.
   */
  private void clearPasswordProperty(final CMSSpecifier cmsSpecifier) throws LCMException {
    CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", cmsSpecifier.getPasswordPropertyName(), null);
  }

  private boolean isIncludeDependencies() {
    return this.includeDependencies;
  }

  @Override
  public void setIncludeDependencies(final boolean includeDependencies) {
    this.includeDependencies = includeDependencies;
  }

  @Override
  public void useDerivedDependencyMappings() {
    this.currentMapping = new DerivedDependencyMappings();
  }

  private static Map<Object,? extends Collection<? extends Dependency>> createDependentCuid2dependenciesMap(final Collection<? extends Dependency> deps) throws SDKException {
    // Only the DEPENDENT_CUID grouping is requested, and only that map is returned.
    final Map<DependencyUtils.DependencyMapKey,Map<Object,? extends Collection<? extends Dependency>>> key2depMember2dependencies =
      DependencyUtils.createDependencyMaps( EnumSet.of( DependencyUtils.DependencyMapKey.DEPENDENT_CUID ), deps );
    return key2depMember2dependencies.get( DependencyUtils.DependencyMapKey.DEPENDENT_CUID );
  }
  
  @Override
  public void setFTPConnectionInfo(
    final FTPConnectionInfo ftpConnInfo, final boolean updatePassword) {
    final SDKPropertyBag jobProps = getOrCreateJobPropertyBag();
    final SDKPropertyBag ftpSettingsProps = (SDKPropertyBag) jobProps.getProperties("SI_FTP_SETTINGS", true);
    ftpSettingsProps.setProperty("SI_FTP_HOST", ftpConnInfo.getServer());
    ftpSettingsProps.setProperty("SI_FTP_PORT", ftpConnInfo.getPort());
    ftpSettingsProps.setProperty("SI_FTP_USER", ftpConnInfo.getUser());
    
    // With updatePassword the supplied value is written, and a null supplied value writes nothing.
    // Without it, a missing stored password is created as an empty string so the property exists,
    // and an existing one is left untouched.
    final String passwordToSet;
    if (updatePassword) {
      passwordToSet = ftpConnInfo.getPassword();
    } else {
      // Only the presence of the stored value matters here, so the raw string is read without
      // decrypting.
      final String orgPassword = ftpSettingsProps.getString("SI_FTP_PASSWORD");
      if (null == orgPassword) {
        passwordToSet = ""; // no password stored yet
      } else {
        passwordToSet = null; // do not change the original password
      }
    }
    if (null != passwordToSet) {
      LCMUtilities.setEncryptedProperty(ftpSettingsProps, "SI_FTP_PASSWORD", passwordToSet, 16777216);
    }
    
    ftpSettingsProps.setProperty("SI_FTP_DIRECTORY", ftpConnInfo.getDirectory());
    ftpSettingsProps.setProperty("SI_FTP_FILENAME", ftpConnInfo.getFileName());
  }

  @Override
  public FTPConnectionInfo getFTPConnectionInfo() {
    final SDKPropertyBag jobProps = getJobPropertyBag();
    if (null == jobProps) {
      return null;
    }
    // Returns null when no FTP settings were ever stored, rather than an object holding only
    // defaults.
    final SDKPropertyBag ftpSettingsProps = (SDKPropertyBag) jobProps.getProperties(
      "SI_FTP_SETTINGS");
    if (null == ftpSettingsProps) {
      return null;
    }
    final FTPConnectionInfo result = new FTPConnectionInfo();
    // Each absent setting keeps the default of a fresh FTPConnectionInfo, because that default is
    // passed as the fallback.
    result.setServer(LCMUtilities.getPropertyValue(ftpSettingsProps, "SI_FTP_HOST", result.getServer()));
    result.setPort(LCMUtilities.getPropertyValue(ftpSettingsProps, "SI_FTP_PORT", result.getPort()));
    result.setUser(LCMUtilities.getPropertyValue(ftpSettingsProps, "SI_FTP_USER", result.getUser()));
    
    final String password = LCMUtilities.getEncryptedString(ftpSettingsProps, "SI_FTP_PASSWORD");
    if (null != password) {
      result.setPassword(password);
    }
    result.setDirectory(LCMUtilities.getPropertyValue(ftpSettingsProps, "SI_FTP_DIRECTORY", result.getDirectory()));
    result.setFileName(LCMUtilities.getPropertyValue(ftpSettingsProps, "SI_FTP_FILENAME", result.getFileName()));
    
    return result;
  }

  @Override
  public void setSFTPConnectionInfo(
    final SFTPConnectionInfo sftpConnInfo, final boolean updatePassword) {
    final SDKPropertyBag jobProps = getOrCreateJobPropertyBag();
    final SDKPropertyBag sftpSettingsProps = (SDKPropertyBag) jobProps.getProperties(
      "SI_SFTP_SETTINGS", true);
    sftpSettingsProps.setProperty("SI_SFTP_HOST", sftpConnInfo.getServer());
    sftpSettingsProps.setProperty("SI_SFTP_PORT", sftpConnInfo.getPort());
    sftpSettingsProps.setProperty("SI_SFTP_USER", sftpConnInfo.getUser());
    
    // Same three-way password rule as the FTP settings: write the new value, create an empty one,
    // or keep the stored one.
    final String passwordToSet;
    if (updatePassword) {
      passwordToSet = sftpConnInfo.getPassword();
    } else {
      final String orgPassword = sftpSettingsProps.getString("SI_SFTP_PASSWORD");
      if (null == orgPassword) {
        passwordToSet = ""; // no password stored yet
      } else {
        passwordToSet = null; // do not change the original password
      }
    }
    if (null != passwordToSet) {
      LCMUtilities.setEncryptedProperty(sftpSettingsProps, "SI_SFTP_PASSWORD", passwordToSet, 16777216);
    }
    
    sftpSettingsProps.setProperty("SI_SFTP_DIRECTORY", sftpConnInfo.getDirectory());
    sftpSettingsProps.setProperty("SI_SFTP_FILENAME", sftpConnInfo.getFileName());
    sftpSettingsProps.setProperty("SI_SFTP_FINGERPRINT", sftpConnInfo.getFingerprint());
  }
  
  @Override
  public SFTPConnectionInfo getSFTPConnectionInfo() {
    final SDKPropertyBag jobProps = getJobPropertyBag();
    if (null == jobProps) {
      return null;
    }
    // Returns null when no SFTP settings were ever stored.
    final SDKPropertyBag sftpSettingsProps = (SDKPropertyBag) jobProps.getProperties(
      "SI_SFTP_SETTINGS");
    if (null == sftpSettingsProps) {
      return null;
    }
    final SFTPConnectionInfo result = new SFTPConnectionInfo();
    result.setServer(LCMUtilities.getPropertyValue(sftpSettingsProps, "SI_SFTP_HOST", result.getServer()));
    result.setPort(LCMUtilities.getPropertyValue(sftpSettingsProps, "SI_SFTP_PORT", result.getPort()));
    result.setUser(LCMUtilities.getPropertyValue(sftpSettingsProps, "SI_SFTP_USER", result.getUser()));
    
    final String password = LCMUtilities.getEncryptedString(sftpSettingsProps, "SI_SFTP_PASSWORD");
    if (null != password) {
      result.setPassword(password);
    }
    result.setDirectory(LCMUtilities.getPropertyValue(sftpSettingsProps, "SI_SFTP_DIRECTORY", result.getDirectory()));
    result.setFileName(LCMUtilities.getPropertyValue(sftpSettingsProps, "SI_SFTP_FILENAME", result.getFileName()));
    result.setFingerprint(LCMUtilities.getPropertyValue(sftpSettingsProps, "SI_SFTP_FINGERPRINT", result.getFingerprint()));
    
    return result;
  }
    
  /**
   * An empty collection reports false. Otherwise the result is true only if every delete
   * succeeded, and a failed delete does not stop the rest.
   */
  private static boolean deleteAllFiles(final Collection<? extends File> files) {
    if (files.isEmpty()) {
      return false;
    }
    boolean isSuccessful = true;
    for (final File curFile : files) {
      isSuccessful &= curFile.delete();
    }
    return isSuccessful;
  }
  
  private static CommitOptions createOMCommitOptionsForTestCommit() {
    final CommitOptions options = new CommitOptions();
    // An atomic, strict commit means one failing object fails the whole commit.
    options.setAtomicity(true);
    options.setMode(CommitMode.STRICT);
    options.setType(CommitType.COMMIT);
    return options;
  }



  private ImportOptions createOMImportOptions() {
    final CMSLocal lcmRepo = getLCM().getLCMRepo();
    final ImportOptions importOptions = (ImportOptions)lcmRepo.getOMImportOptions();
    // Security is always included, whatever the repository's import options say.
    importOptions.setIncludeSecurity(true);
    return importOptions;
  }
  

  @Override
  public void addBackingOM(final OMReference backingOM) {
    this.backingOMs.add(backingOM);
  }
   
  /**
   * This runs the whole dispose(), not just the OM release, so public fields are nulled too.
   */
  public void clearBackingOM() {
    dispose();
  }
  
  @Override
  public void dispose() {
    // Every backing OM is disposed before the set is emptied; clearing first would lose the
    // references to dispose.
    for (final OMReference curOMRef : backingOMs) {
      curOMRef.disposeOM();
    }
    backingOMs.clear();
    
    //Set all Maps and Collections to null
    for ( final Field field: this.getClass().getFields())
    {
        // Primitives cannot be nulled and statics are shared by every instance, so both are
        // skipped.
        if ( !Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive() )
        {
            try {
                final Object object = field.get( this );
                if ( object != null )
                {
                    if( object instanceof Map )
                    {
                        // The map or collection is emptied before the field is nulled, so any
                        // other holder of the same instance also sees it empty.
                        clear((Map) object);
                    }
                    else if ( object instanceof Collection )
                    {
                        clear((Collection) object);
                    }
                    field.set( this, null );
                }
            } catch ( Exception ex ) {
                ex.printStackTrace();
            }
        }
    }
  }

  //Boilerplate code to clear Maps
  private void clear( Map map )
  {
      if ( map != null )
          map.clear();
  }
   //Boilerplate code to clear Collections
  private void clear( Collection collection )
  {
      if ( collection != null )
          collection.clear();
  }

  
  private enum RelationshipMergeOption {
    /**
     * Each constant sets MERGE only on the side or sides it names; the other side keeps its
     * current mode.
     */
    PARENT_ONLY {
      @Override
      public void set(final ImportOptions.RelationshipOptions relOptions) {
        final RelationshipMode parentMode = RelationshipMode.MERGE;
        relOptions.setParentMode(parentMode);
      }
    },
    CHILD_ONLY {
      @Override
      public void set(final ImportOptions.RelationshipOptions relOptions) {
        final RelationshipMode childMode = RelationshipMode.MERGE;
        relOptions.setChildMode(childMode);
      }
    },
    BOTH {
      @Override
      public void set(final ImportOptions.RelationshipOptions relOptions) {
        final RelationshipMode parentMode = RelationshipMode.MERGE;
        final RelationshipMode childMode = RelationshipMode.MERGE;
        relOptions.setParentMode(parentMode);
        relOptions.setChildMode(childMode);
      }
    };
    
    public abstract void set(ImportOptions.RelationshipOptions relOptions);
  } // enum RelationshipMergeOption
  
  /**
   * Each constant names the property, inside SI_JOB_PROPERTIES, that holds that CMS's encrypted
   * password.
   */
  public enum CMSSpecifier {
    SRC("SI_SOURCE_CMS_PASSWORD"), DEST("SI_DESTINATION_CMS_PASSWORD");
    
    private final String passwordPropertyName;
    
    CMSSpecifier(final String passwordPropertyName) {
      this.passwordPropertyName = passwordPropertyName;
    }
    
    public String getPasswordPropertyName() {
      return this.passwordPropertyName;
    }
  }


  /**
   * Returns JobResult from its String serialization.
   * @return JobResult
   * @throws LCMException
   */
  @Override
  public JobResult getJobResultFromString(String jobresultString) throws LCMException {
    JobResult result = null;
    HashMap resolution = new HashMap();
    Properties resultProperties = LCMUtilities.getPropertiesFromString(jobresultString);
    // A null or empty serialization yields null, not an empty JobResult.
    if (resultProperties != null && resultProperties.size() > 0) {
      Set<Object> keys = resultProperties.keySet();
      Iterator<Object> keysItr = keys.iterator();
      while (keysItr.hasNext()) {
        String resourceCuId = (String) keysItr.next();
        String resourceValue = resultProperties.getProperty(resourceCuId, "");
        // Each value is split on the marker, and a token's position decides its meaning and type.
        String[] tokens = LCMUtilities.extractTokens(resourceValue, "@#%@");
        if (tokens != null && tokens.length > 0) {
          final int tokenSize = tokens.length;
           // The array is sized by the token count, so a shorter list gives a shorter array and
           // later fields are absent. With more than 15 tokens, the extra slots stay null.
           Object resolutionData[] = new Object[tokenSize];
          for(int index = 0; index < tokenSize; index++)
          {
            switch (index) {
            case 0 : // Name Token
                resolutionData[0] = tokens[0];
                break;
            case 1: // Type Token
                resolutionData[1] = tokens[1];
                break;
            case 2: // Replaced Token
                // Boolean parsing yields true only for "true" in any letter case; any other text
                // gives false.
                resolutionData[2] = new Boolean(tokens[2]);
                break;
            case 3: // Version Token
                // The Integer and Long tokens must be numeric, or a NumberFormatException ends the
                // whole parse.
                resolutionData[3] = new Integer(tokens[3]);
                break;
            case 4: //Owner
                resolutionData[4] = tokens[4];
                break;
            case 5: //OwnerCUID
                resolutionData[5] = tokens[5];
                break;
            case 6: //Parent
                resolutionData[6] = tokens[6];
                break;
            case 7: //ParentCUID
                resolutionData[7] = tokens[7];
                break;
            case 8: //LastUse
                resolutionData[8] = new Long(tokens[8]);
                break;
            case 9: //ResultCode
                resolutionData[9] = new Integer(tokens[9]);
                break;
            case 10: //DeleteSuccess
                resolutionData[10] = new Integer(tokens[10]);
                break;
            case 11: //ReplaceSuccess
                resolutionData[11] = new Integer(tokens[11]);
                break;
            case 12: // NameFromArtifact
                resolutionData[12] = tokens[12];
                break;
            case 13: // ReplacedFromArtifact
                resolutionData[13] = tokens[13];
                break;
            case 14: // ReplacedByGUID
                resolutionData[14] = tokens[14];
                break;
            default: //invalid
                break;
            }

          }//for
         // A value that yields no tokens is left out of the map entirely.
         resolution.put(resourceCuId,resolutionData);
        }//if
      }//while

      result = new JobResult(resolution);
    }
    return result;
  }//getJobResultFromString

  /**
   * Sets the source CMS password.
   * @param password The source CMS password
   */
  @Override
  public void setSourceCMSPassword( String password ) {
    // The password is applied only when the source is a CMS; otherwise the call is ignored. It
    // goes both to the live connection and, encrypted, into the job properties.
    if( isSourceACMS( false ) ) {
      getSourceCMS().setPassword( password );
      setPassword( CMSSpecifier.SRC, password );
    }
  }
  
  /**
   * Sets the destination CMS password.
   * @param password The destination CMS password
   */
  @Override
  public void setDestCMSPassword( String password ) {
    // Applied only when the destination is a CMS; otherwise ignored.
    if( isDestinationACMS( false ) ) {
      getDestCMS().setPassword( password );
      setPassword( CMSSpecifier.DEST, password );
    }
  }

  /**
   * The live map is returned, not a copy, so callers change this job's state directly.
   */
  public HashMap<String,IInfoObject> getAllUniqueObjCuIdsMap() {
    return allUniqueObjCuIdsMap;
  }

  public HashMap<Integer,IInfoObject> getAllUniqueObjIdsMap() {
    return allUniqueObjIdsMap;
  }

  /**
   * Transient, so Java serialization does not carry the resolved objects.
   */
  private transient Vector<IInfoObject> dependencyResources = null;
  @Override
  public void setDependenciesResources( Collection<String> dependencies )
    throws LCMException {
    // When the source is not a CMS, the previous value is kept unchanged.
    if( isSourceACMS() ) {
      try {
        dependencyResources = new Vector<IInfoObject>( ((CMSLocal)getSourceCMS()).getInfoObjectsByCUIDs(dependencies) );
      } catch (SDKException ex) {
        // SDK failures are rethrown wrapped in LCMException.
        throw new LCMException(ex);
      }
    }
  }

  @Override
  public Vector<IInfoObject> getDependencyResources() {
    return dependencyResources;
  }

  @Override
  public void setDependencyResources(Vector<IInfoObject> depR) {
    dependencyResources = depR;
  }
}
