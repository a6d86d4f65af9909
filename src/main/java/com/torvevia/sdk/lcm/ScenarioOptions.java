/*
 * Collects optional promotion settings through chained setters and copies the ones that were set
 * onto a job in apply(). Each option is a nullable Boolean or String: null means "not set", and
 * the job keeps its own value for that setting. apply() writes each set option to the job and
 * gathers one localized message per change. It logs these under a single heading, so a job given
 * default options is neither changed nor logged.
 */
package com.torvevia.sdk.lcm;

import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.utilities.LCMException;

import java.util.ArrayList;

public class ScenarioOptions {

	  /**
	   * Nullable by design: null means apply() leaves the job's setting untouched.
	   */
	  private Boolean includeComments;
	  private Boolean enableRollback;
	  private Boolean includeSecurity;
	  private Boolean includeUserSecurity;
	  private Boolean includeApplicationSecurity;
	  private Boolean includeTopLevelSecurity;
	  private Boolean includeFederationJobsRelationship;
	  private String renamePattern;

	  private ScenarioOptions() {
	  }
	  
	  public static ScenarioOptions defaults() {
		  return new ScenarioOptions();
	  }
	  
	  void apply(final IJob job) throws LCMException {
		ArrayList<String> messages = new ArrayList<String>();
		// Both labels are translated once here and reused for every boolean message below.
		String on = Localizer.translate("lcm.sdk.on.flag"), off = Localizer.translate("lcm.sdk.off.flag");
		if (enableRollback != null) {
			job.setRollbackEnabled(enableRollback);
			messages.add(Localizer.translate("lcm.sdk.rollback.set", enableRollback?on:off));
		}
		if (renamePattern != null) {
			job.setRenamePattern(renamePattern);
			messages.add(Localizer.translate("lcm.sdk.rename.pattern.set", renamePattern));
		}
		if (includeComments != null) {
			job.setIncludeComments(includeComments);
			messages.add(Localizer.translate("lcm.sdk.comments.set", includeComments?on:off));
		}
		if (includeFederationJobsRelationship != null) {
			job.setIncludeFederationJobsRelationship(includeFederationJobsRelationship);
			messages.add(Localizer.translate("lcm.sdk.federation.set", includeFederationJobsRelationship?on:off));
		}
		if (includeSecurity != null) {
			job.setIncludeSecurity(includeSecurity);
			messages.add(Localizer.translate("lcm.sdk.object.security.set", includeSecurity?on:off));
			// User, top-level and application security are applied only when includeSecurity is
			// explicitly true. If includeSecurity is null or false, those three are ignored even
			// when set.
			if (includeSecurity) {
				if (includeUserSecurity != null) {
					job.setIncludeUserSecurity(includeUserSecurity);
					messages.add(Localizer.translate("lcm.sdk.user.security.set", includeUserSecurity?on:off));
				}
				if (includeTopLevelSecurity != null) {
					job.setIncludeTopLevelSecurity(includeTopLevelSecurity);
					messages.add(Localizer.translate("lcm.sdk.top.level.security.set", includeTopLevelSecurity?on:off));
				}
				if (includeApplicationSecurity != null) {
					job.setIncludeAppRights(includeApplicationSecurity);
					messages.add(Localizer.translate("lcm.sdk.application.security.set", includeApplicationSecurity?on:off));
				}
			}
		}
		// The heading is printed only if at least one option was applied.
		if (!messages.isEmpty()) {
			Logger.log("lcm.sdk.setting.options");
			for (String message : messages)
				Logger.logString("- " + message);
		}
	  }
	  
		/**
		 * The primitive argument is autoboxed, so after any setter call that option is never null
		 * again. Each setter returns this for chaining, e.g.
		 * defaults().includeSecurity(true).includeUserSecurity(false).
		 */
		public ScenarioOptions enableRollback(boolean enableRollback) {
			this.enableRollback = enableRollback;
			return this;
		}

		public ScenarioOptions includeComments(boolean includeComments) {
			this.includeComments = includeComments;
			return this;
		}

		public ScenarioOptions includeSecurity(boolean includeSecurity) {
			this.includeSecurity = includeSecurity;
			return this;
		}

		public ScenarioOptions includeUserSecurity(boolean includeUserSecurity) {
			this.includeUserSecurity = includeUserSecurity;
			return this;
		}

		public ScenarioOptions includeTopLevelSecurity(boolean includeTopLevelSecurity) {
			this.includeTopLevelSecurity = includeTopLevelSecurity;
			return this;
		}

		public ScenarioOptions includeApplicationSecurity(boolean includeApplicationSecurity) {
			this.includeApplicationSecurity = includeApplicationSecurity;
			return this;
		}
	
		public ScenarioOptions includeFederationJobsRelationship(boolean includeFederationJobsRelationship) {
			this.includeFederationJobsRelationship = includeFederationJobsRelationship;
			return this;
		}
	
		/**
		 * Passing null returns the rename pattern to "not set".
		 */
		public ScenarioOptions setRenamePattern(String renamePattern) {
			this.renamePattern = renamePattern;
			return this;
		}
	  
}
