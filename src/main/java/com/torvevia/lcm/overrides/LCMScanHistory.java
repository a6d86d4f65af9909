/*
 * Repository object recording, for one scan, whether it is the origin, whether it is active and
 * when it last scanned. Each is kept as a named property read and written through the inherited
 * property bag. initialize runs the base setup and then sets SI_PARENT_CUID to a fixed value, so
 * every object initialized this way gets that same parent.
 */
package com.torvevia.lcm.overrides;

import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.CePropertyID;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractInfoObject;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;

import java.util.Date;

public class LCMScanHistory extends AbstractInfoObject implements ILCMScanHistory {
	
	/**
	 * Property names used by the getter and setter pairs below; each pair has to use the same name
	 * to read back what it wrote.
	 */
	private static final String SI_IS_ORIGIN = "SI_IS_ORIGIN"; //$NON-NLS-1$
	private static final String SI_IS_ACTIVE = "SI_IS_ACTIVE"; //$NON-NLS-1$
	private static final String SI_LAST_SCAN_TIMESTAMP = "SI_LAST_SCAN_TIMESTAMP"; //$NON-NLS-1$

	public LCMScanHistory() {
		super();
	}

	@Override
	public void initialize(ISecuritySession securitySession,
			IInfoObjects infoObjects, ObjectID_Ex objectId, short initType)
			throws SDKException {
		super.initialize(securitySession, infoObjects, objectId, initType);
		
		// Runs after super.initialize, so this value replaces any parent the base setup assigned.
		setProperty(CePropertyID.SI_PARENT_CUID, "Ad54ELvWJ8NLkxiMGS38YdE"); //$NON-NLS-1$
	}
		
	@Override
	public boolean isOrigin() {
		return this.properties().getBoolean(SI_IS_ORIGIN);
	}

	@Override
	public void setOrigin(boolean isOrigin) {
		setProperty(SI_IS_ORIGIN, isOrigin);
	}
	
    @Override
    public boolean isActive() {
    	return this.properties().getBoolean(SI_IS_ACTIVE);
    }
    
    @Override
    public void setActive(boolean isActive) {
    	setProperty(SI_IS_ACTIVE, isActive);
    }
    
    @Override
    public Date getLastScanTimestamp() {
    	return this.properties().getDate(SI_LAST_SCAN_TIMESTAMP);
    }
    
    @Override
    public void setLastScanTimestamp(Date lastScanTimestamp) {
    	setProperty(SI_LAST_SCAN_TIMESTAMP, lastScanTimestamp);
    }
}
