/*
 * Finds the prompt-group objects that a Crystal report with dynamic cascading prompts depends on.
 * The public computeDependees reads the group ID of each report parameter and passes it to
 * addPromptGroupResource. If that reading throws, it falls back to the private overload, which
 * walks the SI_PROMPTS processing property tree with ReportWalker and sends every SI_GROUP_ID
 * value to the same method. The cms argument is cast to CMSLocal on both paths.
 */
package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.plugin.desktop.common.IReportParameter;
import com.crystaldecisions.sdk.plugin.desktop.report.IReport;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CrystalReportDI extends DependencyIdentifier
{
    private static final String BACK_SLASH = "/";

    public CrystalReportDI(final DependencyManager dm) {
        super(dm);
    }

    public void computeDependees(final CMS cms, final IInfoObject primaryResource, final IInfoObject resource, final IInfoObject dependent, final IDependencyManager.IDependencies dependencies) throws SDKException {
        // All of these must hold: the CMS is logged in, both objects are non-null, the kind is
        // exactly "CrystalReport", and the report has a dynamic cascade prompt. Otherwise the
        // method returns at once.
        if (cms == null || !cms.isLoggedIn() || primaryResource == null || resource == null)
            return;
        if (!"CrystalReport".equals(resource.getKind()))
            return;
        final IReport report = (IReport) resource;
        if (!report.hasDynamicCascadePrompt())
            return;
        try {
            final List reportParameters = report.getReportParameters();
            for (final Iterator reportParametersItr = reportParameters.iterator(); reportParametersItr.hasNext(); ) {
                IReportParameter parameter = (IReportParameter) reportParametersItr.next();
                String groupId = parameter.getDynamicCascadePromptGroupID();
                // Only group IDs that are non-blank and contain at least one slash are resolved on
                // this path. IDs without a slash are skipped silently.
                if (groupId != null && !"".equals(groupId.trim()) && groupId.lastIndexOf("/") >= 0) {
                    addPromptGroupResource((CMSLocal) cms, groupId, resource, dependencies);
                }
            }
        }
        catch (Exception e) {
            // Any exception from reading the parameters, including a failed cast, is logged at
            // level 4, and then the property walk is run instead. Dependencies added before the
            // failure stay in the collection.
            LCMLogger.log(4, LCMUtilities.getStackTrace(e));
            // Fall back to walking the prompt processing properties
            computeDependees(cms, resource, dependencies);
        }
    }

    /**
     * Resolves prompt groups from the SI_PROMPTS property inside the resource's processing info
     * rather than from report parameters. ReportWalker.process returns at once if the property is
     * missing or is not a container.
     */
    private void computeDependees(final CMS cmsBase, final IInfoObject resource, final IDependencyManager.IDependencies dependencies) throws SDKException {
        if (cmsBase == null || !cmsBase.isLoggedIn() || resource == null)
            return;
        final IProperties processingProperties = resource.getProcessingInfo().properties();
        final IProperty promptProperty = processingProperties.getProperty(LCMPropertyIDs.SI_PROMPTS);
        final ReportWalker walker = new ReportWalker(cmsBase, resource, dependencies);
        walker.process(promptProperty);
    }

    private static void addPromptGroupResource(final CMSLocal cms, final String groupId, final IInfoObject dependant, final IDependencyManager.IDependencies dependencies) throws SDKException {
        if (cms == null || !cms.isLoggedIn() || groupId == null || dependant == null)
            return;
        // The CUID is the text after the last slash: "a/b/XYZ" gives index 3 and the CUID "XYZ". A
        // walker-supplied value with no slash gives index -1, so substring(0) keeps the whole
        // string.
        final int index = groupId.lastIndexOf("/");
        final String promptGroupCuId = groupId.substring(index + 1);
        final IInfoObject dependeeResource = dependencies.getObject(promptGroupCuId, new IDependencyManager.IDependencies.ObjectLoader() {
            public IInfoObject loadObject() throws SDKException {
                return cms.getInfoObjectByCUID(promptGroupCuId);
            }

        });
        // An unresolved or kind-filtered prompt group is logged at levels 0 and 2 along with the
        // CMS name. A resolved one becomes a type-3 dependency of the report.
        if (dependeeResource == null || (dependeeResource != null && LCMUtilities.isResourceFilteredByKind(dependeeResource))) {
            LCMLogger.log(0, "Dependency Resource " + promptGroupCuId + " is missing in CMS(" + cms.getName() + ").");
            LCMLogger.log(2, "Dependency Resource " + promptGroupCuId + " is missing in CMS(" + cms.getName() + ").");
        } else {
            final Dependency dep = new Dependency(dependant, dependeeResource, 3, false);
            dependencies.addDependency(dep);
        }
    }

    /**
     * A depth-first walker over a property bag that holds its own CMS, dependant and dependencies
     * references. Any key equal to SI_GROUP_ID at any depth is treated as a prompt-group
     * reference.
     */
    private class ReportWalker extends DefaultPropertyFindingWalker
    {
        private IInfoObject dependant;
        private CMS cms;
        private IDependencyManager.IDependencies dependencies;

        ReportWalker(final CMS cms, final IInfoObject dependant, final IDependencyManager.IDependencies dependencies) {
            this.dependant = null;
            this.cms = null;
            this.cms = cms;
            this.dependant = dependant;
            this.dependencies = dependencies;
        }

        public void process(final IProperty prop) throws SDKException {
            if (prop == null || !prop.isContainer())
                return;
            final IProperties props = (IProperties) prop.getValue();
            final Set<Integer> propIds = props.keySet();
            for (final Iterator<Integer> i = propIds.iterator(); i.hasNext(); ) {
                final Integer subPropID = i.next();
                final IProperty subProp = props.getProperty(subPropID);
                // Nested containers are walked before the key of the current entry is checked, so
                // groups deeper in the tree are added first. The SI_GROUP_ID value is cast to
                // String.
                if (subProp != null && subProp.isContainer())
                    this.process(subProp);
                if (subPropID != null && subPropID.equals(LCMPropertyIDs.SI_GROUP_ID))
                    addPromptGroupResource((CMSLocal) this.cms, (String) subProp.getValue(), this.dependant, this.dependencies);
            }
        }
    }
}
