/*
 * Stand-in for the BI platform SDK type com.torvevia.framework.dependency.dm.IDependencyManager (no registry serves the platform).
 */
package com.torvevia.framework.dependency.dm;

import com.crystaldecisions.sdk.exception.SDKException;
import com.torvevia.framework.dependency.dm.exception.DMException;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.OMException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Computes dependencies with a set of rules (rule IDs and in-memory rules). The result maps the
 * CUID of each dependent to the CUIDs of its dependees; the objects found go to the output manager.
 */
public interface IDependencyManager {
    Map<String, Map<String, IDependency>> calculateDependencies(IObjectManager input, String preFilter, String postFilter,
            String queryProperties, Set<Object> rules, IObjectManager output, IDependencyManagerOptions options)
            throws SDKException, DMException, OMException;
    /** The same, for the objects with these CUIDs. */
    Map<String, Map<String, IDependency>> calculateDependencies(List<String> inputCUIDs, String preFilter, String postFilter,
            String queryProperties, Set<Object> rules, IObjectManager output, IDependencyManagerOptions options)
            throws SDKException, DMException, OMException;
    void enableCache() throws DMException;
    void shutdown();
}
