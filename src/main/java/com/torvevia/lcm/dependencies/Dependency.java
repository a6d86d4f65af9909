package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.overrides.ConflictResolutionData;
import com.torvevia.lcm.utilities.ExternalBIResource;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.SAPConnectionInformation;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/**
 * This class represent a dependency between two nodes in the DAG.
 */
public class Dependency implements ListEntry{
    private IInfoObject     dependentObj                    =   null;
    private String          cachedDependentObjCuid          =   null;
    private String          dependentCUID                   =   null;

    private IInfoObject     dependeeObj                     =   null;
    private String          cachedDependeeObjCuid           =   null;
    private String          dependeeCUID                    =   null;

    private boolean         hidden                          =   false;
    private int             dependencyType                  =   DependencyType.UNKNOWN_DEPENDENCY;

    // store the trace of the dependency mapping used to resolve this dep
    private IInfoObject     mappedDependee                  =   null; // mirror of dependeeObj
    private String          cachedResolvedDependeeCUID      =   null;
    private IInfoObject     mappedDependent                 =   null; // mirror of dependentObj
    private String          cachedResolvedDependentCUID     =   null;

    // conflict resolution data back-pointer
    private ConflictResolutionData          crd             =       null;

    // multiplier used when combining the CUID hashes
    private static final int    HASH_PRIME                  =   500001;

    /**
     * Information about an external dependency (e.g. SAP).
     * It is not part of the derived dependency relations map; the relations manager
     * recognises external dependencies and sets this attribute for later use.
     * Default value is NULL.
     */
    private        ExternalBIResource       externalDependees               =         null;

     /**
     * defines all possible types of dependencies
     */
    public interface DependencyType{
        int         PARENT_FOLDER_DEPENDENCY        =   1;
        int         PARENT_OBJECT_DEPENDENCY        =   2;
        int         REGULAR_DEPENDENCY              =   3;
        int         UNKNOWN_DEPENDENCY              =   4;
        int         SECURITY_DEPENDENCY             =   5;
        int         CHILD_DEPENDENCY                =   6;
        int         USER_USERGROUP_PARENT_DEPENDENCY=   7;
        int         SERVER_SERVERGROUP_PARENT_DEPENDENCY    =   8;
        int         EXTERNAL_DEPENDENCY                     =   9;
    };

    /**
     * returns whether this dependency is parent folder dependency or not
     * @return true if this is parent folder dependency, false otherwise
     */
    public boolean isParentFolderRelation(){
        if (this.dependencyType  ==  DependencyType.PARENT_FOLDER_DEPENDENCY){
            return true;
        }
        return false;
    }

    /**
     * returns whether this dependency is parent object dependency or not
     * @return true if this is parent object dependency, false otherwise
     */
    public boolean isParentObjectRelation(){
        if (this.dependencyType  ==  DependencyType.PARENT_OBJECT_DEPENDENCY){
            return true;
        }
        return false;
    }

    /**
     * returns whether this dependency is security dependency or not.
     *
     * @return true if this is security dependency, false otherwise
     */
    public boolean isSecurityRelation(){
        if (this.dependencyType  ==  DependencyType.SECURITY_DEPENDENCY){
            return true;
        }
        return false;
    }

    /**
     * returns whether this dependency is child dependency or not.
     *
     * @return true if this is child dependency, false otherwise
     */
    public boolean isChildRelation(){
        if (this.dependencyType  ==  DependencyType.CHILD_DEPENDENCY){
            return true;
        }
        return false;
    }

    /**
     * returns whether this dependency is user to user group parent dependency or not.
     *
     * @return true if this is user group parent dependency, false otherwise
     */
    public boolean isUserGroupParentRelation(){
        if (this.dependencyType  ==  DependencyType.USER_USERGROUP_PARENT_DEPENDENCY){
            return true;
        }
        return false;
    }

    /**
     * returns whether this dependency is server to server group parent dependency or not.
     *
     * @return true if this is server group parent dependency, false otherwise
     */
    public boolean isServerGroupParentRelation(){
        if (this.dependencyType  ==  DependencyType.SERVER_SERVERGROUP_PARENT_DEPENDENCY){
            return true;
        }
        return false;
    }

    /**
     * returns whether this dependency is regular dependency or not
     *
     * @return true if dependency is regular, false otherwise
     */
    public boolean isRegularRelation(){
        if (this.dependencyType  ==  DependencyType.REGULAR_DEPENDENCY){
            return true;
        }
        return false;
    }

