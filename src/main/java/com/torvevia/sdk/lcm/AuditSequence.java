/*
 * Template for audit steps: a subclass fills perform with addEvent and addEventDetail calls. run
 * executes perform and then commits the events, but only when the host supplied an audit manager.
 */
package com.torvevia.sdk.lcm;

import com.torvevia.lcm.audit.IAuditManager;
import com.crystaldecisions.sdk.exception.SDKException;

abstract class AuditSequence {

	private final IAuditManager auditManager;
	
	protected AuditSequence(Host host) {
		this.auditManager = host.getAuditManager();
	}
	
	void run() {
		try {
			if (auditManager != null) {
				perform();
				auditManager.commitEvents();
			}
		} catch(Exception e) {
			Logger.log("lcm.sdk.auditing.failed", e.getLocalizedMessage());
		}
	}
	
	protected abstract void perform() throws SDKException;
	
	/**
	 * There is no null check here; calls made from perform are covered because run invokes perform
	 * only when a manager exists.
	 */
	protected void addEvent(int eventId, String objCuId, int duration, int errorCode) {
		auditManager.addEvent(eventId, objCuId, duration, errorCode);
	}
	
	protected void addEventDetail(int eventDetailId, String eventDetailMessage, int bunch) {
		auditManager.addEventDetail(eventDetailId, eventDetailMessage, bunch);
	}
}
