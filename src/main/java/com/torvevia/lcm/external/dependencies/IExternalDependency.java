package com.torvevia.lcm.external.dependencies;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.ExternalBIResource;
import com.torvevia.lcm.utilities.LCMException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Vector;

/**
 * Contract for listing the external BI resources that one info object depends on, implemented once
 * per connection type.
 */
public interface IExternalDependency {

    public Vector<ExternalBIResource> calculateExternaldependency(CMSLocal cms, IInfoObject info) throws LCMException;
}
