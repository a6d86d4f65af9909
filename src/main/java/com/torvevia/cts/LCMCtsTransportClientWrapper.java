/*
 * Adapts the Deployer interface to LCMCtsTransportClient: setConnectionData records the URL, user
 * and password, and connect or the first deploy builds a client from whatever values are stored at
 * that moment.
 */
package com.torvevia.cts;

import com.sap.tc.ts.is.api.Deployer;
import com.sap.tc.ts.is.spi.ConnectEvent;
import com.sap.tc.ts.is.spi.ConnectionSettings;
import com.sap.tc.ts.is.spi.DeployEvent;
import com.sap.tc.ts.is.spi.Log;
import com.sap.tc.ts.is.spi.ServiceException;
import com.sap.tc.ts.is.spi.TransportRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

public class LCMCtsTransportClientWrapper implements Deployer {


	private URL url = null;
	private String user = null;
	private String password = null;
	private LCMCtsTransportClient xiCl = null;
	
	private LCMCtsTransportClient getConnection() {
		
		return new LCMCtsTransportClient(url, user, password );
	}

	public void connect(Log log) throws ServiceException {
		this.xiCl = getConnection();
		log.info("Connection to server is successful");
	}



	/**
	 * The client takes the connection data when it is built, so a later setConnectionData does not
	 * change a client that already exists.
	 */
	public void deploy(TransportRequest[] tpRequests, Properties props) throws ServiceException {
		if (xiCl != null) {
			xiCl.deploy(tpRequests, props);
		} else {
			xiCl = getConnection();
			xiCl.deploy(tpRequests, props);
		}
	}

	public void setConnectionData(ConnectionSettings settings) {
		
		try {
			// A malformed URL leaves the earlier url in place (null at first), while user and
			// password are still replaced.
			url = new URL(settings.getConnection());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		user = settings.getUser();
		password = settings.getPassword();

	}

	public void connect(ConnectEvent event) throws ServiceException {
		
	}

	public void deploy(DeployEvent event) throws ServiceException {
		
	}
	
}
