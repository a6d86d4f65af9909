/*
 * Creates a dependency rule bound to a given source CMS session.
 */
package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;

public interface IInMemoryDependencyRuleFactory
{
	IDependencyRule newInstance(CMSLocal sourceCMS);
}
