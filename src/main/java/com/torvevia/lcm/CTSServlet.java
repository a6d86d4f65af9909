/*
 * Receives a promotion package as the raw request body, runs an LCM job from it, and streams
 * progress lines and an XML summary back on the same response. doPost calls processRequest, which
 * saves the body as a temp zip and unpacks it. The zip holds a .properties file with credentials
 * and a nested .zip, which in turn holds an .lcmbiar file and an optional conflict-resolution zip.
 * promoteJob logs in, builds and saves the job from the .lcmbiar file, registers any conflict
 * resolutions, runs the job and returns its latest scheduled instance. doPost polls that instance
 * until it leaves the Running or Created state, then builds the result through
 * constructFinalXMlWIthException and argsToXML.
 */
package com.torvevia.lcm;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.job.JobResult;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.OMBackedList;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Servlet implementation class CTSServlet
 */
public class CTSServlet extends HttpServlet
{
    private static final long serialVersionUID = 1L;

   
    /**
     * Writes a short plain-text banner, flushes it, then delegates to doPost, so a GET runs the
     * same promotion flow and the banner comes before doPost's output on the same response stream.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        response.setContentType("text/html");
        PrintWriter out = new PrintWriter(response.getOutputStream());
        out.println("CTS Servlet Last Yeah");
        out.flush();
        doPost(request, response);
    }

    /**
     * Works in two phases: first it runs the job and polls until it finishes, then it re-reads the
     * job and writes its XML. A failure in either phase becomes an UNKNOWN status line plus XML
     * carrying the exception message, and the method returns. Only a failure while writing that
     * error response escapes, as a ServletException.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException,
            ServletException
    {
        // The raw output stream is shared with the banner that doGet writes through its own
        // PrintWriter, which doGet flushes before calling here.
        OutputStream servletOutputStream = response.getOutputStream();

        String finalXML = "";
        String jobResultXML = "";
        IJob job = null;
        String status = "";
        IJob newJob = null;
        String jobCUID = "";

        try
        {
            job = processRequest(request, response);

            // Polling runs only for a job that reports a status; the CUID is captured here because
            // every later re-read looks the job up by it.
            if (job != null && job.getStatus() != null)
            {
                jobCUID = job.getCUID();
                status = job.getStatus();
                // While the status is Running or Created, compared case-insensitively, the job is
                // re-read from the repository every 5 seconds. A Running line is written on each
                // pass, so the client sees progress. The loop has no upper bound on the number of
                // passes.
                while (status.equalsIgnoreCase("Running") || status.equalsIgnoreCase("Created"))
                {
                    Thread.sleep(5000);
                    ILCM lcm = job.getLCM();
                    // Each fresh copy from the repository is given the original job's LCM engine
                    // before its status is read.
                    newJob = (IJob) lcm.getLCMRepo().getInfoObjectByCUID(jobCUID);
                    newJob.setLCM(lcm);
                    status = newJob.getStatus();
                    servletOutputStream.write("Running\n".getBytes());
                }
                // Written once polling ends, with the last status read, e.g. OVERALL JOB STATUS:
                // Success.
                servletOutputStream.write(("OVERALL JOB STATUS: " + status + "\n").getBytes());
            }
        } catch (Throwable t)
        {
            try
            {
                // newJob is the last copy read, or null if the first re-read never happened, so
                // the XML carries that copy's title, CUID and status when one exists, alongside
                // the message.
                finalXML = constructFinalXMlWIthException(t.getMessage(), jobResultXML, newJob);
                servletOutputStream.write("OVERALL JOB STATUS: UNKNOWN\n".getBytes());
                servletOutputStream.write(finalXML.getBytes());
                return;
            } catch (Exception e)
            {
                throw new ServletException(e);
            }
        }

        // In the second phase, after a 10-second pause, the job is read once more by CUID so that
        // the XML reflects the latest stored result.
        try
        {
            // wait for JobResult to be updated
            Thread.sleep(10000);

            // The LCM engine comes from the instance returned by processRequest, not from newJob.
            ILCM lcm = job.getLCM();
            newJob = (IJob) lcm.getLCMRepo().getInfoObjectByCUID(jobCUID);
            newJob.setLCM(lcm);

            finalXML = constructFinalXMlWIthException(null, jobResultXML, newJob);
        } catch (Throwable t)
        {
            try
            {
                // Handled the same way as a polling failure: an UNKNOWN status line, then XML with
                // the message and whatever newJob holds.
                finalXML = constructFinalXMlWIthException(t.getMessage(), jobResultXML, newJob);
                servletOutputStream.write("OVERALL JOB STATUS: UNKNOWN\n".getBytes());
                servletOutputStream.write(finalXML.getBytes());
                return;
            } catch (Exception e)
            {
                throw new ServletException(e);
            }
        }

        // Reached only when both phases succeeded; the XML follows the OVERALL JOB STATUS line.
        servletOutputStream.write(finalXML.getBytes());
    }

    /**
     * Turns the request body into a running job. A .properties entry in the outer zip becomes
     * tempParamFile, and each .zip entry is itself unpacked. Inside it, a .lcmbiar entry becomes
     * tempBiarFile and a .zip entry is kept open as the conflict archive. When several entries
     * match, the last one wins. The listed checked failures are wrapped in LCMException with the
     * key PromotionThroughCTSFailed.
     */
    protected IJob processRequest(HttpServletRequest request, HttpServletResponse response) throws LCMException
    {
        try
        {
            File tempBiarFile = null;
            File tempParamFile = null;
            ZipFile lcm_cts_conflict_zipfile = null;
            File temp_cts_lcmbiar_conflict_cmsParams = null;
            
            InputStream inputStream = request.getInputStream();
            // Buffered to a temp file because ZipFile reads from a file, not a stream; the copy
            // closes both the request input and the file output.
            temp_cts_lcmbiar_conflict_cmsParams = File.createTempFile("lcm_cts_biar_conflict_params", ".zip");
            OutputStream outStream = new FileOutputStream(temp_cts_lcmbiar_conflict_cmsParams);
            copyInputStreamToOutputStream(inputStream, outStream);
            ZipFile zipFile = new ZipFile(temp_cts_lcmbiar_conflict_cmsParams.getAbsolutePath());
            File fileList[];
            try
            {
                // The outer archive is closed right after extraction, since its entries now exist
                // as separate temp files.
                fileList = unzipFiles(zipFile);
            } finally
            {
                zipFile.close();
            }
        
            for (int i = 0; i < fileList.length; i++)
            {
                if (fileList[i].getName().endsWith(".properties"))
                {
                    tempParamFile = File.createTempFile("lcm_cts_params", ".properties");
                    // The copy helper closes both the FileInputStream and the FileOutputStream
                    // opened inline here.
                    copyInputStreamToOutputStream(new FileInputStream(fileList[i]), new FileOutputStream(tempParamFile.getAbsolutePath()));
                }
                if (fileList[i].getName().endsWith(".zip"))
                {
                    ZipFile nestedZipFile = new ZipFile(fileList[i]);
                    File fileListForBiarAndConflict[];
                    try
                    {
                        fileListForBiarAndConflict = unzipFiles(nestedZipFile);
                    } finally
                    {
                        nestedZipFile.close();
                    }
                    for (int index = 0; index < fileListForBiarAndConflict.length; index++)
                    {
                        if (fileListForBiarAndConflict[index].getName().endsWith(".lcmbiar"))
                        {
                            tempBiarFile = File.createTempFile("lcm_cts_biar", ".lcmbiar");
                            copyInputStreamToOutputStream(new FileInputStream(fileListForBiarAndConflict[index]), new FileOutputStream(tempBiarFile.getAbsolutePath()));
                        }
                        if (fileListForBiarAndConflict[index].getName().endsWith(".zip"))
                        {
                            // Kept open rather than extracted here; promoteJob unzips it, and the
                            // finally block below closes it after promotion.
                            lcm_cts_conflict_zipfile = new ZipFile(fileListForBiarAndConflict[index]);
                            // Deletion is deferred to JVM exit because the ZipFile just opened
                            // still reads from this file.
                            fileListForBiarAndConflict[index].deleteOnExit();
                        }
                    }
                }
                fileList[i].deleteOnExit();
            }

            IJob job;
            try
            {
                // Closing the conflict archive in finally releases it whether promotion succeeds
                // or throws.
                job = promoteJob(request, tempBiarFile, tempParamFile, lcm_cts_conflict_zipfile);
            } finally
            {
                if (lcm_cts_conflict_zipfile != null)
                {
                    lcm_cts_conflict_zipfile.close();
                }
            }

            temp_cts_lcmbiar_conflict_cmsParams.deleteOnExit();
            tempBiarFile.deleteOnExit();
            tempParamFile.deleteOnExit();
            
            return job;

        } catch (ZipException e)
        {
            throw new LCMException("PromotionThroughCTSFailed", e);
        } catch (IOException e)
        {
            throw new LCMException("PromotionThroughCTSFailed", e);
        } catch (SDKException e)
        {
            throw new LCMException("PromotionThroughCTSFailed", e);
        } catch (InterruptedException e)
        {
            throw new LCMException("PromotionThroughCTSFailed", e);
        }
    }

