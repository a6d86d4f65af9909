package com.torvevia.lcm.service;

/**
 * A <code>SetVMSSession</code> <code>Request</code> class is used by 
 * <code>ReqClient</code>  to invoke <code>ReqService></code> to set VMS session.
 * 
 *
 */

public class SetVMSSessionRequest extends AbstractRequest {

	/**
	 * Declares no fields of its own; only AbstractRequest's arguments are sent.
	 */
	private static final long serialVersionUID = 1L;

}
