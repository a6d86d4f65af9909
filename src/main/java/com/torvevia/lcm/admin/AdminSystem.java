package com.torvevia.lcm.admin;

/**
 * Default implementation of an admin system.
 */
class AdminSystem implements IAdminSystem {


	/**
	 * host name of the Central Management of the system in the network.
	 */
	private String hostName = new String();

	/**
	 * port number on which Central Management Server of the system runs.
	 */
	private int portNumber = 6400;

	/**
	 * Display name of the system.
	 */
	private String displayName = new String();

	// varibale stating whether system is origin or not
	private boolean origin;

	/**
	 * systemDescription Description of the system.
	 */
	private String systemDescription = new String();

	/**
	 * Status storing wheather rollback is enabled or disabled on particular
	 * system.
	 */
	private boolean enableRollBack = true;



	/*
	 * Hosname property for getting host name.
	 */
	public String getHostName() {
		// Host names are lowercased both when stored and when read, so callers always see
		// lowercase. A null host name throws NullPointerException in the setter and in
		// createSystem.
		return hostName.toLowerCase();
	}

	/*
	 * Hosname property for setting host name.
	 */
	public void setHostName(String hostName) {
		this.hostName = hostName.toLowerCase();
	}

	/*
	 * DisplayName property for getting display name.
	 */
	public String getDisplayName() {
		return displayName;
	}

	/*
	 * DisplayName property for setting display name.
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * systemDescription property for getting system description.
	 */
	public String getSystemDescription() {
		return systemDescription;
	}

	/**
	 * systemDescription property for setting system description.
	 */
	public void setSystemDescription(String systemDescription) {
		this.systemDescription = systemDescription;
	}

	/**
	 * enableRollBack Indicating whether RollBack is enabled or disabled.
	 * 
	 * @return true if RollBack is enabled.
	 */
	public boolean isRollBackEnabled() {
		return enableRollBack;
	}

	/**
	 * enableRollBack Indicating whether RollBack is enabled or disabled.
	 * 
	 * @param enableRollBack
	 *            The enableRollBack to set.
	 */
	public void setRollBackEnabled(boolean enableRollBack) {
		this.enableRollBack = enableRollBack;
	}


	/**
	 * Creates System.
	 * 
	 * @param hostName
	 *            host name.
	 * @param portNumber
	 *            port number.
	 * @param displayName
	 *            Displayname.
	 * @param systemDescription
	 *            system description.
	 * @param origin
	 *            true if the system is origin.
	 */
	public void createSystem(String hostName, int portNumber, String displayName,
			String systemDescription, boolean origin) {

		// Overwrites every field except enableRollBack, which keeps its current value (true for a
		// new instance).
		this.hostName = hostName.toLowerCase();
		this.portNumber = portNumber;
		this.displayName = displayName;
		this.systemDescription = systemDescription;
		this.origin = origin;
	}

	
	/**
	 * returns the port number.
	 * 
	 */
	public int getPortNumber() {
		return portNumber;
	}

	/**
	 * sets the port number.
	 * 
	 */

	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}

	/**
	 * returns true if system is origin
	 * 
	 */
	public boolean isOrigin() {
		return origin;
	}

	/**
	 * sets the status (origin) of system
	 * 
	 */

	public void setOrigin(boolean origin) {
		this.origin = origin;
	}



}
