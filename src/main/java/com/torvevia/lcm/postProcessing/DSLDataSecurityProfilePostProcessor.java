/*
 * Supplies the inherited security-profile post processing with what is specific to data security
 * profiles: the IDs of the universes a profile is linked to, read from its SI_SL_DSP_TO_UNIVERSES
 * property bag, and the name of the relationship between universes and this profile kind.
 */
package com.torvevia.lcm.postProcessing;

import com.torvevia.mds.sdk.plugin.desktop.SLMetaDataInfoObject.IDSLSecurityProfile;
import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.util.Collection;

public class DSLDataSecurityProfilePostProcessor extends
		BaseDSLSecurityProfilePostProcessor {

	@Override
	protected Collection<Integer> getAssociatedUniverses(
			IDSLSecurityProfile securityProfile) {
		IProperties associatedUnxProps = securityProfile.properties()
				.getProperties("SI_SL_DSP_TO_UNIVERSES");
		// The helper reads the bag as an integer list whose length is held in SI_TOTAL, and it is
		// returned directly as the collection.
		PropertyArrayHelper<Integer> associatedUnxArr = new PropertyArrayHelper<Integer>(
				(PropertyBag) associatedUnxProps, PropertyIDs.SI_TOTAL);
		return associatedUnxArr;
	}

	@Override
	protected String getUniverse2SecurityProfileRelationshipName() {
		return "DSL.Universe-DataSecurityProfile";
	}
}
