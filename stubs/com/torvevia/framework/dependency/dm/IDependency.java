/*
 * Stand-in for the BI platform SDK type com.torvevia.framework.dependency.dm.IDependency (no registry serves the platform).
 */
package com.torvevia.framework.dependency.dm;

public interface IDependency {
}