    /**
     * Logs in using cmsName and authType from the request parameters and userName and password
     * from the uploaded properties. It builds a job from the .lcmbiar file, points it at the
     * destination CMS and saves it. It then registers the conflict resolutions, runs the job and,
     * after fixed waits, returns the latest scheduled instance, which carries the engine.
     */
    private IJob promoteJob(HttpServletRequest request, File tempBiarFile, File tempParamFile, ZipFile lcm_cts_conflict_zipfile) throws LCMException, FileNotFoundException, IOException, SDKException, InterruptedException
    {
        Properties propsToRead = new Properties();
        FileInputStream paramsInput = new FileInputStream(tempParamFile);
        try
        {
            propsToRead.load(paramsInput);
        } finally
        {
            paramsInput.close();
        }
        
        String cmsName = request.getParameter("cmsName");
        String userName = propsToRead.getProperty("userName");
        String password = propsToRead.getProperty("password");
        String authType = request.getParameter("authType");
        
        CMSLocal cmsLocal = null;        
        IEnterpriseSession enterpriseSession = null;
    
        // The same credentials are used twice: for the session that backs CMSLocal and, below, for
        // the destination CMS login.
        enterpriseSession = LCMUtilities.loginToLCM(cmsName, userName, password,authType);
        cmsLocal = new CMSLocal(enterpriseSession);
        ILCM lcmEngine = cmsLocal.getLCMAppObject();

        // a little prep work
        lcmEngine.getAdminManager().getAdminSystems();

        OMBackedList<IFolder> parentFolders = new OMBackedList<IFolder>();
        // A one-element array used as an out-parameter: getJobFromFile fills index 0, and
        // setParentID reads it back below.
        Integer[] originalParentId = new Integer[1];  
        IJob job = lcmEngine.getJobFromFile(tempBiarFile, parentFolders, originalParentId, null);

        //destination CMS
        CMS destCMS = lcmEngine.loginToCMS(cmsName, userName, password, authType, 0);
        lcmEngine.getLCMRepo();
        // When present, the job's CtsDest value is copied into its CtsSource field before the job
        // is saved.
        String requestID = job.getCtsDest();
        if(requestID != null)
        {
            job.setCtsSource(requestID);
        }
        job.setLCM(lcmEngine);
        job.setDestCMS(destCMS);
        // Parent folders collected by getJobFromFile are committed before the job is saved under
        // the original parent ID.
        LCMUtilities.commitParents(parentFolders);

        //Set the parent ID of the scheduled instance to the original parent ID obtained while
        //reading the lcmbiar file.
        job.setParentID(originalParentId[0]);
        job.save();
        
        //Promote conflict resolution, if any.
        File fileListForConflict[] = null;
        if (lcm_cts_conflict_zipfile != null)
        {
            // Each entry of the conflict zip is loaded as a Properties file and handed to the
            // conflict manager against the destination CMS.
            fileListForConflict = unzipFiles(lcm_cts_conflict_zipfile);
        }  
        if (fileListForConflict!=null)
        {
            for (int j = 0; j < fileListForConflict.length; j++)
            {
                Properties propToRead = new Properties();
                FileInputStream conflictInput = new FileInputStream(fileListForConflict[j]);
                try
                {
                    propToRead.load(conflictInput);
                } finally
                {
                    conflictInput.close();
                }
                lcmEngine.getConflictManager().addResolutionData(destCMS, propToRead);
                fileListForConflict[j].deleteOnExit();                  
            }
        }

        // The status is forced to Created and saved before run, then set back to its earlier value
        // and saved again after a 3-second pause.
        String oldStatus = job.getStatus();
        job.setStatus("Created");
        job.save();
        
        job.run();

        Thread.sleep(3000);
        job.setStatus(oldStatus);
        job.save();
        
        // wait for 10 seconds for JobResult to be updated
        Thread.sleep(10000);
        // Fetches the newest instance of kind CrystalEnterprise.LCMJob for this job's CUID; this
        // is the object doPost polls.
        IJob scheduledJob = (IJob)job.getLCM().getLCMRepo().getLatestJobInstance("CrystalEnterprise.LCMJob", job.getCUID());
        scheduledJob.setLCM(lcmEngine);
        
        return scheduledJob;
    }

