/*
 * Command-line tool that registers a new node in a CMS and sets up a server on it. main checks the
 * argument count and hands off to run. run validates the arguments, logs on, and returns early if
 * the node already exists. Otherwise it runs the platform's add-node script with "-noservers
 * true", waits, and confirms the node now exists. It then creates a server named after the node
 * and connects it to the node, the AdaptiveProcessingServiceContainer and two service lists.
 * Progress goes to both LCMLogger and standard output, and once the CMSLocal wrapper exists, the
 * finally block logs it off.
 */
package com.torvevia.lcm.core;

import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.plugin.desktop.server.IServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LCMVMSInstaller {

	
	/**
	 * This method is responsible for creating node if does not already exists and also
	 * creates a server and connects that server to computed node and adaptive processing service container
	 * @param args
	 */
	private void run(String[] args) {
		
		// Declared outside the try so the finally block can log off the session, including after
		// the early returns below.
		CMSLocal globalCMS = null;
		try{
			
			LCMVMSArgsHelper argsHelper = new LCMVMSArgsHelper(args);
			
			// All argument problems are printed before the usage text, and nothing is sent to the
			// CMS when validation fails.
			if(!isValidArgs(argsHelper)) {
				printUsage();
				return;
			}
			
			IEnterpriseSession entSession = LCMUtilities.loginToLCM(
					argsHelper.getCMS(), argsHelper.getUser(), argsHelper.getPassword(), argsHelper.getAuth());
			
			globalCMS = new CMSLocal(entSession);
	      
			LCMLogger.log(0, "Initiated Node:" + argsHelper.getNodeName() + " creation...");
			System.out.println("Initiated Node:" + argsHelper.getNodeName() + " creation...");
	        
			// Both placeholder values are read from the CMS being configured. "scripts" is
			// appended to DefaultWorkingDir with no separator added, so the script path depends on
			// how that value ends.
			String platform =  globalCMS.getPlaceholderValue("Platform");
	        
			String defaultWorkingDir =  globalCMS.getPlaceholderValue("DefaultWorkingDir");
	        
			String scriptDir =  defaultWorkingDir + "scripts";
			
	        IEnterpriseNode enterpriseNode = null;
	        
	        // An IllegalArgumentException from the lookup is treated as "node not found"; it
	        // leaves enterpriseNode null, which lets creation go ahead.
	        try{
	        	enterpriseNode = globalCMS.findEnterpriseNode(argsHelper.getNodeName());
	        }
	        catch(IllegalArgumentException ex){
	        	//Ignore
	        }

	        // An existing node of that name ends the run without changes.
	        if(/*exception is not thrown*/ enterpriseNode != null) {
	        	LCMLogger.log(0, "Node with title '" + enterpriseNode.getTitle() + "' already exists in CMS");
	        	System.out.println("Node with title '" + enterpriseNode.getTitle() + "' already exists in CMS");
	        	return;
	        }
	        
	        String command = null;
	        
	        // A platform string containing "win" in any case, such as "Windows", selects the
	        // quoted batch file in the scripts folder. Anything else runs addnode.sh directly from
	        // DefaultWorkingDir.
	        if(platform.toLowerCase().indexOf("win") >= 0 )//this is windows platform
	        	command = "\"" + scriptDir + "/" + "AddNode.bat" + "\"";
	        else //this is unix machine
	        	command = defaultWorkingDir + "addnode.sh";
	        
	        // The script receives the node name, the SIA port, and the same CMS, user, password
	        // and authentication used for this logon, plus "-noservers true". The server is
	        // created by this class further down.
	        String[] commands = new String [] {
	        		command, "-name", argsHelper.getNodeName(), "-siaport", argsHelper.getCadPort(),
	        		"-cms", argsHelper.getCMS(), "-user", argsHelper.getUser(), "-password", argsHelper.getPassword(),
	        		"-authentication", argsHelper.getAuth(), "-noservers", "true"
	        	};
	    
	        StringBuffer lineErrorStream = new StringBuffer();
	        
	        BufferedReader bufReader = null;
	        
	        try {
	        	
	            Process cmdLineProcess = null;
	            ProcessBuilder processBuilder = new ProcessBuilder(commands);
	            // Merging standard error into standard output lets the first loop drain both
	            // streams. Standard input is closed at once because nothing is written to the
	            // script.
	            processBuilder.redirectErrorStream(true);
	            cmdLineProcess = processBuilder.start();
	            cmdLineProcess.getOutputStream().close();
	            
	            String line = null;
	            
	            InputStream is = cmdLineProcess.getInputStream();
	            InputStreamReader isReader = new InputStreamReader(is);
	            bufReader = new BufferedReader(isReader);
	            
	            // Each output line is echoed to the console and the log until the stream ends.
	            while ((line = bufReader.readLine()) != null) {
	                System.out.println(line);
	                LCMLogger.log(0, line);
	            }
	            
	            bufReader.close();
	            InputStream errorStream = cmdLineProcess.getErrorStream();
	            isReader = new InputStreamReader(errorStream);
	            bufReader = new BufferedReader(isReader);
	            
	            while ((line = bufReader.readLine()) != null) {
	                System.out.println(line);
	                LCMLogger.log(0, line);
	                lineErrorStream.append(line);
	            }
	            
	        } catch (IOException e) {
	            e.printStackTrace();
	        } finally {
	            if (bufReader != null) {
	                try {
	                    bufReader.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	        
	        // Any non-blank text collected from the error stream counts as a failed creation and
	        // ends the run before the node is rechecked or a server is made.
	        if(lineErrorStream != null && ! "".equals(lineErrorStream.toString().trim())) {
	        	
	        	String errorMsg = new StringBuffer()
	        						.append("Node:")
	        						.append(argsHelper.getNodeName())
	        						.append(" creation failed").toString();
	        	
	        	System.out.println(errorMsg);
	        	LCMLogger.log(0, errorMsg + lineErrorStream.toString());
	        	
	        	//not a successful node creation
	        	return;
	        }
	        	
	        
	        /**
	         * Sometime when we execute addnode it does not throw any error but 
	         * end up in not creating the node as desired. We will check the existence of 
	         * node here. Introduce some wait time here
	         */
	        
	        System.out.println("Validating availability of created node..." );
	        
	        // Waits 10 seconds (10 * 1000 ms) before looking the node up again. If the sleep is
	        // interrupted, the run ends without creating a server.
	        try{
	        	Thread.sleep(10 * 1000);
	        }
	        catch(Exception e){
	        	e.printStackTrace();
	        	return;
	        }
	        
	        try{
	        	enterpriseNode = globalCMS.findEnterpriseNode(argsHelper.getNodeName());
	        }
	        catch(IllegalArgumentException ex){
	        	//This means CMS is not able to find it	        	
	        	LCMLogger.log(0, "Node:" + argsHelper.getNodeName() + " creation failed");
	        	System.out.println("Node:" + argsHelper.getNodeName() + " creation failed");
	        	return;
	        }
			
	        // The server title is the node title, a dot, then the servername argument; e.g. node
	        // "NodeB" and servername "LCMVMS" give "NodeB.LCMVMS".
	        String vmsServerName = new StringBuffer()
										.append(enterpriseNode.getTitle())
										.append(".")
										.append(argsHelper.getServerName()).toString();
	        
	    	// The connect calls below address the server by vmsServer.getName(), not by the title
	    	// built above.
	    	IServer vmsServer = globalCMS.fixServer(true, enterpriseNode, vmsServerName, "AdaptiveProcessingServiceContainer");
	    
	    	LCMLogger.log(0, "Server:" + vmsServer.getTitle() + " created sucessfully");
	    	System.out.println("Server:" + vmsServer.getTitle() + " created sucessfully");
	    	
	    	LCMLogger.log(0, "Initiated connecting Sever to Node...");
	    	System.out.println("Initiated connecting Server to Node...");
	    	
	    	// Connections are made in order: node, then container, then two service lists. An
	    	// exception in any of them jumps to the outer catch, so no later step runs.
	    	globalCMS.connectServerToNode( vmsServer.getName(), enterpriseNode );
	    	
	    	LCMLogger.log(0, "Connecting Sever to Node completed");
	    	System.out.println("Connecting Server to Node completed");
	    	
	    	LCMLogger.log(0, "Initiated connecting Sever to Container...");
	    	System.out.println("Initiated connecting Server to Container...");
	    	
	    	//Connect the server to container
	    	globalCMS.connectServerToContainer( 
	    			vmsServer.getName(), "AdaptiveProcessingServiceContainer", 5, "%DefaultDataDir%" );
	    	
	    	System.out.println("Connecting Server to Container completed");
	    	
	    	LCMLogger.log(0, "Initiated connecting Server to Services...");
	    	System.out.println("Initiated connecting Server to Services...");
	    	
	    	//Connect the Server to Services
	    	globalCMS.connectServerToServices( vmsServer.getName(), 
	    			new String[]{
	    					"LCMClearCaseServiceOCCA2", 
	    					"AuditingService"});
	    	
	    	//Connect the Server to Services
	    	globalCMS.connectServerToServices( vmsServer.getName(), 
	    			new String[]{
	    					"LCMServiceOCCA2",
	    					"AuditingService"});
	    	
	    	System.out.println("Connecting Server to Services completed");
	        
	        LCMLogger.log(0, "Node:" + argsHelper.getNodeName() + " created sucessfully");
	        System.out.println("Node:" + argsHelper.getNodeName() + " created sucessfully");
	        
		}
		catch(Exception e){
			// Any failure after argument parsing, including a logon error, is only logged and
			// printed, and main returns normally.
			LCMLogger.log(0, e.getMessage());
			e.printStackTrace();
		}
		finally{
			// A logoff failure is only logged.
			if(globalCMS != null) {
				try{
					globalCMS.logoff();
				}
				catch(Exception e){
					LCMLogger.log(0, e.getMessage());
				}
			}
		}
		
	}
	
	private boolean isValidArgs(LCMVMSArgsHelper argsHelper) {
		
		// Every check runs even after an earlier one fails, so the user sees all problems at once.
		// The password is not checked.
		boolean isValidArgs = true;
		
		if(argsHelper.getNodeName() == null || "".equals(argsHelper.getNodeName().trim())){
			isValidArgs = false;
			System.out.println("Node name cannot be null or blanks..");
		}
	
		if(argsHelper.getCadPort() == null || "".equals(argsHelper.getCadPort().trim())){
			isValidArgs = false;
			System.out.println("SIA Port cannot be null or blanks..");
		}
		
		// This check also runs when the port is missing, so a null or blank port prints both port
		// messages. Integer.parseInt does not trim, so " 6410" also fails.
		try{
			String cadPort = argsHelper.getCadPort();
			Integer.parseInt(cadPort);
		}
		catch(Exception e){
			isValidArgs = false;
			System.out.println("SIA Port should be numeric value..");
		}
		
		if(argsHelper.getCMS() == null || "".equals(argsHelper.getCMS().trim())){
			isValidArgs = false;
			System.out.println("CMS name cannot be null or blanks..");
		}
		
		if(argsHelper.getUser() == null || "".equals(argsHelper.getUser().trim())){
			isValidArgs = false;
			System.out.println("User name cannot be null or blanks..");
		}
		
		if(argsHelper.getAuth() == null || "".equals(argsHelper.getAuth().trim())){
			isValidArgs = false;
			System.out.println("Authentication type cannot be null or blanks..");
		}
		
		if(argsHelper.getServerName() == null || "".equals(argsHelper.getServerName().trim())){
			isValidArgs = false;
			System.out.println("Server name cannot be null or blanks..");
		}
		
		return isValidArgs;
	}
	
	/**
	 * This method will print the usage
	 */
	private void printUsage(){
		
		// The usage text goes to the log as well as to standard output.
		LCMLogger.log(0, "\nUsage: LCMVMSInstaller [-nodename <new node name>] [-siaport <sia port number>] [-servername <new server name>] [-cms <cms>] [-user <username>] [-password <password>] [-authentication secAuthType]\n");
		System.out.println("\nUsage: LCMVMSInstaller [-nodename <new node name>] [-siaport <sia port number>] [-servername <new server name>] [-cms <cms>] [-user <username>] [-password <password>] [-authentication secAuthType]\n");
		
	}
	
	/**
	 * An empty array passes the count check and reaches run, where validation fails on the missing
	 * node name, SIA port and server name.
	 */
	public static void main(String[] args)
	{
		
		LCMVMSInstaller instVMS = new LCMVMSInstaller();
		
		// At most 14 arguments are accepted: seven options, each followed by its value, as in the
		// usage line.
		if(args == null || args.length > 14) {
			instVMS.printUsage();
		}
		else
			instVMS.run(args);
	}
	
}
