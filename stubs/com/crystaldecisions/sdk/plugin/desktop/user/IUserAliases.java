/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.plugin.desktop.user.IUserAliases (no registry serves the platform).
 */
package com.crystaldecisions.sdk.plugin.desktop.user;

/** The aliases (accounts in the authentication systems) of a user. */
public interface IUserAliases extends Iterable<IUserAlias> {
    /**
     * Adds an alias named "authentication:account" (such as "secSAPR3:SID~client/user"), which
     * logs the user on through that authentication; a disabled alias does not.
     */
    IUserAlias addNew(String name, boolean disabled);
}
