/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.plugin.desktop.usergroup.IUserGroupAlias (no registry serves the platform).
 */
package com.crystaldecisions.sdk.plugin.desktop.usergroup;

public interface IUserGroupAlias {
    String getID();
    int getType();
}
