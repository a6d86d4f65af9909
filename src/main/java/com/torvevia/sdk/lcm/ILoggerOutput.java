package com.torvevia.sdk.lcm;

/**
 * Receiver for LCM SDK logging.
 */
public interface ILoggerOutput {

	/**
	 * Predefined logging message
	 * 
	 * @param message
	 */
	void log(String message);

}
