/*
 * Applies a CrystalReportCRD's indexed connection overrides to a Crystal report's database logons.
 * resolve first lets the base class apply any title override, then walks the report's logon list
 * in order, pairing each logon with the override keys that carry its position as a suffix. Any
 * failure while doing so is logged and rethrown as an LCMException.
 */
package com.torvevia.lcm.overrides;

import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.sdk.biar.exception.XSDException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.plugin.desktop.common.IReportLogon;
import com.crystaldecisions.sdk.plugin.desktop.common.IReportProcessingInfo;
import com.crystaldecisions.sdk.plugin.desktop.report.IReport;
import com.crystaldecisions.sdk.properties.ISDKList;

import java.util.Iterator;

/**
 * This class is used to resolve incoming overrides for a Crystal report for a destination env
 *
 */

class CrystalReportResolver extends  ConflictResolver {

	void commit() {
	}
	
	CrystalReportResolver(ConflictManager cm) {
		super(cm);
	}
	
	@Override
	public void resolve(IInfoObject resource, ConflictResolutionData data)
		throws SDKException, XSDException, LCMException {

			// Apply title changes
			super.resolve(resource,data);

			// Counts the logons visited, so the first logon reads keys ending in _0 (such as
			// PARAM_DATABASE_0), the second keys ending in _1, and so on.
			int index=0;
			String overrideDatabase=null;
			String overrideServer=null;
			String overrideUser=null;
			String overridePassword=null;
			
			IReport report = (IReport)resource;
			try
				{
				IReportProcessingInfo pluginInterface = (IReportProcessingInfo)report.getPluginProcessingInterface("CrystalReport");
				ISDKList dbLogons = pluginInterface.getReportLogons();
				Iterator iterator = dbLogons.iterator();
				// Assumes data is a CrystalReportCRD; any other type raises ClassCastException,
				// which the catch below turns into an LCMException.
				CrystalReportCRD crystalReportCrd = (CrystalReportCRD)data;
	
				while(iterator.hasNext()) 
				{
					IReportLogon dbLogon= (IReportLogon)iterator.next();
					overrideDatabase = crystalReportCrd.getDatabaseName(index);
					overrideServer = crystalReportCrd.getServerName(index);
					overrideUser = crystalReportCrd.getUserName(index);
					overridePassword = crystalReportCrd.getPassword(index);
	
					// Each value is applied only when present, so a missing override leaves that
					// logon field as it is.
					if (overrideDatabase != null) dbLogon.setCustomDatabaseName(overrideDatabase);
					if (overrideServer != null) dbLogon.setCustomServerName(overrideServer);
					if (overrideUser != null) dbLogon.setCustomUserName(overrideUser);
					// The stored password goes through VMSUtilities.decryptMessage before it is
					// set on the logon.
					if (overridePassword != null) dbLogon.setCustomPassword(com.torvevia.vms.VMSUtilities.decryptMessage(overridePassword));
					
					index++;
					
				}
			} 

			catch(Throwable t) {
				// Only the message of the caught throwable is carried into the LCMException; the
				// original cause is not attached.
				LCMLogger.log(
						2,
					"Failed to update the Override content for the Object :" +resource.getTitle()+" kind :" + resource.getKind());
				throw new LCMException(t.getMessage());
			}
	}

}
