/*
 * Records audit events through the CMS audit service: callers add an event, attach details to it,
 * then commit the batch. Any event or detail whose id is missing from the enabled lists loaded
 * from the CMS is skipped. The constructor obtains the service once through getAuditHandler, which
 * also creates the first pending event collection and loads the enabled event and detail ids.
 * addEvent appends to the pending collection and marks the new event as current, addEventDetail
 * attaches to that current event, and commitEvents sends the collection and starts a fresh one.
 * Failures while recording are logged rather than thrown, so they do not stop the caller's work.
 */
package com.torvevia.lcm.audit;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.sdk.plugin.desktop.auditeventinfo2.IAuditEventInfo;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.audit.IAudit;
import com.crystaldecisions.sdk.occa.audit.IClientSideAuditing;
import com.crystaldecisions.sdk.occa.audit.IEventDetails;
import com.crystaldecisions.sdk.occa.audit.IEventObject;
import com.crystaldecisions.sdk.occa.audit.IEventObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * This class provides methods to do auditing.
 *
 */
class AuditManager implements IAuditManager {
    private ILCM lcm = null;
    private CMSLocal cms = null;
    private IAudit auditHandler = null;
    /**
     * Set to false only by a constructor, when no audit service is found or an LCMException is
     * caught, so isAuditServiceAvailable reflects the state at construction.
     */
    private boolean isAuditHandlerAvailable = true;
    private String sessionId="";
	/**
	 * Both lists start empty and are filled only by setEnabledAuditIds during the first successful
	 * getAuditHandler; while they are empty, every event and detail is rejected.
	 */
	private Vector<Integer> enabledAuditEventIds = new Vector<Integer>();
	private Vector<Integer> enabledAuditEventDetailIds = new Vector<Integer>();
    		         
    /**
     * Constructor.
     * 
     * @param lcm LCM instance.
     * 
     */
	AuditManager(ILCM lcm) {    			
    	// lcm must be assigned before getAuditHandler runs, so that getLCM() is non-null there and
    	// the event source CUID gets set.
    	this.lcm = lcm;
        try {
        	cms = lcm.getLCMRepo();
        	// auditEventsHandler is created by a field initializer, which runs before this body,
        	// so it already exists when getAuditHandler calls initialValue on it.
        	auditHandler = getAuditHandler();
        	if (auditHandler == null) {
        		isAuditHandlerAvailable = false;
        	} 
        } catch (LCMException e) {
        	isAuditHandlerAvailable = false;
        	LCMLogger.log(e);            
        } 
    }
	
    /**
     * Constructor.
     * 
     * @param cms CMS handler.
     * 
     */
	AuditManager(CMSLocal cms) {
        try {
        	// This constructor leaves lcm null, so getAuditHandler skips setting the event source
        	// CUID and getLCM() returns null.
        	this.cms = cms;
        	auditHandler = getAuditHandler();
        	if (auditHandler == null) {
        		isAuditHandlerAvailable = false;
        	}        	
        } catch (LCMException e) {
        	isAuditHandlerAvailable = false;
        	LCMLogger.log(e);            
        }
            
        
    }
	/**
     * Returns LCM instance.
     * 
     * @return LCM instance.
     */
    public ILCM getLCM() {
        return lcm;
    }  
    
    /**
     * Returns CMS handler instance used by AuditManager.
     * 
     */
    public CMSLocal getCMS() {
        return cms;
    }  
    
    /***
     * Maintains audit events data for thread specific data.
     * 
     */    
    private class AuditThreadLocal extends ThreadLocal  {    	
    	/**
    	 * get and set are overridden to use these two instance fields instead of ThreadLocal's
    	 * per-thread storage, so all threads calling this manager share one pending collection and
    	 * one current event.
    	 */
    	private IEventObjects auditEventObjects;
    	private IEventObject auditEventObject;
    	/**
    	 * Called directly by getAuditHandler rather than by ThreadLocal, because get never reaches
    	 * the superclass. It creates a new collection and clears the current event; on
    	 * LCMException it only logs, leaving both fields as they were.
    	 */
    	protected synchronized Object initialValue() {
    		try{        		        		
    			auditEventObjects = getEventObjects();
    			auditEventObject = null;
    		}
    		catch(LCMException le)  {        		
    			LCMLogger.log(2, "Error in initializing Audit event objects.");        	        		
    		}	
    			return(auditEventObjects);
    		}
    	
