/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.plugin.desktop.usergroup.IUserGroupAliases (no registry serves the platform).
 */
package com.crystaldecisions.sdk.plugin.desktop.usergroup;

import java.util.Iterator;

public interface IUserGroupAliases extends Iterable<IUserGroupAlias> {
    Iterator<IUserGroupAlias> iterator();
}
