/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.plugin.desktop.user.IUserAlias (no registry serves the platform).
 */
package com.crystaldecisions.sdk.plugin.desktop.user;

public interface IUserAlias {
    int getType();
}
