package com.torvevia.lcm.job;

import com.torvevia.lcm.core.CMSLocal;

import java.io.Serializable;
import java.util.Vector;

/**
 * 
 * @lc.doc Class encapsulating all the parameters required to run a quick promotion job.
 *  
 * @lc.exclude
 */
public class QuickPromotionParams implements Serializable {

	/** The CMS corresponding to the source repository of the Quick Promotion. */
    private CMSLocal sourceCMS;

    /** The CMS corresponding to the destination repository of the Quick Promotion. */
    private CMSLocal destCMS;

    /** The Processing Result Vector representing the list of source resources to promote. * */
    private Vector sourceResources;

    /** The cuid of the source folder  * */
    private String sourceFolderCuId;
    
    /** The cuid of the folder to which the resources have to be promoted to  * */
    private String destFolderCuId;
    
    /** Is rollback enabled for this promotion*/
    private boolean rollbackEnabled;
    
    /** Should it calculate the dependencies for the source resources. */
    private boolean includeDependencies;
    
    /** The job title associated with this promotion */
    private String jobTitle;
    
    /** Should it promote the security attached to source resource */
    private boolean includeSecurity;
    
    /**
     * Fixed so that serialized instances stay readable while the field layout stays compatible.
     * Serialization also needs the CMSLocal fields and the elements of the Vector to be
     * serializable. The booleans default to false and the references to null until they are set.
     */
    private static final long serialVersionUID = 862615938443815777L;

    /**
     * @lc.doc Return the source CMS of the Quick Promotion.
     * @return the sourceCMS
     */
    public CMSLocal getSourceCMS() {
        return sourceCMS;
    }

    /**
     * @lc.doc Set the source CMS of the Quick Promotion.
     * @param sourceCMS the sourceCMS to set
     */
    public void setSourceCMS(CMSLocal sourceCMS) {
        this.sourceCMS = sourceCMS;
    }

    /**
     * @lc.doc Return the destination CMS of the Quick Promotion.
     * @return the destCMS
     */
    public CMSLocal getDestCMS() {
        return destCMS;
    }

    /**
     * @lc.doc Set the destination CMS of the Quick Promotion.
     * @param destCMS the destCMS to set
     */
    public void setDestCMS(CMSLocal destCMS) {
        this.destCMS = destCMS;
    }

    /**
     * @lc.doc Get the source resources to promote.
     * @return the sourceResources Vector.
     */
    public Vector getSourceResources() {
        // Returns the stored Vector itself, so changes the caller makes show up in these
        // parameters.
        return sourceResources;
    }

    /**
     * @lc.doc Set the source resources to promote.
     * @param sourceResources the sourceResources Vector to set.
     */
    public void setSourceResources(Vector sourceResources) {
        // Keeps the caller's Vector rather than a copy, so later changes to it affect this job.
        this.sourceResources = sourceResources;
    }

    /**
     * @lc.doc Return the cuid of the destination folder the resources have to be promoted to.
     * @return the cuid of the destination folder.
     */
    public String getDestFolderCuId() {
        return destFolderCuId;
    }

    /**
     * @lc.doc Set the cuid of the destination folder the resources have to be promoted to.
     * @param destFolderCuId the cuid of the destination folder.
     */
    public void setDestFolderCuId(String destFolderCuId) {
        this.destFolderCuId = destFolderCuId;
    }
    
    /**
     * @lc.doc Is rollback option set for this promotion.
     * @return Is rollback option set.
     */
    public boolean isRollbackEnabled() {
        // Stays false unless it is set explicitly.
        return rollbackEnabled;
    }
    
    /**
     * @lc.doc Set the rollback option for this promotion.
     * @param rollbackEnabled the rollback option for this promotion.
     */
    public void setRollbackEnabled(boolean rollbackEnabled) {
        this.rollbackEnabled = rollbackEnabled;
    }

    /**
     * @lc.doc Is the dependency option set for this promotion.
     * @return the dependency option set.
     */
    public boolean isIncludeDependencies() {
        // Stays false unless it is set explicitly, so dependencies are only included on request.
        return includeDependencies;
    }

    /**
     * @lc.doc Set the option to include the dependencies in this promotion.
     * @param includeDependencies the dependency option.
     */
    public void setIncludeDependencies(boolean includeDependencies) {
        this.includeDependencies = includeDependencies;
    }
    
    /**
     * @lc.doc Get the job title of this promotion.
     * @return the job title.
     */
    public String getJobTitle() {
        return jobTitle;
    }
    
    /**
     * @lc.doc Set the job title of this promotion.
     * @param jobTitle the job title.
     */
    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }
    
    /**
     * @lc.doc Is the option to include the security set for this promotion.
     * @return the security option for this promotion.
     */
    public boolean isIncludeSecurity() {
        // Stays false unless it is set explicitly, so security is only promoted on request.
        return includeSecurity;
    }
    
    /**
     * @lc.doc Set the option to include the security in this promotion.
     * @param includeSecurity the options to include the security for this promotion.
     */
    public void setIncludeSecurity(boolean includeSecurity) {
        this.includeSecurity = includeSecurity;
    }

    /**
     * Get the cuid of the source folder
     * @return the cuid of the source
     */
    public String getSourceFolderCuId() {
        return sourceFolderCuId;
    }

    /**
     * Set the source folder cuid
     * @param sourceFolderCuId cuid of the source folder
     */
    public void setSourceFolderCuId(String sourceFolderCuId) {
        this.sourceFolderCuId = sourceFolderCuId;
    }

}
