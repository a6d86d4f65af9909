package com.torvevia.lcm.admin;

/**
 * An LCM admin system.
 * 
 */
public interface IAdminSystem {


	/**
	 * Hosname property for getting host name.
	 * 
	 * @return String Host Name.
	 */
	 String getHostName();

	/**
	 * Hosname property for setting host name.
	 * 
	 * @param hostName
	 *            Host name.
	 */
	 void setHostName(String hostName);

	/**
	 * DisplayName property for getting display name.
	 * 
	 * @return Display Name.
	 */
	 String getDisplayName();

	/**
	 * DisplayName property for setting display name.
	 * 
	 * @param displayName
	 *            Display Name.
	 */
	 void setDisplayName(String displayName);

	/**
	 * systemDescription property for getting system description.
	 * 
	 * @return system description.
	 */
	 String getSystemDescription();

	/**
	 * systemDescription property for setting system description.
	 * 
	 * @param systemDescription
	 *            System Description.
	 */
	 void setSystemDescription(String systemDescription);

	/**
	 * enableRollBack Indicating whether RollBack is enabled or disabled.
	 * 
	 * @return true if RollBack is enabled.
	 */
	 boolean isRollBackEnabled();

	/**
	 * enableRollBack Indicating whether RollBack is enabled or disabled.
	 * 
	 * @param state
	 *            The enableRollBack to set.
	 */
	 void setRollBackEnabled(boolean state);

	
	/**
	 * Creates AdminSystem.
	 * 
	 * @param hostName
	 *            host name.
	 * @param portNumber
	 *            system port number.
	 * @param displayName
	 *            Display name.
	 * @param systemDescription
	 *            system description.
	 * @param origin
	 *            system is origin
	 */
	 void createSystem(String hostName, int portNumber,
			String displayName, String systemDescription, boolean origin);

	
	/**
	 * portnumber property for getting portnumber
	 * 
	 * @return portnumber
	 */
	 int getPortNumber();

	/**
	 * portnumber property for setting portnumber
	 * 
	 * @param  portnumber
	 */
	 void setPortNumber(int portnumber);

	
	/**
	 * Origin property for getting system origin.
	 * 
	 * @return true if system is origin.
	 */
	 boolean isOrigin();

	/**
	 * Origin property for setting system origin.
	 * 
	 * @param origin
	 *            true if system is origin.
	 */
	 void setOrigin(boolean origin);


}
