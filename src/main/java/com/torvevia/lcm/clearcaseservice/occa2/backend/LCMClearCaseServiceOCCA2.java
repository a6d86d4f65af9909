/*
 * Takes each ClearCase request as XML, learns its kind from the id, and then either copies a file
 * to the workspace path or runs a command line. Every case answers a ClearCaseResponse as XML.
 * Exceptions do not leave executeRequest: they are logged and reported as status 0 with their
 * message, while status 1 marks success. execute starts the process and uses read to collect its
 * two output streams. The class keeps no state between calls.
 */
package com.torvevia.lcm.clearcaseservice.occa2.backend;

import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;
import com.torvevia.lcm.clearcaseservice.ExecuteRequest;
import com.torvevia.lcm.clearcaseservice.ExecuteRequestResponse;
import com.torvevia.lcm.clearcaseservice.occa2.generated.backend.LCMClearCaseServiceOCCA2SkeletonInterface;
import com.torvevia.lcm.service.AbstractRequest;
import com.torvevia.lcm.service.ClearCaseCommandRequest;
import com.torvevia.lcm.service.ClearCaseResponse;
import com.torvevia.lcm.service.ClearCaseUploadFileRequest;
import com.torvevia.lcm.service.common.LCMRequestFactory;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.vms.VMSConstants;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.FutureTask;

/**
 * The ClearCase service's back end, hosted on the processing server beside the ClearCase client:
 * it runs the ClearCase commands that ClearCaseVMS sends (ILCMClearCaseService.executeCommand)
 * and answers what they print, and puts the files it uploads into the view (uploadFile).
 */
public class LCMClearCaseServiceOCCA2 implements LCMClearCaseServiceOCCA2SkeletonInterface
{
    /**
     * Both sessions are ignored and nothing is stored.
     */
    public LCMClearCaseServiceOCCA2(final ISecuritySession session, final ISecuritySession serverSecuritySession)
    {
    }

    @Override
    public ExecuteRequestResponse executeRequest(ExecuteRequest request)
    {
        ExecuteRequestResponse response = new ExecuteRequestResponse();
        ClearCaseResponse answer = new ClearCaseResponse();
        try
        {
            // A bare AbstractRequest is parsed only to learn the id, which picks the concrete
            // class from the factory; the same XML is then parsed again into that class.
            AbstractRequest read = new AbstractRequest() { };
            read.fromXML(request.getRequest());
            answer.setId(read.getId());
            AbstractRequest ccRequest = (AbstractRequest) LCMRequestFactory.getFactory().createRequest(read.getId());
            ccRequest.fromXML(request.getRequest());
            if (read.getId() == VMSConstants.CLEARCASE_UPLOAD_FILE_ID)
            {
                ClearCaseUploadFileRequest upload = (ClearCaseUploadFileRequest) ccRequest;
                File destination = new File(upload.getWorkspacePath());
                // getAbsoluteFile gives a bare name like "a.txt" a parent directory, so mkdirs has
                // a folder to create before the copy.
                destination.getAbsoluteFile().getParentFile().mkdirs();
                Files.copy(new File(upload.getFileLoc()).toPath(), destination.toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
                answer.setResult(destination.getPath());
            }
            else
            {
                // Any id other than the upload id is treated as a command; a request of another
                // class fails the cast and ends as status 0.
                answer.setResult(execute(((ClearCaseCommandRequest) ccRequest).getCommand()));
            }
            answer.setStatusId(1);
        }
        catch (Exception e)
        {
            LCMLogger.log(e);
            answer.setStatusId(0);
            // String.valueOf turns a null message into the text "null".
            answer.setErrorMessage(String.valueOf(e.getMessage()));
        }
        response.setExecuteRequestReturn(answer.toXML());
        return response;
    }

    /**
     * Runs a command line (words split on spaces) and answers its output; what it writes to its
     * error stream, or an exit code other than 0, fails it with that text.
     */
    private static String execute(String command) throws Exception
    {
        Process process = Runtime.getRuntime().exec(command);
        process.getOutputStream().close();
        // Standard error is drained on its own thread while this one reads standard output, so the
        // process cannot stall on a full pipe. Standard input is closed first, so a command
        // waiting for input sees its end at once.
        FutureTask<String> errorReader = new FutureTask<String>(() -> read(process.getErrorStream()));
        new Thread(errorReader).start();
        String output = read(process.getInputStream());
        String error = errorReader.get();
        int exit = process.waitFor();
        if (error.length() > 0 || exit != 0)
        {
            throw new Exception(error.length() > 0 ? error : command + ": exit code " + exit);
        }
        return output;
    }

    private static String read(InputStream in) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // With a non-empty buffer, read blocks until bytes arrive or returns -1 at the end, so the
        // loop stops only at end of stream.
        for (int n; (n = in.read(buffer)) > 0;)
        {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