    /**
     * exception is the message to embed, or null for none; the call passes straight through to
     * constructBaseXML.
     */
    private String constructFinalXMlWIthException(String exception, String jobResultXML, IJob job) throws SDKException, LCMException
    {
        String finalXML = "";
        finalXML = constructBaseXML(exception, jobResultXML, job);
        return finalXML;
    }
    
    /**
     * Serializes an Output document into memory as ISO-8859-1 with one-space indentation and
     * returns it as a string. Serializer and I/O failures become LCMException with the key
     * PromotionThroughCTSFailed.
     */
    private String constructBaseXML(String exception, String jobResultXML, IJob job) throws SDKException, LCMException
    {
        String ret = null;
        try
        {
            ByteArrayOutputStream buff = new ByteArrayOutputStream();

            XmlSerializer serializer = getXMLSerializer();

            serializer.setOutput(buff, "ISO-8859-1");
            serializer.setProperty("http://xmlpull.org/v1/doc/properties.html#serializer-indentation", " ");
            // The Boolean argument makes the XML declaration state standalone="yes".
            serializer.startDocument("ISO-8859-1", new Boolean(true));
            argsToXML(serializer, exception, jobResultXML, job);
            serializer.endDocument();
            serializer.flush();
            ret = buff.toString("ISO-8859-1");
        } catch (XmlPullParserException e)
        {
            throw new LCMException("PromotionThroughCTSFailed", e);
        } catch (IllegalArgumentException e)
        {
            throw new LCMException("PromotionThroughCTSFailed", e);
        } catch (IllegalStateException e)
        {
            throw new LCMException("PromotionThroughCTSFailed", e);
        } catch (IOException e)
        {
            throw new LCMException("PromotionThroughCTSFailed", e);
        }
        return ret;
    }

