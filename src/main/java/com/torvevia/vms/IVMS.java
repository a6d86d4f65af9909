package com.torvevia.vms;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/**
 * The interface that VMSPlugin's subclass. Allows access to MetaData
 * on a VMSPlugin instance such as the plugin's library and class name.
 */
public interface IVMS extends IVMSBase, IInfoObject 
{
	
	public static final String KIND = "VMS";
	public static final String PROGID ="CrystalEnterprise.VMS";
    /**
     * Get the name of the library that contains the implementation of the specified plugin
     * @return 
     * @throws SDKException 
     */
    public String getPluginLibrary() throws SDKException;
    
    /**
     * Get fully qualified class name for the plugin factory class
     * @return 
     * @throws SDKException 
     */
    public String getPluginClassName() throws SDKException;
}
