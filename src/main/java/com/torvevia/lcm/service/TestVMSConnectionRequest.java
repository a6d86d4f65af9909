package com.torvevia.lcm.service;

/**
 * A <code>TestVMSConnection</code> <code>Request</code> class is used by  
 * <code>ReqClient</code>  to invoke <code>ReqService></code> to test the VMS connection.
 * 
 *
 */

public class TestVMSConnectionRequest extends AbstractRequest {

	/**
	 * Declares no fields of its own; only AbstractRequest's arguments are sent.
	 */
	private static final long serialVersionUID = 1L;

}