    /**
     * returns whether this dependency is external dependency or not
     *
     * @return true if dependency is external, false otherwise
     */
    public boolean isExternalRelation(){
        if (this.dependencyType  ==  DependencyType.EXTERNAL_DEPENDENCY){
            return true;
        }
        return false;
    }

    /**
     * store the collision resolution data back-pointer with this dependency.
     * 
     * @param crd - the conflict resolution data
     */
    public void setCRD(ConflictResolutionData crd){
        this.crd  =   crd;
    }

    /**
     * get the collision resolution data stored with this dependency.
     * 
     * @return ConflictResolutionData
     */
    public ConflictResolutionData getCRD(){
        return this.crd;
    }

    /**
     * set's the dependent object of this dependency.
     *
     * @param dependentObj object of the dependency
     */
    public void setDependentObj(IInfoObject dependentObj){
        this.dependentObj           =   dependentObj;
        this.cachedDependentObjCuid =   null; // reset cached CUID
        this.cachedResolvedDependentCUID    =   null; // reset dependent mapping
    }

    /**
     * set's the dependee object of this dependency.
     *
     * @param dependeeObj object of the dependency
     */
    public void setDependeeObj(IInfoObject dependeeObj){
        this.dependeeObj            =   dependeeObj;
        this.cachedDependeeObjCuid  =   null; // reset cached CUID
        this.cachedResolvedDependeeCUID     =   null; // reset DependeeMapping
    }

    /**
     * set's the mapped dependee object for this dependency.
     * this object is one of the substitutes of dependeeObj.
     *
     * @param   mappedDependee  resolved dependee object for this dependency
     */
    public void setMappedDependeeObj(IInfoObject mappedDependee){
        this.mappedDependee                 =   mappedDependee;
        this.cachedResolvedDependeeCUID     =   null; // reset DependeeMapping
    }

    /**
     * get the dependee object for this dependency.
     *
     * @return dependeeobject for this dependency
     */
    public IInfoObject getDependeeObj(){
        return this.dependeeObj;
    }

    /**
     * get the dependentobject of this dependency
     *
     * @return  IInfoObject the object for which this dependency is
     */
    public IInfoObject getDependentObj(){
        return this.dependentObj;
    }

    /**
     * get the CUID corresponding to the dependent object
     *
     * @return dependant objectCUID
     */
    public String getDependentCUID() throws SDKException{
        if (null   ==  this.cachedDependentObjCuid){
            if (null ==  this.dependentObj){
                return this.dependentCUID;
            } else{
                this.cachedDependentObjCuid  =   this.dependentObj.getCUID();
                return this.cachedDependentObjCuid;
            }
        }
        return this.cachedDependentObjCuid;
    }

    /**
     * get the CUID corresponding to the dependee objects
     *
     * @return dependee objectCUID
     */
    public String getDependeeCUID() throws SDKException{
        if (null   ==  this.cachedDependeeObjCuid){
            if (null ==  this.dependeeObj){
                return this.dependeeCUID;
            } else{
                this.cachedDependeeObjCuid  =   this.dependeeObj.getCUID();
                return this.cachedDependeeObjCuid;
            }
        }
        return this.cachedDependeeObjCuid;
    }


    /**
     * creates a dependency between two objects.
     *
     * @param dependantObj the object for which dependency is being established
     * @param dependeeObj the object on which DependentObj is dependent
     * @throws SDKException
     */
    public Dependency(IInfoObject dependantObj, IInfoObject dependeeObj, int depType, boolean hidden) throws SDKException{
        this.dependentObj   =   dependantObj;
        this.dependentCUID  =   this.dependentObj.getCUID();
        this.cachedDependentObjCuid =   dependentCUID;

        this.dependeeObj    =   dependeeObj;
        this.dependeeCUID   =   this.dependeeObj.getCUID();
        this.cachedDependeeObjCuid  =   dependeeCUID;

        this.dependencyType     =   depType;
        this.hidden         =   hidden;
    }

    /**
     * creates a dependency on an external dependee, which is only known by its CUID.
     * 
     * @param dependantObj the object for which dependency is being established
     * @param externalDependee the CUID of the external dependee
     * @throws SDKException
     */
    public Dependency(IInfoObject dependantObj, String externalDependee, int depType, boolean hidden) throws SDKException{
        this.dependentObj   =   dependantObj;
        this.dependentCUID  =   this.dependentObj.getCUID();
        this.cachedDependentObjCuid =   dependentCUID;

        this.dependeeCUID   =   externalDependee;
        this.cachedDependeeObjCuid  =   dependeeCUID;

        this.dependencyType     =   depType;
        this.hidden         =   hidden;
    }

