/*
 * Runs version-control command-line tools as child processes and builds their command lines from
 * templates. A template holds $Name placeholders, and parseCommand or parseCommandInToArgs fills
 * each one from the matching public getter of an ICommandParameter object found by reflection. The
 * result is passed to one of the executeCommand overloads. Each overload reads stdout on the
 * calling thread while a daemon thread drains stderr, then waits for that thread and returns
 * stdout, or throws VMSException carrying the stderr text. Two overloads also give the child a
 * library-path variable on non-Windows systems, derived from the tool's location.
 */
package com.torvevia.vms;

import com.torvevia.lcm.core.ILCM;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.lang.reflect.Method;

/**
 * Base Adapter for all Command Based VMS Plugins
 */
public abstract class CommandBasedVMSAdapter extends GenericVMSAdapter {
    
    /**
     * Substrings matched against the upper-cased os.name property to choose how the child's
     * library path is set.
     */
    private final  String WINDOWS_OS = "WINDOWS";
    private final String AIX_OS = "AIX";
    private final String LINUX_OS = "LINUX";
    private final String HP_UX_OS = "HP-UX";
    private final String SOLARIS_OS = "SOLARIS";
    private final String SUN_OS = "SUNOS";
    
    public CommandBasedVMSAdapter() {}

    /**
     * Main constructor that inflates the InfoObjects received from the
     * repository to a VMSPlugin object with the convenience
     * properties and methods for use by all sub-classes.
     * @param vms
     * @param session
     * @param lcm
     */
    public CommandBasedVMSAdapter(IInfoObject vms,IEnterpriseSession session,ILCM lcm){
        super(vms,session,lcm);
    }
    
    /**
     * Passes the whole command string to Runtime.exec, which splits it on whitespace, so an
     * argument containing spaces becomes several arguments; returns all of stdout as one string.
     */
    public String executeCommand(String vmsCommand) throws VMSException{
        
        String lineInputStream = "";
        String lineErrorStream = "";
        InputStream inputStream = null;
        Process process = null;
        ByteArrayOutputStream errorData = new ByteArrayOutputStream();
        Thread errorDrainer = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            process = runtime.exec(vmsCommand);
            inputStream = process.getInputStream();
            // stderr is drained at the same time as stdout is read; reading it only afterwards
            // would let the child block once the stderr pipe buffer fills, and stdout would then
            // never reach end of stream.
            errorDrainer = drainStream(process.getErrorStream(), errorData);
            
            while(true){
                byte[] outData = new byte[1024];
                int byteData = inputStream.read(outData);
                if(byteData != -1){
                    // Each chunk is decoded on its own with the platform default charset and
                    // appended; read returns -1 only once the child closes stdout.
                    lineInputStream = lineInputStream + new String(outData,0,byteData);
                }else{
                    break;
                }
            }
        }
        catch (IOException e) {
            // process is still null if exec itself failed; otherwise its pipes are closed and it
            // is destroyed before the error is wrapped.
            if(process != null){
                releaseProcess(process);
            }
            throw new VMSException("GeneralException", e);
        }
        
        InputStream errorStream = null;
        try{
            // Blocks until the drainer thread has reached the end of stderr, then replays the
            // collected bytes.
            errorStream = drainedStream(errorDrainer, errorData);
            while(true){
                int byteData = errorStream.read();
                if(byteData != -1){
                    // Each byte becomes one char, so stderr is decoded as single-byte text rather
                    // than with the default charset.
                    char inChar = (char)byteData;
                    lineErrorStream = lineErrorStream + inChar;
                }else{
                    break;
                }
            }
        }
        catch (IOException e) {
            throw new VMSException("GeneralException", e);
        }
        finally {
            // Runs whether or not reading stderr fails, so the child's pipes are closed and the
            // process destroyed on both paths.
            releaseProcess(process);
        }
        //checks if the errorStream is not empty and if so then throws exception
        if(lineErrorStream != ""){
            throw new VMSException(lineErrorStream);
        }
        
