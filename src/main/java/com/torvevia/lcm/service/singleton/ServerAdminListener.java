/*
 * Receives server administration events and passes enable and disable on to the shared
 * SingletonWithFailoverServiceManager, logging each call at level 1; a new server token or a
 * configuration change is only logged, at level 0, and changes nothing.
 */
package com.torvevia.lcm.service.singleton;

import com.torvevia.framework.servers.common.BackendException;
import com.torvevia.framework.servers.platform.administration.IAdminListener;

/*
 * This low-level listener is notified when the server is enabled/disabled.
 */
public class ServerAdminListener implements IAdminListener {

	/**
	 * Obtained once when the listener is constructed, so every callback here goes to that same
	 * manager instance.
	 */
	private final SingletonWithFailoverServiceManager manager = SingletonWithFailoverServiceManager.getInstance();

	@Override
	public void onDisable() throws BackendException {
		SingletonWithFailoverServiceManager.logWithoutCUID(1, "ServerAdminListener#onDisable",
				"Method called");
		manager.onServerDisabled();
	}

	@Override
	public void onEnable() throws BackendException {
		SingletonWithFailoverServiceManager.logWithoutCUID(1, "ServerAdminListener#onEnable",
				"Method called");
		manager.onServerEnabled();
	}

	@Override
	@SuppressWarnings("unused")
	public void onNewServerToken(String token) throws BackendException {
		SingletonWithFailoverServiceManager.logWithoutCUID(0,
				"ServerAdminListener#onNewServerToken", "Method called");
		// Nothing to do!
	}

	@Override
	public void onServerConfigChange() throws BackendException {
		SingletonWithFailoverServiceManager.logWithoutCUID(0,
				"ServerAdminListener#onServerConfigChange", "Method called");
		// Nothing to do!
	}
}
