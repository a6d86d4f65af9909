package com.torvevia.lcm.actionHelper;
import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.core.LcmAppRight;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.notification.EmailOptions;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.swd.appcontext.RequestInfo;
import com.torvevia.webutil.clientaction.ActionHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IDestination;
import com.crystaldecisions.sdk.occa.infostore.IDestinationPlugin;
import com.crystaldecisions.sdk.occa.infostore.IDestinations;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.INotifications;
import com.crystaldecisions.sdk.plugin.destination.smtp.ISMTPOptions;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Reads and writes a job's promotion and job-failure email notifications for the client. Reads are
 * returned as XML; writes come from request parameters.
 */
public class JobActionHelper implements ILCMActionHelper
{
    /*
     * This method writes the job's success, partial success, failure and
     * job failure notification options as XML to the response.
     */
    public void getNotificationData(HttpServletRequest request,HttpServletResponse response) throws LCMException
    {
        try
        {
            HttpSession session = request.getSession();
            String job_Id = (String)session.getAttribute("objIds");
            LCMSessionData lcmSessionData = (LCMSessionData)session.getAttribute("lcmSessionData");
            // The first request in a session builds the locale, rights and kind maps and caches
            // them. Later calls reuse the cached CMS connection.
            if(lcmSessionData == null) {
                lcmSessionData = new LCMSessionData();
                IEnterpriseSession enterpriseSession = ActionHelper.getEnterpriseSession(request);
                RequestInfo ri = RequestInfo.getInstance();
                Locale pvl = ri.getCafAppWebSessionContext().getPreferredViewingLocale();
                TimeZone tz = ActionHelper.getTimeZone(enterpriseSession);
                Locale locale = ri.getCafAppWebSessionContext().getProductLocale();
                CMSLocal cmsLocal = new CMSLocal(enterpriseSession);
                LocMessages.setLocale(locale);
                LocMessages.setLocalePVL(pvl);
                LocMessages.setTimeZone(tz);
                LCMException.setLocaleException(locale);
                session.setAttribute("lcmSessionData", lcmSessionData);
                HashMap<String, String> kindImageMap = new HashMap<String, String>();
                HashMap<String, String> kindDisplayNameMap = new HashMap<String,String>();
                LCMUtilities.populateUtilityMaps(cmsLocal, kindImageMap, kindDisplayNameMap, locale);
                ILCM lcmEngine = cmsLocal.getLCMAppObject();
                LcmAppRight lcmAppRight = cmsLocal.getGrantedRights(lcmEngine);
                lcmSessionData.lcmCMS = cmsLocal;
                lcmSessionData.lcmAppRight = lcmAppRight;
                lcmSessionData.imageMap = kindImageMap;
                lcmSessionData.kindDisplayNameMap = kindDisplayNameMap;
                lcmSessionData.lcmEngine = lcmEngine;
                session.setAttribute("lcmSessionData", lcmSessionData);
            }
            CMSLocal cmsLocal = lcmSessionData.lcmCMS;
            // job_Id comes from the session attribute, not a request parameter. It must be a
            // decimal integer string. Otherwise parseInt throws NumberFormatException, which the
            // SDKException catch does not handle.
            IJob currentJob = (IJob)cmsLocal.getInfoObjectByID(Integer.parseInt(job_Id));
            String xmlOutPutString = "<TreeNodes>";
            EmailOptions esuc = currentJob.getPromotionSuccessNotification();
            EmailOptions epar_suc = currentJob.getPromotionPartialSuccessNotification();
            EmailOptions efail = currentJob.getPromotionFailedNotification();
            EmailOptions eJfail = new EmailOptions();
            boolean suc_sel=false,psuc_sel=false,fail_sel=false,jfail_sel = false;
            int suc=0,psuc=0,fl=0,jfl=0;
            INotifications notifications = currentJob.getSchedulingInfo().getNotifications();
            if (notifications != null) {
                IDestinations dests = notifications.getDestinationsOnFailure();
                if (dests != null && dests.size() > 0) {
                    // Only the first failure destination is read, and it must be SMTP
                    jfl = 1;
                    jfail_sel = true;
                    IDestination dest = (IDestination) dests.get (0);
                    String destName = dest.getName();
                    // Any other destination type throws an LCMException. Only SDKException is
                    // caught below, so it leaves this method and no XML is written.
                    if (! "CrystalEnterprise.Smtp".equals (destName)) {
                        throw new LCMException ("notification.error.unsupportedDestination");
                    }
                    // Copy the destination plugin contents into the SMTP destination
                    IDestinationPlugin destPlugin = getSMTPDestinationPlugin (cmsLocal);
                    // The plugin is queried fresh on each call and acts as a holder for reading
                    // this destination's SMTP fields.
                    dest.copyToPlugin (destPlugin);
                    ISMTPOptions smtpOptions = (ISMTPOptions) destPlugin.getScheduleOptions();
                    eJfail.setFrom (smtpOptions.getSenderAddress());
                    eJfail.setTo  (buildStringFromList (smtpOptions.getToAddresses()));
                    eJfail.setCc  (buildStringFromList (smtpOptions.getCCAddresses()));
                    eJfail.setSubject (smtpOptions.getSubject());
                    eJfail.setMessage (smtpOptions.getMessage());
                    
                    // If anything is found for on failure notifications, then we set the default options to false
                    if ((eJfail.getFrom() != null && eJfail.getFrom().length() > 0)
                            || (eJfail.getTo() != null && eJfail.getTo().length() > 0)
                            || (eJfail.getCc() != null && eJfail.getCc().length() > 0)
                            || (eJfail.getSubject() != null && eJfail.getSubject().length() > 0)
                            || (eJfail.getMessage() != null && eJfail.getMessage().length() > 0)) {
                        eJfail.setUseJobServerDefault (false);
                    }
                }
            }
            if(esuc!=null)
            {
                suc_sel = true;suc=1;
                // Every value goes through escapeXmlAttribute, so a quote or ampersand in a
                // subject cannot break the attribute. A null field is written as "null".
                xmlOutPutString = xmlOutPutString + "<pSuccessNode checked=\""+suc+"\" from =\""+escapeXmlAttribute(esuc.getFrom())+"\" to=\""+escapeXmlAttribute(esuc.getTo())+"\" cc=\""+escapeXmlAttribute(esuc.getCc())+"\" sub=\""+escapeXmlAttribute(esuc.getSubject())+"\" msg=\""+escapeXmlAttribute(esuc.getMessage())+"\" defaultOpt=\""+esuc.getUseJobServerDefault()+"\"/>";
            }
            else
                xmlOutPutString = xmlOutPutString +"<pSuccessNode checked=\""+suc+"\" from =\" \" to=\" \" cc=\" \" sub=\" \" msg=\" \" defaultOpt=\"true\"/>";
            if(epar_suc!=null)
            {
                psuc_sel = true;psuc=1;
                xmlOutPutString = xmlOutPutString + "<pPartialNode checked=\""+psuc+"\" from =\""+escapeXmlAttribute(epar_suc.getFrom())+"\" to=\""+escapeXmlAttribute(epar_suc.getTo())+"\" cc=\""+escapeXmlAttribute(epar_suc.getCc())+"\" sub=\""+escapeXmlAttribute(epar_suc.getSubject())+"\" msg=\""+escapeXmlAttribute(epar_suc.getMessage())+"\" defaultOpt=\""+epar_suc.getUseJobServerDefault()+"\"/>";
            }
            else  
                xmlOutPutString = xmlOutPutString+"<pPartialNode checked=\""+psuc+"\" from =\" \" to=\" \" cc=\" \" sub=\" \" msg=\" \" defaultOpt=\"true\"/>";
            if(efail!=null)
            {
                fail_sel = true;fl=1;
                xmlOutPutString = xmlOutPutString+"<pFailNode checked=\""+fl+"\" from =\""+escapeXmlAttribute(efail.getFrom())+"\" to=\""+escapeXmlAttribute(efail.getTo())+"\" cc=\""+escapeXmlAttribute(efail.getCc())+"\" sub=\""+escapeXmlAttribute(efail.getSubject())+"\" msg=\""+escapeXmlAttribute(efail.getMessage())+"\" defaultOpt=\""+efail.getUseJobServerDefault()+"\"/>";
            }
            else
                xmlOutPutString = xmlOutPutString+"<pFailNode checked=\""+fl+"\" from =\" \" to=\" \" cc=\" \" sub=\" \" msg=\" \" defaultOpt=\"true\"/>";
            // A jFailNode is written in both branches, so the client always gets four nodes in the
            // order pSuccessNode, pPartialNode, pFailNode, jFailNode. Empty nodes carry
            // single-space values and defaultOpt="true".
            if (jfail_sel) {
                xmlOutPutString = xmlOutPutString + "<jFailNode checked=\"" + jfl + "\" from =\"" + escapeXmlAttribute(eJfail.getFrom())
                    + "\" to=\"" + escapeXmlAttribute(eJfail.getTo()) + "\" cc=\"" + escapeXmlAttribute(eJfail.getCc()) + "\" sub=\"" + escapeXmlAttribute(eJfail.getSubject())
                    + "\" msg=\"" + escapeXmlAttribute(eJfail.getMessage()) + "\" defaultOpt=\"" + eJfail.getUseJobServerDefault() + "\"/>";
            } else {
                xmlOutPutString = xmlOutPutString+"<jFailNode checked=\""+jfl+"\" from =\" \" to=\" \" cc=\" \" sub=\" \" msg=\" \" defaultOpt=\"true\"/>";
            }
            xmlOutPutString = xmlOutPutString + "</TreeNodes>";
            // Send back the xml as response to ajax request.
            try
            {
                PrintWriter out = null;
                // Setting necessary headers to prevent caching.
                response.setContentType("text/xml;charset=UTF-8");
                response.setHeader("Cache-Control", "no-store");
                response.setHeader("Pragma", "no-store");
                // The charset must be set before getWriter is called, or the writer would not use
                // UTF-8.
                response.setCharacterEncoding("UTF-8");
                // A date of -1 is in the past, so the response counts as already expired.
                response.setDateHeader("Expires", -1);
                out = response.getWriter();
                out.println(xmlOutPutString);
            }catch (IOException e) {
                LCMLogger.log(0,e.getMessage());
                LCMLogger.log(2,e.getMessage());
            }
        }
        catch (SDKException e) {
            LCMLogger.log(0,e.getMessage());
            LCMLogger.log(2,e.getMessage());
        }
    }

