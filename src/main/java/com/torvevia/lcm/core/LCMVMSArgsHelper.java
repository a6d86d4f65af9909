/*
 * Turns raw command-line arguments into the connection and node settings read by LCMVMSInstaller.
 * The constructor parses the array once through LCMUtilities.parseCommandArguments.
 * extractArguments then copies each known key out of the resulting map and applies defaults, and
 * the getters only read those copied fields afterward.
 */
package com.torvevia.lcm.core;

import com.torvevia.lcm.utilities.LCMUtilities;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class LCMVMSArgsHelper {

	public static final String CMDLINE_CMS         = "cms";
	public static final String CMDLINE_USER        = "user";
	public static final String CMDLINE_PASSWORD    = "password";
	public static final String CMDLINE_AUTH        = "authentication";
	public static final String CMDLINE_NODENAME   = "nodename";
	public static final String CMDLINE_CADPORT   = "siaport";
	public static final String CMDLINE_SERVERNAME    = "servername";

	public static final String DEFAULT_USER        = "Administrator";
	public static final String DEFAULT_PASSWORD    = "";
	public static final String DEFAULT_AUTH        = "secEnterprise";

	private Map m_args = new HashMap();

	private String m_cms          = null;
	private String m_user         = DEFAULT_USER;
	private String m_password     = DEFAULT_PASSWORD;
	private String m_auth         = DEFAULT_AUTH;
	private String m_nodeName   = null;
	private String m_cadPort  = null;
	private String m_serverName   = null;

	/**
	 * Parsing and extraction both run here, so every getter reflects the arguments given at
	 * construction, and the field initializers above are overwritten.
	 */
	LCMVMSArgsHelper(String[] args)
	{
		m_args = LCMUtilities.parseCommandArguments(args);
		extractArguments();
	}

	public String getCMS()
	{
		return m_cms;
	}

	public String getUser()
	{
		return m_user;
	}

	public String getPassword()
	{
		return m_password;
	}

	public String getAuth()
	{
		return m_auth;
	}

	public String getNodeName()
	{
		return m_nodeName;
	}
	
	public String getCadPort()
	{
		return m_cadPort;
	}

	public String getServerName()
	{
		return m_serverName;
	}
	
	private void extractArguments()
	{
		m_cms = getArgument(CMDLINE_CMS);

		// Without a cms argument the local host name plus port 6400 is used, e.g.
		// "buildhost:6400". If the host name cannot be resolved, "localhost:6400" is used.
		if (m_cms == null){
			try {
				InetAddress localMachineInfo;
				localMachineInfo = InetAddress.getLocalHost();
				m_cms = localMachineInfo.getHostName() + ":6400";
			} catch (UnknownHostException e) {
				m_cms = "localhost:6400";
			}
		}

		m_user = getArgument(CMDLINE_USER, DEFAULT_USER);
		m_password = getArgument(CMDLINE_PASSWORD, DEFAULT_PASSWORD);
		m_auth = getArgument(CMDLINE_AUTH, DEFAULT_AUTH);
		// These three have no default and stay null when absent; LCMVMSInstaller.isValidArgs
		// rejects that.
		m_cadPort = getArgument(CMDLINE_CADPORT, null);
		m_nodeName = getArgument(CMDLINE_NODENAME, null);
		m_serverName = getArgument(CMDLINE_SERVERNAME, null);
	}

	/**
	 * Map values are cast to String, and a missing key yields the given default.
	 */
	private String getArgument(String arg, String default_value){
		String value =  (String) m_args.get(arg);
		return ((value == null) ? default_value : value);
	}

	private String getArgument(String arg)
	{
		return (String) m_args.get(arg);
	}
	
}