    public Dependency(){
    }

    @Override
    public String toString(){
        StringBuilder   output  =   new StringBuilder();
        if (this.dependentCUID  ==  null  ||  this.dependeeCUID ==  null){
            output.append("Invalid dependency!");
        }
        output.append(this.dependentCUID).append(" = ")
                .append(this.dependeeCUID).append(" = ")
                .append(this.dependencyType).append(" = ")
                .append(this.hidden);
        return output.toString();
    }

    /**
     * marks dependencies as equal, if they've same dependent and dependee;
     * types are not compared
     * 
     * @param obj the dependency to be compared with this
     * @return boolean true if dependencies are equal
     */
    @Override
    public boolean equals(Object obj){
        try{
            if (!(obj instanceof Dependency)){
                return false;
            }
            Dependency rhs  =   (Dependency)obj;

            if (!this.dependentCUID.equals(rhs.getDependentCUID())  ||
                !this.dependeeCUID.equals(rhs.getDependeeCUID())){
                return false;
            }
        }catch (SDKException e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * computes the hashcode from the dependent and dependee CUIDs
     * collisions are resolved by the equals method
     *
     * @return the hashcode for this dependency
     */
    @Override
    public int hashCode(){
        int     result  =   0;
        result  =   HASH_PRIME * result +   this.dependentCUID.hashCode();
        result  =   HASH_PRIME * result +   this.dependeeCUID.hashCode();
        return result;
    }

    @Override
    public String store(){
        String serializedDependency =   this.dependentCUID
                                        + "=" + this.dependeeCUID + "=" + this.dependencyType + "=" + this.hidden;
        if (this.isExternalRelation()){
            serializedDependency        +=  "=" + storeExternaldependencyInformation();
        }
        return serializedDependency;
    }

    private StringBuilder storeExternaldependencyInformation(){
        ExternalBIResource      internalResource  =   this.getExternalDependees();
        return storeExternaldependencyInformation(internalResource);
    }

    private StringBuilder storeExternaldependencyInformation(ExternalBIResource resource){
        StringBuilder resourceStatus  =   new StringBuilder();

        // if there is no resource, nothing is added here

        if (resource  ==  null){
            return resourceStatus;
        }
        SAPConnectionInformation    sapConnection   =   null;
        // check for individual fields and get them

        resourceStatus.append(resource.getTitle());              //0. externalObject's title
        resourceStatus.append("@#%@");
        resourceStatus.append(resource.getResourceTechnicalName());     //1. technical name
        resourceStatus.append("@#%@");
        resourceStatus.append(resource.getResourceId());      //2. SI_ID
        resourceStatus.append("@#%@");
        resourceStatus.append(resource.getKind());      //3. kind
        resourceStatus.append("@#%@");


        sapConnection    =  resource.getConnection();
        resourceStatus.append(sapConnection.getClientID());        //4. clientId
        resourceStatus.append("@#%@");
        resourceStatus.append(sapConnection.getHost());            //5. hostname
        resourceStatus.append("@#%@");
        resourceStatus.append(sapConnection.getSysNumber());       //6. system number
        resourceStatus.append("@#%@");
        resourceStatus.append(sapConnection.getSysID());           //7. system ID
        resourceStatus.append("@#%@");
        resourceStatus.append(sapConnection.getLanguage());        //8. language
        resourceStatus.append("@#%@");
        resourceStatus.append(sapConnection.getUser());            //9. username
        resourceStatus.append("@#%@");
        resourceStatus.append(sapConnection.getPassword());        //10. password
        resourceStatus.append("@#%@");
        resourceStatus.append(resource.getDescription());        //11. description
        return resourceStatus;
    }

    @Override
    public void load(String objectData){
        String[]    dependency  =   LCMUtilities.extractTokens(objectData, "=");

        if (dependency == null){
            return;
        }

        if (dependency.length   >   0){
            this.dependentCUID    =   dependency[0];
            this.dependeeCUID   =   dependency[1];

            try{
                this.dependencyType =   Integer.valueOf(dependency[2]);
            } catch(Throwable t ){
                this.dependencyType =   DependencyType.UNKNOWN_DEPENDENCY;
                // fall back to the unknown type
            }

            try{
                this.hidden         =   Boolean.valueOf(dependency[3]);
            } catch(Throwable t ){
                this.hidden         =   true;
                // treat it as hidden in-case of load failure
            }

            if (this.isExternalRelation() && dependency.length > 4){

                // the external data is everything after the fourth separator, any '=' in it kept
                String     externalConnectionData   =    objectData.split("=", 5)[4];

                ExternalBIResource resource  =   getExternalConnectionInformationFromData(externalConnectionData);

                // if you've found that data, set it here
                
                if (resource != null){
                    this.setExternalDependees(resource);
                 }
            }
        }
    }

    private ExternalBIResource getExternalConnectionInformationFromData(String data){
        // get the individual tokens here

        String[] tokens =   LCMUtilities.extractTokens(data, "@#%@");
        if (tokens != null && tokens.length >  0){
            int tokenSize   =   tokens.length;
            int index       =   0;

            ExternalBIResource      externalResource    =   new ExternalBIResource();
            SAPConnectionInformation    connectionInformation   =   new SAPConnectionInformation();

            for( index  =   0;   index <   tokenSize;  index++   ){
                switch(index){
                    case 0:
                            externalResource.setResourceTitle(tokens[0]);
                            break;

                    case 1:
                            externalResource.setResourceTechnicalName(tokens[1]);
                            break;

                    case 2:
                            externalResource.setResourceId(Integer.valueOf(tokens[2]));
                            break;

                    case 3:
                            externalResource.setResourceKind(tokens[3]);
                            break;

                    case 4:
                            connectionInformation.setClientID(tokens[4]);
                            break;

                    case 5:
                            connectionInformation.setHost(tokens[5]);
                            break;

                    case 6:
                            connectionInformation.setSysNumber(tokens[6]);
                            break;

                    case 7:
                            connectionInformation.setSysID(tokens[7]);
                            break;

                    case 8:
                            connectionInformation.setLanguage(tokens[8]);
                            break;

                    case 9:
                            connectionInformation.setUser(tokens[9]);
                            break;

                    case 10:
                            connectionInformation.setPassword(tokens[10]);
                            break;

                    case 11:
                            externalResource.setDescription(tokens[11]);
                            break;

                    default:
                            break;
                }
            }
            externalResource.setConnection(connectionInformation);

            return externalResource ;
        }
        return null;
    }

    /**
     * mapped dependee obj
     * @return
     */
    public IInfoObject getMappedDependeeObj(){
        return this.mappedDependee;
    }

    /**
     * external dependee resource
     * @return
     */
    public ExternalBIResource getExternalDependees(){
        return this.externalDependees;
    }

    public void setExternalDependees(ExternalBIResource newObject  ){
        this.externalDependees  =   newObject ;
    }

    public IInfoObject getMappedDependentObj(){
        return this.mappedDependent;
    }

    public void setMappedDependentObj(IInfoObject mappedDependent){
        this.mappedDependent     =   mappedDependent;
        this.cachedResolvedDependentCUID    =   null;
    }

    public IInfoObject getResolvedDependentObj(){
        // the mapped dependent object takes precedence
        if ( this.getMappedDependentObj()   !=  null){
            return this.getMappedDependentObj();
        }

        return this.getDependentObj();
    }

    public String getResolvedDependentObjCUID() throws SDKException{
        if (this.cachedResolvedDependentCUID   ==  null){
            IInfoObject inputedObj  =   this.getResolvedDependentObj();
            if (inputedObj  !=  null){
                this.cachedResolvedDependentCUID    =   inputedObj.getCUID();
            }
        }
        return this.cachedResolvedDependentCUID;
    }

    public IInfoObject getResolvedDependeeObj(){
        // the mapped dependee object takes precedence
        if ( this.getMappedDependeeObj()    !=  null){
            return this.getMappedDependeeObj();
        }

        return this.getDependeeObj();
    }

    public String getResolvedDependeeObjCUID() throws SDKException{
        if ( this.cachedResolvedDependeeCUID    ==  null){
            IInfoObject inputedObj  =   this.getResolvedDependeeObj();
            if (inputedObj  !=  null){
                this.cachedResolvedDependeeCUID =   inputedObj.getCUID();
            }
        }
        return this.cachedResolvedDependeeCUID;
    }
}
