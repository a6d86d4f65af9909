package com.torvevia.lcm.service.occa2.generated.sdk;

/**
 * Both callback methods do nothing by default, so subclasses override only the outcome they
 * handle. clientData is returned unchanged by getClientData.
 */
public abstract class LCMServiceOCCA2CallbackHandler
{

 /**
  * Please use this constructor if you don't want to set any clientData
  */
 public LCMServiceOCCA2CallbackHandler()
 {
  this.clientData = null;
 }

 /**
  * Please use this constructor if you want to set any clientData
  */
 public LCMServiceOCCA2CallbackHandler(Object clientData)
 {
  this.clientData = clientData;
 }

 protected Object clientData;

 /**
  * Get the client data
  */

 public Object getClientData()
 {
  return clientData;
 }

 /**
  * Axis2 call back method for executeRequest method
  * override this method for handling normal response from executeRequest operation
  */
 public void receiveResultexecuteRequest(
  LCMServiceOCCA2Stub.ExecuteRequestResponse result
  )
 {
 }

 /**
  * Axis2 Error handler
  * override this method for handling error response from executeRequest operation
  */
 public void receiveErrorexecuteRequest(java.lang.Exception e)
 {
 }

}
