/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.plugin.desktop.usergroup.IUserGroup (no registry serves the platform).
 */
package com.crystaldecisions.sdk.plugin.desktop.usergroup;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.torvevia.sdk.biar.exception.XSDException;
import java.util.Set;

/** A user group of the CMS. */
public interface IUserGroup extends IInfoObject {
    IUserGroupAliases getAliases();
    String getProfileString(String name) throws SDKException, XSDException;
    Set<Integer> getUsers() throws SDKException;
    void removeProfileString(String name) throws SDKException, XSDException;
    void setProfileString(String name, String value) throws SDKException, XSDException;
}