        return lineInputStream;
    }
    
    /**
     * Same flow as the single-argument overload, but on non-Windows systems the child is started
     * with an environment built from SubversionHome.
     */
    public String executeCommand(String vmsCommand,String SubversionHome) throws VMSException{
        
        String lineInputStream = "";
        String lineErrorStream = "";
        InputStream inputStream = null;
        Process process = null;
        String osName = System.getProperty("os.name");
        String strLIBRARY_PATH = "LD_LIBRARY_PATH=";
        // Example: SubversionHome "/opt/svn/bin/svn" gives "LIBPATH=/opt/svn/bin/svnlib" on AIX
        // and "LD_LIBRARY_PATH=/opt/svn/bin/lib" on Linux, HP-UX, Solaris and SunOS; a path with
        // no '/' makes substring throw StringIndexOutOfBoundsException.
        if(osName.toUpperCase().indexOf(AIX_OS)>=0) {
            strLIBRARY_PATH = "LIBPATH=" + SubversionHome.substring(0,SubversionHome.lastIndexOf("/")) + "/svnlib";
        }
        else if(osName.toUpperCase().indexOf(LINUX_OS)>=0) {
            strLIBRARY_PATH = strLIBRARY_PATH + SubversionHome.substring(0,SubversionHome.lastIndexOf("/")) + "/lib";
        }
        else if(osName.toUpperCase().indexOf(HP_UX_OS)>=0) {
            strLIBRARY_PATH = strLIBRARY_PATH + SubversionHome.substring(0,SubversionHome.lastIndexOf("/")) + "/lib";
        }
        else if(osName.toUpperCase().indexOf(SOLARIS_OS)>=0) {
            strLIBRARY_PATH = strLIBRARY_PATH + SubversionHome.substring(0,SubversionHome.lastIndexOf("/")) + "/lib";
        }
        else if(osName.toUpperCase().indexOf(SUN_OS)>=0) {
            strLIBRARY_PATH = strLIBRARY_PATH + SubversionHome.substring(0,SubversionHome.lastIndexOf("/")) + "/lib";
        }
        // On a system matching none of the names the variable is passed with an empty value.
        // Because envp is non-null, the child receives only this one variable and none of the
        // parent's environment.
        String[] envp = {strLIBRARY_PATH};
        ByteArrayOutputStream errorData = new ByteArrayOutputStream();
        Thread errorDrainer = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            // Windows children inherit the parent's environment unchanged.
            if(osName.toUpperCase().indexOf(WINDOWS_OS) >=0)
            {
                
                process = runtime.exec(vmsCommand);
            }
            else
            {
                process = runtime.exec(vmsCommand,envp);
            }
            inputStream = process.getInputStream();
            errorDrainer = drainStream(process.getErrorStream(), errorData);
            // stdout is collected byte by byte and decoded once at the end with the default
            // charset, so a multi-byte character is never split across chunks.
            ByteArrayOutputStream outData = new ByteArrayOutputStream();
            while(true){
                int byteData = inputStream.read();
                if(byteData != -1){
                    outData.write(byteData);
                }else{
                    lineInputStream = outData.toString();
                    break;
                }
            }
        }
        catch (IOException e) {
            throw new VMSException("GeneralException", e);
        }
        
        InputStream errorStream = null;
        try{
            errorStream = drainedStream(errorDrainer, errorData);
            while(true){
                int byteData = errorStream.read();
                if(byteData != -1){
                    char inChar = (char)byteData;
                    lineErrorStream = lineErrorStream + inChar;
                }else{
                    break;
                }
            }
        }
        catch (IOException e) {
            throw new VMSException("GeneralException", e);
        }
        //checks if the errorStream is not empty and if so then throws exception
        if(lineErrorStream != ""){
            throw new VMSException(lineErrorStream);
        }
        
        return lineInputStream;
    }
    
    
    /**
     * Array form: each element reaches the child as exactly one argument, so values containing
     * spaces stay intact; library-path handling matches the String overload above.
     */
    public String executeCommand(String[] vmsCommand,String SubversionHome) throws VMSException{
        
        String lineInputStream = "";
        String lineErrorStream = "";
        InputStream inputStream = null;
        Process process = null;
        String osName = System.getProperty("os.name");
        String strLIBRARY_PATH = "LD_LIBRARY_PATH=";
        if(osName.toUpperCase().indexOf(AIX_OS)>=0) {
            strLIBRARY_PATH = "LIBPATH=" + SubversionHome.substring(0,SubversionHome.lastIndexOf("/")) + "/svnlib";
        }
        else if(osName.toUpperCase().indexOf(LINUX_OS)>=0) {
            strLIBRARY_PATH = strLIBRARY_PATH + SubversionHome.substring(0,SubversionHome.lastIndexOf("/")) + "/lib";
        }
        else if(osName.toUpperCase().indexOf(HP_UX_OS)>=0) {
            strLIBRARY_PATH = strLIBRARY_PATH + SubversionHome.substring(0,SubversionHome.lastIndexOf("/")) + "/lib";
        }
        else if(osName.toUpperCase().indexOf(SOLARIS_OS)>=0) {
            strLIBRARY_PATH = strLIBRARY_PATH + SubversionHome.substring(0,SubversionHome.lastIndexOf("/")) + "/lib";
        }
        else if(osName.toUpperCase().indexOf(SUN_OS)>=0) {
            strLIBRARY_PATH = strLIBRARY_PATH + SubversionHome.substring(0,SubversionHome.lastIndexOf("/")) + "/lib";
        }
        String[] envp = {strLIBRARY_PATH};
        ByteArrayOutputStream errorData = new ByteArrayOutputStream();
        Thread errorDrainer = null;
        
        try {
            Runtime runtime = Runtime.getRuntime();
            if(osName.toUpperCase().indexOf(WINDOWS_OS) >=0)
            {
                process = runtime.exec(vmsCommand);
            }
            else
            {
                process = runtime.exec(vmsCommand,envp);
            }
            
            inputStream = process.getInputStream();
            errorDrainer = drainStream(process.getErrorStream(), errorData);
            
            while(true){
                byte[] outData = new byte[1024];
                int byteData = inputStream.read(outData);
                if(byteData != -1){
                    lineInputStream = lineInputStream + new String(outData,0,byteData);
                }else{
                    break;
                }
            }
        }
        catch (IOException e) {
            throw new VMSException("GeneralException", e);
        }
        
        InputStream errorStream = null;
        try{
            errorStream = drainedStream(errorDrainer, errorData);
            while(true){
                int byteData = errorStream.read();
                if(byteData != -1){
                    char inChar = (char)byteData;
                    lineErrorStream = lineErrorStream + inChar;
                }else{
                    break;
                }
            }
        }
        catch (IOException e) {
            throw new VMSException("GeneralException", e);
        }
        //checks if the errorStream is not empty and if so then throws exception
        if(lineErrorStream != ""){
            throw new VMSException(lineErrorStream);
        }
        
        return lineInputStream;
    }
    
    /**
     * parseCommand : Used to parse VMS command from IxxxParameterObject object
     *
     * @param command
     * The VMS Command for the particular operation
     *
     * @param vmsParameterObject
     * The ParameterObjects are wrapper classes that hold parameters that
     * need to be substituted for a command. Currently, an interface is
     * provided for use by all ParameterObject classes called
     * ICommandParameter. Each base VMS Adapter should have methods for all
     * commands that are to be supported.
     *
     * @return String value that contains the command.
     * @throws VMSException
     */
    protected String parseCommand(String command, ICommandParameter vmsParameterObject)
    throws VMSException {
        
        // getMethods lists only public methods, inherited ones included, so each placeholder must
        // name a public no-argument getter.
        Class vmsClass = vmsParameterObject.getClass();
        Method[] allMethods = vmsClass.getMethods();
        
        
        // Placeholders are located in the unchanged template while values are written into
        // command, so search positions stay valid even when a value is longer or shorter than its
        // placeholder.
        String originalCommand = command;
        // parse the commmand
        for (int defLimit = 0; defLimit < originalCommand.length();) {
            // A placeholder runs from '$' to the next space. Example: for "svn commit
            // $ResourcePath -m $Message" the first pass yields "$ResourcePath" and
            // getResourcePath. The next pass starts at that space and finds "$Message", which has
            // no space after it, so it ends at the string length.
            int fromIndex = originalCommand.indexOf("$", defLimit);
            int endIndex = originalCommand.indexOf(" ", fromIndex);
            
            // When no '$' remains, endIndex becomes the length so that defLimit ends the loop.
            if (endIndex == -1 || fromIndex == -1) {
                endIndex = originalCommand.length();
            }
            
            if (fromIndex != -1) {
                
                String placeHolder = originalCommand.substring(fromIndex,
                        endIndex);
                String compareString = originalCommand.substring(fromIndex + 1,
                        endIndex);
                
                
                String methodNameToBeCompared = "get" + compareString;
                // The lookup ignores case, so $resourcepath and $ResourcePath both reach
                // getResourcePath.
                int methodIndex = this.getMethodIndex(allMethods,methodNameToBeCompared);
                if(methodIndex == -1){
                    // A missing getter raises an unchecked IllegalStateException, not a
                    // VMSException.
                    throw new IllegalStateException("Object with method "+ methodNameToBeCompared + " not found");
                }
                try{
                    // The null argument list selects the overload of the getter that takes no
                    // parameters.
                    Method requiredMethod = vmsClass.getMethod(allMethods[methodIndex].getName(), null);
                    // A null getter result throws NullPointerException on toString. That exception
                    // and any reflection error are rethrown as VMSException carrying only their
                    // message.
                    String requiredParameterValue = requiredMethod.invoke(vmsParameterObject,null).toString();
                    // String.replace substitutes every occurrence of the placeholder text, so a
                    // repeated placeholder is filled in one pass.
                    command = command.replace(placeHolder, requiredParameterValue);
                    
                } catch(Exception e){
                    throw new VMSException(e.getMessage());
                }
            }
            defLimit = endIndex;
        }
        return command;
    }
    
    
    /**
     * parseCommandInToArgs : Like parseCommand, but returns the command split
     * on spaces, with each placeholder argument replaced by its value.
     *
     * @param command
     * The VMS Command for the particular operation
     *
     * @param vmsParameterObject
     * The ParameterObjects are wrapper classes that hold parameters that
     * need to be substituted for a command. Currently, an interface is
     * provided for use by all ParameterObject classes called
     * ICommandParameter. Each base VMS Adapter should have methods for all
     * commands that are to be supported.
     *
     * @return the command arguments.
     * @throws VMSException
     */
    protected String[] parseCommandInToArgs(String command, ICommandParameter vmsParameterObject)
    throws VMSException {
        String[] vmsCommand;
        // The split happens before substitution on single spaces, so consecutive spaces produce
        // empty elements and a substituted value with spaces remains one element.
        vmsCommand = command.split(" ");
        
        
        Class vmsClass = vmsParameterObject.getClass();
        Method[] allMethods = vmsClass.getMethods();
        
        
        String originalCommand = command;
        // parse the commmand
        for (int defLimit = 0; defLimit < originalCommand.length();) {
            int fromIndex = originalCommand.indexOf("$", defLimit);
            int endIndex = originalCommand.indexOf(" ", fromIndex);
            
            if (endIndex == -1 || fromIndex == -1) {
                endIndex = originalCommand.length();
            }
            
            if (fromIndex != -1) {
                
                String placeHolder = originalCommand.substring(fromIndex,
                        endIndex);
                String compareString = originalCommand.substring(fromIndex + 1,
                        endIndex);
                
                
                String methodNameToBeCompared = "get" + compareString;
                int methodIndex = this.getMethodIndex(allMethods,methodNameToBeCompared);
                if(methodIndex == -1){
                    throw new IllegalStateException("Object with method "+ methodNameToBeCompared + " not found");
                }
                try{
                    Method requiredMethod = vmsClass.getMethod(allMethods[methodIndex].getName(), null);
                    String requiredParameterValue = requiredMethod.invoke(vmsParameterObject,null).toString();
                    command = command.replace(placeHolder, requiredParameterValue);
                    
                    for (int i = 0; i < vmsCommand.length; i++)
                    {
                        // Only elements equal to the whole placeholder are replaced; a placeholder
                        // embedded in a larger token such as --user=$User stays in the array as
                        // written.
                        if( vmsCommand[i].equals(placeHolder))
                        {
                            vmsCommand[i] = vmsCommand[i].replace(placeHolder, requiredParameterValue);
                        }
                    }
                    
                } catch(Exception e){
                    throw new VMSException(e.getMessage());
                }
            }
            defLimit = endIndex;
        }
        return vmsCommand;
    }
    
    /** Reads the given stream to its end on a separate thread, into sink. */
    private static Thread drainStream(final InputStream stream, final ByteArrayOutputStream sink) {
        // Copies everything up to end of stream into sink; an IOException just ends the loop,
        // keeping the bytes read so far.
        Thread drainer = new Thread() {
            public void run() {
                try {
                    byte[] buffer = new byte[1024];
                    int count;
                    while ((count = stream.read(buffer)) != -1) {
                        sink.write(buffer, 0, count);
                    }
                } catch (IOException e) {
                    // the stream was closed; keep what was read
                }
            }
        };
        // Daemon, so a child that never closes stderr cannot keep the JVM running.
        drainer.setDaemon(true);
        drainer.start();
        return drainer;
    }
    
    /** Waits for the drainer to finish and returns what it read as a stream. */
    private static InputStream drainedStream(Thread drainer, ByteArrayOutputStream sink) throws IOException {
        try {
            // join returns once the stream reaches end of file, when the child closes stderr.
            drainer.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag and reports the interruption as an IOException, so
            // callers wrap it in VMSException like any other I/O error.
            Thread.currentThread().interrupt();
            throw new InterruptedIOException();
        }
        return new ByteArrayInputStream(sink.toByteArray());
    }
    
    /** Closes the streams of the process and destroys it. */
    private static void releaseProcess(Process process) {
        try {
            // An IOException from any close skips the remaining closes, but destroy still runs.
            process.getOutputStream().close();
            process.getInputStream().close();
            process.getErrorStream().close();
        } catch (IOException e) {
            // nothing more to release
        }
        process.destroy();
    }
    
    /** returns the method index that 'methodNameToBeCompared' represents from the
     * 'allMethods' array if it exists else return -1.
     * @param allMethods
     * @param methodNameToBeCompared
     * @return
     */
    private int getMethodIndex(Method[] allMethods, String methodNameToBeCompared){
        
        
        
        int index = -1;
        
        // Null or empty inputs, including a blank name, return -1 at once.
        if(allMethods == null || allMethods.length <= 0 || methodNameToBeCompared == null || "".equals(methodNameToBeCompared.trim())){
            return index;
        }
        for (int index1 = 0; index1 < allMethods.length; index1++) {
            // The first case-insensitive name match wins; only its name is used afterwards, to
            // fetch the no-argument getter.
            if (methodNameToBeCompared.equalsIgnoreCase(allMethods[index1].getName())) {
                index = index1;
                break;
            }
        }
        return index;
        
    }
    
}
