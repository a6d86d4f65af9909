/*
 * Applies a DataConnectionCRD's overrides to a data connection object. resolve first applies any
 * title override through the base class, then sets the RDBMS name, network layer and connection
 * info on the connection. Any failure is logged and rethrown as an LCMException.
 */
package com.torvevia.lcm.overrides;

import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.plugin.desktop.DataConnection.IDataConnection;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/**
 * This class is used to resolve incoming overrides for a Data Connection for a destination env
 *
 */

class DataConnectionResolver extends  ConflictResolver {

	void commit() {
	}
	
	DataConnectionResolver(ConflictManager cm) {
		super(cm);
	}
	
	@Override
	public void resolve(IInfoObject resource, ConflictResolutionData data)
		throws SDKException, XSDException, LCMException {

			// Apply title changes
			super.resolve(resource,data);

			try
				{
				// Both casts assume matching types; a mismatch is caught below and wrapped.
				IDataConnection dconn =(IDataConnection)resource;
				DataConnectionCRD dcrd=(DataConnectionCRD)data;
				
				String overrideRdbmsName=dcrd.getRdbmsName();
				String overrideNetworkLayer=dcrd.getNetworkLayer();
				String overrideUserName=dcrd.getUsername();
				String overridePassword=dcrd.getPassword();
				String overrideDataSource=dcrd.getDataSource();
				String overrideServer=dcrd.getServer();
				// RDBMS name and network layer are each applied only when non-null.
				if ( overrideRdbmsName != null)
					dconn.setUVRdmsName(overrideRdbmsName);
				if ( overrideNetworkLayer != null)
					dconn.setUVNetworkLayer(overrideNetworkLayer);
				// Only the user name is checked; password, data source and server are passed
				// through as they are, even when null.
				if ( overrideUserName!= null)
					dconn.setUVConnectionInfo(overrideUserName, overridePassword, overrideDataSource,overrideServer);

				}

				catch(Throwable t) {
					// Only the caught throwable's message goes into the LCMException, not its
					// cause.
					LCMLogger.log(
							2,
						"Failed to update the Override content for the Object :" +resource.getTitle()+" kind :" + resource.getKind());
					throw new LCMException(t.getMessage());
				}
	}

}
