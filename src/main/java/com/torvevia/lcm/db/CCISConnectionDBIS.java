/*
 * Builds the CCIS connection override block for one info object. createIDSection first fetches a
 * string map of connection details from CCISHelper, using the CMS session given to setCms and the
 * object's SI_ID. It then appends to the buffer inherited from DBIdentificationSection a root tag
 * that wraps one child tag per detail. SAP BAPI and JCO network layers each add their own extra
 * children. Host name and instance number tags appear only when those values are non-empty.
 */
package com.torvevia.lcm.db;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.nonpi.CCISHelper;
import com.torvevia.lcm.utilities.LCMException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.sap.connectivity.cis.api.CISException;

import java.util.Map;

/**
 * Create the DBIS section override for a CCIS connection.  This essentially gets the universe metadata overview info from CCIS and the construction the
 * DB identification section overrides
 */
public class CCISConnectionDBIS extends DBIdentificationSection{

	/**
	 * CMS session handed to CCISHelper. It stays null until setCms is called, and it is passed on
	 * as it is.
	 */
	protected CMSLocal cms = null;

	/**
	 * The info object supplies the SI_ID that createIDSection looks up.
	 */
	public CCISConnectionDBIS(IInfoObject infoObject) {
		super(infoObject);
	}
	/**
	 * With this constructor the info object stays null, so getID throws NullPointerException.
	 */
	public CCISConnectionDBIS() {
		super();
	}
	
	/**
	 * @return the ID (SI_ID) of the info object
	 */
	protected int getID(){
		return this.getInfoObject().getID();
	}

	@Override
	public void createIDSection() throws LCMException {
		
		Map<String, String> connectionDetails = null;
		
		try {
			// SDK and CIS failures are both wrapped in LCMException, so callers handle a single
			// exception type.
			connectionDetails = CCISHelper.getConnectionDetails(this.cms, this.getID());
		} catch (SDKException e) {
			throw new LCMException(e);
		} catch (CISException e) {
			throw new LCMException(e);
		}
		
		// Produces [CCIS_CONNECTION_OVERRIDE] and [/CCIS_CONNECTION_OVERRIDE]; everything appended
		// between them forms this block.
		String rootTagStart = this.createPropertyIDTagStart("CCIS_CONNECTION_OVERRIDE");
		String rootTagEnd = this.createPropertyIDTagEnd("CCIS_CONNECTION_OVERRIDE");
		
		this.getIdXmlSection().append(rootTagStart);
		
		// createChildTag appends the value as an object, so a key missing from the map is written
		// as the literal text null, for example
		// [PARAM_UNIVERSE_CONNECTION_RDMS]null[/PARAM_UNIVERSE_CONNECTION_RDMS].
		this.getIdXmlSection().append(this.createChildTag("PARAM_UNIVERSE_CONNECTION_RDMS", connectionDetails.get("DBMS")));
		
		this.getIdXmlSection().append(this.createChildTag("PARAM_UNIVERSE_CONNECTION_NETWORK_LAYER", connectionDetails.get("NETWORKLAYER")));
		
		this.getIdXmlSection().append(this.createChildTag("PARAM_UNIVERSE_CONNECTION_DATA_SOURCE", connectionDetails.get("DATASOURCE")));
		
		this.getIdXmlSection().append(this.createChildTag("PARAM_UNIVERSE_CONNECTION_DATA_BASE", connectionDetails.get("DATABASE")));
		
		this.getIdXmlSection().append(this.createChildTag("PARAM_UNIVERSE_CONNECTION_AUTH_TYPE", connectionDetails.get("AUTHENTICATION_MODE")));
		
		this.getIdXmlSection().append(this.createChildTag("PARAM_UNIVERSE_CONNECTION_USER_NAME", connectionDetails.get("USER")));
		
		this.getIdXmlSection().append(this.createChildTag("PARAM_UNIVERSE_CONNECTION_SERVER", connectionDetails.get("SERVER")));
		
		// The match ignores case, so "sap bapi" also qualifies. This branch and the JCO branch
		// test the same value against different strings, so at most one of them runs.
		if ("SAP BAPI".equalsIgnoreCase(connectionDetails.get("NETWORKLAYER"))) {
			
			this.getIdXmlSection().append(this.createChildTag("PARAM_UNIVERSE_CONNECTION_R3NAME", connectionDetails.get("R3NAME")));
			this.getIdXmlSection().append(this.createChildTag("PARAM_UNIVERSE_CONNECTION_CLIENT", connectionDetails.get("CLIENT")));
			this.getIdXmlSection().append(this.createChildTag("PARAM_UNIVERSE_CONNECTION_SYSNR", connectionDetails.get("SYSNR")));
			this.getIdXmlSection().append(this.createChildTag("PARAM_UNIVERSE_CONNECTION_MSHOST", connectionDetails.get("MSHOST")));
			this.getIdXmlSection().append(this.createChildTag("PARAM_UNIVERSE_CONNECTION_GROUP", connectionDetails.get("GROUP")));
			this.getIdXmlSection().append(this.createChildTag("PARAM_UNIVERSE_CONNECTION_LOGIN_MODE", connectionDetails.get("LOGIN_MODE")));
			
		}
		
		// JCO reads its own key names for the system and message server details; CLIENT and GROUP
		// are emitted here just as in the BAPI branch.
		if ("JCO".equalsIgnoreCase(connectionDetails.get("NETWORKLAYER"))) {
			
			this.getIdXmlSection().append(this.createChildTag("PARAM_UNIVERSE_CONNECTION_SYSTEMID", connectionDetails.get("SYSTEMID")));
			this.getIdXmlSection().append(this.createChildTag("PARAM_UNIVERSE_CONNECTION_CLIENT", connectionDetails.get("CLIENT")));
			this.getIdXmlSection().append(this.createChildTag("PARAM_UNIVERSE_CONNECTION_SYSTEMNUMBER", connectionDetails.get("SYSTEMNUMBER")));
			this.getIdXmlSection().append(this.createChildTag("PARAM_UNIVERSE_CONNECTION_MESSAGESERVER", connectionDetails.get("MESSAGESERVER")));
			this.getIdXmlSection().append(this.createChildTag("PARAM_UNIVERSE_CONNECTION_GROUP", connectionDetails.get("GROUP")));
			
		}
		
		// Host name and instance number are added only when they are present
		String hostName = connectionDetails.get("HOSTNAME");
		// An empty string is skipped just like null, so no empty tag is written.
		if (hostName != null && !"".equalsIgnoreCase(hostName)) {
			this.getIdXmlSection().append(this.createChildTag("PARAM_UNIVERSE_CONNECTION_HOSTNAME", hostName));
		}
		
		String instanceNumber = connectionDetails.get("INSTANCE_NUM");
		if (instanceNumber != null && !"".equalsIgnoreCase(instanceNumber)) {
			this.getIdXmlSection().append(this.createChildTag("PARAM_UNIVERSE_CONNECTION_INSTANCENUMBER", instanceNumber));
		}
		
		// The buffer is not cleared at the start, so a second call appends a second complete block
		// after the first.
		this.getIdXmlSection().append(rootTagEnd);
	}

	/**
	 * Supplies the session used by the lookup in createIDSection, so call it before that method.
	 */
	public void setCms(CMSLocal cms) {
		this.cms = cms;
	}

}
