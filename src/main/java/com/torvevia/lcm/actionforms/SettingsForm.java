/*
 * Backs a settings page of checkboxes and one radio group as a Struts form bean. Each public
 * String field holds a submitted value. Every field except cuidno starts as "off"; cuidno starts
 * null.
 */
package com.torvevia.lcm.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * A Struts ActionForm used to handle the settings page which is primarily a check box list
 */
public class SettingsForm extends ActionForm {

	private static final long serialVersionUID = -4066371672057938266L;	
	public String radio1;    // Set to "off" in the constructor
	public String cuidno;
	/**
	 * Browsers send no parameter for an unchecked box, so its setter is never called and the field
	 * keeps its current value, which on a new instance is "off".
	 */
	public String universes = "off";
	public String crystRep  = "off";
	public String webi      = "off";
	public String connection= "off";
	public String businessView= "off";
	public String includeRights= "off";
	public String dontShowAgain= "off";
	
	/**
	 * radio1 gets its "off" default here instead of at its declaration, with the same result for a
	 * new instance.
	 */
	public SettingsForm() {
		radio1= "off";
	}
	
	public void setCuidno (String cuidno1) {
		
		cuidno = cuidno1;
	}
	public void setUniverses (String unv) {
		universes = unv;
	}
	public void setCrystRep (String cr1) {
		crystRep = cr1;
	}
	public void setWebi (String web1) {
		
		webi = web1;
	}
	public void setConnection (String conn1) {
		
		connection = conn1;
	}
	public void setBusinessView (String bw) {
		businessView = bw;
	}
	public void setIncludeRights (String rights) {
		
		includeRights = rights;
	}
	public void setDontShowAgain (String dont) {
		dontShowAgain = dont;
	}
	public void setRadio1 (String radio) {
		radio1 = radio;
	}

	public String getRadio1 () {
		return radio1;
	}
	public String getCuidno () {
		return cuidno;
	}
	
	
	public String getUniverses () {
		return universes;
	}
	public String getCrystRep () {
		return crystRep;
	}
	public String getWebi () {
		return webi;
	}
	public String getConnection () {
		return connection;
	}
	
	public String getBusinessView () {
		return businessView;
	}

	public String getIncludeRights () {
		return includeRights;
	}

	public String getDontShowAgain () {
		return dontShowAgain;
	}


}