    	public synchronized void set(Object value)  {
    		// A null or non-collection value fails instanceof and is ignored. A new collection
    		// also clears the current event, so details cannot attach to an event that was already
    		// committed.
    		if(value instanceof IEventObjects) {
    			auditEventObjects = (IEventObjects) value;
    			auditEventObject = null;
    		}        		
    	}
    	
    	public Object get()  {
    	return(auditEventObjects);
    	}        	
    	public synchronized IEventObject getEventObject() {
    		return auditEventObject;
    	}
    	public synchronized void setEventObject(IEventObject value) {
    		auditEventObject = value;
    	}
    	protected synchronized void finalize() {
    		auditEventObjects = null;
    	}    	
    }
    private AuditThreadLocal auditEventsHandler = new AuditThreadLocal();
    
    private IAudit getAuditHandler() throws LCMException {
    	LCMLogger.log(0, "Getting Promotion Management audit handler initiated...");
    	try {
    		// The service is fetched only while auditHandler is null. It is assigned before
    		// initialValue runs, so the nested call through initialValue and getEventObjects finds
    		// it set and returns at once instead of recursing.
    		if (auditHandler == null) {   				    				            
                auditHandler = (IAudit) cms.getSession().getService("AuditProxyService");
				IClientSideAuditing clientAuditing = (IClientSideAuditing) auditHandler;
				// A null service casts to null, so this branch is what handles a missing audit
				// service.
				if (clientAuditing != null) {
					if (getLCM() != null) {
						clientAuditing.setAuditEventSourceCUID(getLCM().getCUID());
					}
					// Runs only on the first successful fetch, so ids enabled or disabled on the
					// server afterwards are not picked up by this manager.
					auditEventsHandler.initialValue();
					setEnabledAuditIds();
				} else {
					// Audit DEBUG
					LCMLogger.log(2, "Audit service is not enabled to get audit handler.");
				}
    		}
			LCMLogger.log(0, "Getting Promotion Management audit handler completed.");
		} catch (SDKException se) {
    		// Audit error
			LCMLogger.log(3, "Error in getting Audit Handler. Please refer to the stack trace.");
		}     
		 
    	// On SDKException the cached value is returned as it stands, which is null if the service
    	// lookup itself failed.
    	return auditHandler;
    }
   
         
    /**
     * Converts the given set of audit event ids to an array.
	 * @param auditEvents Set of audit event ids.
     * @return audit event ids, or null if the set is null or empty.
     */
    private int[] getAuditEventsIds(Set auditEvents) {
     	int[] auditEventIds = null;
		if (auditEvents != null && !auditEvents.isEmpty()) {
    		auditEventIds = new int[auditEvents.size()];
    		Iterator auditEventsItr = auditEvents.iterator();    		
    		Integer auditEventId = null;          
			// index advances only for non-null elements, so nulls leave trailing zeros: a set
			// iterating as 1005, null, 1008 gives [1005, 1008, 0].
			for (int index = 0; auditEventsItr.hasNext();)  {
    			auditEventId = (Integer) auditEventsItr.next();
    			if (auditEventId != null) {             		
    				auditEventIds[index] = auditEventId.intValue();
    				index++;
    			}
    		}            
		} else {
			return auditEventIds;
		}
		return auditEventIds;
	}
    

    /**
     * Get the event objects.
     * 
     * @return event objects.
     * @throws LCMException
     */       
    private IEventObjects getEventObjects() throws LCMException {
    	LCMLogger.log(2, "Getting event objects is initiated...");
    	IEventObjects eventObjects = null;    	
		// getAuditHandler retries the service lookup only while no handler is cached; otherwise
		// both calls here return the same object.
		IClientSideAuditing clientAuditing = (IClientSideAuditing) getAuditHandler();         
    	        	
    	if (clientAuditing != null) {
			eventObjects = getAuditHandler().createEventObjects();            
    	} else {
			// Audit DEBUG
			LCMLogger.log(2, "Audit service is not enabled to get event objects.");	
        }        
		LCMLogger.log(2, "Getting event objects is completed.");
		return eventObjects;
	}

