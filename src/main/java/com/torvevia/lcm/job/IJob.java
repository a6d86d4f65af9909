/*
 * Joins the IJobBase job operations with the platform's info-object, scheduling and
 * migration-plugin contracts. It also defines the kind and program-id strings for this object
 * type.
 */
package com.torvevia.lcm.job;

import com.torvevia.sdk.plugin.desktop.common.IMigrationPlugin;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.ISchedulable;

/**
 * Represents a job.
 */
public interface IJob extends IJobBase, IInfoObject, ISchedulable, IMigrationPlugin {
	public static final String KIND = "LCMJob";
	public static final String PROGID = "CrystalEnterprise.LCMJob";
}
