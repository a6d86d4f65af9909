/*
 * A command that also exposes an integer request id.
 */
package com.torvevia.lcm.service;

public interface IRequest extends ICommand {

	public int getId();
}