	/**
     * Add audit event.
	 * 
	 * @param eventId The event id
     * @param objCuId  The CUID of the object, if available.
     * @param duration The duration of the event
     * @param status The status of the event
     */       
    public void addEvent(int eventId, String objCuId, int duration, int status) {
		LCMLogger.log(2, "Add audit event id = " + eventId + " is initiated...");		
		IEventObject event = null;
		try {
			// A disabled event type is skipped without changing the current event, so later
			// addEventDetail calls still attach to the previously added event.
			if (isEventTypeIdEnabled(eventId)) {
				String userCUID = cms.getSession().getUserInfo().getUserCUID();
				String sessionCUID = cms.getSession().getSessionCUID();
				IEventObjects events = (IEventObjects) auditEventsHandler.get();

				long startTime = LCMUtilities.getstartTimeinMilliSeconds();

				// events is null when no audit service was found, because the collection is only
				// created alongside the handler.
				if (events != null) {
					event = events.add(eventId,
					                sessionCUID,
					                objCuId,
					                startTime,
					                duration,
					                userCUID,
					                status);
				    // Marked as current so addEventDetail knows where to attach; each later
				    // enabled addEvent replaces it.
				    auditEventsHandler.setEventObject(event);
				} else {
					// Audit DEBUG					
					LCMLogger.log(2, "Audit service is not enabled to add events.");
				}	
			} else {
            // Audit DEBUG            
				LCMLogger.log(2, "Event type ID:" + eventId + " is not enabled to trigger add event.");
			}

			LCMLogger.log(2, "Add audit event id = " + eventId + " is completed.");
        } catch (SDKException se) {
        	// Audit ERROR
			LCMLogger.log(3, "Error in adding Audit events. Please refer to the stack trace.");
			LCMLogger.log(se);
        }
	}    
	            
