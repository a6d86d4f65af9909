/*
 * Passive record of twenty-one boolean application rights with no logic linking them. Each flag is
 * independent, and each has exactly one is-getter and one setter. The fields fall into ten job and
 * administration grants and eleven access and view-and-select flags, and what each flag permits is
 * decided by the code that reads it.
 */
package com.torvevia.lcm.core;

/**
 * Holds one flag per LCM application right. Every flag starts false, so a right is denied until a
 * setter grants it. The getters are public, but the setters are package-private, so only code in
 * com.torvevia.lcm.core can grant rights.
 */
public class LcmAppRight {

	/**
	 * Job and administration grants. The import flag's accessors sit with the view-and-select
	 * group below, not with these.
	 */
	private boolean m_bRollbackJobGranted						;
	private boolean m_bDeleteJobGranted							;
	private boolean m_bCreateJobGranted							;
	private boolean m_bPromoteJobGranted						;
	private boolean m_bEditJobGranted							;
	private boolean m_bAccessEditOverridesGranted				;
	private boolean m_bAccessAdminGranted						;
	private boolean m_bEditLcmBiarGranted						;
	private boolean m_bExportJobAsLcmBiarGranted				;
	private boolean m_bImportJobFromLcmBiarGranted				;

	/**
	 * Access and view-and-select flags; their accessors appear first in the class, ahead of the
	 * job grants.
	 */
	private boolean m_bAccessIncludeSecurity					;
	private boolean m_bAccessManageDependencies					;
	private boolean m_bViewAndSelectReportObjects				;
	private boolean m_bViewAndSelectUniverses					;
	private boolean m_bViewAndSelectConnections					;
	private boolean m_bViewAndSelectQaaWS						;
	private boolean m_bViewAndSelectBusinessView				;
	private boolean m_bViewAndSelectBOMMobjects					;
	private boolean m_bViewAndSelectCalendars					;
	private boolean m_bViewAndSelectProfiles					;
	private boolean m_bViewAndSelectSecuritySettings			;

	/**
	 * Java already defaults boolean fields to false, so these assignments only restate the
	 * starting state; a new field gets the same start without a line here.
	 */
	public LcmAppRight() {
		m_bRollbackJobGranted = false;
		m_bDeleteJobGranted = false;
		m_bCreateJobGranted = false;
		m_bPromoteJobGranted = false;
		m_bEditJobGranted = false;
		m_bAccessEditOverridesGranted = false;
		m_bAccessAdminGranted = false;
		m_bEditLcmBiarGranted = false;
		m_bExportJobAsLcmBiarGranted = false;
		m_bImportJobFromLcmBiarGranted = false;

		m_bAccessIncludeSecurity = false;
		m_bAccessManageDependencies = false;
		m_bViewAndSelectReportObjects = false;
		m_bViewAndSelectUniverses = false;
		m_bViewAndSelectConnections = false;
		m_bViewAndSelectQaaWS = false;
		m_bViewAndSelectBusinessView = false;
		m_bViewAndSelectBOMMobjects = false;
		m_bViewAndSelectCalendars = false;
		m_bViewAndSelectProfiles = false;
		m_bViewAndSelectSecuritySettings = false;
	}

	/**
	 * Each getter only reads its field; nothing is computed or derived from other flags.
	 */
	public boolean isAccessManageDependencies() {
		return m_bAccessManageDependencies;
	}

	/**
	 * Setters simply overwrite, so passing false revokes a right granted earlier, and a flag can
	 * be switched either way any number of times.
	 */
	void setAccessManageDependencies(boolean AccessManageDependencies) {
		this.m_bAccessManageDependencies = AccessManageDependencies;
	}

	public boolean isViewAndSelectReportObjects() {
		return m_bViewAndSelectReportObjects;
	}

	void setViewAndSelectReportObjects(boolean ViewAndSelectReportObjects) {
		this.m_bViewAndSelectReportObjects = ViewAndSelectReportObjects;
	}

	public boolean isViewAndSelectUniverses() {
		return m_bViewAndSelectUniverses;
	}

	void setViewAndSelectUniverses(boolean ViewAndSelectUniverses) {
		this.m_bViewAndSelectUniverses = ViewAndSelectUniverses;
	}

	public boolean isViewAndSelectConnections() {
		return m_bViewAndSelectConnections;
	}

	void setViewAndSelectConnections(boolean ViewAndSelectConnections) {
		this.m_bViewAndSelectConnections = ViewAndSelectConnections;
	}

	public boolean isViewAndSelectQaaWS() {
		return m_bViewAndSelectQaaWS;
	}

	void setViewAndSelectQaaWS(boolean ViewAndSelectQaaWS) {
		this.m_bViewAndSelectQaaWS = ViewAndSelectQaaWS;
	}

	public boolean isViewAndSelectBusinessView() {
		return m_bViewAndSelectBusinessView;
	}

