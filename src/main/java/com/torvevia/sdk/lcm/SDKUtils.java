/*
 * Decides whether a session's user counts as an administrator. It first compares the user ID with
 * one fixed ID. Otherwise it queries the InfoStore for that user's record and scans the record's
 * group IDs for one fixed group ID.
 */
package com.torvevia.sdk.lcm;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;

import java.util.Set;

public class SDKUtils {

	private SDKUtils() {
	}
	
	public static boolean isConnectedAsAdmin(IEnterpriseSession session) throws SDKException {
		int userId = session.getUserInfo().getUserID();
		if (userId==12) // built-in Administrator account
			return true;
		else {
			IInfoStore infoStore = (IInfoStore)session.getService("InfoStore");
			IInfoObjects users = infoStore.query("SELECT STATIC FROM CI_SYSTEMOBJECTS WHERE SI_ID = " + userId + " AND SI_KIND = '" + "User" + "'");
			if (users.size()>0) {
				IUser user = (IUser)users.get(0);
				Set<Integer> userGroupIds = user.getGroups();
				for (int userGroupId : userGroupIds) {
					if (userGroupId==2) // Administrators group
						return true;
				}
			}
			// Also reached when the query finds no User object with that ID, so an unknown user
			// gives false.
			return false;
		}
	}
	
}