    /**
     * Add audit event detail.
     * 
     * @param eventDetailId The Event Detail Id
     * @param eventDetailMessage An appropriate name of the detail
     * @param bunch Is used to specify sub-items per Event
     */
    public void addEventDetail(int eventDetailId, String eventDetailMessage, int bunch) {
         LCMLogger.log(2, "Add audit event detail id = " + eventDetailId + " is initiated...");
		// Id 0, a null message or an empty message is rejected before any lookup.
		if (eventDetailId == 0 || eventDetailMessage == null || "".equals(eventDetailMessage)) {
			LCMLogger.log(2, "Add audit event detail is ignored because of invalid parameters.");
             return;
        }
        try {
			IEventObject event = auditEventsHandler.getEventObject();
			 // Null before the first enabled addEvent and again after each commit, because
			 // replacing the collection clears it.
			 if (event == null) {
				LCMLogger.log(2, "Try to add audit event type first before adding audit event detail.");
				return;
			 }    
			// Both the event's type and the detail id must be in the enabled lists, or the detail
			// is skipped with a log message.
			if (isEventTypeIdEnabled(event.getEventTypeID()) && isEventDetailIdEnabled(eventDetailId)) {
				// Add event detail
				IEventDetails eventDetails = event.getEventDetails();
				eventDetails.add(eventDetailId, eventDetailMessage, bunch);
			} else {
				// Audit DEBUG
				LCMLogger.log(2, "Event type ID:" + event.getEventTypeID() + " is not enabled to trigger add event detail.");
			}
			LCMLogger.log(1, "Add audit event detail id = " + eventDetailId + " is completed.");
		} catch (SDKException se) {
            LCMLogger.log(3, "Error in adding Audit event detail. Please refer to the stack trace.");
            LCMLogger.log(se);
		}
	}    
    
    
    /**
     * Commits the events to CMS.
     * 
     * @throws LCMException
     */
    public void commitEvents()  throws LCMException{       
		LCMLogger.log(2, "Commit audit events is initiated...");
        try {
			IClientSideAuditing clientAuditing = (IClientSideAuditing) getAuditHandler();
        	
			if (clientAuditing != null) {
            IAudit audit = getAuditHandler();
			// The pending collection is sent as one batch and then replaced by a fresh one. If the
			// send throws SDKException, the error is only logged and the replacement is skipped,
			// so the same events are sent again on the next commit.
			if(audit!=null && auditEventsHandler!=null && auditEventsHandler.get()!=null) {
				audit.event((IEventObjects) auditEventsHandler.get());        		
        		auditEventsHandler.set(getEventObjects());
			}
			} else {
				// Audit DEBUG				
				LCMLogger.log(2, "Audit service is not enabled to commit event objects.");
        }  
			LCMLogger.log(2, "Commit audit events is completed.");
		} catch (SDKException se) {
			// Audit ERROR			
			LCMLogger.log(3, "Error in commiting Audit event. Please refer to the stack trace.");
		}        
    }
          
    
   
    
	/**
     * Get Support Audit Events.
     * 
     * @return supported audit events.
     * @throws LCMException
     */
    public int[] getSupportedAuditEvents() throws LCMException {        
    	LCMLogger.log(2, "Getting supported audit events is initiated...");
    	int[] supportedAuditEvents = null;   
    	try {    		
    		IClientSideAuditing clientAuditing = (IClientSideAuditing) getAuditHandler();
    		Set supportedEvents = clientAuditing != null ? clientAuditing.getSupportedEventTypeIDs() : null;
    		// Yields null both when no audit service exists and when the service reports no
    		// supported types; an SDKException is wrapped under a message key instead of being
    		// logged.
    		supportedAuditEvents = getAuditEventsIds(supportedEvents);
    	} catch(SDKException se) {
    		throw new LCMException("GettingSupportedAuditEventsFailed", se);
        }
		LCMLogger.log(2, "Getting supported audit events is completed");
        return supportedAuditEvents;
    }   
		
	/**
     * Get Enabled Audit Events.
     * 
     * @return enabled audit events.
     */
    
    public Vector<Integer> getEnabledAuditEvents() {    	
		// The field itself is returned, not a copy, so changes made by a caller alter what
		// isEventTypeIdEnabled accepts.
		return enabledAuditEventIds;
	}

	
	/**
     * Loads the enabled audit event ids and event detail ids from the CMS.
     */
    private void setEnabledAuditIds() {
    	try {
            // Only the first result is read. An SDKException is logged and leaves both enabled
            // lists empty, so no event or detail is recorded.
            IInfoObjects col = cms.query("select  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from ci_systemobjects where si_kind='AuditEventInfo2'");
            IAuditEventInfo auditEventInfo = (IAuditEventInfo) col.get(0);
            setEnabledAuditEvents(auditEventInfo);
            setEnabledAuditEventDetails(auditEventInfo);
        } catch(SDKException e) {
            LCMLogger.log(3, "Error in getting enabled Audit event ids. Please refer to the stack trace.");
            LCMLogger.log(e);
        }            
	}            

	/**
     * Get Enabled Audit Event detail Ids.
     * 
     * @return enabled audit event detail ids.
     */
	public Vector<Integer> getEnabledAuditEventDetails() {
		return enabledAuditEventDetailIds;
	}

	private void setEnabledAuditEvents(IAuditEventInfo auditEventInfo) throws SDKException {
		if (auditEventInfo == null ) {
			return;
		}     
		LCMLogger.log(2, "Setting enabled audit events is initiated...");
		// The local refers to the field itself, so the ids are merged into the existing list in
		// place.
		Vector<Integer> auditEventIds = enabledAuditEventIds;
		LCMUtilities.mergeCollectionWithCollection(auditEventIds, auditEventInfo.getEnabledEventTypeIDs()); 
		LCMLogger.log(2, "Setting enabled audit events is completed.");
	}
	
