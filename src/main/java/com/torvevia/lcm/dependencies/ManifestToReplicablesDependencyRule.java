/*
 * Supplies an in-memory dependency rule that reads the SI_MANIFEST_REPLICABLES property as a
 * collection and reports it through a forward link. It extends AbstractInfoObject so it can stand
 * in as an info object: the constructor reserves one fresh object ID from the source CMS's info
 * store, and the CUID is a fixed string. getRelationships resolves a fixed relationship object by
 * CUID on every call and wraps its ID. The nested factory builds a new rule per call.
 */
package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IUsingRelationship;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IUsingRelationships;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractInfoObject;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Implements a dependency rule that maps a manifest resource to the
 * replicables that it represents, from the SI_MANIFEST_REPLICABLES
 * property.
 * 
 */
class ManifestToReplicablesDependencyRule extends AbstractInfoObject implements IDependencyRule
{
	/**
	 * Stays Integer.MAX_VALUE when ID reservation fails, because the SDKException is logged and
	 * not rethrown.
	 */
	private int id = Integer.MAX_VALUE;
	private final CMSLocal sourceCMS;

	public ManifestToReplicablesDependencyRule(CMSLocal sourceCMS)
	{
		this.sourceCMS = sourceCMS;
		try {
			// Requests exactly one new ID; only element 0 is read.
			ObjectID_Ex[] objIds = sourceCMS.getInternalInfoStore().getNewIDs(1);
			id = objIds[0].id;
		} catch (SDKException e) {
			LCMLogger.log(e);
		}
	}

	@Override
	public int getID()
	{
		return id;
	}

	@Override
	public String getCUID()
	{
		return "Ac2AawVwnmdCvl0josB_sng";
	}

	public int getDependencyType()
	{
		return 0;
	}

	public List<String> getPropertyNames()
	{
		// The rule reads only this one property, and isCollection below reports it as holding
		// several values.
		return Collections.singletonList("SI_MANIFEST_REPLICABLES");
	}

	public boolean isCollection()
	{
		return true;
	}

	public String getApplicableDependeeKind() throws SDKException
	{
		return null;
	}

	public String getApplicableDependentKind() throws SDKException
	{
		return null;
	}

	public Collection<String> getExcludedDependentKinds() throws SDKException
	{
		return Collections.<String>emptyList();
	}

	public String getFilter() throws SDKException
	{
		return null;
	}

	public String getBasePropertyName() throws SDKException
	{
		return null;
	}

	public int getRuleStartVersion() throws SDKException
	{
		return 1200;
	}

	public int getRuleEndVersion() throws SDKException
	{
		return 0;
	}

	public IUsingRelationships getRelationships() throws SDKException
	{
		// Look up the link relationship object; without it no relationship IDs are reported.
		final int relationshipObjId;
		CMSLocal sourceCMSLocal = sourceCMS;
		// Looked up on every call, so the result reflects the CMS at call time rather than at
		// construction.
		IInfoObject relationshipObj = sourceCMSLocal.getInfoObjectByCUID("AZm_7vxmkatIpNzyb4Cl5Yc");
		final Set<Integer> relationshipIDs;
		if (null != relationshipObj)
		{
			relationshipObjId = relationshipObj.getID();
			relationshipIDs = Collections.<Integer>singleton(relationshipObjId);
		}
		else
		{
			// -1 is reported when the relationship object is absent; the ID set is then empty, so
			// callers iterating it never reach get.
			relationshipObjId = -1;
			relationshipIDs = Collections.<Integer>emptySet();
		}
		return new IUsingRelationships()
		{
			public Set<Integer> getRelationshipIDs()
			{
				return relationshipIDs;
			}

			// Ignores its argument: every call returns a relationship with relationshipObjId and
			// forward direction, whatever ID is asked for.
			public IUsingRelationship get(int id)
			{
				return new IUsingRelationship()
				{
					public int getID()
					{
						return relationshipObjId;
					}

					public int getDirection()
					{
						// link direction forward
						return 1;
					}
				};
			}
		};
	}

	public String getQueryProperty() throws SDKException
	{
		return null;
	}

	/**
	 * Each newInstance call builds a new rule, which reserves another object ID in its
	 * constructor.
	 */
	static class ManifestToReplicablesDependencyRuleFactory implements IInMemoryDependencyRuleFactory
	{
		@Override
		public IDependencyRule newInstance(CMSLocal sourceCMS)
		{
			return new ManifestToReplicablesDependencyRule(sourceCMS);
		}
	}
}
