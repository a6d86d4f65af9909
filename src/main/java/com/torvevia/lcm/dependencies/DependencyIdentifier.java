package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMLogger;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;

/**
 * this class allows identifying a particular type of resource, it helps us
 * compute the dependencies for this particular type of resource only.
 */

abstract class DependencyIdentifier  implements RelationMappings{
    private DependencyManager   dm  =   null;

    DependencyIdentifier(DependencyManager dm){
        this.dm =   dm;
    }

    public DependencyManager getDependencyManager(){
        return this.dm;
    }

    /**
     * computes dependencies for resource depending on the selected operation
     * type.
     *
     * @param   sourceCMS               the CMS holding the resources
     * @param   dependencies            set of all known dependencies
     */
    public abstract void computeDependees(CMS sourceCMS, IInfoObject sourceObj,
                                IInfoObject dependentSourceObj,
                                IInfoObject primarySourceObj,
                                IDependencyManager.IDependencies dependencies)
                                throws SDKException;

    /**
     * Check if the necessary mandated primary resource is filtered or not.
     *
     * @param resource the resource which needs to be recursed.
     * @throws SDKException
     * @return true if filter applied else false.
     */
    public boolean isFilterApplied(IInfoObject primaryResource, IInfoObject resource)throws SDKException{
            boolean isFilterApplied = false;
            if (resource ==  null){
                    return isFilterApplied;
            }

            isFilterApplied = isMandatedPrimaryFilterApplied(primaryResource, resource);

            return isFilterApplied ;
    }

    /**
     * check whether the mandated primary resource is filtered or not
     * @param primaryResource primary object
     * @param resource dependent resource
     * @return true if filter applied
     * @throws SDKException
     */
    private boolean isMandatedPrimaryFilterApplied(IInfoObject primaryResource, IInfoObject resource) throws SDKException{
            Object[] relationEntry = null;
            boolean isMandatedPrimaryFilterApplied  =   false;
            String dependentKind = null;
            String dependeeKind = null;
            Object[] mandatedPrimaryResKinds = null;
            int i = 0;

            for (i = 0; i < relationMappings.length; i++){
                relationEntry =  relationMappings[i];

                // index 1: dependent kind, index 2: dependee kind, index 9: mandated primary kinds
                dependentKind  =  (String)relationEntry[1];
                dependeeKind   =   (String)relationEntry[2];

                if(dependentKind != null && dependeeKind != null){
                    if (dependentKind.equals(resource.getKind())){
                            mandatedPrimaryResKinds = (Object[])relationEntry[9];
                            if (mandatedPrimaryResKinds != null){
                                if (isPrimaryNotFound(mandatedPrimaryResKinds, primaryResource.getKind())){
                                        isMandatedPrimaryFilterApplied = true;
                                        break;
                                }
                            }
                    }
                }
            }
            return isMandatedPrimaryFilterApplied ;
    }

    /**
     * Check whether the primary resource is present within the mandated primary resources or not
     * @param mandatedPrimaryResKinds mandated primary resources
     * @param primaryResourceKind  primary resource
     * @return true if not present else false
     * @throws SDKException
     */
    private boolean isPrimaryNotFound(Object[] mandatedPrimaryResKinds,
                    String primaryResourceKind) throws SDKException{

            boolean isPrimaryNotFound = false;
            int index = 0;

            for (index = 0; index < mandatedPrimaryResKinds.length; index++){
                    if (primaryResourceKind.equals(mandatedPrimaryResKinds[index])){
                            isPrimaryNotFound = false;
                            break;
                    }
                    else if("Any".equals(mandatedPrimaryResKinds[index])){
                            isPrimaryNotFound = false;
                            break;
                    }
                    else{
                            isPrimaryNotFound = true;
                    }
            }

            return isPrimaryNotFound;	
    }
    
    public void getChildren(IInfoObjects childrens,
			IInfoObject primaryResource,
			IDependencyManager.IDependencies dependencies,
			CMSLocal sourceCMS) throws SDKException {
    	int j=0;
		if (childrens != null && childrens.size() > 0) {
			for (j = 0; j < childrens.getResultSize(); j++) {
				IInfoObject requiredFolder = (IInfoObject) childrens.get(j);
				if (requiredFolder != null) {
					if (requiredFolder.getKind().equals("Folder")) {
						IInfoObjects subChildrens = sourceCMS
								.getChildrens(requiredFolder.getCUID());
						this.getChildren(subChildrens, primaryResource,
								dependencies, sourceCMS);
					} else {
						Dependency folderDep = new Dependency(
								primaryResource, requiredFolder,
								Dependency.DependencyType.REGULAR_DEPENDENCY,
								false);
						dependencies.addDependency(folderDep);
					}
				}  else{
        			LCMLogger.log(0, "Dependency Resource at index " + j + " is missing in CMS");
        			LCMLogger.log(2, "Dependency Resource at index " + j + " is missing in CMS");
        		}
			}
		}
	}
    
    public void getAllDepChildren(IInfoObjects childrens,
			IInfoObject primaryResource, CMSLocal sourceCMS,
			IDependencyManager.IDependencies dependencies) throws  SDKException {
    	int j=0;
		if (childrens != null && childrens.size() > 0) {
			for (j = 0; j < childrens.getResultSize(); j++) {
				IInfoObject requiredFolder = (IInfoObject) childrens.get(j);
				if (requiredFolder != null) {
					if (requiredFolder.getKind().equals("Folder")) {
						IInfoObjects childObjs = sourceCMS
								.getAllChildrens(requiredFolder.getCUID());
						this.getAllDepChildren(childObjs, primaryResource,
								sourceCMS, dependencies);

					} else {
						Dependency folderDep = new Dependency(
								primaryResource, requiredFolder,
								Dependency.DependencyType.REGULAR_DEPENDENCY,
								false);
						dependencies.addDependency(folderDep);
					}
				}  else{
        			LCMLogger.log(0, "Dependency Resource at index " + j + " is missing in CMS");
        			LCMLogger.log(2, "Dependency Resource at index " + j + " is missing in CMS");

        		}

			}
		}
	}

}