    /**
     * Builds a document whose root is JobResult itself, with no Output wrapper. Errors are printed
     * rather than thrown, and the method then returns null.
     */
    private String constructBaseXML(IJob job) throws SDKException, LCMException
    {
        String ret = null;
        try
        {
            ByteArrayOutputStream buff = new ByteArrayOutputStream();

            XmlSerializer serializer = getXMLSerializer();

            serializer.setOutput(buff, "ISO-8859-1");
            serializer.setProperty("http://xmlpull.org/v1/doc/properties.html#serializer-indentation", " ");
            serializer.startDocument("ISO-8859-1", new Boolean(true));
            argsToXML(serializer, job);
            serializer.endDocument();
            serializer.flush();
            ret = buff.toString("ISO-8859-1");
        } catch (XmlPullParserException e)
        {
            e.printStackTrace();
        } catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        } catch (IllegalStateException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return ret;

    }

    /**
     * A new factory and serializer are created on every call, so no serializer state is shared
     * between requests.
     */
    private XmlSerializer getXMLSerializer() throws XmlPullParserException, IllegalArgumentException, IllegalStateException, IOException
    {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

        XmlSerializer serializer = factory.newSerializer();
        return serializer;
    }

    /**
     * Writes one BIResourceStatus element, with Title and Cuid attributes and the status as text,
     * for each promoted resource that has a non-null status. A resource whose lookup throws is
     * printed and skipped.
     */
    private void argsToXML(XmlSerializer serializer, IJob job) throws XmlPullParserException, IOException, LCMException, SDKException
    {
        String NAMESPACE = "";
        JobResult jobResult = job.getJobResult();
        try
        {
            serializer.startTag(NAMESPACE, "JobResult");

            Set promotedResources = jobResult.getResourcesPromoted();
            Iterator iter = promotedResources.iterator();

            while (iter.hasNext())
            {
                BIResource biResource = (BIResource) iter.next();
                try
                {
                    JobResult.PromotionStatus status = jobResult.getStatus(biResource);
                    if(status != null){
                        serializer.startTag(NAMESPACE, "BIResourceStatus");
                        serializer.attribute(NAMESPACE, "Title", biResource.getTitle());
                        serializer.attribute(NAMESPACE, "Cuid", biResource.getCuId());
                        serializer.text(status.toString());
                        serializer.endTag(NAMESPACE, "BIResourceStatus");
                    }
                } catch (Exception t)
                {
                    t.printStackTrace();
                }

            }

            // End of JobResult
            serializer.endTag(NAMESPACE, "JobResult");

        } catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        } catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Writes the Output root element. For a job that reports a status, it adds Title and Cuid
     * attributes, an OverAllJobStatus element and a JobResult element. Without one, it writes only
     * OverAllJobStatus with the text Failure. An Exception element holding the message is appended
     * whenever exception is non-null.
     */
    private void argsToXML(XmlSerializer serializer, String exception, String jobResultXML, IJob job) throws IllegalArgumentException, IllegalStateException, IOException, SDKException, LCMException
    {
        String NAMESPACE = "";
        String overAllJobStatus = "";
        JobResult jobResult = null;

        serializer.startTag(NAMESPACE, "Output");

        if (job != null && job.getStatus() != null)
        {
            overAllJobStatus = job.getStatus();
            try
            {
                // Override jobs skip the result lookup, so jobResult stays null and JobResult gets
                // the text "Job Result could not be created". A failure in the lookup gives the
                // same text, since the captured stack trace is not written out.
                if(!job.isLCMOverrideJob()){
                    jobResult = job.getJobResult();
                }
            } catch (Throwable t)
            {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw, true);
                t.printStackTrace(pw);
                pw.flush();
                sw.flush();
            }

            // Start of Job Object
            serializer.attribute(NAMESPACE, "Title", job.getTitle());
            // XmlSerializer only accepts attributes directly after startTag, so Title and Cuid
            // must be written before the first child element.
            serializer.attribute(NAMESPACE, "Cuid", job.getCUID());
            if (overAllJobStatus != null)
            {
                serializer.startTag(NAMESPACE, "OverAllJobStatus");
                serializer.text(overAllJobStatus);
                serializer.endTag(NAMESPACE, "OverAllJobStatus");
            }
            else
            {
                serializer.startTag(NAMESPACE, "OverAllJobStatus");
                serializer.text("Could not retrieve Job status");
                serializer.endTag(NAMESPACE, "OverAllJobStatus");

            }

            serializer.startTag(NAMESPACE, "JobResult");
                        
            // Unlike the job-only overload, each entry here also carries a Kind attribute;
            // resources without a status are left out.
            if (jobResult != null)
            {
                Set promotedResources = jobResult.getResourcesPromoted();
                Iterator iter = promotedResources.iterator();

                while (iter.hasNext())
                {
                    BIResource biResource = (BIResource) iter.next();
                    try
                    {
                        // failures for a single resource are swallowed so the rest are still written
                        JobResult.PromotionStatus status = jobResult.getStatus(biResource);
                        if(status != null){
                        serializer.startTag(NAMESPACE, "BIResourceStatus");

                        serializer.attribute(NAMESPACE, "Title", biResource.getTitle());
                        serializer.attribute(NAMESPACE, "Cuid", biResource.getCuId());
                        serializer.attribute(NAMESPACE, "Kind", biResource.getKind());
                        serializer.text(status.toString());

                        serializer.endTag(NAMESPACE, "BIResourceStatus");
                        }
                    } catch (Throwable t)
                    {
                        StringWriter sw = new StringWriter();
                        PrintWriter pw = new PrintWriter(sw, true);
                        t.printStackTrace(pw);
                        pw.flush();
                        sw.flush();
                    }
                }
            }
            else
            {
                serializer.text("Job Result could not be created");
            }
                        
            // End of JobResult
            serializer.endTag(NAMESPACE, "JobResult");

        }
        else
        {
            serializer.startTag(NAMESPACE, "OverAllJobStatus");
            serializer.text("Failure");
            serializer.endTag(NAMESPACE, "OverAllJobStatus");
        }

