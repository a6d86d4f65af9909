/*
 * Stand-in for the BI platform SDK type com.torvevia.framework.dependency.dm.DependencyManagerFactory (no registry serves the platform).
 */
package com.torvevia.framework.dependency.dm;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.standin.DependencyEngine;
import com.crystaldecisions.standin.EnterpriseSession;
import com.torvevia.framework.dependency.dm.exception.DMException;

/** Makes the dependency managers of the platform and their options. */
public class DependencyManagerFactory {
    private DependencyManagerFactory() {
    }

    /** The dependency manager of a session of the stand-in CMS (see DependencyEngine). */
    public static IDependencyManager createDependencyManager(IEnterpriseSession session) throws DMException {
        if (!(session instanceof EnterpriseSession)) {
            throw new DMException("Not a session of the stand-in CMS: " + session);
        }
        return new DependencyEngine((EnterpriseSession) session);
    }

    public static IDependencyManagerOptions createDependencyManagerOptions() throws DMException {
        return new Options();
    }

    /** The settings of a dependency manager. */
    private static final class Options implements IDependencyManagerOptions {
        private int threadPoolSize;

        public void setThreadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
        }
    }
}
