/*
 * Supplies the OCA client for this service: one factory instance is made when the class loads,
 * getFactory returns it, and makeOCCA builds a new LCMServiceOCAClient for each server and
 * security session.
 */
package com.torvevia.lcm.service.oca.sdk;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;
import com.crystaldecisions.sdk.occamgr.internal.IOCCAFactory;

public class LCMServiceOCAClientFactory implements IOCCAFactory {
private static IOCCAFactory s_singleton = new LCMServiceOCAClientFactory();

public static Object getFactory(){
			return s_singleton ;
}

@Override
	 public Object makeOCCA(String svr, ISecuritySession securitySession) throws SDKException {
		 return new LCMServiceOCAClient(svr, securitySession);
	 }
}
