/*
 * A command that exposes its id, status code and error message.
 */
package com.torvevia.lcm.service;

public interface IResponse extends ICommand {

	public int getId();

	public int getStatusId();

	public String getErrorMessage();

}
