package com.torvevia.lcm.actionHelper;

import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.actionforms.UploadFileForm;
import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.sdk.biar.BIARException;
import com.crystaldecisions.sdk.exception.SDKException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;
import java.util.zip.ZipFile;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobActionHelper implements ILCMActionHelper {

    /**
     * Opens the Job from the LCMBIAR file chosen by the user.
     *
     * @param request
     *            HttpServletRequest
     * @param response
     *            HttpServletResponse
     * @throws LCMException
     *             The LCMException can get thrown if there is an unhandled
     *             occurrence.
     * @throws SDKException
     *             The SDKException can get thrown if there is an error on the
     *             SDK.
     * @throws IOException
     *             The IOException can get thrown if there is any I/O error.
     */
    private String getJobFromFile(HttpServletRequest request, HttpServletResponse response, ActionForm form,
            String actionPath) throws LCMException, SDKException, IOException, BIARException, SQLException

    {
        LCMLogger.log(2, "************************************************************");
        LCMLogger.log(2, "   \t      GET JOB FROM FILE\t   ");
        LCMLogger.log(2, "************************************************************");

        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
        if (request.getParameter("LcmAjaxRequest").equals("true")) {
            lcmSessionData.LcmAjaxRequest = true;
            lcmSessionData.LcmAjaxUploadRequest = true;
        }
        ILCM lcmEngine = lcmSessionData.lcmEngine;
        TreeMap adminSystems = lcmEngine.getAdminManager().getAdminSystems();
        boolean islargeFile = false;
        boolean isNormalBiar = false;
        UploadFileForm uploadedFileForm = (UploadFileForm) form;
        URLConnection connection = null;
        String biarFile = "";
        File aBiarFile = null;
        String fileName = "";

        if (request.getParameter("filesys").equals("0")) {
            String overideJob = request.getParameter("overrideJob");
            if (!LCMUtilities.isInputValid(overideJob)) {
                throw new LCMException("invalidinput", true);
            }
            FileItemFactory factory = new DiskFileItemFactory();
            ServletFileUpload upload = new ServletFileUpload(factory);
            List items = null;
            try {
                items = upload.parseRequest(request);
            } catch (FileUploadException e1) {
                throw new LCMException("nofileselected", true);
            }

            Iterator it = items.iterator();
            while (it.hasNext()) {
                FileItem item = (FileItem) it.next();
                if (!item.isFormField()) {
                    islargeFile = true;
                    fileName = item.getName();
                    if (fileName.endsWith(".biar")) {
                        isNormalBiar = true;
                        aBiarFile = File.createTempFile("lcm.job.airgap.list", ".biar");

                    } else {
                        aBiarFile = File.createTempFile("lcm.job.airgap.list", ".lcmbiar");
                    }

                    try {
                        item.write(aBiarFile);
                        biarFile = aBiarFile.getPath();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!islargeFile) {
                FormFile uploadedFile = uploadedFileForm.getUploadedFile();
                if (uploadedFile == null) {
                    throw new LCMException("nofileselected", true);
                }
                byte[] fileData = uploadedFile.getFileData();
                fileName = uploadedFile.getFileName();
                if (fileName.endsWith(".biar")) {
                    isNormalBiar = true;
                    aBiarFile = File.createTempFile("lcm.job.airgap.list", ".biar");
                } else {
                    aBiarFile = File.createTempFile("lcm.job.airgap.list", ".lcmbiar");
                }

                FileOutputStream fileOut = new FileOutputStream(aBiarFile);
                fileOut.write(fileData);
                fileOut.flush();
                fileOut.close();
                biarFile = aBiarFile.getPath();

            }
        } else {
            String host = request.getParameter("server");
            String port = request.getParameter("port");
            String directoryPath = request.getParameter("directory");
            String userName = request.getParameter("user");
            String password = request.getParameter("password");
            fileName = request.getParameter("fileName");
            URL url = new URL("ftp://" + userName + ":" + password + "@" + host + ":" + port + "/" + directoryPath + "/"
                    + fileName);
            connection = url.openConnection();
            InputStream is = connection.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            if (fileName.endsWith(".biar"))

            {
                isNormalBiar = true;
                aBiarFile = File.createTempFile("lcm.job.airgap.list", ".biar");

            } else {
                aBiarFile = File.createTempFile("lcm.job.airgap.list", ".lcmbiar");
            }
            OutputStream os = new FileOutputStream(aBiarFile);
            BufferedOutputStream bos = new BufferedOutputStream(os);

            byte[] buffer = new byte[1024];
            int readCount;
            while ((readCount = bis.read(buffer)) > 0) {
                bos.write(buffer, 0, readCount);
            }

            bos.close();
            is.close();
            biarFile = aBiarFile.getPath();
        }

        String tempPath = System.getProperty("java.io.tmpdir");
        if (!tempPath.endsWith(LCMUtilities.getFileSeparator())) {
            tempPath = tempPath + LCMUtilities.getFileSeparator();
        }
        File tempBiarFile = null;
        Vector<File> biarFiles = new Vector<File>();
        ZipFile zipFile = new ZipFile(aBiarFile.getAbsolutePath());
        File[] fileList = unzipFiles(zipFile, tempPath);

        Boolean biarExits = false;
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].getName().endsWith("lcmbiar")) {
                tempBiarFile = new File(tempPath + fileList[i].getName());
                if (!biarFiles.contains(tempBiarFile)) {
                    biarFiles.add(tempBiarFile);
                }
                biarExits = true;
            }
        }

        if (biarFiles.size() > 0) {
            aBiarFile = biarFiles.get(0);
            biarFile = aBiarFile.getPath();

        }

        if (LCMUtilities.isBIAREncrypted(biarFile)) {
            session.setAttribute("LCMBiarPath", aBiarFile.getPath());
            return "ImportPasswordPage";
        }
		// verify if BIAR file is supported
        if (!islargeFile) {
            int biarMajorVersion = LCMUtilities.getMajorVersion(biarFile);
            int cmsMajorVersion = lcmEngine.getLCMRepo().getMajorVersion();
            if (biarMajorVersion != cmsMajorVersion) {
                throw new LCMException("UnsupportedLCMBIAR", true);
            }
        }
        Boolean[] isJobAlreadyExists = new Boolean[1];
        isJobAlreadyExists[0] = new Boolean(false);
        IJob job;
        if (!isNormalBiar) {
            job = lcmEngine.getJobFromFile(aBiarFile, isJobAlreadyExists, null);

        } else {

            job = lcmEngine.getJobFromClassicBiarFile(aBiarFile, isJobAlreadyExists, null);
        }

        if (job == null) {
            throw new LCMException("UnsupportedLCMBIAR", true);
        }
        if ("/importLcmOverride".equalsIgnoreCase(actionPath)) {
            if (!job.isLCMOverrideJob()) {
                throw new LCMException("UnsupportedLCMBIAR", true);
            }
        }

        if ("/openJobFromFile".equalsIgnoreCase(actionPath)) {
            if (job.isLCMOverrideJob()) {
                throw new LCMException("UnsupportedLCMBIAR", true);
            }
        }
        lcmSessionData.doesTempJobExist = "false";
        if (isJobAlreadyExists[0]) {
            lcmSessionData.doesTempJobExist = "true";
        }

        if (job.isDestinationACMS()) {
            String destCMSName = job.getDestCMSName();
            String destinationCMSNameWithPortNUmber = destCMSName;
            String desTokens[] = LCMUtilities.tokeniseCMSName(destCMSName);
            if (desTokens != null && desTokens.length > 1)
                destinationCMSNameWithPortNUmber = desTokens[0] + desTokens[1];

            if (!adminSystems.containsKey(destinationCMSNameWithPortNUmber)) {
                job.clearDestCMS();
            }
        }
        if ((null != job) && (job.isLCMOverrideJob() == true)) {

            job.setDestCMS(lcmSessionData.overrideCMSLocale);
            job.setLCM(lcmEngine);
            job.save();
            job.promoteLCMOverridesFromFile();
            lcmSessionData.pageName = "newOverrideJobFromFile";
        } else if ((null != job) && (job.isLCMOverrideJob() == false)) {
            lcmSessionData.existingJobCUID = job.getCUID();
            lcmSessionData.pageName = "newJobFromFile";
            lcmSessionData.newJob = job;
            lcmSessionData.newJob.setLCMJobBiarFileName(fileName);

            if (request.getParameter("overWrite") != null) {
                if (request.getParameter("overWrite").compareToIgnoreCase("true") != 0) {
                    String jobDescription = request.getParameter("description");
                    String jobTitle = request.getParameter("jobName");
                    String jobKeyWord = request.getParameter("keyWords");
                    if (jobTitle.length() != 0)
                        lcmSessionData.newJob.setTitle(jobTitle);
                    if (jobDescription.length() != 0)
                        lcmSessionData.newJob.setDescription(jobDescription);
                    if (jobKeyWord.length() != 0)
                        lcmSessionData.newJob.setKeyword(jobKeyWord);
                }
            }
        }

        session.setAttribute("lcmSessionData", lcmSessionData);
        IAuditManager auditManager = lcmEngine.getAuditManager();
        try {

            auditManager.addEvent(1005, job.getCUID(), 0, 0);
            auditManager.addEventDetail(18, aBiarFile.getName(), 1);
            LCMUtilities.auditSize(auditManager, job, 1);
            LCMUtilities.auditDescription(auditManager, job, true, 1);

        } catch (Exception e) {

        }
        if (job != null) {
            LCMLogger.log(2, "############ Job Properties :");
            LCMLogger.log(2, "############ Job Title :\"" + job.getTitle() + "\"");
            LCMLogger.log(2, "############ Job Description :" + job.getDescription());
            LCMLogger.log(2, "############ Job Keyword :" + job.getKeyword());
        }
        aBiarFile.delete();
        return "NewJobPage";
    }

    /**
     * Opens the Job from the LCMBIAR file with enctyption enabled.
     *
     * @param request
     *            HttpServletRequest
     * @param response
     *            HttpServletResponse
     * @throws LCMException
     *             The LCMException can get thrown if there is an unhandled
     *             occurrence.
     * @throws SDKException
     *             The SDKException can get thrown if there is an error on the
     *             SDK.
     * @throws IOException
     *             The IOException can get thrown if there is any I/O error.
     */
    private String getJobFromFileWithPassword(HttpServletRequest request, HttpServletResponse response, String actionPath,
            String biarPassword) throws LCMException, SDKException, IOException, BIARException, SQLException

    {

        LCMLogger.log(2, "************************************************************");
        LCMLogger.log(2, "   \t      GET JOB FROM FILE With Password\t   ");
        LCMLogger.log(2, "************************************************************");

        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
        ILCM lcmEngine = lcmSessionData.lcmEngine;
        TreeMap adminSystems = lcmEngine.getAdminManager().getAdminSystems();

        // for password enabled biar file
        String fileName = (String) session.getAttribute("LCMBiarPath");
        String biarFile = fileName;
        File aBiarFile = new File(fileName);
        int biarMajorVersion = LCMUtilities.getMajorVersion(biarFile);
        boolean isNormalBiar = false;
        int cmsMajorVersion = lcmEngine.getLCMRepo().getMajorVersion();

        if (biarMajorVersion != cmsMajorVersion) {
            throw new LCMException("UnsupportedLCMBIAR", true);
        }
        Boolean[] isJobAlreadyExists = new Boolean[1];
        isJobAlreadyExists[0] = new Boolean(false);

        IJob job = null;
        String fileNameWithextension = aBiarFile.getName();

        if (fileNameWithextension.endsWith(".biar")) {
            isNormalBiar = true;

        }

        if (!isNormalBiar) {
            job = lcmEngine.getJobFromFile(aBiarFile, isJobAlreadyExists, biarPassword);

        } else {

            job = lcmEngine.getJobFromClassicBiarFile(aBiarFile, isJobAlreadyExists, biarPassword);
        }
        if (job == null) {
            throw new LCMException("UnsupportedLCMBIAR", true);
        }
        if ("/importLcmOverride".equalsIgnoreCase(actionPath)) {
            if (!job.isLCMOverrideJob()) {
                throw new LCMException("UnsupportedLCMBIAR", true);
            }
        }

        if ("/openJobFromFile".equalsIgnoreCase(actionPath)) {
            if (job.isLCMOverrideJob()) {
                throw new LCMException("UnsupportedLCMBIAR", true);
            }
        }
        lcmSessionData.doesTempJobExist = "false";
        if (isJobAlreadyExists[0]) {
            lcmSessionData.doesTempJobExist = "true";
        }
        if (job.isDestinationACMS()) {
            String destCMSName = job.getDestCMSName();
            String destinationCMSNameWithPortNUmber = destCMSName;
            String desTokens[] = LCMUtilities.tokeniseCMSName(destCMSName);
            if (desTokens != null && desTokens.length > 1)
                destinationCMSNameWithPortNUmber = desTokens[0] + desTokens[1];

            if (!adminSystems.containsKey(destinationCMSNameWithPortNUmber)) {
                job.clearDestCMS();
            }
        }
        if ((null != job) && (job.isLCMOverrideJob() == true)) {

            job.setDestCMS(lcmSessionData.overrideCMSLocale);
            job.setLCM(lcmEngine);
            job.save();
            job.promoteLCMOverridesFromFile();
            lcmSessionData.pageName = "newOverrideJobFromFile";
            session.setAttribute("isLCMOverrideJob", "true");
        } else if ((null != job) && (job.isLCMOverrideJob() == false)) {
            lcmSessionData.existingJobCUID = job.getCUID();
            lcmSessionData.pageName = "newJobFromFile";
            lcmSessionData.newJob = job;
            lcmSessionData.newJob.setLCMJobBiarFileName(fileName);
            session.setAttribute("isLCMOverrideJob", "false");
            if (request.getParameter("overWrite") != null
                    && request.getParameter("overWrite").compareToIgnoreCase("true") != 0) {
                String jobDescription = request.getParameter("description");
                String jobTitle = request.getParameter("jobName");
                String jobKeyWord = request.getParameter("keyWords");
                if (jobTitle.length() != 0)
                    lcmSessionData.newJob.setTitle(jobTitle);
                if (jobDescription.length() != 0)
                    lcmSessionData.newJob.setDescription(jobDescription);
                if (jobKeyWord.length() != 0)
                    lcmSessionData.newJob.setKeyword(jobKeyWord);
            }
        }

        session.setAttribute("lcmSessionData", lcmSessionData);
        IAuditManager auditManager = lcmEngine.getAuditManager();
        try {

            auditManager.addEvent(1005, job.getCUID(), 0, 0);
            auditManager.addEventDetail(18, aBiarFile.getName(), 1);
            LCMUtilities.auditSize(auditManager, job, 1);
            LCMUtilities.auditDescription(auditManager, job, true, 1);

        } catch (Exception e) {

        }

        if (job != null) {
            LCMLogger.log(2, "############ Job Properties :");
            LCMLogger.log(2, "############ Job Title :\"" + job.getTitle() + "\"");
            LCMLogger.log(2, "############ Job Description :" + job.getDescription());
            LCMLogger.log(2, "############ Job Keyword :" + job.getKeyword());

        }
        aBiarFile.delete();

        return "NewJobPage";
    }

    /**
     * Opens the Job from the LCM Repository with the CUID(selected from
     * Previous Jobs)
     *
     * @param request
     *            HttpServletRequest
     * @param response
     *            HttpServletResponse
     * @throws LCMException
     *             The LCMException can get thrown if there is an unhandled
     *             occurrence.
     * @throws SDKException
     *             The SDKException can get thrown if there is an error on the
     *             SDK.
     */

    private void getJobFromCUIDAjax(HttpServletRequest request, HttpServletResponse response) throws LCMException,
            SDKException

    {

        JSONObject object = new JSONObject();
        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
        ILCM lcmEngine = lcmSessionData.lcmEngine;
        TreeMap adminSystems = lcmEngine.getAdminManager().getAdminSystems();
        String existingCUID = request.getParameter("cuidExisting");

        if ((existingCUID == null) || (existingCUID.equalsIgnoreCase(""))) {
            throw new LCMException("nojobselected", true);
        } else {
            IJob job = lcmEngine.getJob(existingCUID);
            IJob newJob = lcmEngine.createJobFromExisting(job);
            if (newJob.isSourceACMS()) {
                String srcCMSName = newJob.getSourceCMSName();
                String sourceCMSNameWithPortNUmber = srcCMSName;
                String srcTokens[] = LCMUtilities.tokeniseCMSName(srcCMSName);
                if (srcTokens != null && srcTokens.length > 1)
                    sourceCMSNameWithPortNUmber = srcTokens[0] + srcTokens[1];
                if (!adminSystems.containsKey(sourceCMSNameWithPortNUmber)) {
                    throw new LCMException(3, "SourceSystemRemovedByAdministrator");
                }
            }

            if (newJob.isDestinationACMS()) {
                String destCMSName = newJob.getDestCMSName();
                String destinationCMSNameWithPortNUmber = destCMSName;
                String desTokens[] = LCMUtilities.tokeniseCMSName(destCMSName);
                if (desTokens != null && desTokens.length > 1)
                    destinationCMSNameWithPortNUmber = desTokens[0] + desTokens[1];

                if (!adminSystems.containsKey(destinationCMSNameWithPortNUmber)) {
                    newJob.clearDestCMS();
                }
            }
            IAuditManager auditManager = lcmEngine.getAuditManager();
            try {
                auditManager.addEvent(1005, job.getCUID(), 0, 0);
                LCMUtilities.auditDescription(auditManager, job, true, 1);
                LCMUtilities.auditSize(auditManager, job, 1);
            } catch (Exception e) {
            }
            lcmSessionData.pageName = "newJobFromExisting";
            lcmSessionData.newJob = newJob;
            lcmSessionData.existingJobCUID = existingCUID;
            session.setAttribute("lcmSessionData", lcmSessionData);

            try {
                object.put("forward", "NewJobPage");
                CreateJSONObject(object, request, response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public void CreateJSONObjectUpload(JSONObject objJson, HttpServletRequest request, HttpServletResponse response) {

        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();

        object = objJson;
        response.setStatus(HttpServletResponse.SC_OK);
        PrintWriter out = null;
        try {

            array.put(object);
            out = response.getWriter();
        } catch (IOException e) {
            return;
        } finally {

            if (out != null) {
                out.println(array);
                out.close();
            }
        }
    }

    public void CreateJSONObject(JSONObject objJson, HttpServletRequest request, HttpServletResponse response) {

        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();

        object = objJson;
        response.setStatus(HttpServletResponse.SC_OK);
        response.setContentType("text/json;charset=UTF-8");
        PrintWriter out = null;
        try {

            array.put(object);
            out = response.getWriter();
        } catch (IOException e) {
            return;
        } finally {

            if (out != null) {
                out.println(array);
                out.close();
            }
        }

    }

    /**
     * Opens the Job from the LCM Repository with the CUID(selected from
     * Previous Jobs)
     *
     * @param request
     *            HttpServletRequest
     * @param response
     *            HttpServletResponse
     * @throws LCMException
     *             The LCMException can get thrown if there is an unhandled
     *             occurrence.
     * @throws SDKException
     *             The SDKException can get thrown if there is an error on the
     *             SDK.
     */
    private void getJobFromCUID(HttpServletRequest request, HttpServletResponse response) throws LCMException,
            SDKException

    {

        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
        ILCM lcmEngine = lcmSessionData.lcmEngine;
        TreeMap adminSystems = lcmEngine.getAdminManager().getAdminSystems();
        String existingCUID = request.getParameter("cuidExisting");

        if ((existingCUID == null) || (existingCUID.equalsIgnoreCase(""))) {
            throw new LCMException("nojobselected", true);
        } else {
            IJob job = lcmEngine.getJob(existingCUID);
            IJob newJob = lcmEngine.createJobFromExisting(job);
            if (newJob.isSourceACMS()) {
                String srcCMSName = newJob.getSourceCMSName();
                String sourceCMSNameWithPortNUmber = srcCMSName;
                String srcTokens[] = LCMUtilities.tokeniseCMSName(srcCMSName);
                if (srcTokens != null && srcTokens.length > 1)
                    sourceCMSNameWithPortNUmber = srcTokens[0] + srcTokens[1];
                if (!adminSystems.containsKey(sourceCMSNameWithPortNUmber)) {
                    throw new LCMException(3, "SourceSystemRemovedByAdministrator");
                }
            }

            if (newJob.isDestinationACMS()) {
                String destCMSName = newJob.getDestCMSName();
                String destinationCMSNameWithPortNUmber = destCMSName;
                String desTokens[] = LCMUtilities.tokeniseCMSName(destCMSName);
                if (desTokens != null && desTokens.length > 1)
                    destinationCMSNameWithPortNUmber = desTokens[0] + desTokens[1];

                if (!adminSystems.containsKey(destinationCMSNameWithPortNUmber)) {
                    newJob.clearDestCMS();
                }
            }
            IAuditManager auditManager = lcmEngine.getAuditManager();
            try {
                auditManager.addEvent(1005, job.getCUID(), 0, 0);
                LCMUtilities.auditDescription(auditManager, job, true, 1);
                LCMUtilities.auditSize(auditManager, job, 1);
            } catch (Exception e) {
            }
            if (lcmSessionData.pageName.equalsIgnoreCase("newJobFromFile")) {
                newJob.save();
                lcmSessionData.pageName = "jobViewer";
            } else {
                lcmSessionData.pageName = "newJobFromExisting";
            }
            lcmSessionData.newJob = newJob;
            lcmSessionData.existingJobCUID = existingCUID;
            session.setAttribute("lcmSessionData", lcmSessionData);
        }

    }

}
