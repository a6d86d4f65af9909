/*
 * Reads, toggles and empties the CMS recycle bin through the InfoStore service of a given
 * enterprise session. The enable flag lives on the application object matched by binQuery, which
 * isBinEnabled and enableBin look up again on every call. The public emptyBin overloads build a
 * filter, either none or by name, and hand it to the private emptyBin, which deletes the bin
 * contents in batches and returns how many it removed.
 */
package com.torvevia.lcm.utilities;

import com.torvevia.sdk.plugin.desktop.recyclebin.RecycleBinFilter;
import com.torvevia.sdk.plugin.desktop.recyclebin.RecycleBinFilterType;
import com.torvevia.sdk.plugin.desktop.recyclebin.RecycleBinOrder;
import com.torvevia.sdk.plugin.desktop.recyclebinapplication.IRecycleBinApplication;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;

import java.util.HashMap;

public class RecycleBinHelper {

	private static String binQuery =
		"SELECT SI_ENABLE_RECYCLEBIN" +
			" FROM CI_APPOBJECTS" +
			" WHERE SI_CUID = 'AfHzkEDjGvZBughFhdtIIdg'";

	/**
	 * Returns false both when the bin is disabled and when no application object matches the
	 * query.
	 */
	public static boolean isBinEnabled(IEnterpriseSession session) throws SDKException {
		IInfoStore infoStore = (IInfoStore) session.getService("InfoStore");
		IInfoObjects results = infoStore.query(binQuery);

		if (results.isEmpty())
			return false;

		IRecycleBinApplication bin = (IRecycleBinApplication) results.get(0);

		boolean actual = bin.getEnableRecycleBinProperty();
		return actual;
	}

	/**
	 * Returns the flag as it stood before the call, so a caller can restore it later. The commit
	 * happens only when the value really changes. If no application object is found, nothing is
	 * written and false is returned.
	 */
	public static boolean enableBin(IEnterpriseSession session, boolean enabled) throws SDKException {
		IInfoStore infoStore = (IInfoStore) session.getService("InfoStore");
		IInfoObjects results = infoStore.query(binQuery);

		if (results.isEmpty())
			return false;

		IRecycleBinApplication bin = (IRecycleBinApplication) results.get(0);

		boolean actual = bin.getEnableRecycleBinProperty();
		if (actual != enabled) {
			bin.setEnableRecycleBinProperty(enabled);
			infoStore.commit(results);
		}
		return actual;
	}

	/**
	 * Each pass asks for the first page of up to 100 objects, because the committed deletes shrink
	 * the bin. The loop ends once a fetch returns nothing, and total adds up the size of each
	 * batch.
	 */
	private static int emptyBin(IEnterpriseSession session, RecycleBinFilter filter) throws SDKException {
		IInfoStore infoStore = (IInfoStore) session.getService("InfoStore");

		int total = 0;
		final int SIZE = 100;

		IInfoObjects results;
		do {
			results = infoStore.getRecycleBinObjects(1, SIZE, RecycleBinOrder.NO_ORDER,
					filter);
			for (Object obj : results) {
				results.delete((IInfoObject)obj);
			}
			infoStore.commit(results);
			total = total + results.size();
		} while (!results.isEmpty());

		System.out.println(total + " object(s) were deleted from recycle bin in " + session.getCMSName());
		return total;
	}

	public static int emptyBin(IEnterpriseSession session) throws SDKException {
		return emptyBin(session, RecycleBinFilter.NO_FILTER);
	}

	public static int emptyBin(IEnterpriseSession session, String name) throws SDKException {
		HashMap<RecycleBinFilterType, String> filters =
			new HashMap<RecycleBinFilterType, String>();
		filters.put(RecycleBinFilterType.FILTER_BY_NAME, name);
		RecycleBinFilter filter = new RecycleBinFilter(filters);
		return emptyBin(session, filter);
	}
}
