/*
 * Declares running a command string and uploading a file to a destination, each failing with
 * VMSException.
 */
package com.torvevia.vms;

public interface ILCMClearCaseService {
	public String executeCommand(String command) throws VMSException;
	public String uploadFile(String fileToBeUploaded , String dest) throws VMSException;
}
