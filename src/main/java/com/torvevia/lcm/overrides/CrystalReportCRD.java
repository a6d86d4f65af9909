package com.torvevia.lcm.overrides;

/**
 * This class holds the override related information of a crystal report
 *
 */

public class CrystalReportCRD extends ConflictResolutionData{
	
	/**
	 * Base names only. Per-logon keys append "_" and the logon index, e.g. PARAM_DATABASE_0. The
	 * plural constant names hold singular values.
	 */
	public static final String PARAM_DATABASES= "PARAM_DATABASE";
	public static final String PARAM_SERVER_NAMES= "PARAM_SERVER_NAME";
	public static final String PARAM_USER_NAMES= "PARAM_USER_NAME";
	public static final String PARAM_PASSWORDS= "PARAM_PASSWORD";
	public static final String PARAM_SERVER_DATABASES= "PARAM_SERVER_DATABASE";

	

	public String getDatabaseName(int index)
	{
		// The index is the logon's position in the report's logon list, starting at 0 as
		// CrystalReportResolver counts.
		String PARAM_DATABASE = PARAM_DATABASES + "_" + index;
		return getOverride(PARAM_DATABASE);
	}
	
	public void setDatabaseName(String databaseName, int index)
	{
		String PARAM_DATABASE = PARAM_DATABASES + "_" + index;
		addOverride(PARAM_DATABASE, databaseName);
	}

	public String getServerName(int index)
	{
		String PARAM_SERVER_NAME = PARAM_SERVER_NAMES + "_" + index;
		return getOverride(PARAM_SERVER_NAME);
	}
	
	public void setServerName(String serverName, int index)
	{
		String PARAM_SERVER_NAME = PARAM_SERVER_NAMES + "_" + index;
		addOverride(PARAM_SERVER_NAME, serverName);
	}

	public String getUserName(int index)
	{
		String PARAM_USER_NAME = PARAM_USER_NAMES + "_" + index;
		return getOverride(PARAM_USER_NAME);
	}
	
	public void setUserName(String userName, int index)
	{
		String PARAM_USER_NAME = PARAM_USER_NAMES + "_" + index;
		addOverride(PARAM_USER_NAME, userName);
	}

	public String getPassword(int index)
	{
		String PARAM_PASSWORD = PARAM_PASSWORDS + "_" + index;
		return getOverride(PARAM_PASSWORD);
	}
	
	public void setPassword(String password, int index)
	{
		String PARAM_PASSWORD = PARAM_PASSWORDS + "_" + index;
		// CrystalReportResolver passes this value through VMSUtilities.decryptMessage, so it must
		// be stored in the form that call accepts.
		addOverride(PARAM_PASSWORD, password);
	}

	/**
	 * Get the server database index that this property goes with
	 * @param serverDatabase
	 * @return the stored index, or -1 if none or not a number
	 */
	public int getServerDatabaseIndex(String serverDatabase)
	{
		// Keyed by the given string rather than an index, e.g. "X" gives PARAM_SERVER_DATABASE_X.
		String PARAM_SERVER_DATABASE = PARAM_SERVER_DATABASES + "_" + serverDatabase;
		String strIndex = getOverride(PARAM_SERVER_DATABASE);
		
		int index = -1;
		try
		{
			// A missing key gives null, which parseInt rejects. Absent and non-numeric values
			// therefore both yield -1.
			index = Integer.parseInt(strIndex);
		}
		catch (Exception e)
		{
		}
		return index;
	}
	
	/**
	 * Sets the server database index that this property goes with
	 * @param serverDatabase
	 * @param index
	 */
	public void setServerDatabaseIndex(String serverDatabase, int index)
	{
		String PARAM_SERVER_DATABASE = PARAM_SERVER_DATABASES + "_" + serverDatabase;
		// Stored as decimal text, e.g. 3 becomes "3", so getServerDatabaseIndex can parse it back.
		addOverride(PARAM_SERVER_DATABASE, new Integer(index).toString());
	}
}
