/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.model.IBranchDataSource (no registry serves the platform).
 */
package com.torvevia.components.explorer.model;

import java.io.Serializable;

/**
 * The source of the objects shown under a node of the repository explorer.
 */
public interface IBranchDataSource extends Serializable {
}
