package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.utilities.BIResource;

/**
 * this class represents an edge between nodes in the DAG.
 */
class DependencyEdge{
    public BIResource       resource = null;
    public BIResource dependeeResource = null;
}