	void setViewAndSelectBusinessView(boolean ViewAndSelectBusinessView) {
		this.m_bViewAndSelectBusinessView = ViewAndSelectBusinessView;
	}

	public boolean isViewAndSelectBOMMobjects() {
		return m_bViewAndSelectBOMMobjects;
	}

	void setViewAndSelectBOMMobjects(boolean ViewAndSelectBOMMobjects) {
		this.m_bViewAndSelectBOMMobjects = ViewAndSelectBOMMobjects;
	}

	public boolean isViewAndSelectCalendars() {
		return m_bViewAndSelectCalendars;
	}

	void setViewAndSelectCalendars(boolean ViewAndSelectCalendars) {
		this.m_bViewAndSelectCalendars = ViewAndSelectCalendars;
	}

	public boolean isViewAndSelectProfiles() {
		return m_bViewAndSelectProfiles;
	}

	void setViewAndSelectProfiles(boolean ViewAndSelectProfiles) {
		this.m_bViewAndSelectProfiles = ViewAndSelectProfiles;
	}

	public boolean isViewAndSelectSecuritySettings() {
		return m_bViewAndSelectSecuritySettings;
	}

	void setViewAndSelectSecuritySettings(boolean ViewAndSelectSecuritySettings) {
		this.m_bViewAndSelectSecuritySettings = ViewAndSelectSecuritySettings;
	}

	/**
	 * Import from LCMBIAR is kept here, apart from the export and edit LCMBIAR grants further
	 * down.
	 */
	public boolean isImportJobFromLcmBiarGranted() {
		return m_bImportJobFromLcmBiarGranted;
	}

	void setImportJobFromLcmBiarGranted(boolean ImportJobFromLcmBiarGranted) {
		this.m_bImportJobFromLcmBiarGranted = ImportJobFromLcmBiarGranted;
	}

	public boolean isAccessIncludeSecurity() {
		return m_bAccessIncludeSecurity;
	}

	void setAccessIncludeSecurity(boolean AccessIncludeSecurity) {
		this.m_bAccessIncludeSecurity = AccessIncludeSecurity;
	}

	public boolean isRollbackJobGranted() {
		return m_bRollbackJobGranted;
	}

	void setRollbackJobGranted(boolean rollbackJobGranted) {
		this.m_bRollbackJobGranted = rollbackJobGranted;
	}

	public boolean isDeleteJobGranted() {
		return m_bDeleteJobGranted;
	}

	void setDeleteJobGranted(boolean deleteJobGranted) {
		this.m_bDeleteJobGranted = deleteJobGranted;
	}

	/**
	 * Create is separate from edit, promote and delete; a caller that needs several of them must
	 * check each flag.
	 */
	public boolean isCreateJobGranted() {
		return m_bCreateJobGranted;
	}

	void setCreateJobGranted(boolean createJobGranted) {
		this.m_bCreateJobGranted = createJobGranted;
	}

	public boolean isPromoteJobGranted() {
		return m_bPromoteJobGranted;
	}

	void setPromoteJobGranted(boolean promoteJobGranted) {
		this.m_bPromoteJobGranted = promoteJobGranted;
	}

	public boolean isEditJobGranted() {
		return m_bEditJobGranted;
	}

	void setEditJobGranted(boolean editJobGranted) {
		this.m_bEditJobGranted = editJobGranted;
	}

	/**
	 * Edit-overrides access has its own flag, separate from the edit-job grant.
	 */
	public boolean isAccessEditOverridesGranted() {
		return m_bAccessEditOverridesGranted;
	}

	void setAccessEditOverridesGranted(boolean accessEditOverridesGranted) {
		this.m_bAccessEditOverridesGranted = accessEditOverridesGranted;
	}

	/**
	 * Admin access is a flag like any other: it is not consulted by, and does not imply, any other
	 * getter here.
	 */
	public boolean isAccessAdminGranted() {
		return m_bAccessAdminGranted;
	}

	void setAccessAdminGranted(boolean accessAdminGranted) {
		this.m_bAccessAdminGranted = accessAdminGranted;
	}

	public boolean isEditLcmBiarGranted() {
		return m_bEditLcmBiarGranted;
	}

	void setEditLcmBiarGranted(boolean editLcmBiarGranted) {
		this.m_bEditLcmBiarGranted = editLcmBiarGranted;
	}

	public boolean isExportJobAsLcmBiarGranted() {
		return m_bExportJobAsLcmBiarGranted;
	}

	/**
	 * The export grant is independent of the import and edit LCMBIAR grants; setting it leaves
	 * both unchanged.
	 */
	void setExportJobAsLcmBiarGranted(boolean exportJobAsLcmBiarGranted) {
		this.m_bExportJobAsLcmBiarGranted = exportJobAsLcmBiarGranted;
	}
}
