/*
 * After a Data Federator connector configuration is promoted, renames it if another connector
 * configuration in the destination already has its title, then restores the link from its parent
 * data source back to it. The two steps run in order in separate try blocks, and a failure in
 * either is logged and rethrown as LCMException, so a failed rename skips the link repair.
 * hasObjectWithTitle does the case-insensitive title check over the first query's results.
 */
package com.torvevia.lcm.postProcessing;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.enterprise.ocaframework.PropertyIDs;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

class DataFederatorConnectorConfigurationPostProcessor extends
		AbstractPostProcessor implements IPostProcessor {

	DataFederatorConnectorConfigurationPostProcessor(PostProcessingManager ppm) {
		LCMLogger.log(1,
				"Constructed DataFederatorConnectorConfiguration post processor.");
	}

	@Override
	public void doPostProcessing(CMSLocal destCMS,
			IInfoObject sourceInfoObject, IInfoObject destInfoObject,
			Collection<IInfoObject> selectedResources,
			HashMap<String, IInfoObject> destResourcesMap) throws LCMException {

		LCMLogger
				.log(1,
						"Entered DataFederatorConnectorConfiguration postprocessing...");
		try {
			// Excluding the source CUID keeps the object carrying that CUID from counting as its
			// own duplicate, and SI_HIDDEN_OBJECT IN (0,1) takes hidden and visible objects alike.
			String query = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS "
					+ "where "
					+ "SI_KIND='"
					+ "DFS.ConnectorConfiguration"
					+ "'"
					+ " and SI_CUID!='"
					+ sourceInfoObject.getCUID()
					+ "'"
					+ " and "
					+ " SI_HIDDEN_OBJECT IN (0,1) ";
			IInfoObjects objects = destCMS.query(query);
			if (hasObjectWithTitle(objects, sourceInfoObject.getTitle())) {
				// another connector configuration has the same name,
				// so a time stamp is appended
				destInfoObject.setTitle(sourceInfoObject.getTitle() + "_"
						+ Calendar.getInstance().getTimeInMillis());
				// For example, a title "Sales" becomes "Sales_" followed by the current time in
				// milliseconds, such as "Sales_123456"; the new title is not checked again.
				destInfoObject.save();
				LCMLogger
						.log(1,
								"TimeStamp appended to DFS.ConnectorConfiguration Object's name");
			}

		} catch (Throwable t) {
			LCMLogger
					.log(1,
							"DataFederatorConnectorConfiguration post processing failed :"
									+ t.getMessage());
			throw new LCMException(t);
		}

		try {
			// The data source is found as the destination object's parent, and only the first
			// result of the query is used.
			String query = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS "
					+ "where "
					+ "SI_KIND='DataFederator.DataSource' AND SI_CUID='"
					+ destInfoObject.getParentCUID() + "'";
			IInfoObjects objects = destCMS.query(query);
			if (objects != null && objects.size() > 0) {
				IInfoObject dataSource = (IInfoObject) objects.iterator()
						.next();
				IProperties properties = dataSource.properties();
				SDKPropertyBag connector;
				PropertyArrayHelper<Integer> helper;
				// If the link bag exists, the destination ID is added only when the bag is empty,
				// so an existing link is kept as it is; if it is absent, a new bag holding just
				// this ID is attached. The data source is saved in both cases.
				if (properties.getProperty("SI_DF_DATASOURCE_TO_DFS_CONNECTOR") != null) {
					connector = (SDKPropertyBag) properties.getProperty(
							"SI_DF_DATASOURCE_TO_DFS_CONNECTOR").getValue();
					helper = new PropertyArrayHelper<Integer>(connector,
							PropertyIDs.SI_TOTAL);
					if (helper.isEmpty())
						helper.add(destInfoObject.getID());
				} else {
					connector = new SDKPropertyBag();
					helper = new PropertyArrayHelper<Integer>(connector,
							PropertyIDs.SI_TOTAL);
					helper.add(destInfoObject.getID());
					properties.add("SI_DF_DATASOURCE_TO_DFS_CONNECTOR",
							connector, 536870912);
				}
				dataSource.save();
				LCMLogger
						.log(1,
								"Datasource link to DFS.ConnectorConfigueration restored.");
			}
		} catch (Throwable t) {
			LCMLogger
					.log(1,
							"DataFederatorConnectorConfiguration post processing failed :"
									+ t.getMessage());
			throw new LCMException(t);
		}

		LCMLogger.log(1,
				"Exited DataFederatorConnectorConfiguration postprocessing.");
	}

	private static boolean hasObjectWithTitle(IInfoObjects objects, String title) {
		// Null query results or a null title count as no match, so no rename happens.
		if (objects == null || title == null) {
			return false;
		}
		Iterator<?> it = objects.iterator();
		while (it.hasNext()) {
			IInfoObject other = (IInfoObject) it.next();
			if (other != null && title.equalsIgnoreCase(other.getTitle())) {
				return true;
			}
		}
		return false;
	}

}