        // The Exception element follows the job data, so an error document can hold both the last
        // known job state and the message.
        if (exception != null)
        {
            serializer.startTag(NAMESPACE, "Exception");
            serializer.text(exception);
            serializer.endTag(NAMESPACE, "Exception");
        }
        
        serializer.endTag(NAMESPACE, "Output");
    }

    /**
     * Copies in 1 KB chunks until read returns -1. It then closes the input and, even if that
     * close throws, the output, so neither stream can be used afterwards.
     */
    private void copyInputStreamToOutputStream(InputStream fileInput, OutputStream out) throws IOException
    {
        int len = 0;
        byte buffer[] = new byte[1024];
        try
        {
            while ((len = fileInput.read(buffer)) >= 0)
            {
                out.write(buffer, 0, len);
            }
        } finally
        {
            try
            {
                fileInput.close();
            } finally
            {
                out.close();
            }
        }
    }

    /**
     * Extracts each entry into its own temp file and returns the files in entry order, in an array
     * sized by size(). A name is split at its last dot, e.g. conflicts.zip gives the prefix
     * conflicts and the suffix .zip. createTempFile keeps that suffix, so callers' endsWith checks
     * still match. A name without a dot makes substring throw, and a prefix shorter than three
     * characters makes createTempFile throw.
     */
    private File[] unzipFiles(ZipFile zipFile) throws IOException
    {
        Enumeration entries = zipFile.entries();
        File[] unzippedFileList = new File[zipFile.size()];
        int index = -1;
        while (entries.hasMoreElements())
        {
            index++;
            final ZipEntry entry = (ZipEntry)entries.nextElement();
            String prefix = entry.getName().substring(0, entry.getName().lastIndexOf("."));
            String suffix = entry.getName().substring(entry.getName().lastIndexOf("."));
            unzippedFileList[index] = File.createTempFile(prefix, suffix);
            copyInputStreamToOutputStream(zipFile.getInputStream(entry), new BufferedOutputStream(new FileOutputStream(unzippedFileList[index].getAbsolutePath())));
        }

        return unzippedFileList;
    }

}
