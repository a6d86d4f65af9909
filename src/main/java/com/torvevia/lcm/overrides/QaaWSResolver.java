package com.torvevia.lcm.overrides;

import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.plugin.desktop.qaaws.internal.QaaWS;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/**
 * QaaWSResolver class to do Resolution on Override or systems System object specific data
 *
 */
class QaaWSResolver extends ConflictResolver {
	
	
		void commit(){
			
		}
		
		/**
		 * Constructor
		 * @param cm the ConflictManager 
		 */
		QaaWSResolver(ConflictManager cm){			
			super(cm);
		}		
		
		private String getCUIDFromWSDL (String WSDLUrl) {
			// this gets the cuid for the qaaws
			if (WSDLUrl == null) return null;
			String [] wsdlArray = WSDLUrl.split("cuid=");
			if (wsdlArray.length < 2) return null;
			String cuid = wsdlArray [1];			
			return cuid;
		}
		/**
		 * Does the resolution based on the Override data. 
		 */
		@Override
		public void resolve(IInfoObject resource, ConflictResolutionData data)
		throws SDKException, XSDException, LCMException {			
			super.resolve(resource, data);			
			try {
				QaaWS qaaWS = (QaaWS)resource;				
				QaaWSCRD qcrd = (QaaWSCRD) data;				
				// get override service url and wsdl url
				String overrideServiceURL = qcrd.getServiceURL();
				String overrideWSDLUrl = qcrd.getWSDLURL();				
				// get source cuid from override wsdl url 
				String cuid = getCUIDFromWSDL(overrideWSDLUrl);				
				// get destination qaaws cuid
				String destCuid = resource.getCUID();				
				// check if cuid is not null and its not equal to blank we need to replace there by destCuid			
				if (null != cuid && !cuid.equals("") && !cuid.equalsIgnoreCase(destCuid)){
					// replace source cuid by destCUID
					String newOverrideWSDLUrl = overrideWSDLUrl.replace(cuid, destCuid);
					// From here on, only the rewritten URL is applied to the destination object;
					// the service URL is applied unchanged.
					overrideWSDLUrl = newOverrideWSDLUrl;					
				}		
				// set properties for service url and wsdl url if values is null not set 				
				if(overrideServiceURL!=null)
					qaaWS.setServiceURL(overrideServiceURL);				
				if(overrideWSDLUrl!=null)
					qaaWS.setWSDLUrl(overrideWSDLUrl);			
			}catch (Throwable t) {
				LCMLogger.log(2,"Failed to update the Override content for the Object :" + resource.getTitle() + " kind :"+ resource.getKind());				
				// Any failure, including a wrong resource or data type, is logged and reported as
				// LCMException with only the message text.
				throw new LCMException(t.getMessage());
			}
		}
}