    /**
     * Escapes a value for use inside a double-quoted XML attribute.
     *
     * @param value  The value to escape; null is written as "null".
     * @return The escaped text.
     */
    private static String escapeXmlAttribute (Object value) {
        String text = String.valueOf (value);
        // The initial capacity equals the input length; the buffer grows only when an entity is
        // added.
        StringBuffer buffer = new StringBuffer (text.length());
        // Each special character becomes its entity, for example a<"b becomes a&lt;&quot;b. All
        // other characters are copied unchanged.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt (i);
            switch (c) {
                case '&': buffer.append ("&amp;"); break;
                case '<': buffer.append ("&lt;"); break;
                case '>': buffer.append ("&gt;"); break;
                case '"': buffer.append ("&quot;"); break;
                case '\'': buffer.append ("&apos;"); break;
                default: buffer.append (c);
            }
        }
        return buffer.toString();
    }

    /**
     * Retrieve the SMTP destination plugin.
     *
     * @param cmsLocal  The CMS used for the query.
     * @return The SMTP destination plugin.
     * @throws SDKException  If the query to get the SMTP destination plugin fails.
     * @throws LCMException  If the destination plugin is not found.
     */
    private IDestinationPlugin getSMTPDestinationPlugin (CMSLocal cmsLocal) throws SDKException, LCMException {
        String query = "SELECT SI_NAME, SI_ML_NAME, SI_PROGID, SI_DEST_GLOBALOPTIONS, SI_DEST_SCHEDULEOPTIONS";
        query += " FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID = ";
        query += String.valueOf (29);
        query += " AND SI_NAME = '";
        query += "CrystalEnterprise.Smtp";
        query += "'";
        IInfoObjects coll = cmsLocal.query (query);
        // Only the first match is used. An empty result falls through to the exception below.
        if (coll.size () > 0) {
            IInfoObject destObj = (IInfoObject) coll.get (0);
            return (IDestinationPlugin) destObj;
        }
        // Not found, then bail
        throw new LCMException ("notification.error.notAuthorizedToUseSMTP");
    }

    /**
     * Semicolon-separated output of a list, list must contain only strings
     *
     * @param list  A type of List that contains strings.
     * @return The list elements as a semicolon separated string.
     */
    private String buildStringFromList (List list) {
        StringBuffer buffer = new StringBuffer();
        for (Iterator itor = list.iterator(); itor.hasNext(); ) {
            String item = (String) itor.next();
            // The separator goes only between items: ["a","b"] gives "a; b", and an empty list
            // gives "".
            if (buffer.length() > 0) {
                buffer.append ("; ");
            }
            buffer.append (item);
        }
        return buffer.toString();
    }

    /*
     * This method will call setOptionsToJob and removeOptionsfromJob methods
     */
    public void setEmailOPtionsToJob(HttpServletRequest request,HttpServletResponse response) throws LCMException
    {
        // Order matters: each method reloads the job by ID and saves it. Removal runs last, so a
        // promotion type named in both "optiontypes" and "optionsRemList" ends up removed.
        setOptionsToJob(request,response);
        removeOptionsfromJob(request,response);
    }


    /*
     *  This method will set the options success, Partial success, failure options, job failed options.
     */
    public void setOptionsToJob(HttpServletRequest request,HttpServletResponse response) throws LCMException
    {
        // Option types are found with substring matching, so the list needs no fixed separator.
        // For example, "PromtionSuccess,JobFail" runs the success and job-failure blocks. The
        // parameter must be present; a null value throws NullPointerException.
        String optionTypesList = request.getParameter("optiontypes");
        String job_Id=request.getParameter("objIds");
        if(!LCMUtilities.isInputValid(job_Id))
            throw new LCMException("invalidinput", true);
        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData)session.getAttribute("lcmSessionData");
        // Session data must already exist here. Unlike getNotificationData, this method does not
        // create it, so a missing "lcmSessionData" attribute throws NullPointerException.
        CMSLocal cmsLocal=lcmSessionData.lcmCMS;
        try
        {
            IJob currentJob = (IJob)cmsLocal.getInfoObjectByID(Integer.parseInt(job_Id));
            ILCM lcmEngine = cmsLocal.getLCMAppObject();
            currentJob.setLCM(lcmEngine);
            // One EmailOptions instance is shared by all blocks. Each block overwrites all six
            // fields before passing it to the job.
            EmailOptions eOpt = new EmailOptions();
            try
            {
                if(optionTypesList.contains("PromtionSuccess"))
                {
                    Boolean jobServerDefault=false;
                    String from = request.getParameter("psucFrom");
                    String to = request.getParameter("psucTO");
                    String cc = request.getParameter("psucCC");
                    String sub = request.getParameter("psucSub");
                    String msg = request.getParameter("psucMsg");
                    String defaultOpt = request.getParameter("psucDefault");
                    // The default option is true only for the exact value "true". Any other value
                    // gives false, and a missing parameter throws NullPointerException.
                    if(defaultOpt.equals("true"))
                        jobServerDefault = true;
                    else
                        jobServerDefault =false;
                    eOpt.setFrom(from);eOpt.setTo(to);eOpt.setCc(cc);eOpt.setSubject(sub);eOpt.setMessage(msg);eOpt.setUseJobServerDefault(jobServerDefault);
                    currentJob.setPromotionSuccessNotification(eOpt);
                    // Each type is saved on its own, so a failure in a later block leaves earlier
                    // types already persisted.
                    currentJob.save();
                }
                if(optionTypesList.contains("PromtionPartial"))
                {
                    Boolean jobServerDefault=false;
                    String from = request.getParameter("pparFrom");
                    String to = request.getParameter("pparTO");
                    String cc = request.getParameter("pparCC");
                    String sub = request.getParameter("pparSub");
                    String msg = request.getParameter("pparMsg");
                    String defaultOpt = request.getParameter("pparDefault");
                    if(defaultOpt.equals("true"))
                        jobServerDefault = true;
                    else
                        jobServerDefault =false;
                    eOpt.setFrom(from);eOpt.setTo(to);eOpt.setCc(cc);eOpt.setSubject(sub);eOpt.setMessage(msg);eOpt.setUseJobServerDefault(jobServerDefault);
                    currentJob.setPromotionPartialSuccessNotification(eOpt);
                    currentJob.save();
                }
                if(optionTypesList.contains("PromtionFail"))
                {
                    Boolean jobServerDefault=false;
                    String from = request.getParameter("pfailFrom");
                    String to = request.getParameter("pfailTO");
                    String cc = request.getParameter("pfailCC");
                    String sub = request.getParameter("pfailSub");
                    String msg = request.getParameter("pfailMsg");
                    String defaultOpt = request.getParameter("pfailDefault");
                    if(defaultOpt.equals("true"))
                        jobServerDefault = true;
                    else
                        jobServerDefault =false;
                    eOpt.setFrom(from);eOpt.setTo(to);eOpt.setCc(cc);eOpt.setSubject(sub);eOpt.setMessage(msg);eOpt.setUseJobServerDefault(jobServerDefault);
                    currentJob.setPromotionFailedNotification(eOpt);
                    currentJob.save();
                }
                if (optionTypesList.contains ("JobFail")) {
                    Boolean jobServerDefault = false;
                    String from = request.getParameter ("jfailFrom");
                    String to = request.getParameter ("jfailTO");
                    String cc = request.getParameter ("jfailCC");
                    String sub = request.getParameter ("jfailSub");
                    String msg = request.getParameter ("jfailMsg");
                    String defaultOpt = request.getParameter ("psucDefault");
                    if (defaultOpt.equals ("true")) {
                        jobServerDefault = true;
                    } else {
                        jobServerDefault = false;
                    }

                    //Only supporting one smtp destination, morph the def opts onto the existing destination if it exists
                    IDestinations dests = currentJob.getSchedulingInfo().getNotifications().getDestinationsOnFailure();
                    IDestination dest;
                    // Reuses the first failure destination if there is one. Otherwise it adds an
                    // SMTP destination, so the job never ends up with a second one.
                    if (dests.size() > 0) {
                        dest = (IDestination) dests.get (0);
                    } else {
                    	dest = dests.add ("CrystalEnterprise.Smtp");
                    }	

                    if (eOpt.getUseJobServerDefault()) {
                        // Clearing and then renaming leaves a bare SMTP destination with no copied
                        // addresses, subject or message.
                        dest.clear();
                        dest.setName ("CrystalEnterprise.Smtp");
                    } else {
                        // Copy the destination plugin contents into the SMTP destination
                        IDestinationPlugin destPlugin = getSMTPDestinationPlugin (cmsLocal);
                        dest.copyToPlugin (destPlugin);
                        ISMTPOptions smtpOptions = (ISMTPOptions)destPlugin.getScheduleOptions();
                        smtpOptions.setSenderAddress (from);
                        smtpOptions.setSubject (sub);
                        smtpOptions.setMessage (msg);
                        updateAddresses (smtpOptions.getToAddresses(), to);
                        updateAddresses (smtpOptions.getCCAddresses(), cc);
                        // Writes the edited SMTP options back into the job's destination. Without
                        // this, the changes made to the plugin would not reach the job.
                        dest.setFromPlugin (destPlugin);
                    }
                    currentJob.save();
                }
            }catch(LCMException e1)
            {
                LCMLogger.log(0, e1.getMessage());
            }
        }catch (SDKException e)
        {
            LCMLogger.log(0,e.getMessage());
            LCMLogger.log(2,e.getMessage());
        }
    }

    /**
     * Replace the existing addresses using the newAddresses list.
     *
     * @param addresses  A list of strings with the existing addresses. Entries are valid
     *     smtp addresses.
     * @param newAddresses  A semicolon or comma separated string of valid smtp addresses
     *     to replace the contents of 'addresses'.
     */
    private void updateAddresses (List addresses, String newAddresses) {
        // Clearing first means the list holds only the new addresses. An empty string leaves it
        // empty.
        addresses.clear();
        String [] arr = newAddresses.split ("[;,]");
        for (int i = 0; i < arr.length; i++) {
            String addr = arr [i].trim();
            if (addr.length() > 0) {
                addresses.add (addr);
            }
        }
    }


    /*
     *  This method will remove the options success, Partial success, failure options, job failed options.
     */
    public void removeOptionsfromJob(HttpServletRequest request,HttpServletResponse response) throws LCMException
    {
        String optionType = request.getParameter("optionsRemList");
        String job_Id = request.getParameter("objIds");
        if(!LCMUtilities.isInputValid(job_Id))
            throw new LCMException("invalidinput", true);
        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
        // Same precondition as in setOptionsToJob: "lcmSessionData" must already be in the
        // session.
        CMSLocal cmsLocal=lcmSessionData.lcmCMS;
        try
        {
            IJob currentJob = (IJob)cmsLocal.getInfoObjectByID(Integer.parseInt(job_Id));
            ILCM lcmEngine = cmsLocal.getLCMAppObject();
            currentJob.setLCM(lcmEngine);
            if(optionType.contains("PromtionSuccess"))
                currentJob.removePromotionSuccessNotification();
            if(optionType.contains("PromtionPartial"))
                currentJob.removePromotionPartialSuccessNotification();
            if(optionType.contains("PromtionFail"))
                currentJob.removePromotionFailedNotification();
            if (optionType.contains ("JobFail")) {
                IDestinations dests = currentJob.getSchedulingInfo().getNotifications().getDestinationsOnFailure();
                // Only index 0 is removed, matching the single SMTP destination written by
                // setOptionsToJob.
                dests.remove (0);  // only the first destination is removed
            }

            // A single save covers all removals requested in this call.
            currentJob.save();
        }catch (SDKException e)
        {
            LCMLogger.log(0,e.getMessage());
            LCMLogger.log(2, e.getMessage());

        }
    }


    /**
     * Extracts every entry into tempPath and returns the files in entry order. The array is sized
     * from the entry count, so it has no empty slots.
     */
    private File[] unzipFiles(ZipFile zipFile,String tempPath)throws IOException
    {
        int index = -1;
        /*Iterating zipfile entries*/
        Enumeration entries = zipFile.entries();
        /*Getting zipFile count*/
        File unzippedFileList[] = new File[zipFile.size()];
        /*Extracting each entry into unzippedFileList*/
        while(entries.hasMoreElements())
        {
            // The index is incremented before use, so the first entry goes to slot 0.
            index++;
            ZipEntry entry = (ZipEntry)entries.nextElement();
            /*Getting file name*/
            String prefix = entry.getName().substring(0,entry.getName().lastIndexOf("."));
            String postfix = entry.getName().substring(entry.getName().lastIndexOf("."));
            /*Creating file under tempPath*/
            unzippedFileList[index] = new File(tempPath+prefix+postfix);
            /*Copying inputstream to outputstream*/
            copyInputStreamToOutputStream(zipFile.getInputStream(entry),
                    new BufferedOutputStream(new FileOutputStream(unzippedFileList[index].getAbsolutePath())));
        }
        return(unzippedFileList);
    }


    private void copyInputStreamToOutputStream(InputStream in,OutputStream out)throws IOException
    {
        int length=1024;
        byte buffer[] = new byte[length];
        /*Pulling up to 1024 bytes from inputStream into buffer*/
        while((length=in.read(buffer)) >= 0)
        {
            /*Writing the bytes read to OutputStream*/
            out.write(buffer,0,length);
        }
        /*Closing input stream*/
        in.close();
        /*Closing outputstream*/
        out.close();
    }
}
