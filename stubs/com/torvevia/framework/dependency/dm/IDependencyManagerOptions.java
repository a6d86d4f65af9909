/*
 * Stand-in for the BI platform SDK type com.torvevia.framework.dependency.dm.IDependencyManagerOptions (no registry serves the platform).
 */
package com.torvevia.framework.dependency.dm;

import com.torvevia.framework.dependency.dm.exception.DMException;

/** The settings of a dependency manager. */
public interface IDependencyManagerOptions {
    /** The number of threads the manager computes with. */
    void setThreadPoolSize(int threadPoolSize) throws DMException;
}
