/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.dependencyrule;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import java.util.Collection;
import java.util.List;

/**
 * A rule that tells which objects an object depends on: the objects (dependents) it applies to,
 * and the dependees it finds for one, through properties of the dependent that name them and
 * through relationships.
 */
public interface IDependencyRule extends IInfoObject {
    int getDependencyType();

    /** The properties of the dependent that name its dependees. */
    List<String> getPropertyNames();

    boolean isCollection();

    /** The kind of the dependees, or null for any. */
    String getApplicableDependeeKind() throws SDKException;

    /** The kind of the dependents, or null for any. */
    String getApplicableDependentKind() throws SDKException;

    Collection<String> getExcludedDependentKinds() throws SDKException;

    /** A condition the dependees meet, or null. */
    String getFilter() throws SDKException;

    String getBasePropertyName() throws SDKException;

    int getRuleStartVersion() throws SDKException;

    int getRuleEndVersion() throws SDKException;

    /** The relationships the rule follows from a dependent to its dependees. */
    IUsingRelationships getRelationships() throws SDKException;
}
