package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.ibm.icu.util.StringTokenizer;

/**
 * Identifies the Dependencies for the primary dependency resource
 * where the Dependency is based on Property (QAAWS). For eg a Webi
 * object has a property containing the primary dependency resource objects
 * Id/CUID. The Source CMS is searched with this Id/CUID for the primary dependency 
 * object.
 * 
 */
public class QaaWSDI
    extends PropertyBasedDI {

    private static final String UNIVERSE_DELIMITER = "UnivCUID=";

    private static final String SI_UNIVERSE_ID = "SI_UNIVERSE_ID";

    public QaaWSDI(DependencyManager dm) {super(dm);}

    /**
     * Retrieves and adds the dependency information to the input dependencies
     * object based on the QAAWS Universe property on the input resource
     * 
     * @param cms
     * @param primaryResource
     * @param resource
     * @param dependent
     * @throws SDKException
     */
    public void computeDependees(CMS cms, IInfoObject primaryResource, final IInfoObject resource, IInfoObject dependent, IDependencyManager.IDependencies dependencies) throws SDKException {
        //ToDO: need to check if this special check is required here
        if (dependent != null && dependent != resource && 
                (dependent.getParentID() == resource.getID())) return;
        final CMSLocal sourceCMS = (CMSLocal)cms;
        String universeCuIdStr = (String)CMSLocal.getPropertyValue(resource, SI_UNIVERSE_ID, true);
        // Property not loaded on the resource: query the resource again with its required properties
        if(universeCuIdStr == null || "".equals(universeCuIdStr.trim()))
        {
        	IInfoObject resourceQueried = getRequiredPropertyObj(sourceCMS, resource.getID(), resource.getKind());
            universeCuIdStr = (String)CMSLocal.getPropertyValue(resourceQueried, SI_UNIVERSE_ID, true);
        }
        if( universeCuIdStr == null || "".equals(universeCuIdStr) ) return;
        
        // Picks the first ";"-separated token containing "UnivCUID=". If no token contains it, the
        // whole value is used.
        StringTokenizer tokens = new StringTokenizer(universeCuIdStr, ";");
        String universeCuIdToken = universeCuIdStr;
        while(tokens.hasMoreTokens()) {
            String token = tokens.nextToken();
            if (token!= null && (token.indexOf(UNIVERSE_DELIMITER) >= 0)){
                universeCuIdToken = token;
                break;
            }
        }
        // Drops everything up to and including UNIVERSE_DELIMITER. For
        // "a;UnivCUID=Ab12" this gives "Ab12". A chosen string without the delimiter is used whole.
        int delimiterIndex = universeCuIdToken.indexOf(UNIVERSE_DELIMITER);
        final String universeCUId = delimiterIndex >= 0
                ? universeCuIdToken.substring( delimiterIndex + UNIVERSE_DELIMITER.length() ) // remove the "UnivCUID="
                : universeCuIdToken;
        // The CMS is queried only through the loader. sourceCMS and universeCUId are final so the
        // anonymous class can capture them.
        IInfoObject universe = dependencies.getObject(universeCUId, new IDependencyManager.IDependencies.ObjectLoader() {
            public IInfoObject loadObject() throws SDKException {
                return sourceCMS.getInfoObjectByCUID(universeCUId);
            }});
        // A missing universe and one of a filtered kind are treated alike: logged at levels 0 and
        // 2, with no dependency added.
        if( universe == null || LCMUtilities.isResourceFilteredByKind(universe)){
        	LCMLogger.log(0, "Dependency Resource " + universeCUId + " is missing in CMS.");
        	LCMLogger.log(2, "Dependency Resource " + universeCUId + " is missing in CMS.");
            return;
        }
        // The dependency hangs on primaryResource, not on resource.
        Dependency dep = new Dependency(primaryResource, universe, 3, false);
        dependencies.addDependency(dep);
    }
}
