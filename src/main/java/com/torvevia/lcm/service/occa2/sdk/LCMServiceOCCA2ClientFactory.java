/*
 * Hands out one shared factory that builds the Axis2-based client for this service. getFactory
 * creates the instance lazily under a private lock, so concurrent first calls still get the same
 * object. makePOJO then builds a new LCMServiceOCCA2Client from the configuration context,
 * endpoint reference and security session. It does not use the service name, server or service
 * client arguments.
 */
package com.torvevia.lcm.service.occa2.sdk;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;
import com.crystaldecisions.sdk.pojomgr.axis2.internal.AbstractAxis2ServiceFactory;
import com.crystaldecisions.sdk.pojomgr.axis2.internal.IAxis2ServiceFactory;

import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;

public class LCMServiceOCCA2ClientFactory extends AbstractAxis2ServiceFactory implements IAxis2ServiceFactory {
private static IAxis2ServiceFactory singleton = null;
private static final Object lock = new Object();

public static Object getFactory() {
	synchronized(lock) {
		if (singleton==null) {
			singleton = new LCMServiceOCCA2ClientFactory();
		}
	 
		return singleton;
	}
}

public Object makePOJO(String serviceName, String epr,
		ConfigurationContext configurationContext,
		String server, ISecuritySession securitySession,
		ServiceClient svcClient) throws SDKException
{
	return new LCMServiceOCCA2Client(configurationContext, epr, securitySession);
}
}
