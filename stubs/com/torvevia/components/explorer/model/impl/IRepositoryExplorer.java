/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.model.impl.IRepositoryExplorer (no registry serves the platform).
 */
package com.torvevia.components.explorer.model.impl;

/**
 * A repository explorer as its columns see it.
 */
public interface IRepositoryExplorer {
    /** The platform session the explorer reads through. */
    Object getEnterpriseSession();
}
