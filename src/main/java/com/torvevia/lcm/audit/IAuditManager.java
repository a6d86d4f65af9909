package com.torvevia.lcm.audit;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.utilities.LCMException;

import java.util.Vector;

/**
 * This interface defines all the methods that are going to be exposed to perform
 * audit operations.
 * 
 */
public interface IAuditManager {
    
    /**
     * Add audit event.
     * 
     * @param eventId The event id
     * @param objCuId  The CUID of the object, if available.
     * @param duration The duration of the event
     * @param status The status of the event
     */       
    void addEvent(int eventId, String objCuId, int duration, int status);
    

    /**
     * Add audit event detail.
     * 
     * @param eventDetailId The Event Detail Id
     * @param eventDetailMessage An appropriate name of the detail
     * @param bunch Is used to specify sub-items per Event
     */
    void addEventDetail(int eventDetailId, String eventDetailMessage, int bunch);
    
    /**
	 * Commits the events to CMS.
	 * 
	 * @throws LCMException
	 */
    void commitEvents()  throws LCMException;
    
    /**
     * Get Support Audit Events.
     * 
     * @return supported audit events.
     * @throws LCMException
     */
    int[] getSupportedAuditEvents() throws LCMException;
     
	/**
     * Get Enabled Audit Events.
     * 
     * @return enabled audit events.
     */
    
    Vector<Integer> getEnabledAuditEvents();          
    
	/**
     * Get Enabled Audit Event detail Ids.
     * 
     * @return enabled audit event detail ids.
     */
    
    Vector<Integer> getEnabledAuditEventDetails();
    
    /**
     * Checks whether event type Id is enabled for auditing.
     * 
     * @param eventTypeId type Id.
     */   
      
    boolean isEventTypeIdEnabled(int eventTypeId) throws LCMException;
    
    /**
     * Checks whether event detail Id is enabled for auditing.
     * 
     * @param eventDetailId Detail Id.
     */
    
    boolean isEventDetailIdEnabled(int eventDetailId) throws LCMException;
    
    /**
     * Clears Enabled Audit Events.    
     * 
     * @throws LCMException
     */
    void clearEnabledAuditEvents() throws LCMException;
    
    /**
     * Reflects only what construction found; it is never rechecked later.
     */
    boolean isAuditServiceAvailable() throws LCMException;
    
    /**
     * AuditManager only stores this value and returns it; no audit call reads it.
     */
    void setSessionId(String sessionId);
    
    String getSessionId();
    
    public ILCM getLCM();
     
    /**
     * This class represents a factory for creating an instance of AuditManager.
     * 
     */
    public static class Factory {
        
        /**
         * Creates an instance of IAuditManager.
         * 
         * @param lcm
         *            LCM Instance.
         * @return Instance of IAuditManager.
         * @throws LCMException
         */
        public static IAuditManager newInstance(ILCM lcm) throws LCMException {
            // Construction catches and logs setup failures, so an instance is returned even when
            // auditing is unavailable. Check isAuditServiceAvailable rather than relying on an
            // exception.
            return new AuditManager(lcm);
        }
        
        /**
         * Creates an instance for IAuditManager.
         * 
         * @param cms
         *            CMS handler.
         * @return An instance of IAuditManager.
         * @throws LCMException
         */        
        public static IAuditManager newInstance(CMSLocal cms) throws LCMException {
            // No LCM instance is kept on this path, so getLCM returns null.
            return new AuditManager(cms);
        }
    }                
}
