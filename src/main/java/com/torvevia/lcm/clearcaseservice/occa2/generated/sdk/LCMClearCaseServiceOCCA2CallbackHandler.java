package com.torvevia.lcm.clearcaseservice.occa2.generated.sdk;

/**
 * LCMClearCaseServiceOCCA2CallbackHandler.java This file was auto-generated from
 * WSDL by Apache Axis2.
 */
public abstract class LCMClearCaseServiceOCCA2CallbackHandler
{

    /**
     * This handler never inspects the object and only hands it back through getClientData. Both
     * callbacks below do nothing by default, so an error is dropped unless a subclass overrides
     * receiveErrorexecuteRequest.
     */
    protected Object clientData;

    /**
     * User can pass in any object that needs to be accessed once the NonBlocking
     * Web service call is finished and appropriate method of this CallBack is
     * called.
     * 
     * @param clientData
     *            Object mechanism by which the user can pass in user data that
     *            will be avilable at the time this callback is called.
     */
    public LCMClearCaseServiceOCCA2CallbackHandler(Object clientData)
    {
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public LCMClearCaseServiceOCCA2CallbackHandler()
    {
        // Same as passing null to the other constructor, and getClientData then returns null.
        this.clientData = null;
    }

    /**
     * Get the client data
     */

    public Object getClientData()
    {
        return clientData;
    }

    /**
     * auto generated Axis2 call back method for executeRequest method override
     * this method for handling normal response from executeRequest operation
     */
    public void receiveResultexecuteRequest(
            LCMClearCaseServiceOCCA2Stub.ExecuteRequestResponse result)
    {
    }

    /**
     * auto generated Axis2 Error handler override this method for handling
     * error response from executeRequest operation
     */
    public void receiveErrorexecuteRequest(Exception e)
    {
    }

}
