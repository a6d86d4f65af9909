/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.plugin.desktop.user.IUser (no registry serves the platform).
 */
package com.crystaldecisions.sdk.plugin.desktop.user;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import java.util.Set;

/** A user of the CMS. */
public interface IUser extends IInfoObject {
    IUserAliases getAliases();
    /** Sets the user's Enterprise password; it is kept when the object is committed. */
    void setNewPassword(String password) throws SDKException;
    /** The IDs of the groups the user belongs to. */
    Set<Integer> getGroups() throws SDKException;
}