	private void setEnabledAuditEventDetails(IAuditEventInfo auditEventInfo) throws SDKException {
		if (auditEventInfo == null) {
			return;
		}     
		LCMLogger.log(2, "Setting enabled audit event details is initiated...");
		Vector<Integer> auditEventDetailIds = enabledAuditEventDetailIds;
		LCMUtilities.mergeCollectionWithCollection(auditEventDetailIds, auditEventInfo.getEnabledDetailTypeIDs());
		LCMLogger.log(2, "Setting enabled audit event details is completed.");
	}      

    /**
     * Checks whether event type Id is enabled for auditing .
     * 
     * @param eventTypeId type Id.
     */   
    public boolean isEventTypeIdEnabled(int eventTypeId) {       
		LCMLogger.log(2, "Validating event type Id = " + eventTypeId + " is initiated...");
		boolean isEventTypeEnabled = false;
		try {           
			// Boxing to Integer lets Vector.contains match by equals, so an argument of 1007
			// matches a stored Integer 1007.
			isEventTypeEnabled = isEventTypeIdEnabled(getEnabledAuditEvents(), new Integer(eventTypeId));
		} catch (SDKException se) {
			// ignore as audit should not impact main functionality
		}         
		LCMLogger.log(2, "Validating event type Id = " + eventTypeId + " is completed.");
        return isEventTypeEnabled;
	}
    
    /**
     * Checks whether event detail Id is enabled for auditing.
     * 
     * @param eventDetailId Detail Id.
     * @return true if auditing is enabled for the given eventDetailId 
     */
    public boolean isEventDetailIdEnabled(int eventDetailId){
        LCMLogger.log(2, "Validating event Detail Id = "+eventDetailId+" is initiated...");
        boolean isEventDetailEnabled = false;
        try {
            isEventDetailEnabled = isEventDetailIdEnabled(getEnabledAuditEventDetails(),new Integer(eventDetailId));
        }catch(SDKException se) {            
            //ignore as audit should not impact main functionality
        }
                   
		LCMLogger.log(2, "Validating event Detail Id = "+eventDetailId+" is completed.");
        return isEventDetailEnabled;
	}    
    
	/**
     * Clears Enabled Audit Events.    
     * 
     * @throws LCMException
     */
    
    public void clearEnabledAuditEvents() throws LCMException {            
        try   { 
			LCMLogger.log(2, "Clearing enabled audit events is initiated...");
			// Only the property bag on the LCM object is cleared and saved. The in-memory enabled
			// lists keep their ids, so this manager goes on recording the same events.
			PropertyBag enabledEvents = (PropertyBag) getLCM().properties().getProperties(PropertyIDs.SI_ENABLED_AUDIT_EVENTS);
			if (enabledEvents != null) {                
				enabledEvents.clear();
				getLCM().save();
            }
        } catch(SDKException se) {
			throw new LCMException("ClearingEnabledAuditEventFailed", se);
        }        
		LCMLogger.log(2, "Clearing enabled audit events is completed.");
	}    

	private boolean isEventTypeIdEnabled(Vector<Integer> enabledEventIds, Integer eventTypeId) throws SDKException { 
		boolean isEventIdEnabled = false;

		// A null list counts as nothing enabled.
		if (enabledEventIds != null && enabledEventIds.contains(eventTypeId)) {
    		isEventIdEnabled = true;
    	} 
		return isEventIdEnabled;
	}
	
    private boolean isEventDetailIdEnabled(Vector<Integer> enabledDetailIds, Integer eventDetailId) throws SDKException { 
        boolean isEventIdEnabled = false;

        if(enabledDetailIds!=null && enabledDetailIds.contains(eventDetailId)) {
            isEventIdEnabled = true;
        }
        return isEventIdEnabled;
	}

	public boolean isAuditServiceAvailable() throws LCMException {
		return isAuditHandlerAvailable;
	}

	public void setSessionId(String sessionId) {
		// Only stored for getSessionId; events take their session CUID from the CMS session
		// instead of from this value.
		this.sessionId=sessionId;
	}
	
	public String getSessionId() {
		return sessionId;
	}
}
