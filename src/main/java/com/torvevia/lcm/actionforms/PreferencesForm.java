package com.torvevia.lcm.actionforms;

import org.apache.struts.action.ActionForm;

/**A Struts ActionForm used to store the preferences that the user enters in the gui
 */
public class PreferencesForm extends ActionForm {

	private static final long serialVersionUID = 5537407869287119111L;
	
	/**
	 * Every field is held as text, even where the value is a number. Callers parse it and must
	 * handle text that does not parse, or null when unset.
	 */
	private String maxPageSize;
	private String timePeriod;
	private String productLocale;
	private String curTimeZone;
	private String prefLocale;
	
	/**
	 * @return the curTimeZone
	 */
	public String getCurTimeZone() {
		return curTimeZone;
	}
	/**
	 * @param curTimeZone the curTimeZone to set
	 */
	public void setCurTimeZone(String curTimeZone) {
		this.curTimeZone = curTimeZone;
	}
	/**
	 * @return Returns maxPageSize.
	 */
	public String getMaxPageSize() {
		return maxPageSize;
	}
	/**
	 * @param minPageSize The maxPageSize to set.
	 */
	public void setMaxPageSize(String minPageSize) {
		this.maxPageSize = minPageSize;
	}
	/**
	 * @return Returns prefLocale.
	 */
	public String getPrefLocale() {
		return prefLocale;
	}
	/**
	 * @param prefLocale The prefLocale to set.
	 */
	public void setPrefLocale(String prefLocale) {
		this.prefLocale = prefLocale;
	}
	/**
	 * @return Returns productLocale.
	 */
	public String getProductLocale() {
		return productLocale;
	}
	/**
	 * @param prodLocale The productLocale to set.
	 */
	public void setProductLocale(String prodLocale) {
		this.productLocale = prodLocale;
	}
	/**
	 * @return Returns timePeriod.
	 */
	public String getTimePeriod() {
		return timePeriod;
	}
	/**
	 * @param timZone The timePeriod to set.
	 */
	public void setTimePeriod(String timZone) {
		this.timePeriod = timZone;
	}
	
	
	
}
