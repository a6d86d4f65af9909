/*
 * Handles the override-mapping requests of the web UI. performAction matches the mapping path and
 * calls one private handler, which mostly answers by writing a hand-built XML string to the
 * response. Override records come from a service on the chosen CMS and are kept per session in
 * LCMSessionData.overrideList, whose three slots hold connection, QaaWS and Crystal report
 * overrides. The list handlers fill a slot and send each record's position as a data key such as
 * CONNECTION_2, which save and delete parse back, so a list call must come first. Other handlers
 * manage scans, origin and destination logons, and promotion or export of overrides through jobs.
 */
package com.torvevia.lcm.actionHelper;

import com.torvevia.lcm.admin.AdminManagerUtilities;
import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.PVLFormatUtils;
import com.torvevia.lcm.admin.IAdminSystem;
import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.cts.CTSServiceHolder;
import com.torvevia.lcm.cts.CTSTranportParams;
import com.torvevia.lcm.db.CrystalReportDBIS;
import com.torvevia.lcm.db.OverrideData;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.overrides.ConflictResolutionData;
import com.torvevia.lcm.overrides.CrystalReportCRD;
import com.torvevia.lcm.overrides.DataConnectionCRD;
import com.torvevia.lcm.overrides.ILCMOverrideAdapter;
import com.torvevia.lcm.overrides.ILCMScan;
import com.torvevia.lcm.overrides.ILCMScanBase;
import com.torvevia.lcm.overrides.QaaWSCRD;
import com.torvevia.lcm.overrides.VoyagerConnectionCRD;
import com.torvevia.lcm.utilities.LCMConstants;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IFile;
import com.crystaldecisions.sdk.occa.infostore.IFiles;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.IRemoteFile;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;
import com.crystaldecisions.sdk.occa.report.data.IConnectionInfo;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Keeps no per-user data of its own: everything a request needs lives in the lcmSessionData
 * session attribute. The only instance field read at run time is dFormat, which is shared by all
 * requests and is therefore cloned before each parse.
 */
public class OverrideMappingHelper implements ILCMActionHelper
{

    /**
     * Created once when the class loads and handed out by getInstance, so concurrent requests
     * share this object and its dFormat field.
     */
    private static ILCMActionHelper overrideMappingHelper = new  OverrideMappingHelper();

    public static ILCMActionHelper getInstance() {
        return overrideMappingHelper;
    }
    
    /**
     * The pattern matches the text that java.util.Date.toString produces, which is the form the
     * legacy last-update strings are parsed from. Because the instance is shared across requests
     * and SimpleDateFormat keeps mutable parsing state, every use below parses with a clone rather
     * than with this object.
     */
    public SimpleDateFormat dFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
    /**
     * Each list handler joins a prefix with the record's array position to build its data key, so
     * the fifth connection record is sent as CONNECTION_4. saveInfoObjects and deleteInfoObjects
     * split the key on the same prefix and parse 4 back as the index into the session array, so
     * the prefixes must stay in step with those methods.
     */
    public static final String	PREFIX_CONN		    	= "CONNECTION_";
    public static final String	PREFIX_QAAWS	    	= "QAAWS_";
    public static final String	PREFIX_CRYSTAL_REPORT	= "CRYSTAL_REPORT_";

    /**
     * Returns the Struts forward name for the matched path, compared case-insensitively, or null
     * when no branch matches. The branches up to the logon one turn any failure into an error XML
     * reply and still return OverrideMapped. The logon, scan, promote and export branches instead
     * log most failures and rethrow them as a new LCMException that carries only the message.
     */
    public String performAction( ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response ) throws LCMException 
    {
        String actionPath = mapping.getPath();
        IAuditManager auditManager  = null;
        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
        CMSLocal lcmCMS = lcmSessionData.lcmCMS;
        ILCM lcm = null;
        // The audit manager is fetched up front only for the failure paths of the promote and
        // delete branches. If this lookup fails the exception is dropped and both stay null; the
        // later audit calls sit in their own try blocks that catch every exception, so a missing
        // manager just means no audit entry is written.
        try {
             lcm = (ILCM) lcmCMS.getLCMAppObject();
             auditManager = (IAuditManager) lcm.getAuditManager();
        } catch (LCMException e1) 
        {
        }
        
        // This branch and the next six share one shape: the handler writes its own XML, and on any
        // exception the session check runs before the message is stored, so a lost session yields
        // the timeout reply rather than an error reply.
        if(mapping.getPath().equalsIgnoreCase("/ConnectionOverrideMappingAction"))
        {
            try 
            {
                showConnectionOverride(request,response);
            } catch (Exception e) 
            {
                // checkSessionTimeOut returns non-null only when lcmSessionData is missing from
                // the session, and by then it has already written the SessionTimeout XML. It must
                // run before setErrorMessage, which creates fresh session data and would hide the
                // timeout.
                if (checkSessionTimeOut(request, response) != null) 
                {
                    return "sessionTimedOut";
                }
                // setErrorXML reads the message back from the session, writes it as ErrorResults
                // and then clears it, so these two calls must stay in this order.
                setErrorMessage(request.getSession(), e.getMessage());
                setErrorXML(request, response);
            }
            return "OverrideMapped";
        }
        else if (mapping.getPath().equalsIgnoreCase("/QaawsOverrideMappingAction")) 
        {
            try 
            {
                showQaawsOverride(request,response);
            } catch (Exception e) 
            {
                if (checkSessionTimeOut(request, response) != null) 
                {
                    return "sessionTimedOut";
                }
                setErrorMessage(request.getSession(), e.getMessage());
                setErrorXML(request, response);
            }
            return "OverrideMapped";
        } 
        else if (mapping.getPath().equalsIgnoreCase("/CrystalOverrideMappingAction"))
        {
            try {
                showCrystalReportOverride(request,response);
            } catch (Exception e) 
            {
                if (checkSessionTimeOut(request, response) != null) 
                {
                    return "sessionTimedOut";
                }
                setErrorMessage(request.getSession(), e.getMessage());
                setErrorXML(request, response);
            }
            return "OverrideMapped";
        }
        else if (mapping.getPath().equalsIgnoreCase("/InvokeSaveAction")) 
        {
            try 
            {
                saveInfoObjects(request,response);
            } catch (Exception e) 
            {
                if (checkSessionTimeOut(request, response) != null) 
                {
                    return "sessionTimedOut";
                }
                setErrorMessage(request.getSession(), e.getMessage());
                setErrorXML(request, response);
            }
            return "OverrideMapped";
        }
        else if (mapping.getPath().equalsIgnoreCase("/GetAdminSystemsForOverrideAction"))
        {
            try {
                getAdminSystemsForOverride(request, response);
            } catch (Exception e) 
            {
                if (checkSessionTimeOut(request, response) != null) 
                {
                    return "sessionTimedOut";
                }
                setErrorMessage(request.getSession(), e.getMessage());
                setErrorXML(request, response);
            }
            return "OverrideMapped";
        }
        else if (mapping.getPath().equalsIgnoreCase("/GetCTSTransportDetailsForOverride"))
        {
            try 
            {
                getCTSTransportDetailsForOverride(request, response);
            } catch (Exception e) 
            {
                if (checkSessionTimeOut(request, response) != null) 
                {
                    return "sessionTimedOut";
                }
                setErrorMessage(request.getSession(), e.getMessage());
                setErrorXML(request, response);
            }
            return "OverrideMapped";
        }
        else if (mapping.getPath().equalsIgnoreCase("/isCTSEnabledAction"))
        {
            try 
            {
                isCTSConnected(request, response);
            } catch (Exception e) 
            {
                if (checkSessionTimeOut(request, response) != null) 
                {
                    return "sessionTimedOut";
                }
                setErrorMessage(request.getSession(), e.getMessage());
                setErrorXML(request, response);
            }
            return "OverrideMapped";
        }
        else if (mapping.getPath().equalsIgnoreCase("/GetAdminSystemsForOriginAction"))
        {
            try 
            {
                getAdminSystemsForOrigin(request, response);
            } catch (Exception e) 
            {
                if (checkSessionTimeOut(request, response) != null) 
                {
                    return "sessionTimedOut";
                }
                setErrorMessage(request.getSession(), e.getMessage());
                setErrorXML(request, response);
            }
            return "OverrideMapped";
        }
        else if( "/LoginToSystemAction".equalsIgnoreCase( actionPath ) ) 
        {
            // Validation failures surface as LCMException and become a logonFail reply.
            // IllegalStateException from the name checks is not among the catches and leaves
            // performAction. SDK, report and SQL exceptions are logged and rethrown with their
            // message only.
            try 
            {
                return loginToOverrideSystem( request, response );
            } catch( LCMException e ) 
            {
                if (checkSessionTimeOut(request, response) != null) 
                {
                    return "sessionTimedOut";
                }
                setErrorMessage(request.getSession(), e.errorMessage);
                setErrorXML(request, response);
                return "logonFail";
            }catch( SDKException e ) 
            {
                LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
                throw new LCMException(e.getMessage());
            } catch( ReportSDKException e ) 
            {
                LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
                throw new LCMException(e.getMessage());
            } catch( SQLException e ) 
            {
                LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
                throw new LCMException(e.getMessage());
            }
        }
        else if( "/LogOnToCmsForOverride".equalsIgnoreCase( actionPath ) ) 
        {
            // No try block here: LCMException from validation or logon, and any unchecked
            // exception, propagate straight to the caller with no error XML written.
            destinationCMSLogOn( request, response );
            return "OverrideMapped";
        }
        else if (("/promoteLcmOverride").equalsIgnoreCase(actionPath))
        {
            // Each failure branch below logs the stack trace, records audit event 1011 for
            // overrideCMSLocale with 1 as the last argument, where the success path inside
            // promoteLcmOverride passes 0, and rethrows as LCMException. Errors from the audit
            // calls are swallowed, so the promote failure is what propagates.
            try
            {
                promoteLcmOverride(request, response);
                return "lcmOverridePromoted";
            } catch (SDKException e)
            {
                LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
                try
                {
                auditManager.addEvent( 1011, lcm.getCUID(), 0, 1);
                auditManager.addEventDetail(3, lcmSessionData.overrideCMSLocale.getName(), 1);
                auditManager.commitEvents();
                }catch (Exception ee){}
                throw new LCMException(e.getMessage());
            } catch (InterruptedException e)
            {
                LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
                try
                {
                auditManager.addEvent( 1011, lcm.getCUID(), 0, 1);
                auditManager.addEventDetail(3, lcmSessionData.overrideCMSLocale.getName(), 1);
                auditManager.commitEvents();
                }catch (Exception ee){}
                throw new LCMException(e.getMessage());
            } catch (SQLException e)
            {
                LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
                try
                {
                auditManager.addEvent( 1011, lcm.getCUID(), 0, 1);
                auditManager.addEventDetail(3, lcmSessionData.overrideCMSLocale.getName(), 1);
                auditManager.commitEvents();
                }catch (Exception ee){}
                throw new LCMException(e.getMessage());
            } catch (IOException e) 
            {
                LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
                try
                {
                auditManager.addEvent( 1011, lcm.getCUID(), 0, 1);
                auditManager.addEventDetail(3, lcmSessionData.overrideCMSLocale.getName(), 1);
                auditManager.commitEvents();
                }catch (Exception ee){}
                throw new LCMException(e.getMessage());
            }
        }
        else if (("/promoteCTSOverride").equalsIgnoreCase(actionPath))
        {
            try
            {
                // Same failure handling as the promoteLcmOverride branch, except the audit detail
                // is the fixed text CTS Promote instead of a CMS name.
                promoteCTSOverride(request, response);
                return "lcmOverridePromoted";
            } catch (SDKException e)
            {
                LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
                try
                {
                auditManager.addEvent( 1011, lcm.getCUID(), 0, 1);
                auditManager.addEventDetail(3, "CTS Promote", 1);
                auditManager.commitEvents();
                }catch (Exception ee){}
                throw new LCMException(e.getMessage());
            } catch (InterruptedException e)
            {
                LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
                try
                {
                auditManager.addEvent( 1011, lcm.getCUID(), 0, 1);
                auditManager.addEventDetail(3, "CTS Promote", 1);
                auditManager.commitEvents();
                }catch (Exception ee){}
                throw new LCMException(e.getMessage());
            } catch (SQLException e)
            {
                LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
                try
                {
                auditManager.addEvent( 1011, lcm.getCUID(), 0, 1);
                auditManager.addEventDetail(3, "CTS Promote", 1);
                auditManager.commitEvents();
                }catch (Exception ee){}
                throw new LCMException(e.getMessage());
            } catch (IOException e) 
            {
                LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
                try
                {
                auditManager.addEvent( 1011, lcm.getCUID(), 0, 1);
                auditManager.addEventDetail(3, "CTS Promote", 1);
                auditManager.commitEvents();
                }catch (Exception ee){}
                throw new LCMException(e.getMessage());
            }
        }
        else if (mapping.getPath().equalsIgnoreCase("/InvokeDeleteAction")) 
        {
            try {
                // On any failure the error is logged and audit event 1006 is recorded with 1 as
                // the last argument, naming overrideDestCMS; when no destination is set, that name
                // lookup throws inside the inner try and the audit entry is skipped. Per-record
                // success audits are written inside deleteInfoObjects.
                deleteInfoObjects(request,response);
                return "OverrideMapped";
            } catch (Exception e) 
            {
                LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
                try {
                    auditManager.addEvent( 1006, lcm.getCUID(), 0, 1);
                    auditManager.addEventDetail(3, lcmSessionData.overrideDestCMS.getName(), 1);
                    auditManager.addEventDetail(69, "LCM Override Connections", 1);
                    auditManager.commitEvents();
                    } catch (Exception ee) {}
                throw new LCMException(e.getMessage());
            }
        }
        else if( "/LogOffForOverride".equalsIgnoreCase( actionPath ) ) 
        {
            // Writes its own Results XML; any exception propagates unchanged.
            DestLogOffCMSForOverride( request, response );
            return "OverrideMapped";
        }
        else if("/OverrideMappingSeletion".equalsIgnoreCase(actionPath)) 
        {
            // Only selects the forward; nothing is written to the response.
            return "OverrideMappingSelected";
        }
        else if ("/scanorigin".equalsIgnoreCase(actionPath))
        {
            try 
            {
                // All three catches log the trace and rethrow a new LCMException built from the
                // message, so an original LCMException arrives upstream carrying only its text.
                setScanTime(request, response);
                return "OverrideMappingSelected";
            } catch (SDKException e) 
            {
                LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
                throw new LCMException(e.getMessage());
            } catch (IOException e) 
            {
                LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
                throw new LCMException(e.getMessage());
            } catch (LCMException e) 
            {
                LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
                throw new LCMException(e.getMessage());
            }
        }
        else if ("/Currentscanobject".equalsIgnoreCase(actionPath))
        {
            try 
            {
                getCurrentScannedObject(request, response);
                return "OverrideMappingSelected";
            } catch (SDKException e) 
            {
                LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
                throw new LCMException(e.getMessage());
            } catch (IOException e) 
            {
                LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
                throw new LCMException(e.getMessage());
            } catch (LCMException e) 
            {
                LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
                throw new LCMException(e.getMessage());
            }
        }
        else if( "/LogOffToSystemAction".equalsIgnoreCase( actionPath ) ) 
        {
            try
            {
                // The handler's Success or Failure return value is ignored here; its own XML
                // reports the outcome. Unlike most branches, the LCMException path below writes
                // the error reply without first checking for a lost session.
                logOffOverrideSystem( request, response );
                return "OverrideMappingSelected";
            } 
            catch( LCMException e ) 
            {
                setErrorMessage(request.getSession(), e.errorMessage);
                setErrorXML(request, response);
                return "logonFail";
            }catch( SDKException e ) 
            {
                LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
                throw new LCMException(e.getMessage());
            } catch( ReportSDKException e ) 
            {
                LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
                throw new LCMException(e.getMessage());
            } catch( SQLException e ) 
            {
                LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
                throw new LCMException(e.getMessage());
            }
        } 
        else if("/showscanerrormessage".equalsIgnoreCase(actionPath))
        {
            try 
            {
                // LCMException from the handler becomes a logonFail error reply after the session
                // check; SDK and I/O failures are logged and rethrown.
                showScanErrorMessage(request, response);
                return "OverrideMappingSelected";
            } catch( LCMException e ) 
            {
                if( checkSessionTimeOut( request, response ) != null ) 
                {
                    return "sessionTimedOut";
                }
                setErrorMessage(request.getSession(), e.errorMessage);
                setErrorXML(request, response);
                return "logonFail";
            }catch( SDKException e ) 
            {
                LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
                throw new LCMException(e.getMessage());
            } catch( IOException e ) 
            {
                LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
                throw new LCMException(e.getMessage());
            }
        }
        else if("/StopScanAction".equalsIgnoreCase(actionPath))
        {
            try 
            {
                stopScanAction(request, response);
                return "OverrideMappingSelected";
            } catch( LCMException e ) 
            {
                if( checkSessionTimeOut( request, response ) != null ) 
                {
                    return "sessionTimedOut";
                }
                setErrorMessage(request.getSession(), e.errorMessage);
                setErrorXML(request, response);
                return "logonFail";
            }
        }
        else if( "/logOffOriginCMS".equalsIgnoreCase( actionPath ) ) 
        {
            try 
            {
                LogOffOriginCMSForOverride( request, response );
                return "OverrideMappingSelected";
            }catch(LCMException e) 
            {
                if( checkSessionTimeOut( request, response ) != null ) 
                {
                    return "sessionTimedOut";
                }
                setErrorMessage(request.getSession(), e.errorMessage);
                setErrorXML(request, response);
                return "logonFail";
            }
        }
        
        else if( "/loggedCMSAction".equalsIgnoreCase( actionPath ) ) 
        {
            try 
            {
                loggedinCMS( request, response );
                return "OverrideMappingSelected";
            }catch( LCMException e ) 
            {
                if( checkSessionTimeOut( request, response ) != null ) 
                {
                    return "sessionTimedOut";
                }
                setErrorMessage(request.getSession(), e.errorMessage);
                setErrorXML(request, response);
                return "logonFail";
            }
        } 
        else if( "/showScanStatus".equalsIgnoreCase( actionPath ) ) 
        {
            try {
                // LCMException is logged and rethrown with its message; I/O errors inside
                // showScanStatus are only printed and never reach this catch.
                showScanStatus( request, response );
                return "gotScanStatus";
            } catch( LCMException e ) 
            {
                LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
                throw new LCMException(e.getMessage());
            }
        } 
        else if( "/exportLcmOverride".equalsIgnoreCase( actionPath ) ) 
        {
            try 
            {
                exportLcmOverride( request, response );
                return "gotScanStatus";
            } catch( LCMException e ) 
            {
                LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
                throw new LCMException(e.getMessage());
            } catch( SDKException e ) 
            {
                LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
                throw new LCMException(e.getMessage());
            } catch( IOException e ) 
            {
                LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
                throw new LCMException(e.getMessage());
            }
        } 
        // No branch matched the path, so the caller gets no forward name.
        return null;
    }

    //method to show the error messages of the last scan
    private void showScanErrorMessage(HttpServletRequest request,HttpServletResponse response)throws LCMException, SDKException, IOException
    {
        // Reads the error log of the scan named by getLastScanCMSName, which setScanTime records
        // when it starts a scan, and turns each line into a ScanError element. The log is the
        // first file attached to the scan object, the ScanSummary file that loginToOverrideSystem
        // attaches when it creates that object.
        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
        CMSLocal cmsLocal = lcmSessionData.lcmCMS;
        ILCM lcm = lcmSessionData.lcmEngine;
        try
        {
            ILCMScan scanObject = (ILCMScan)cmsLocal.getLcmScanObject(lcm.getLastScanCMSName());
            IFiles files = scanObject.getFiles();
            IFile errFile  = (IFile)files.get(0);
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            IRemoteFile remoteFile = (IRemoteFile) errFile;
            // The whole file is downloaded into memory before the commit, so a large log is held
            // entirely in the byte array.
            remoteFile.download(bout);
            remoteFile.commit();
            // For a ByteArrayInputStream available() is the full remaining length, so the single
            // read fills buff completely. The bytes are decoded with the platform default charset.
            ByteArrayInputStream bin = new ByteArrayInputStream(bout.toByteArray());
            int length = bin.available();
            byte[] buff = new byte[length];
            bin.read(buff);
            String strStatus = new String(buff);
            bout.flush();
            bout.close();
            String xmlOutPutString = "<ScanErrorMessage>";
            // split drops trailing empty strings, so a final newline adds no empty element, but an
            // empty log still yields one element with an empty message. With CR LF line endings
            // each message keeps a trailing carriage return, which formatXML leaves untouched.
            String[] arrMsg = strStatus.split("\n");
            for(int i=0;i<arrMsg.length;i++)
            {
                String errorMsg = arrMsg[i];
                // formatXML escapes quotes and angle brackets, which keeps each message inside its
                // double-quoted attribute.
                xmlOutPutString = xmlOutPutString + "<ScanError message =\"" + formatXML(errorMsg) + "\"/>";
            }
            xmlOutPutString = xmlOutPutString + "</ScanErrorMessage>";  
            PrintWriter out = null;
            response.setContentType("text/xml;charset=UTF-8");
            response.setHeader("Cache-Control", "no-store");
            response.setHeader("Pragma", "no-store");
            response.setCharacterEncoding("UTF-8");
            response.setDateHeader("Expires", -1);
            out = response.getWriter();
            out.println(xmlOutPutString);
            out.close();
        }
        catch(SDKException exp)
        {
            // Both catches rethrow the same exception, so behaviour is as if there were no try.
            throw exp;
        }
        catch(IOException ioExp)
        {
            throw ioExp;
        }
    }
    
    //method to show current scanned object information
    private void getCurrentScannedObject(HttpServletRequest request,HttpServletResponse response)throws LCMException,SDKException,IOException
    {
        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
        CMSLocal cmsLocal = lcmSessionData.lcmCMS;
        // Uses the repository's default scan object rather than looking one up by name as
        // showScanErrorMessage does.
        ILCMScan scanObject = (ILCMScan)cmsLocal.getLcmScanObject();
        String xmlOutPutString = "<ScanObjects>";
        String scanStatus = "";
        // Stored statuses Success, Failure and Partial Success, matched case-insensitively, are
        // replaced by localized labels; any other value passes through unchanged and a null status
        // becomes an empty string.
        if(scanObject.getScanStatus() != null)
        {
            scanStatus = scanObject.getScanStatus();
            if(scanStatus.equalsIgnoreCase("Success"))
            {
                scanStatus = LocMessages.label("main.newJobbean.success");
            }
            else if(scanStatus.equalsIgnoreCase("Failure"))
            {
                scanStatus = LocMessages.label("main.newJobbean.failure");
            }
            else if(scanStatus.equalsIgnoreCase("Partial Success"))
            {
                scanStatus = LocMessages.label("main.newJobbean.partial.success");
            }
        }
        // The service object is written through its toString, so the service attribute carries
        // whatever text that yields.
        ILCMScanBase scanService = (ILCMScanBase)lcmSessionData.lcmCMS.getSession().getService("LCMServiceOCA");
        // TotalObjectValue and ScannedObjectsValue come from Long counters, so a null counter
        // throws here. The timestamp is formatted with style 3 of PVLFormatUtils, the same style
        // every list handler uses for lastUpdated.
        xmlOutPutString = xmlOutPutString + "<ScanObject " +
        "TotalObjectValue=\"" + scanObject.getTotalScanObjects().toString() +
        "\" ScannedObjectsValue=\"" + scanObject.getNumOfScannedObjects().toString() + 
        "\"  status =  '" + scanStatus +
        "' iscomplete =  '" + scanObject.isScanComplete() + 
        "' " + "updatedTS = '" + PVLFormatUtils.getPVLFormattedDate(scanObject.getUpdateTimeStamp().getTime(), 3) + "' " + 
        "service = \""  + scanService + 
        "\" scanStart = \"" + scanObject.getScanStart() + "\"/>";
        xmlOutPutString = xmlOutPutString + "</ScanObjects>";
        
        PrintWriter out = null;
        response.setContentType("text/xml;charset=UTF-8");
        response.setHeader("Cache-Control", "no-store");
        response.setHeader("Pragma", "no-store");
        response.setCharacterEncoding("UTF-8");
        response.setDateHeader("Expires", -1);
        out = response.getWriter();
        out.println(xmlOutPutString);
        out.close();
    }
    
    
    //method to schedule the scan of objects with override data
    private void setScanTime(HttpServletRequest request,HttpServletResponse response)throws LCMException,SDKException,IOException
    {
        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
        CMSLocal cmsLocal = lcmSessionData.lcmCMS;   
        String strScanType = request.getParameter("scantype");
        String strSetScanTime = request.getParameter("scansettime");
        // ScanCalculator derives the repeat interval and the first-run delay from the scan type
        // and time chosen on the page. Both are multiplied by 60 before storing, so a calculated
        // frequency of 15 is saved as 900 and a delay of 2 as 120.
        ScanCalculator scanCalc = new ScanCalculator(strScanType, strSetScanTime);
        Long lScanFrequency = scanCalc.calcFrequency();
        Long lScanDelay = scanCalc.calcDelay();
        lScanFrequency = lScanFrequency * 60L;
        lScanDelay = lScanDelay * 60L;
        try {
             ILCM lcm = lcmSessionData.lcmEngine;
             ILCMScan scanObject = (ILCMScan)cmsLocal.getLcmScanObject();
             scanObject.setScanFrequency(lScanFrequency);
             scanObject.setScanInitialDelay(lScanDelay);
             // Counters are zeroed and the start and complete flags set before the save, so the
             // scan begins from a clean state and a poller of getCurrentScannedObject sees 0 of 0
             // until progress is stored.
             scanObject.setScanComplete(true);
             scanObject.setScanStart(true);
             scanObject.setTotalScanObjects(0L);
             scanObject.setNumOfScannedObjects(0L);
             // Records the origin CMS as the last scanned one and saves the engine;
             // showScanErrorMessage and showScanStatus later use this name to find the same scan
             // object.
             lcm.setLastScanCMSName(scanObject.getOriginCMS());
             lcm.save();
             // Only the value Now, in any case, gives a one-off scan; every other scantype is
             // stored as Recurring.
             if(strScanType.equalsIgnoreCase("Now"))
             {
                 scanObject.setScanType("Now");
             }
             else
             {
                 scanObject.setScanType("Recurring");
             }
             // Saved before the scan thread is started, so the stored frequency, delay and type
             // are in place when it begins.
             scanObject.save();
             ILCMScanBase scanService = (ILCMScanBase)lcmSessionData.lcmCMS.getSession().getService("LCMServiceOCA");
             scanService.startOverrideScanThread(new Long(30L));
             String xmlOutPutString = "<ScanObjects>";
             // Re-fetched after the start so the reply shows the counters as stored at this moment
             // rather than the local copy.
             scanObject = (ILCMScan)cmsLocal.getLcmScanObject();
             xmlOutPutString = xmlOutPutString + "<ScanObject TotalObjectValue=\"" + scanObject.getTotalScanObjects().toString() + "\" ScannedObjectsValue=\"" + scanObject.getNumOfScannedObjects().toString() + "\"/>";
             xmlOutPutString = xmlOutPutString + "</ScanObjects>";  
             PrintWriter out = null;
             response.setContentType("text/xml;charset=UTF-8");
             response.setHeader("Cache-Control", "no-store");
             response.setHeader("Pragma", "no-store");
             response.setCharacterEncoding("UTF-8");
             response.setDateHeader("Expires", -1);
             out = response.getWriter();
             out.println(xmlOutPutString);
             out.close();
        } 
        catch (SDKException e) 
        {
            throw e;
        } catch (XmlPullParserException e) 
        {
            // XmlPullParserException from the scan service calls is logged and wrapped in
            // LCMException; SDK failures pass through unchanged.
            LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
            throw new LCMException( e.getMessage() );
        }
    }
    
    //method to show connection mapping data from last scan
    private void showConnectionOverride(HttpServletRequest request,HttpServletResponse response)throws LCMException,SDKException,IOException, SQLException,IllegalAccessException, InstantiationException, ClassNotFoundException
    {
        // Lists connection overrides from the destination CMS when one is logged on, otherwise
        // from the LCM repository CMS, and writes one Connection_Object element per record. The
        // detail variables are declared once here and reassigned as each record is read.
        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
        CMSLocal cmsOverride = lcmSessionData.lcmCMS;
        if(lcmSessionData.overrideDestCMS != null)  
        {
        cmsOverride = (CMSLocal)lcmSessionData.overrideDestCMS ;
        }
        String srcsystem = lcmSessionData.loginCMSName;
        String title = "";
        String dataSource = "";
        String database = "";
        String authType = "";
        String networkLayer = "";
        String userName = "";
        String password = "";
        String server = "";
        String RDBMS = "";
        String updatedTS = "";
        String isActive = "";
        String r3name = "";
        String sysnr = "";
        String lang = "";
        String client = "";
        String MSHost = "";
        String group = "";
        String loginMode = "";
        String systemNumber = "";
        String systemID = "";
        String messageServer = "";
        String language = "";
        // Refills slot 0 of the session list with DataConnection, CommonConnection and
        // CCIS.DataConnection overrides in that order. The loop index below is the position in
        // this array, which later save and delete requests send back as the data key.
        getAllConnectionOverride(cmsOverride, lcmSessionData, request);
        Vector overrideList = lcmSessionData.overrideList;
        // Null when none of the three kinds returned records; the loop is then skipped and an
        // empty ConnectionMapping element is sent.
        OverrideData[] connectionOveride= (OverrideData[])overrideList.get(0);
        String index;
        String xmlOutPutString = "<Mapping_Objects>";
        xmlOutPutString = xmlOutPutString + "<ConnectionMapping SrcCMS=\"" + srcsystem + "\">";
        if(connectionOveride != null)
        {
            for (int i = 0; i < connectionOveride.length; i++)
            {
                OverrideData overrideObject = (OverrideData) connectionOveride[i];
                // The two data connection kinds share this branch and CommonConnection has its
                // own. A record of any other kind, or a null entry, writes nothing but still uses
                // up its index, so data keys in the reply can skip numbers.
                if (overrideObject != null &&(overrideObject.getInfoObjectType().equalsIgnoreCase("MetaData.DataConnection" )||overrideObject.getInfoObjectType().equalsIgnoreCase("CCIS.DataConnection" )))
                {
                    // Rebuilds the stored resolution data from its string form; when that yields
                    // null every detail field is blanked, so the element still appears with empty
                    // attributes.
                    DataConnectionCRD crd1 = (DataConnectionCRD)overrideObject.getCRDFromString();
                    DataConnectionCRD dcrd;
                    if(crd1 != null)
                    {
                        dcrd = crd1;
                        title = dcrd.getTitle();
                        dataSource = dcrd.getDataSource();
                        database = dcrd.getDatabase();
                        authType = dcrd.getAuthType();
                        networkLayer = dcrd.getNetworkLayer();
                        userName = dcrd.getUsername();
                        // The password attribute is always sent empty, whatever the stored data
                        // holds.
                        password = "";
                        server = dcrd.getServer();
                        RDBMS = dcrd.getRdbmsName();
                        // Only the two network layers tested here carry extra system fields. Both
                        // read client and group; the JCO getters are mapped onto the same
                        // variables as the other layer's (system number into sysnr, system ID into
                        // r3name, message server into MSHost, language into lang), so one set of
                        // XML attributes serves both.
                        if(networkLayer.equalsIgnoreCase("SAP BAPI") || networkLayer.equalsIgnoreCase("JCO")){
                            try{
                                client = dcrd.getclient();
                                group = dcrd.getGROUP();
                                if(networkLayer.equalsIgnoreCase("SAP BAPI")){
                                    r3name = dcrd.getR3NAME();
                                    lang = dcrd.getLang();
                                    sysnr = dcrd.getSysnr();
                                    MSHost = dcrd.getMSHOST();
                                    loginMode = dcrd.getLOGIN_MODE();
                                }
                                if(networkLayer.equalsIgnoreCase("JCO")){
                                    sysnr = dcrd.getSystemNumber();
                                    r3name = dcrd.getSystemID();
                                    MSHost = dcrd.getMessageServer();
                                    lang = dcrd.getLanguage();
                                }
                            }catch(Exception e){
                                // If any of these getters throws, all system fields are cleared
                                // together, so the reply never carries a partial set from this
                                // record.
                                r3name = "";
                                lang = "";
                                client = "";
                                sysnr = "";
                                MSHost = "";
                                group = "";
                                loginMode = "";
                                systemNumber = "";
                                systemID = "";
                                messageServer = "";
                                language = "";
                            }
                        }
                    }
                    else
                    {
                        dataSource = "";
                        database = "";
                        authType = "";
                        networkLayer = "";
                        userName = "";
                        password = "";
                        server = "";
                        RDBMS = "";
                        r3name = "";
                        lang = "";
                        client = "";
                        sysnr = "";
                        MSHost = "";
                        group = "";
                        loginMode = "";
                        systemNumber = "";
                        systemID = "";
                        messageServer = "";
                        language = "";
                    }
                    // Parses the legacy update time with a clone of the shared dFormat and
                    // reformats it for display; if parsing fails the trace is printed and the raw
                    // string is sent unchanged as lastUpdated.
                    updatedTS = overrideObject.getLegacyLastUpdateTimeStr();
                    try {
                            Date today = ((SimpleDateFormat) dFormat.clone()).parse(updatedTS);
                             updatedTS = PVLFormatUtils.getPVLFormattedDate(today.getTime(), 3);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                    String LCMConnection = overrideObject.getLCMConnectionName();
                    // The two tests are complementary, so isActive is always set to one of the two
                    // words for each record.
                    if( !overrideObject.isActive())
                    {
                        isActive =  "Inactive" ; 
                    }
                    else if( overrideObject.isActive())
                    {
                        isActive =  "Active" ; 
                    }
                    index = PREFIX_CONN + i;
                    // Attributes are single-quoted; the text values go through formatXML, which
                    // escapes apostrophes, so a connection name containing one stays inside its
                    // attribute.
                    xmlOutPutString = xmlOutPutString + 
                    "<Connection_Object Name='" + formatXML(overrideObject.getLCMConnectionName()) + 
                    "' datakey='" + index +
                    "' kind='" + overrideObject.getInfoObjectType() +
                    "' lastUpdated='" + updatedTS + 
                    "' LCMconnection='" + formatXML(LCMConnection) +
                    "' Username='" + formatXML(userName) + 
                    "' Password='" + formatXML(password) + 
                    "' ServerName='" + formatXML(server) +
                    "' DataSource='" + formatXML(dataSource) +
                    "' DataBase='" + formatXML(database)+
                    "' AuthType='" + formatXML(authType) +
                    "' R3Name='" + formatXML(r3name) + 
                    "' Client='" + formatXML(client) +
                    "' Lang='" + formatXML(lang) +
                    "' Sysnr='" + formatXML(sysnr) + 
                    "' NetworkLayer='" + networkLayer +
                    "' DataBaseName='" + formatXML(RDBMS) +
                    "' MSHost='" + formatXML(MSHost) +
                    "' Group='" + formatXML(group) +
                    "' LoginMode='" + formatXML(loginMode) +   
                    "' Isactive='" + isActive + 
                    "' isEdited='" + overrideObject.isEdited() + "'/>";
                }
                else if( overrideObject != null&& overrideObject.getInfoObjectType().equalsIgnoreCase("CommonConnection" ))
                {
                    // CommonConnection records have no fixed fields: their property map is
                    // flattened into one key:value list, skipping the LCM Connection entry already
                    // sent as its own attribute. count starts at 1 and grows per property kept, so
                    // A=1, B=2 and LCM Connection=x give KeyValue A:1,B:2, in map order, and count
                    // 3.
                    VoyagerConnectionCRD voyagercrd = (VoyagerConnectionCRD) overrideObject.getCRDFromString();
                    Iterator iterator;
                    Map voyagerConnectionPropertyMap;
                    int count=1;
                    String allKeyValueString="";
                    if(voyagercrd != null)  
                    {
                        voyagerConnectionPropertyMap = voyagercrd.getVoyagerConnectionProperties();
                        iterator = voyagerConnectionPropertyMap.keySet().iterator();
                            while(iterator.hasNext())
                            {
                                String keyValue =  "Key:Value_";
                                String key = (String) iterator.next();
                                if(key.equalsIgnoreCase("LCM Connection"))
                                {
                                    continue;
                                }
                                String value =(String) voyagerConnectionPropertyMap.get(key);
                                allKeyValueString += (key+":"+value+",");
                                count++;
                            }
                    }
                    updatedTS = overrideObject.getLegacyLastUpdateTimeStr();
                    try {
                            Date today = ((SimpleDateFormat) dFormat.clone()).parse(updatedTS);
                             updatedTS =PVLFormatUtils.getPVLFormattedDate(today.getTime(), 3);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                    String LCMConnection = overrideObject.getLCMConnectionName();
                    if( !overrideObject.isActive())
                    {
                        isActive =  "Inactive" ; 
                    }
                    else if( overrideObject.isActive())
                    {
                        isActive =  "Active" ; 
                    }
                    index = PREFIX_CONN + i;
                    xmlOutPutString = xmlOutPutString + 
                    "<Connection_Object Name='" + formatXML(overrideObject.getLCMConnectionName()) + 
                    "' datakey='" + index +
                    "' kind='" + overrideObject.getInfoObjectType() +
                    "' lastUpdated='" + updatedTS + 
                    "' LCMconnection='" + formatXML(LCMConnection) +
                    "' KeyValue='" + formatXML(allKeyValueString) +
                    "' count='" + count +
                    "' Isactive='" + isActive + 
                    "' isEdited='" + overrideObject.isEdited() + "'/>";
                }
            }
        }
        // The closing tags are written even when no records were found.
        xmlOutPutString = xmlOutPutString + "</ConnectionMapping>";
        xmlOutPutString = xmlOutPutString + "</Mapping_Objects>";
        PrintWriter out = null;
        response.setContentType("text/xml;charset=UTF-8");
        response.setHeader("Cache-Control", "no-store");
        response.setHeader("Pragma", "no-store");
        response.setCharacterEncoding("UTF-8");
        response.setDateHeader("Expires", -1);
        out = response.getWriter();
        out.println(xmlOutPutString);
        out.flush();
        out.close();
    }
    
    //method to show Qaaws connection mapping data from last scan
    private void showQaawsOverride(HttpServletRequest request,HttpServletResponse response)throws LCMException,SDKException,IOException, SQLException,IllegalAccessException, InstantiationException, ClassNotFoundException
    {
        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
        // Same source choice as the connection list: the destination CMS if one is logged on, else
        // the repository CMS. Slot 1 of the session list is refilled with QaaWS overrides before
        // it is read.
        CMSLocal cmsOverride = lcmSessionData.lcmCMS;
        if(lcmSessionData.overrideDestCMS != null)  
        {
            cmsOverride = (CMSLocal)lcmSessionData.overrideDestCMS ;
        }
        getQaawsOverride(cmsOverride, lcmSessionData, request);

        String srcsystem = lcmSessionData.loginCMSName;
        String updatedTS;
        String isActive = "";
        OverrideData[] qawwsOveride = null;
        Vector<OverrideData[]> overrideList = lcmSessionData.overrideList;
        qawwsOveride= (OverrideData[])overrideList.get(1);

        String xmlOutPutString = "<Mapping_Objects>";
        xmlOutPutString = xmlOutPutString + "<QaawsMapping SrcCMS=\"" + srcsystem + "\">";
        String serviceURL = "";
        
        // The slot must hold an array: if the service returned null for this kind, reading its
        // length throws and performAction answers with error XML.
        for (int i = 0; i < qawwsOveride.length; i++) 
        {
            OverrideData overrideObject = qawwsOveride[i];
            // A null resolution object only blanks the service URL; the element is still written.
            QaaWSCRD qwCRD = (QaaWSCRD)overrideObject.getCRDFromString();
            overrideObject.getDataKey();
            updatedTS = overrideObject.getLegacyLastUpdateTimeStr();
            try {
                Date today = ((SimpleDateFormat) dFormat.clone()).parse(updatedTS);
                 updatedTS =PVLFormatUtils.getPVLFormattedDate(today.getTime(), 3);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String LCMConnection = overrideObject.getLCMConnectionName();
            if(qwCRD != null)
            {
                serviceURL = qwCRD.getServiceURL();
            }
            else
            {
                serviceURL = "";
            }
            if( !overrideObject.isActive())
            {
                isActive =  "Inactive" ; 
            }
            else if( overrideObject.isActive())
            {
                isActive =  "Active" ; 
            }
            // In this element the attribute is spelled dataKey, while connection elements use
            // datakey, so the page reads each with its own spelling.
            String index = PREFIX_QAAWS + i;
            xmlOutPutString = xmlOutPutString + "<Qaaws_Object Name='" + formatXML(overrideObject.getLCMConnectionName()) + 
            "' dataKey='" + index +
            "' kind='" + overrideObject.getInfoObjectType() +
            "' lastUpdated='" + updatedTS +
            "' ServiceURL='" + formatXML(serviceURL) +  
            "' LCMconnection='" + formatXML(LCMConnection) +
            "' Isactive='" + isActive + 
            "' isEdited='" + overrideObject.isEdited() + "'/>";
        }
        xmlOutPutString = xmlOutPutString + "</QaawsMapping>";
        xmlOutPutString = xmlOutPutString + "</Mapping_Objects>";

        PrintWriter out = null;
        response.setContentType("text/xml;charset=UTF-8");
        response.setHeader("Cache-Control", "no-store");
        response.setHeader("Pragma", "no-store");
        response.setCharacterEncoding("UTF-8");
        response.setDateHeader("Expires", -1);
        out = response.getWriter();
        out.println(xmlOutPutString);
        out.flush();
        out.close();
    }
    
    //method to show CR connection mapping data from last scan
    private void showCrystalReportOverride(HttpServletRequest request,HttpServletResponse response)throws LCMException,SDKException,IOException, SQLException,IllegalAccessException, InstantiationException, ClassNotFoundException
    {
        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
        // Source choice as in the other lists; slot 2 is refilled with CrystalReport overrides
        // before it is read, and a null result for that kind makes the loop's length read throw.
        CMSLocal cmsOverride = lcmSessionData.lcmCMS;
        if(lcmSessionData.overrideDestCMS != null)  
        {
            cmsOverride = (CMSLocal)lcmSessionData.overrideDestCMS ;
        }
        String srcsystem = lcmSessionData.loginCMSName;
        String dbName = "";
        String ServerName = "";
        String dbType ="";
        String userName = "";
        String password = "";
        String isActive = "";
        OverrideData[] overrides = null;
        String xmlOutPutString = "<Mapping_Objects>";
        xmlOutPutString = xmlOutPutString + "<CRMapping SrcCMS=\"" + srcsystem + "\">";
        getCrystalReportOverride(cmsOverride, lcmSessionData, request);
        overrides= (OverrideData[])lcmSessionData.overrideList.get(2);
        
        String index;
        for (int i = 0; i < overrides.length; i++) 
        {
            OverrideData overrideObject = (OverrideData) overrides[i];
            CrystalReportCRD crystalCRD = (CrystalReportCRD)overrideObject.getCRDFromString();
            String LCMConnection = overrideObject.getLCMConnectionName();
            String upDatedTS = overrideObject.getLegacyLastUpdateTimeStr();
            try {
                Date today = ((SimpleDateFormat) dFormat.clone()).parse(upDatedTS);
                upDatedTS =PVLFormatUtils.getPVLFormattedDate(today.getTime(), 3);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            // Only entry 0 of the stored resolution data is reported, so a report with several
            // database connections shows just the first. databaseType receives the same
            // getDatabaseName(0) value as DBName, and password is always empty.
            if(crystalCRD != null)
            {
                dbName = crystalCRD.getDatabaseName(0);
                ServerName = crystalCRD.getServerName(0);
                dbType = crystalCRD.getDatabaseName(0);
                userName = crystalCRD.getUserName(0);
                password = "";
            }
            else
            {
                dbName = "";
                ServerName = "";
                dbType = "";
                userName = "";
                password = "";
            }
            
            if( !overrideObject.isActive())
            {
                isActive =  "Inactive" ; 
            }
            else if( overrideObject.isActive())
            {
                isActive =  "Active" ; 
            }
            index = PREFIX_CRYSTAL_REPORT + i;
            xmlOutPutString = xmlOutPutString + "<CR_Object Name='" + formatXML(overrideObject.getLCMConnectionName()) + 
            "' dataKey='" + index +
            "' kind='" + overrideObject.getInfoObjectType() +
            "' lastUpdated='" + upDatedTS + 
            "' DBName='" + formatXML(dbName) + 
            "' serverName='" + formatXML(ServerName) + 
            "' databaseType='" + dbType + 
            "' userName='" + formatXML(userName) + 
            "' password='" + formatXML(password) + 
            "' LCMconnection='" + formatXML(LCMConnection) +
            "' Isactive='" + isActive  + 
            "' isEdited='" + overrideObject.isEdited() + "'/>";
        }
        xmlOutPutString = xmlOutPutString + "</CRMapping>";
        xmlOutPutString = xmlOutPutString + "</Mapping_Objects>";
        PrintWriter out = null;
        response.setContentType("text/xml;charset=UTF-8");
        response.setHeader("Cache-Control", "no-store");
        response.setHeader("Pragma", "no-store");
        response.setCharacterEncoding("UTF-8");
        response.setDateHeader("Expires", -1);
        out = response.getWriter();
        out.println(xmlOutPutString);
        out.flush();
        out.close();
    }
    
    //save the edited override objects
    private void saveInfoObjects(HttpServletRequest request,HttpServletResponse response)throws LCMException,SDKException,IOException,SQLException
    {
        // Applies the edits sent by the page to the session override arrays and writes each edited
        // record back through addOverride, against the destination CMS when one is logged on, else
        // the repository CMS.
        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
        CMSLocal lcmCMS = lcmSessionData.lcmCMS;
        if(lcmSessionData.overrideDestCMS != null)
        {
            lcmCMS = (CMSLocal)lcmSessionData.overrideDestCMS;
        }
        // dataKeys, activeInactives and lcmConnectionlist each carry three sections, connections,
        // QaaWS and Crystal report in that order, separated by the markers split on below; each
        // section is a comma list ending in a comma. A missing parameter fails at once with
        // NullPointerException.
        String dataKeys = request.getParameter("dataKeys");
        // Decode the received LCMConnection parameter to UTF-8
        String lcmConnectionlist = new String(request.getParameter("lcmConnectionlist").getBytes("ISO-8859-1"), "UTF-8");
        String activeInactiveList = request.getParameter("activeInactives");
        // Per section: entry 0 holds the data keys, entry 1 the active flags, entry 2 the
        // connection names; a null entry 0 means the section was empty and is skipped.
        String[] ConnArray = new String[3];
        String[] QaaWSArray = new String[3];
        String[] CRArray = new String[3];
        // The -1 limit keeps trailing empty sections, so with both markers present each array has
        // three entries. Example: CONNECTION_0,CONNECTION_2,<DATA KEY>=QAAWS_1,<DATA KEY>= splits
        // into CONNECTION_0,CONNECTION_2, then QAAWS_1, then an empty string.
        String[] dataKeyArray = dataKeys.split("<DATA KEY>=", -1);
        String[] activeInactiveArray = activeInactiveList.split("<ACTIVE>=", -1);
        String[] lcmConnectionArray = lcmConnectionlist.split("<LCM CONNECTION>=", -1);
        // A non-empty section loses its trailing comma through lastIndexOf, so the example's first
        // section becomes CONNECTION_0,CONNECTION_2. The matching sections of the other two
        // parameters are trimmed the same way and must line up with it position by position.
        if(dataKeyArray[0]!=null && !dataKeyArray[0].equals(""))
        {
            ConnArray[0] = dataKeyArray[0].substring(0, dataKeyArray[0].lastIndexOf(","));
            ConnArray[1] = activeInactiveArray[0].substring(0, activeInactiveArray[0].lastIndexOf(","));
            ConnArray[2] = lcmConnectionArray[0].substring(0, lcmConnectionArray[0].lastIndexOf(","));
        }
        
        if(dataKeyArray[1]!=null && !dataKeyArray[1].equals(""))
        {
            QaaWSArray[0] = dataKeyArray[1].substring(0, dataKeyArray[1].lastIndexOf(","));
            QaaWSArray[1] = activeInactiveArray[1].substring(0, activeInactiveArray[1].lastIndexOf(","));
            QaaWSArray[2] = lcmConnectionArray[1].substring(0, lcmConnectionArray[1].lastIndexOf(","));
        }
        
        if(dataKeyArray[2]!=null && !dataKeyArray[2].equals(""))
        {
            CRArray[0] = dataKeyArray[2].substring(0, dataKeyArray[2].lastIndexOf(","));
            CRArray[1] = activeInactiveArray[2].substring(0, activeInactiveArray[2].lastIndexOf(","));
            CRArray[2] = lcmConnectionArray[2].substring(0, lcmConnectionArray[2].lastIndexOf(","));
        }
        
        // These are the arrays the list handlers left in the session, and the indexes parsed below
        // point into them, so the lists must have been fetched in this session and not refetched
        // with different content in between; a slot never filled is null and indexing it throws.
        OverrideData[] ConnectionOverride = (OverrideData[])lcmSessionData.overrideList.get(0);
        OverrideData[] QaawsOverride = (OverrideData[])lcmSessionData.overrideList.get(1);
        OverrideData[] CROverride = (OverrideData[])lcmSessionData.overrideList.get(2);
        
        if(ConnArray[0] != null)
        {
        String[] connectionDataKey = ConnArray[0].split(",");
        String[] connectionIsActive = ConnArray[1].split(",");
        String[] connectionLCMConnection = ConnArray[2].split(",");
            for(int j=0;j<connectionDataKey.length;j++)
            {
                if(connectionDataKey[j] != null && !"".equalsIgnoreCase(connectionDataKey[j]))
                {
                    // Splitting CONNECTION_2 on the prefix gives an empty string and 2, so
                    // index[1] is the array position. Boolean.parseBoolean turns anything other
                    // than true, in any case, into inactive.
                    String[] index = connectionDataKey[j].split(PREFIX_CONN);
                    int i = Integer.parseInt(index[1]);
                    ConnectionOverride[i].setActive(Boolean.parseBoolean(connectionIsActive[j]));
                    ConnectionOverride[i].setLCMConnectionName(connectionLCMConnection[j]);
                    // The edited record is sent back with updateExisting set to true.
                    addOverride(lcmCMS,ConnectionOverride[i]);
                }
            }
        }
        
        if(QaaWSArray[0] != null)
        {
            String[] QaawsDataKey = QaaWSArray[0].split(",");
            String[] QaawsIsActive = QaaWSArray[1].split(",");
            String[] QaawsLCMConnection = QaaWSArray[2].split(",");
            for(int j=0;j<QaawsDataKey.length;j++)
            {
                if(QaawsDataKey[j] != null && !"".equalsIgnoreCase(QaawsDataKey[j]))
                {
                    String[] index = QaawsDataKey[j].split(PREFIX_QAAWS);
                    int i = Integer.parseInt(index[1]);
                    QaawsOverride[i].setActive(Boolean.parseBoolean(QaawsIsActive[j]));
                    QaawsOverride[i].setLCMConnectionName(QaawsLCMConnection[j]);
                    addOverride(lcmCMS,QaawsOverride[i]);
                }
            }
        }
        
        if(CRArray[0] != null)
        {
            String[] CRDataKey = CRArray[0].split(",");
            String[] CRIsActive = CRArray[1].split(",");
            String[] CRLCMConnection = CRArray[2].split(",");
            for(int j=0;j<CRDataKey.length;j++)
            {
                if(CRDataKey[j] != null && !"".equalsIgnoreCase(CRDataKey[j]))
                {
                    String[] index = CRDataKey[j].split(PREFIX_CRYSTAL_REPORT);
                    int i = Integer.parseInt(index[1]);
                    CROverride[i].setActive(Boolean.parseBoolean(CRIsActive[j]));
                    CROverride[i].setLCMConnectionName(CRLCMConnection[j]);
                    addOverride(lcmCMS,CROverride[i]);
                }
            }
        }
        
        // No body is written; the page gets only these headers and an empty reply.
        response.setContentType("text/xml;charset=UTF-8");
        response.setHeader("Cache-Control", "no-store");
        response.setHeader("Pragma", "no-store");
        response.setCharacterEncoding("UTF-8");
        response.setDateHeader("Expires", -1);
    }
    
    
    //method to get CTS details
    private  void getCTSTransportDetailsForOverride(HttpServletRequest request, HttpServletResponse response) throws LCMException, SDKException, IOException 
    {
        // Looks up the transport request for the current user and caches it in the session, where
        // promoteCTSOverride later reads requestID. Only a secSAPR3 enterprise session qualifies;
        // any other session gets an empty Mapping_Objects element.
        LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");

        CTSTranportParams transportParams = new CTSTranportParams();
        
        String requestID = "";
        String requestOwner = "";
        String requestDescription = "";
        String generalLink = "";
        String selectionLink = "";
        String refreshBool=request.getParameter("refresh");
        boolean bool=false;
        // Only the exact text true requests a refresh; a missing refresh parameter throws
        // NullPointerException.
        if(refreshBool.equals("true")) {
              bool=true;
        }
        String xmlOutPutString;
        boolean isConnectionToCTSaValidUseCase = false;
        xmlOutPutString ="<Mapping_Objects>";
        if(lcmSessionData.enterpriseSessionType != null && lcmSessionData.enterpriseSessionType.equalsIgnoreCase("secSAPR3"))
        {
           isConnectionToCTSaValidUseCase = true;
        }
        if(isConnectionToCTSaValidUseCase)
        {
            String sapUser = LCMUtilities.getSAPUser(lcmSessionData.enterpriseSession.getUserInfo().getUserName());
            CTSServiceHolder ctsUtil = new CTSServiceHolder(lcmSessionData.lcmCMS,lcmSessionData.lcmEngine);
            transportParams = ctsUtil.getTransportDetails(lcmSessionData.lcmCMS,sapUser,bool);
            // The status is kept as a string and only true, in any case, counts as connected. It
            // is stored on the session data whether or not the service is connected.
            lcmSessionData.ctsConnectionStatus = transportParams.getCtsConnectionStatus();
            if(lcmSessionData.ctsConnectionStatus.equalsIgnoreCase("true"))
            {
                 if(transportParams.getRequestID() != null)
                 {
                 requestID = transportParams.getRequestID().getRequestId();
                 }
                 requestOwner = transportParams.getRequestOwner();
                 requestDescription = transportParams.getRequestDesc();
                 generalLink = transportParams.getGeneralUiLInk();
                 selectionLink = transportParams.getSelectionUiLInk();
                 
                 // Caches the transport details on the session data so promoteCTSOverride can use
                 // requestID without asking the service again.
                 lcmSessionData.sapUser = transportParams.getSapUser();
                 lcmSessionData.sapCTSSID = transportParams.getSID();
                 lcmSessionData.ctsConnectionStatus = transportParams.getCtsConnectionStatus();
                 lcmSessionData.requestID = transportParams.getRequestID();
                 lcmSessionData.requestOwner = requestOwner;
                 lcmSessionData.requestDescription = requestDescription;
                 lcmSessionData.generalLink = generalLink;
                 lcmSessionData.selectionLink = selectionLink;
                 
                 request.getSession().setAttribute("lcmSessionData", lcmSessionData);
                 // A connected service without a request gets a Failed action; the message
                 // mentions missing links only when at least one of the two links is null.
                 if(lcmSessionData.requestID != null)
                 {
                    xmlOutPutString = xmlOutPutString + "<ctsDetails requestID='"+requestID+"' requestOwner='"+formatXML(requestOwner)+"' requestDescription='"+formatXML(requestDescription)+"' generalLink='"+formatXML(generalLink)+"' selectionLink='"+formatXML(selectionLink)+"' />";
                 }
                 else
                 {
                     xmlOutPutString = xmlOutPutString +"<Action Status = 'Failed' />";
                     if(lcmSessionData.generalLink != null && lcmSessionData.selectionLink != null)
                     {
                         xmlOutPutString = xmlOutPutString +"<Error message = \"Cannot get request for SID: "+lcmSessionData.sapCTSSID+" and User: "+lcmSessionData.sapUser+". Please contact administrator\" />";
                     }else{
                         xmlOutPutString = xmlOutPutString +"<Error message = \"Cannot get request or link to request web UI for SID: "+lcmSessionData.sapCTSSID+" and User: "+lcmSessionData.sapUser+". Please contact administrator\" />";
                    
                     }
                 }
            }
            else
            {
                xmlOutPutString = xmlOutPutString +"<Action Status = 'Failed' />";
                xmlOutPutString = xmlOutPutString+"<Error message = \"CTS+ connection status : Not Connected.\" />";
            }
        }xmlOutPutString = xmlOutPutString +"</Mapping_Objects>";
        PrintWriter out = null;
        response.setContentType("text/xml;charset=UTF-8");
        response.setHeader("Cache-Control", "no-store");
        response.setHeader("Pragma", "no-store");
        response.setCharacterEncoding("UTF-8");
        response.setDateHeader("Expires", -1);
        out = response.getWriter();
        
        out.println(xmlOutPutString);
        out.close();
    }
    
    //method to show Promote systems
    
    private void getAdminSystemsForOverride(HttpServletRequest request,HttpServletResponse response) throws LCMException, SDKException, IOException
    {
        // Lists the admin systems that can be promote destinations and rebuilds OvrrideDestSystems
        // from those already logged on, which is the list promoteLcmOverride walks.
        LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
        ILCM lcmEngine = lcmSessionData.lcmEngine;
        Map loggedInCMSes = lcmEngine.getLoggedInCMSes();
        CMSLocal lcmCMS = lcmSessionData.lcmCMS;
        String srcsystem = lcmSessionData.loginCMSName;
        String nextHostName = "";
        int nextPortNumber = 0;
        String nextDisplayName = "";
        Boolean isOrigin;
        String nextSystemDescription = "";
        boolean sourceLoggedin = false;
        TreeMap adminSystems = lcmEngine.getAdminManager().getAdminSystems();
        String xmlOutPutString = ("<Mapping_Objects>");
        String LoggedinStatus = LocMessages.label("label.title.button.login");
        Iterator i;
        // Cleared first so the list ends up holding only systems that are registered and logged on
        // right now; destinations added earlier but no longer in loggedInCMSes drop out.
        lcmSessionData.OvrrideDestSystems.removeAllElements();
        xmlOutPutString = xmlOutPutString + "<PromoteSystemDetails SrcCMS=\"" + srcsystem + "\">";
        for (i = adminSystems.keySet().iterator(); i.hasNext();) 
        {
            sourceLoggedin =false;
            LoggedinStatus = LocMessages.label("label.title.button.login");
            IAdminSystem nextSystem = (IAdminSystem) adminSystems.get(i.next().toString());
            nextHostName = nextSystem.getHostName();
            // The login CMS itself, matched by host name alone against loginCMSName, and every
            // origin system are left out of the list.
            if(nextHostName.equalsIgnoreCase(srcsystem) || nextSystem.isOrigin())
            {
                continue;
            }
            nextPortNumber = nextSystem.getPortNumber();
            nextDisplayName = nextSystem.getDisplayName();
            isOrigin = nextSystem.isOrigin();
            nextSystemDescription = nextSystem.getSystemDescription();
            // Logged-on systems are keyed host:port, so a system on host cmsA port 6400 is found
            // under cmsA:6400; a match adds it once to the destinations and switches its button
            // label to log off.
            if(loggedInCMSes.containsKey(nextHostName+":"+nextPortNumber))
            {
                CMSLocal destCMS = (CMSLocal)loggedInCMSes.get(nextHostName+":"+nextPortNumber);
                if(!lcmSessionData.OvrrideDestSystems.contains(destCMS))
                {
                    lcmSessionData.OvrrideDestSystems.add(destCMS);
                }
                sourceLoggedin = true;
            }
            else
            {
                sourceLoggedin = false;
            }
            if(sourceLoggedin)
            {
                LoggedinStatus = LocMessages.label("main.link.logoff");
            }
            xmlOutPutString = xmlOutPutString + 
                             "<System_Details HostName=" 
                             + "\"" + nextHostName + "\" "
                             + "PortNumber=" 
                             + "\"" + nextPortNumber + "\" "
                             + "DisplayName="
                             + "\"" + formatXML(nextDisplayName) + "\" "
                             + "SystemDescription=\"" + formatXML(nextSystemDescription) + "\" "
                             + "LoginStatus=\"" + LoggedinStatus + "\" "
                             + "isOrigin=\"" + isOrigin + "\"/>";
        }// over for
        request.getSession().setAttribute("lcmSessionData",lcmSessionData);
        xmlOutPutString = xmlOutPutString + "</PromoteSystemDetails>";
        // total tells the page how many destinations a promote would use.
        xmlOutPutString = xmlOutPutString + "<DestinationSystems total = \'" + lcmSessionData.OvrrideDestSystems.size() + "\' />";
        
        xmlOutPutString = xmlOutPutString + "</Mapping_Objects>";

        PrintWriter out = null;
        response.setContentType("text/xml;charset=UTF-8");
        response.setHeader("Cache-Control", "no-store");
        response.setHeader("Pragma", "no-store");
        response.setCharacterEncoding("UTF-8");
        response.setDateHeader("Expires", -1);
        out = response.getWriter();
        out.println(xmlOutPutString);
        out.close();
    }
    
    //method to show Promote Origin systems
    private void getAdminSystemsForOrigin(HttpServletRequest request,HttpServletResponse response) throws LCMException, SDKException, IOException
    {
        // Lists every registered admin system, origin ones included, with no logon state; unlike
        // the destination list it leaves OvrrideDestSystems untouched.
        LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
        ILCM lcmEngine = lcmSessionData.lcmEngine;
        lcmEngine.getLoggedInCMSes();
        CMSLocal lcmCMS = lcmSessionData.lcmCMS;
        String srcsystem = lcmSessionData.loginCMSName;
        String nextHostName = "";
        int nextPortNumber = 0;
        String nextDisplayName = "";
        Boolean isOrigin;
        String nextSystemDescription = "";
        TreeMap adminSystems = lcmEngine.getAdminManager().getAdminSystems();
        String xmlOutPutString = ("<Mapping_Objects>");
        String LoggedinStatus = "Login";
        Iterator i;
        xmlOutPutString = xmlOutPutString + "<PromoteSystemDetails SrcCMS=\"" + srcsystem + "\">";
        for (i = adminSystems.keySet().iterator(); i.hasNext();) 
        {
            IAdminSystem nextSystem = (IAdminSystem) adminSystems.get(i.next().toString());
            nextHostName = nextSystem.getHostName();
            nextPortNumber = nextSystem.getPortNumber();
            nextDisplayName = nextSystem.getDisplayName();
            isOrigin = nextSystem.isOrigin();
            nextSystemDescription = nextSystem.getSystemDescription();
            xmlOutPutString = xmlOutPutString + 
                             "<System_Details HostName=" 
                             + "\"" + nextHostName + "\" "
                             + "PortNumber=" 
                             + "\"" + nextPortNumber + "\" "
                             + "DisplayName="
                             + "\"" +formatXML( nextDisplayName) + "\" "
                             + "SystemDescription=\"" + formatXML(nextSystemDescription) + "\" "
                             + "isOrigin=\"" + isOrigin + "\"/>";
        }// over for
        request.getSession().setAttribute("lcmSessionData",lcmSessionData);
        xmlOutPutString = xmlOutPutString + "</PromoteSystemDetails>";
        xmlOutPutString = xmlOutPutString + "</Mapping_Objects>";

        PrintWriter out = null;
        response.setContentType("text/xml;charset=UTF-8");
        response.setHeader("Cache-Control", "no-store");
        response.setHeader("Pragma", "no-store");
        response.setCharacterEncoding("UTF-8");
        response.setDateHeader("Expires", -1);
        out = response.getWriter();
        out.println(xmlOutPutString);
        out.close();
    }
    
    /**
     * Builds the ID XML section for one Crystal report connection; createIDSection must run after
     * setConnectionInfo and before getIdXmlSection, which returns the built buffer.
     */
    private StringBuffer getCRDBIS(IConnectionInfo connectionInfo) throws SDKException, LCMException
    {
        CrystalReportDBIS crystalReportDBIS = new CrystalReportDBIS();
        crystalReportDBIS.setConnectionInfo(connectionInfo);
        crystalReportDBIS.createIDSection();
        return crystalReportDBIS.getIdXmlSection();
    }
    
    /*
    *   Returns a reference to a service object in a CMS
    */
    private ILCMOverrideAdapter getOverrideService(CMS cms) throws LCMException
    {
        // The default-token call's result is discarded. A failure there or in the service lookup
        // is logged and reported as LCMException with the key LoginFailed, while a lookup that
        // yields null is returned as null without error.
        ILCMOverrideAdapter m_service = null;
        CMSLocal cmsLocal = (CMSLocal)cms;
        try 
        {
            cmsLocal.getSession().getLogonTokenMgr().getDefaultToken();
            m_service = (ILCMOverrideAdapter)cmsLocal.getSession().getService("LCMServiceOCA");
            return m_service;
        } catch (Exception e) 
        {
            LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
            throw new LCMException("LoginFailed",e);
        } 
    }
    
    /**
     * Promote the LCM overrides to all selected destination systems
     * @param request HttpServletRequest instance
     * @param response HttpServletResponse instance
     * @throws LCMException
     * @throws SQLException 
     * @throws InterruptedException 
     */
    private void promoteLcmOverride(HttpServletRequest request, HttpServletResponse response) throws LCMException, SDKException, InterruptedException, SQLException, IOException
    {
        // Creates one override job per destination in OvrrideDestSystems, so three logged-on
        // destinations give three jobs, each archived from overrideCMSLocale and promoted in turn.
        // With no destinations no job is created but the success audit is still recorded. A
        // failure stops the loop, leaving earlier destinations already promoted.
        LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
        ILCM lcmEngine = lcmSessionData.lcmEngine;
        Vector<CMSLocal> destCMSList = lcmSessionData.OvrrideDestSystems;
        Iterator<CMSLocal> destCmsIter = destCMSList.iterator();
        CMSLocal cmsLocal = lcmSessionData.lcmCMS;
        IAuditManager auditManager = lcmEngine.getAuditManager();
        while (destCmsIter.hasNext())
        {
            // createLCMOverrideJob returns null when no override source CMS is set, so the
            // destination call below then throws.
            IJob tempJob = createLCMOverrideJob(request, response);

            CMSLocal destinationCms = destCmsIter.next();
            tempJob.setDestCMS(destinationCms);
            tempJob.setJobCtsEnabled(false);
            // The job is saved and its CUID handed to the override service, which builds the
            // database archive for that job.
            tempJob.save();
            String jobCuid = tempJob.getCUID();

            ILCMOverrideAdapter lcmOverrideService = getOverrideService(lcmSessionData.overrideCMSLocale);
           
            if (lcmOverrideService != null)
            {
                lcmOverrideService.createDatabaseArchive(jobCuid, false);
            }
            // Reloaded by CUID after the archive step so the promotion works on the stored job
            // rather than the copy created before the service ran.
            tempJob = (IJob)lcmSessionData.lcmEngine.getJob(jobCuid);
            tempJob.setSourceCMS(lcmSessionData.overrideCMSLocale);
            tempJob.promoteLCMOverrides();
            // Headers are set on every pass but no body is written.
            response.setContentType("text/xml;charset=UTF-8");
            response.setHeader("Cache-Control", "no-store");
            response.setHeader("Pragma", "no-store");
            response.setCharacterEncoding("UTF-8");
            response.setDateHeader("Expires", -1);
        }

		try 
        {
            // The success audit uses 0 as the last argument, where the failure paths in
            // performAction use 1; errors from the audit calls are ignored.
            auditManager.addEvent( 1011, lcmEngine.getCUID(), 0, 0);
            auditManager.addEventDetail(3, lcmSessionData.overrideCMSLocale.getName(), 1);
            auditManager.commitEvents();
    					            } 
	    catch (Exception ee) 
        {
    	}

    }
    
    /**
     * Export the LCM overrides to a BIAR file and send it to the client
     * @param request HttpServletRequest instance
     * @param response HttpServletResponse instance
     * @throws LCMException
     * @throws IOException 
     */
    private void exportLcmOverride(HttpServletRequest request, HttpServletResponse response) throws SDKException, LCMException, IOException
    {

        // An empty password or the literal text null means the archive is exported without a
        // password; a missing parameter throws NullPointerException.
        String biarpwd = request.getParameter("biarpwd");
        if(biarpwd.equals("null") || biarpwd.equals(""))
        {
            biarpwd = null;
        }
        LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
        ILCM lcmEngine = lcmSessionData.lcmEngine;
        IAuditManager auditManager = lcmEngine.getAuditManager();
        // The temporary file receives the exported archive: the job gets it as its source file and
        // has its destinations cleared, so it exports rather than promotes.
        File file = File.createTempFile( "lcm.job.airgap.list", ".lcmbiar" );
        IJob tempJob = createLCMOverrideJob(request, response);
        tempJob.setSourceCMS(lcmSessionData.overrideCMSLocale);
        tempJob.setSourceFile(file.getAbsolutePath());
        tempJob.clearDestCMS();
        tempJob.save();
        String jobCuid = tempJob.getCUID();
        ILCMOverrideAdapter lcmOverrideService = getOverrideService(lcmSessionData.overrideCMSLocale);
       
        if (lcmOverrideService != null)
        {
            lcmOverrideService.createDatabaseArchive(jobCuid, false);
        }
        tempJob = (IJob)lcmSessionData.lcmEngine.getJob(jobCuid);
        tempJob.setSourceCMS(lcmSessionData.overrideCMSLocale);
        // Success and failure both record audit event 1008 with the file name and job size, with 0
        // or 1 as the last argument. On failure the temp file is deleted and the error rethrown as
        // LCMException with its message.
        try 
        {
            tempJob.exportResources(biarpwd);
            try
            {
            auditManager.addEvent( 1008, lcmEngine.getCUID(), 0, 0);
            auditManager.addEventDetail(3, lcmSessionData.overrideCMSLocale.getName(), 1);
    		auditManager.addEventDetail(18, file.getName(), 1);
            auditManager.addEventDetail(17, String.valueOf(tempJob.getSize()), 1);
            auditManager.commitEvents();
            }catch (Exception ee){}
        } catch (Exception e) 
        {
            try
            {
            auditManager.addEvent( 1008, lcmEngine.getCUID(), 0, 1);
			auditManager.addEventDetail(3, lcmSessionData.overrideCMSLocale.getName(), 1);
			auditManager.addEventDetail(18, file.getName(), 1);
	        auditManager.addEventDetail(17, String.valueOf(tempJob.getSize()), 1);
            auditManager.commitEvents();
            }catch (Exception ee){}
            file.delete();
            throw new LCMException(e.getMessage());
        }
        // The archive is sent as an attachment named after the temp file; the finally block closes
        // the stream and deletes the file whether or not the copy succeeds.
        response.setContentType("application/octet-stream");
        response.setHeader("Content-disposition", "attachment;filename=" + file.getName());
        ServletOutputStream output = response.getOutputStream();
        try
        {
        output.flush();
        LCMUtilities.setBytesToStream( file, output);
        }
        finally
        {
        output.close();
        file.delete();
        }
        response.setContentType("text/xml;charset=UTF-8");
        response.setHeader("Cache-Control", "no-store");
        response.setHeader("Pragma", "no-store");
        response.setCharacterEncoding("UTF-8");
        response.setDateHeader("Expires", -1);
    }
    
    /**
     * Update LCM App Admin System  Repository with  given CMS. 
     * @param cmsName String instance
     * @throws LCMException
     * @throws SDKException 
     */
    private void updateLcmAppAdminSystem( ILCM lcm, String cmsName ) throws LCMException, SDKException
    {

        // Registers cmsName as an admin system when its host and port key is not yet known. For
        // cmsA:6401 the tokens are cmsA and 6401, and a new system is created with host cmsA, port
        // 6401, display name cmsA:6401, description Not Defined and origin false.
        String cmsNameWithPortNumber = cmsName;
        String[] tokens = LCMUtilities.tokeniseCMSName(cmsName);
        cmsNameWithPortNumber = AdminManagerUtilities.createAdminSystemKey(tokens[0], tokens[1]);
        TreeMap adminSystems = lcm.getAdminManager().getAdminSystems();
        if( !adminSystems.containsKey( cmsNameWithPortNumber ) ) 
        {
            tokens = LCMUtilities.tokeniseCMSName(cmsName);
            String portNumberString = "6400";
            if (tokens != null && tokens.length > 1)
            {
                cmsName = tokens[0];
                portNumberString = tokens[1];
            }
            int portNumber = Integer.parseInt(portNumberString);
            IAdminSystem newSystem = (IAdminSystem)lcm.getAdminManager().createDefaultAdminSystem();
            newSystem.createSystem(cmsName, portNumber, cmsName + ":" + portNumberString, "Not Defined", false);
            lcm.getAdminManager().addASystem(newSystem);
        }
    }
    
    /**
     * Promote the LCM overrides through CTS+
     * @param request HttpServletRequest instance
     * @param response HttpServletResponse instance
     * @throws LCMException
     * @throws SQLException 
     * @throws InterruptedException 
     */
    private void promoteCTSOverride(HttpServletRequest request, HttpServletResponse response) throws LCMException, SDKException, InterruptedException, SQLException, IOException
    {
    	// Promotes through the CTS transport: one job is created, tagged with the ManagementId
    	// parameter and the cached transport request, archived from overrideCMSLocale and handed
    	// to ctsPromote. lcmSessionData.requestID must already hold a request from
    	// GetCTSTransportDetailsForOverride; if it is null this method throws NullPointerException
    	// before any archive is built.
    	String jobTitle = "LCM_OVerride __" + (Calendar.getInstance().getTime());
    	String ManagementId = request.getParameter("ManagementId");

        LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
        IJob tempJob = createLCMOverrideJob(request,response);
        tempJob.setSourceCMS(lcmSessionData.overrideCMSLocale);
        tempJob.setChangeManagementID(ManagementId);
        tempJob.setCtsDest(lcmSessionData.requestID.getRequestId());
    	// CTS is enabled here, while promoteLcmOverride sets it false for direct promotion.
    	tempJob.setJobCtsEnabled(true);
        tempJob.save();
        String jobCuid = tempJob.getCUID();
        ILCM lcm = lcmSessionData.lcmEngine; 
        IAuditManager auditManager  = lcm.getAuditManager();
        
        ILCMOverrideAdapter lcmOverrideService= getOverrideService(lcmSessionData.overrideCMSLocale);
    	if (lcmOverrideService != null){
    		lcmOverrideService.createDatabaseArchive(jobCuid, false); 
    	}

        // Reloaded after the archive step and saved again with its source before ctsPromote runs.
        tempJob = (IJob)lcmSessionData.lcmEngine.getJob(jobCuid);
        tempJob.setSourceCMS(lcmSessionData.overrideCMSLocale);
        tempJob.save();

		tempJob.ctsPromote();
        response.setContentType("text/xml;charset=UTF-8");
        response.setHeader("Cache-Control", "no-store");
        response.setHeader("Pragma", "no-store");
        response.setCharacterEncoding("UTF-8");
        response.setDateHeader("Expires", -1);
		try 
        {
            auditManager.addEvent( 1011, lcm.getCUID(), 0, 0);
            auditManager.addEventDetail(3, "CTS Promote", 1);
            auditManager.commitEvents();
    					            } 
	    catch (Exception ee) 
        {
	    	}
    }
    
    
    /**
     * Create LCM Override job.
     * @param request HttpServletRequest instance
     * @param response HttpServletResponse instance
     * @throws SDKException 
     * @throws LCMException
     */
    private IJob createLCMOverrideJob(HttpServletRequest request, HttpServletResponse response) throws SDKException, LCMException
    {
        // The title is the fixed text plus the current time in Date.toString form. Returns null
        // when no override source CMS is set in the session.
        String jobTitle = "LCM_OVerride __" + (Calendar.getInstance().getTime());
        String ManagementId = request.getParameter("ManagementId");

        LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
        CMSLocal cmsLocal = lcmSessionData.lcmCMS; 
        CMSLocal sourceCMS = (CMSLocal ) lcmSessionData.overrideCMSLocale ;
        if (sourceCMS == null) 
        {
            return null;
        }
        // The parent folder is found by a fixed CUID in the repository CMS, and its SI ID becomes
        // the new job's parent.
        IInfoObject promotionJobsObject = (IInfoObject)cmsLocal.getInfoObjectByCUID( "Ac1aKZlzj5VJmMQi5LDa53s" );
        int parentSI_ID = promotionJobsObject.getID();
        Vector<IInfoObject> primaryResources = new Vector<IInfoObject>();
        ILCM lcmEngine = lcmSessionData.lcmEngine; 
        // The single primary resource is the object with a fixed CUID on the source CMS; the same
        // vector is passed for both resource arguments.
        IInfoObject infoObject = (IInfoObject) sourceCMS.getInfoObjectByCUID("AXCpulhxuOlApY0q.PqrRxc");
        primaryResources.add(infoObject);
        IJob tempJob = lcmEngine.createJob( jobTitle, parentSI_ID );
        tempJob.setSourceCMS( sourceCMS );
        // Saved once with its source before the resources, management ID and override flag are
        // set; those later changes are not saved here, which is why every caller saves the job
        // again.
        tempJob.save();
        tempJob.setPrimaryResources( primaryResources, primaryResources );
        tempJob.setChangeManagementID(ManagementId);
    	tempJob.setAsLCMOverrideJob(true);
    	
    	return tempJob;
    }
    
    
    /**
     * verify if connection to CTS is present for RQST creation.
     * @param request HttpServletRequest instance
     * @param response HttpServletResponse instance
     * @throws LCMException
     */
    private void isCTSConnected(HttpServletRequest request, HttpServletResponse response) throws LCMException, SDKException, InterruptedException, SQLException, IOException
    {
        // Answers false unless the session type is secSAPR3 and isConnectedToCTS confirms a
        // connection; any exception during the check is dropped and also yields false.
        String isConnectedToCts = "false";
    	LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
        boolean isConnectionToCTSaValidUseCase = false;
        try
        {
                if(lcmSessionData.enterpriseSessionType != null && lcmSessionData.enterpriseSessionType.equalsIgnoreCase("secSAPR3"))
                {
                   isConnectionToCTSaValidUseCase = true;
                }
                if(isConnectionToCTSaValidUseCase)
                {
                     CTSServiceHolder ctsUtil = new CTSServiceHolder(lcmSessionData.lcmCMS,lcmSessionData.lcmEngine);
                     if(CTSServiceHolder.isConnectedToCTS(lcmSessionData.lcmEngine))
                     {
                         isConnectedToCts = "true";
                     }
                }
        }
        catch (Exception e) 
        {
        }
        
        String xmlOutPutString = "<CTS>";
        xmlOutPutString = xmlOutPutString + "<ctsDetails isConnectedToCTS ='"+isConnectedToCts+"'/>";
        xmlOutPutString = xmlOutPutString + "</CTS>";
        PrintWriter out = null;
        response.setContentType("text/xml;charset=UTF-8");
        response.setHeader("Cache-Control", "no-store");
        response.setHeader("Pragma", "no-store");
        response.setCharacterEncoding("UTF-8");
        response.setDateHeader("Expires", -1);
        out = response.getWriter();
        out.println(xmlOutPutString);
        out.close();
    }

    private ConflictResolutionData getCRD(OverrideData overrideData) throws IOException, IllegalAccessException, InstantiationException, ClassNotFoundException
    {
        // Rebuilds resolution data from its stored string. A blank string gives null; otherwise
        // the text is split on commas and each piece loaded as one properties line into a single
        // Properties object. For X=1,lcm.conflict.resolution.data.class=Foo, class Foo is created
        // and receives both entries; a comma inside a value therefore splits it in two.
        String dataString = overrideData.getCRDData();
        if (dataString!=null && "".equalsIgnoreCase(dataString.trim())) 
        {
            return null;
        }
        String [] dataProps = overrideData.getCRDData().split(",");
        if(dataProps == null)
        {
            return null;
        }
        Properties pdata = null;
        pdata = new Properties();
        for(int i=0; i<dataProps.length; i++)
        {
            // Properties.load reads the bytes as ISO-8859-1 while getBytes uses the platform
            // charset, so non-ASCII text can change on the way.
            ByteArrayInputStream bin = new ByteArrayInputStream(dataProps[i].getBytes());
            pdata.load( bin );
            bin.close();
        }

        if (pdata == null)
        {
            return null;
        }

        // Without the class entry the result is null; the named class needs a public no-argument
        // constructor for newInstance to succeed.
        String crdClass = pdata.getProperty( "lcm.conflict.resolution.data.class" );
        if( crdClass == null ) 
        {
            return null;
        }

        ConflictResolutionData crd = (ConflictResolutionData)Class.forName( crdClass ).newInstance();
        crd.fromProperties( pdata );
        return crd;
    }

    private void releaseService(ILCMOverrideAdapter m_service)
    {
    }
    
    // Get all overrides of the given CMS and store them in the session.
    private void getAllOverridesForCMS(CMS cms, HttpServletRequest request,HttpServletResponse response) throws LCMException, SQLException
    {
        // Fetches every kind in LCM_OVERRIDE_KINDS and rebuilds the session list in that order,
        // with CommonConnection results merged into slot 0 instead of getting a slot of their own.
        // CommonConnection must not be the first kind, since the merge reads slot 0.
        ILCMOverrideAdapter m_service = getOverrideService(cms);
        Vector<OverrideData[]> overrideList = new Vector<OverrideData[]>();
        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
        lcmSessionData.overrideList = null;
        String[] kinds = LCMConstants.LCM_OVERRIDE_KINDS;
        OverrideData[] overrides;
        int cnt = 0;
        for(int i=0; i < kinds.length;i++)
        {
            overrides = m_service.getAllOverride(kinds[i]);
            if(kinds[i].equalsIgnoreCase("CommonConnection"))
            {
                // Null or empty CommonConnection results leave slot 0 as it is.
                if(overrides!=null && overrides.length >0)
                {
                    overrides= (OverrideData[]) LCMUtilities.mergeArrayWithArray((OverrideData[])overrideList.get(0),overrides);
                    overrideList.set(0,overrides);
                }
            }
            else
            {
                overrideList.add(cnt,overrides);
                cnt++;
            }
        }
        lcmSessionData.overrideList = overrideList;
        request.getSession().setAttribute("lcmSessionData",lcmSessionData);
    }
    
    // Get all objects based on kinds.
    private OverrideData[] getAllOverridesForKind(CMS cms, String kind) throws LCMException
    {
        // A null service from getOverrideService makes getAllOverride throw NullPointerException,
        // which is reported as LCMException saying the service is down or missing; a null result
        // for the kind is returned as is.
        ILCMOverrideAdapter m_service = null;
        try
        {
            m_service = getOverrideService(cms);
            OverrideData[] overrides = m_service.getAllOverride(kind);
            return overrides;
        }
        catch(java.lang.NullPointerException e)
        {
            throw new LCMException("Service is either down or not found");
        }
    }

    /**
     * Concatenates DataConnection, CommonConnection and CCIS.DataConnection overrides in that
     * order, skipping null arrays, and stores the result in slot 0; if all three are null slot 0
     * becomes null. With 2, 1 and 3 records the result is dc0, dc1, cc0, ccis0, ccis1, ccis2, so
     * CONNECTION_3 refers to ccis0.
     */
    private void getAllConnectionOverride(CMS cms,LCMSessionData lcmSessionData, HttpServletRequest request) throws LCMException{
        Vector<OverrideData[]> overrideList = createNewOverrideList(lcmSessionData,request);
        String kind = "MetaData.DataConnection";
        OverrideData[] dcOverrides = getAllOverridesForKind(cms,kind);
        kind="CommonConnection";
        OverrideData[] ccOverrides = getAllOverridesForKind(cms,kind);
        OverrideData[] combinedArray = null;
        kind="CCIS.DataConnection";
        OverrideData[] ccisOverrides = getAllOverridesForKind(cms,kind);
        if(dcOverrides!=null && ccOverrides !=null)
        {
            combinedArray = new OverrideData[dcOverrides.length + ccOverrides.length];
            // i keeps counting past the DataConnection records, so the CommonConnection ones
            // follow them without a gap.
            int i = 0;
            for(i = 0; i < dcOverrides.length; i++)
            {
                combinedArray[i] = dcOverrides[i];
            }
            for (int j = 0; j < ccOverrides.length; j++) 
            {
                combinedArray[i] = ccOverrides[j];
                i++;
            }
        }
        else if (dcOverrides==null && ccOverrides!=null)
        {
            combinedArray = ccOverrides;
        }
        else if(dcOverrides != null && ccOverrides==null)
        {
            combinedArray = dcOverrides;
        }
        
        OverrideData[] newCombinedArray = null;
        if(ccisOverrides!=null && combinedArray!=null)
        {
        newCombinedArray = new OverrideData[combinedArray.length + ccisOverrides.length];
        // Same pattern: i runs on past the combined records so the CCIS records are appended after
        // them.
        int i =0;
        for (i =0; i < combinedArray.length; i++) 
        {
            newCombinedArray[i] = combinedArray[i];
        }
            for (int j = 0; j < ccisOverrides.length; j++) 
            {
                newCombinedArray[i] = ccisOverrides[j];
                i++;
            }
        }
        else if(combinedArray == null && ccisOverrides!=null)
        {
            newCombinedArray = ccisOverrides;
        }
        else if(combinedArray != null && ccisOverrides==null)
        {
            newCombinedArray  = combinedArray;
        }
        overrideList.set(0, newCombinedArray);
    }
    private void getCrystalReportOverride(CMS cms,LCMSessionData lcmSessionData, HttpServletRequest request) throws LCMException {
        // The Crystal report list owns slot 2 alone and is replaced wholesale, null included;
        // getQaawsOverride does the same for slot 1.
        Vector<OverrideData[]> overrideList = createNewOverrideList(lcmSessionData,request);
        String kind = "CrystalReport";
        OverrideData[] overrides = getAllOverridesForKind(cms,kind);
        overrideList.set(2,overrides);
    }
    private void getQaawsOverride(CMS cms,LCMSessionData lcmSessionData, HttpServletRequest request) throws LCMException{
        Vector<OverrideData[]> overrideList = createNewOverrideList(lcmSessionData,request);
        String kind="QaaWS";
        OverrideData[] overrides = getAllOverridesForKind(cms,kind);
        overrideList.set(1,overrides);
    }

    private Vector<OverrideData[]> createNewOverrideList(LCMSessionData lcmSessionData, HttpServletRequest request) 
    {
        // Reuses the session's list when present, otherwise creates one with three null slots so
        // that set on positions 0, 1 and 2 is valid. A reused list must already have those three
        // slots, or set throws IndexOutOfBoundsException. The list is stored back on the session
        // data either way.
        Vector<OverrideData[]> overrideList = null;
        if(lcmSessionData.overrideList!= null){
            overrideList = lcmSessionData.overrideList;
        }
        else
        {
            overrideList = new Vector<OverrideData[]>();
            OverrideData[] overrides = null;
            overrideList.add(0, overrides);
            overrideList.add(1, overrides);
            overrideList.add(2, overrides); 
        }
        lcmSessionData.overrideList = overrideList;
        request.getSession().setAttribute("lcmSessionData",lcmSessionData);
        return overrideList;
    }

    /**
     * Logoff from the given CMS and stop the override scan.
     * 
     * @param request
     *            HttpServletRequest instance
     * @param response
     *            HttpServletResponse instance
     * @throws LCMException
     * @throws SDKException
     * @throws ReportSDKException
     * @throws SQLException 
     */
    private String logOffOverrideSystem( HttpServletRequest request, HttpServletResponse response ) throws LCMException, SDKException, ReportSDKException, SQLException
    {
        // Logs off cmsName, stops the repository's scan thread and marks the active scan object
        // for that CMS as complete, inactive and not started. Empty or invalid names are rejected
        // with LCMException before anything changes; any failure after that is reported as a
        // Failure element and the method returns Failure instead of throwing.
        String cmsName = request.getParameter( "cmsName" );

        String xmlOutPutStream = "";
        if( null == cmsName || cmsName.equalsIgnoreCase( "" ) ) 
        {
            throw new LCMException("emptysourcecms", true);
        }
        
        if(!LCMUtilities.isInputValid( cmsName ))
        {
            throw new LCMException("error.message.badcms",true);
        }
        LCMSessionData lcmSessionData = ( LCMSessionData )request.getSession().getAttribute( "lcmSessionData" );

        ILCM lcm = lcmSessionData.lcmEngine;
        // lcmEngine is null when the user is not logged on to LCM at all.
        if( lcm == null ) 
        {
            throw new LCMException("notlogged", true);
        }

        try 
        {
            // The logoff runs first, so if a later scan step fails the CMS is already logged off
            // while the reply says Failure.
            lcm.logoffFromCMS(cmsName);
            CMSLocal cmsLocal = lcmSessionData.lcmCMS;
				ILCMScanBase scanService = (ILCMScanBase)cmsLocal.getSession().getService("LCMServiceOCA");
				scanService.stopOverrideScanThread();            		 
            ILCMScan scanObj =(ILCMScan)cmsLocal.getActiveLcmScanObject(cmsName);

            scanObj.setScanComplete(true);
            scanObj.setCmsActive(false);
            scanObj.setScanStart(false);

        } 
        catch (Exception e) 
        {
        	
			xmlOutPutStream = "<LogoffResult>";
			// getLocalizedMessage defaults to getMessage, so for most exceptions the text appears
			// twice in errorMessage.
			xmlOutPutStream = xmlOutPutStream + "<CMS name='" + formatXML(cmsName) + "' status = 'Failure' errorMessage" + " = '" + e.getLocalizedMessage() + e.getMessage() +"'" +" />";
			xmlOutPutStream = xmlOutPutStream + "</LogoffResult>";

			PrintWriter out = null;
			try {

				response.setContentType("text/xml;charset=UTF-8");
				response.setHeader("Cache-Control", "no-store");
				response.setHeader("Pragma", "no-store");
				response.setCharacterEncoding("UTF-8");
				response.setDateHeader("Expires", -1);

				out = response.getWriter();

    	        out.println(xmlOutPutStream);
	        } 
			catch (IOException ie)
			{
	            // If the writer cannot be obtained, the original exception's trace is printed and
	            // Failure is still returned.
	            e.printStackTrace();
	        }
			return "Failure";

            
        }

        xmlOutPutStream = "<LogoffResult>";
        xmlOutPutStream = xmlOutPutStream + "<CMS name='" + formatXML(cmsName) + "' />";
        xmlOutPutStream = xmlOutPutStream + "</LogoffResult>";

        PrintWriter out = null;
        try {

			response.setContentType("text/xml;charset=UTF-8");
			response.setHeader("Cache-Control", "no-store");
			response.setHeader("Pragma", "no-store");
			response.setCharacterEncoding("UTF-8");
			response.setDateHeader("Expires", -1);

			out = response.getWriter();
			
            out.println(xmlOutPutStream);
        } catch (IOException e)
		{
            e.printStackTrace();
        }
        
        return "Success";
    }
    /**
     * Log on to the override origin or destination CMS
     * @return String
     * @throws LCMException
     * @throws SDKException 
     * @throws SQLException 
     */
    private String loginToOverrideSystem( HttpServletRequest request, HttpServletResponse response) throws LCMException, SDKException, ReportSDKException, SQLException
    {

        // Logs on to cmsName and makes it the override origin or destination according to the
        // isOrigin parameter. For an origin it makes the matching scan object the one active scan,
        // creating it if needed, and stores the logon details on it so loggedinCMS can log on
        // again later.
        String userName = getUserName(request);
        String password = request.getParameter("password");
        String authType = request.getParameter("authType");
        String cmsName = request.getParameter("cmsName");
        String isOrigin = request.getParameter("isOrigin");
        // Checks run in order: an empty user or CMS name raises LCMException, which performAction
        // turns into logonFail; a name failing isNameValid raises IllegalStateException instead,
        // which performAction does not catch.
        if(null == userName || userName.equalsIgnoreCase(""))
        {
            throw new LCMException("UserNameRequired",true);
        }
        
		if(null == cmsName || cmsName.equalsIgnoreCase(""))
		{
			throw new LCMException("emptysourcecms",true);
		}
		
        if(!LCMUtilities.isNameValid( cmsName ))
        {
            throw new IllegalStateException("CMSRequired");
        }
        if(!LCMUtilities.isNameValid( userName))
        {
            throw new IllegalStateException("UserNameRequired");
        }
        
        // For secSAPR3 the raw userName parameter, before the system and client prefix is added,
        // may have at most 12 characters, so a 13-character name is rejected as invalidinput. A
        // missing authType throws NullPointerException here.
        if (authType.equalsIgnoreCase("secSAPR3")) 
        {
            String userNameSAP = request.getParameter("userName");
            if (userNameSAP.length() > 12) {

            throw new LCMException("invalidinput",true);

            }
       }
        LCMSessionData lcmSessionData = ( LCMSessionData )request.getSession().getAttribute( "lcmSessionData" );
        ILCM lcm = lcmSessionData.lcmEngine;
        CMSLocal cmsLocal = lcmSessionData.lcmCMS;
		if( lcm == null )
		{
			throw new LCMException("notlogged", true);
		}
        CMS cms = null;
        String xmlOutPutStream = "";
        
        try
        {
            cms = lcm.loginToCMS( cmsName, userName, password, authType, 0 );
            // Only the exact lower-case text true selects the origin; any other value makes the
            // logon a destination.
            if(isOrigin.equals("true"))
            {
				lcmSessionData.overrideOriginCMS = cms;
				lcmSessionData.overrideDestCMS = null;
				// Every scan object in the repository is marked inactive and saved first, so the
				// one configured below is the only one this method leaves active.
				IInfoObjects scanObjList = (IInfoObjects)cmsLocal.getInfoObjects("CrystalEnterprise.LCMScan");
				for (Iterator scanItr = scanObjList.iterator(); scanItr.hasNext();) 
				{
					ILCMScan scanObject = (ILCMScan)scanItr.next();
					scanObject.setCmsActive(false);
					scanObject.save();
				}
				// Scan objects are looked up by the CMS name without its port.
				ILCMScan scanObj =(ILCMScan)cmsLocal.getLcmScanObject(LCMUtilities.extractNameWithoutPortNumber(cms.getName()));
				// No scan object yet: a new one is created from the LCMScan plug-in under the
				// folder found by a fixed CUID, titled with the CMS name plus the current
				// millisecond time, with counters and timings at zero. An empty temporary file is
				// attached as its first file, which showScanErrorMessage later reads; the local
				// copy is deleted after commit.
				if(scanObj == null)
				{
					IInfoStore infoStore = (IInfoStore) lcmSessionData.enterpriseSession.getService("InfoStore");
					IPluginMgr pluginMgr = infoStore.getPluginMgr();
					IPluginInfo samplePlugin = pluginMgr.getPluginInfo("CrystalEnterprise.LCMScan");
					IInfoObjects newInfoObjects = infoStore.newInfoObjectCollection();
					newInfoObjects.add(samplePlugin);
					scanObj = (ILCMScan) newInfoObjects.get(0);
					IInfoObjects objs = (IInfoObjects) infoStore.query("SELECT SI_ID FROM CI_APPOBJECTS,CI_SYSTEMOBJECTS,CI_INFOOBJECTS WHERE SI_CUID='AaVcjnlM93pBmqvnGC5_nIY'");
					IInfoObject lcmScanFolder = (IInfoObject)objs.get(0);
					int parentID = lcmScanFolder.getID();					
					scanObj.setTitle(cmsName+System.currentTimeMillis());
					scanObj.setParentID(parentID);
					scanObj.setTotalScanObjects(0L);
					scanObj.setNumOfScannedObjects(0L);
					scanObj.setScanInitialDelay(0L);
					scanObj.setScanFrequency(0L);
					IFiles files = scanObj.getFiles();
					File file = File.createTempFile("ScanSummary",".txt");
					files.addFile(file);
					scanObj.getFiles().commit();
					scanObj.save();
					file.delete();
				}
				// The port is the second token of the logged-on CMS's name.
				String portNum = LCMUtilities.tokeniseCMSName(cms.getName())[1];
				scanObj.setOriginCMS(LCMUtilities.extractNameWithoutPortNumber(cms.getName()));
				scanObj.setCMSPort(portNum);
				scanObj.setScanComplete(true);
				scanObj.setCmsActive(true);
				// The logon details are stored on the scan object; loggedinCMS uses them to log on
				// to the origin again when the session no longer holds it.
				scanObj.setUserName(userName);
				scanObj.setPassword(password);
				scanObj.setAuthType(authType);
				scanObj.save();
            }
            else
            {
               // A destination logon clears the origin, and an origin logon clears the
               // destination, so the session holds at most one of the two.
               lcmSessionData.overrideOriginCMS = null;
               lcmSessionData.overrideDestCMS = cms;
            }
            request.getSession().setAttribute("lcmSessionData",lcmSessionData);
            
            xmlOutPutStream = "<LoginResult>";
            xmlOutPutStream = xmlOutPutStream + "<CMS name='" + cms.getName() + "' />";
            xmlOutPutStream = xmlOutPutStream + "</LoginResult>";
            
            try
			{
                PrintWriter out = null;
				response.setContentType("text/xml;charset=UTF-8");
				response.setHeader("Cache-Control", "no-store");
				response.setHeader("Pragma", "no-store");
				response.setCharacterEncoding("UTF-8");
				response.setDateHeader("Expires", -1);
				out = response.getWriter();
                out.println(xmlOutPutStream);
                out.close();
			} catch (IOException e)
            {
                e.printStackTrace();
            }

        } 
        catch( Exception e ) 
        {
            // Any failure, including LCMException from the logon, is logged and rethrown as a new
            // LCMException with its message only.
            LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
            throw new LCMException( e.getMessage() );
        }
        return "Success";
    }
 
    /**
     * Set the error message
     * @param session HttpSession instance
     * @param errorMessage String instance
     */
    private void setErrorMessage( HttpSession session, String errorMessage )
    {
        // Creates session data when none exists so the message has somewhere to live; setErrorXML
        // then picks it up from the session.
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");

        if( lcmSessionData == null )
        {
            lcmSessionData  = new LCMSessionData();
        }
        lcmSessionData.errorMessage = errorMessage;

        session.setAttribute("lcmSessionData",lcmSessionData);
    }

    /**
     * get user name for LCM login
     * @param request HttpServletRequest instance
     * @return userName String instance
     */
    private String getUserName(HttpServletRequest request)
    {
        // For secSAPR3 logons the user name becomes system~client/user, so system ABC, client 100
        // and user u1 give ABC~100/u1; a missing system or client shows as null in that text.
        // Other auth types use userName unchanged.
        String userName = request.getParameter("userName");
        String authType = request.getParameter("authType");
        if(authType != null && authType.equalsIgnoreCase("secSAPR3") )
        {
            String systemID = request.getParameter("sapSystemID");
            String clientID= request.getParameter("sapClientID");
            userName = systemID + "~" + clientID + "/" + userName;
        }
        return userName;
    }
    
    /**
     * Logon to provided CMS as part destination services.
     * 
     * @param request
     *            HttpServletRequest instance
     * @param response
     *            HttpServletResponse instance
     * @throws LCMException
     */
    private void destinationCMSLogOn( HttpServletRequest request, HttpServletResponse response ) throws LCMException
    {
        // Logs on to a destination, adds it once to OvrrideDestSystems, registers it as an admin
        // system if its host and port key is unknown, and replies with the destination count.
        // Validation runs in order: empty user name, empty CMS name, then the two isNameValid
        // checks, which throw IllegalStateException rather than LCMException.
        String userName = getUserName(request);
        String password = request.getParameter( "password" );
        String authType = request.getParameter( "authType" );
        String cmsName = request.getParameter( "cmsName" );
        String cmsType = request.getParameter("cmsType");
        
        if( null == userName || userName.equalsIgnoreCase( "" ) )
        {
            throw new LCMException("UserNameRequired",true);
        }
        else if( null == cmsName || cmsName.equalsIgnoreCase( "" ) )
        {
            throw new LCMException("emptysourcecms",true);
        }
        else if(!LCMUtilities.isNameValid( cmsName ))
        {
            throw new IllegalStateException("CMSRequired");
        }
        else if(!LCMUtilities.isNameValid( userName))
        {
            throw new IllegalStateException("UserNameRequired");
        }
        LCMSessionData lcmSessionData = ( LCMSessionData )request.getSession().getAttribute( "lcmSessionData" );
        ILCM lcm = lcmSessionData.lcmEngine;

        if( lcm == null )
        {
            throw new LCMException("notlogged",true);
        }
        CMS cms = lcm.loginToCMS( cmsName, userName, password, authType, 0 );
        // Vector.contains compares with equals, so a repeat logon that returns an equal CMS object
        // adds nothing.
        if( !lcmSessionData.OvrrideDestSystems.contains(cms))
        {
            lcmSessionData.OvrrideDestSystems.add(cms);
        }
        lcmSessionData.OvrrideDestSystems.iterator();
        String cmsNameWithPortNumber = cmsName;

        String[] tokens = LCMUtilities.tokeniseCMSName(cmsName);
        // The admin key is built from host and port tokens; registration then mirrors
        // updateLcmAppAdminSystem, with display name host:port, description Not Defined and origin
        // false.
        cmsNameWithPortNumber = AdminManagerUtilities.createAdminSystemKey(tokens[0], tokens[1]);
		TreeMap adminSystems = lcm.getAdminManager().getAdminSystems();
		if( !adminSystems.containsKey( cmsNameWithPortNumber ) )
		{
			tokens = LCMUtilities.tokeniseCMSName(cmsName);
			String portNumberString = "6400";
			if (tokens != null && tokens.length > 1)
			{
				cmsName = tokens[0];
				portNumberString = tokens[1];
			}
			int portNumber = Integer.parseInt(portNumberString);
			IAdminSystem newSystem = (IAdminSystem)lcm.getAdminManager().createDefaultAdminSystem();
			newSystem.createSystem(cmsName, portNumber, cmsName + ":" + portNumberString, "Not Defined", false);
			lcm.getAdminManager().addASystem(newSystem);
		}
        lcm.getLoggedInCMSes();
        // The CMS is also stored under a session attribute named by the cmsType parameter and as
        // sourceCMS.
        request.getSession().setAttribute(cmsType, cms);
        lcmSessionData.sourceCMS = cms;
        request.getSession().setAttribute("lcmSessionData",lcmSessionData);
        String xmlOutputString = "<Results>";
        xmlOutputString = xmlOutputString + "<Login Status='Success' destCount ='"+lcmSessionData.OvrrideDestSystems.size()+"' >";
        xmlOutputString = xmlOutputString + "</Login>";
        xmlOutputString = xmlOutputString + "</Results>";
        try
        {
            PrintWriter out = null;
            response.setContentType("text/xml;charset=UTF-8");
            response.setHeader("Cache-Control", "no-store");
            response.setHeader("Pragma", "no-store");
            response.setCharacterEncoding("UTF-8");
            response.setDateHeader("Expires", -1);
            out = response.getWriter();
            out.println(xmlOutputString);
            out.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Logoff from a destination CMS and remove it from the override destinations.
     * 
     * @param request
     *            HttpServletRequest instance
     * @param response
     *            HttpServletResponse instance
     * @throws LCMException
     */
    private void DestLogOffCMSForOverride( HttpServletRequest request, HttpServletResponse response ) throws LCMException
    {
        // Removes the destination keyed by desCMS, in the host:port form used by loggedInCMSes,
        // from OvrrideDestSystems and logs it off. The reply is written before logoffFromCMS runs,
        // so its Success status and count are sent even if the logoff then throws.
        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = ( LCMSessionData )session.getAttribute( "lcmSessionData" );
        ILCM lcmEngine = lcmSessionData.lcmEngine;
        Map loggedInCMSes = lcmEngine.getLoggedInCMSes();
        String desCMS = request.getParameter( "desCMS" );
        // Nothing is removed when the destination is not currently logged on; its logoff is still
        // attempted.
        if(lcmSessionData.OvrrideDestSystems.size() > 0)
        {
            if(loggedInCMSes.containsKey(desCMS))
            {
                lcmSessionData.OvrrideDestSystems.remove(loggedInCMSes.get(desCMS));
            }
        }

        String xmlOutputString = "<Results>";
        xmlOutputString = xmlOutputString + "<LogOff Status='Success' destCount ='"+lcmSessionData.OvrrideDestSystems.size()+"' >";
        xmlOutputString = xmlOutputString + "</LogOff>";
        xmlOutputString = xmlOutputString + "</Results>";
        try
        {
            PrintWriter out = null;
            response.setContentType("text/xml;charset=UTF-8");
            response.setHeader("Cache-Control", "no-store");
            response.setHeader("Pragma", "no-store");
            response.setCharacterEncoding("UTF-8");
            response.setDateHeader("Expires", -1);
            out = response.getWriter();
            out.println(xmlOutputString);
            out.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        request.getSession().setAttribute("lcmSessionData",lcmSessionData);
        lcmEngine.logoffFromCMS(desCMS);
        return;
    }
    
    // Logoff from origin CMS.
    private void LogOffOriginCMSForOverride(HttpServletRequest request, HttpServletResponse response )throws LCMException
    {
        // Logs off the CMS named by SrcOriginCms. For Origin the matching scan object, found by
        // name without port, is marked inactive and saved after the scan thread is stopped;
        // otherwise only overrideDestCMS is cleared. The writer is obtained up front so the
        // SDKException branch can report Failure; LCMException failures propagate.
        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute( "lcmSessionData" );
        ILCM lcmEngine = lcmSessionData.lcmEngine;
        String CMSName = request.getParameter( "SrcOriginCms" );
        if(!LCMUtilities.isInputValid( CMSName ))
        {
            throw new LCMException("error.message.badcms",true);
        }
        String SystemType = request.getParameter( "SystemType" );
        String xmlOutPutStream = "";
        PrintWriter out = null;
        response.setContentType("text/xml;charset=UTF-8");
        response.setHeader("Cache-Control", "no-store");
        response.setHeader("Pragma", "no-store");
        response.setCharacterEncoding("UTF-8");
        response.setDateHeader("Expires", -1);
        try
		{
            out = response.getWriter();
        } catch (IOException e1)
        {
            e1.printStackTrace();
        }
        
        try
        {
            // A SystemType other than Origin, in any case, is treated as a destination; a missing
            // one throws NullPointerException.
            if(SystemType.equalsIgnoreCase( "Origin" ))
            {
                ILCMScan scanObj =(ILCMScan)(lcmEngine.getLCMRepo().getLcmScanObject(LCMUtilities.extractNameWithoutPortNumber(CMSName)));
                scanObj.setCmsActive(false);
                ILCMScanBase scanService = (ILCMScanBase)lcmEngine.getLCMRepo().getSession().getService("LCMServiceOCA");
                try
				{
					// Parser errors from stopping the thread are printed and ignored so the logoff
					// continues.
					scanService.stopOverrideScanThread();
				} catch (XmlPullParserException e)
                {
					e.printStackTrace();
				}
                lcmSessionData.overrideOriginCMS = null;
                scanObj.save();
            }
            else
            {
                lcmSessionData.overrideDestCMS = null;
            }
            request.getSession().setAttribute("lcmSessionData",lcmSessionData);
            lcmEngine.logoffFromCMS( CMSName );
        } 
        catch( SDKException e ) 
        {
        	LCMLogger.log(0, LCMUtilities.getStackTrace(e) );
			xmlOutPutStream = "<LogoffResult>";
			xmlOutPutStream = xmlOutPutStream + "<CMS name='" + formatXML(CMSName) + "' status = 'Failure' errorMessage" + " = '" + e.getLocalizedMessage() + e.getMessage() +"'" +" />";
			xmlOutPutStream = xmlOutPutStream + "</LogoffResult>";
			out.println(xmlOutPutStream);
			return;
        }
        xmlOutPutStream = "<LogoffResult>";
		xmlOutPutStream = xmlOutPutStream + "<CMS name='" + formatXML(CMSName) + "' />";
		xmlOutPutStream = xmlOutPutStream + "</LogoffResult>";
		out.println(xmlOutPutStream);
    }
    
    private void addOverride (CMS cms, OverrideData overrideData) throws SDKException, LCMException, SQLException 
    {
    	// Sends every field of the record to the override service with updateExisting true; the
    	// string constant parses to the boolean true.
    	ILCMOverrideAdapter m_service = getOverrideService(cms);

    	String updateExisting 	= "true";
    	m_service.addOverride(overrideData.getDataKey(), overrideData.getInfoObjectType(), overrideData.getCRDData(), overrideData.isActive(), overrideData.isEdited(), Boolean.parseBoolean(updateExisting),overrideData.getLCMConnectionName());
    }
    private void deleteInfoObjects(HttpServletRequest request, HttpServletResponse response) throws LCMException, SDKException, IOException, SQLException
    {
        // dataKeys and type are parallel comma lists: each list key such as QAAWS_0 is translated
        // through the matching session array into the stored record's real data key and deleted
        // with the type at the same position. For CONNECTION_1,QAAWS_0 and t1,t2, connection
        // record 1 is deleted as t1 and QaaWS record 0 as t2.
        HttpSession session = request.getSession();
        LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute( "lcmSessionData" );
        CMSLocal cmsOverride = lcmSessionData.lcmCMS;
        if(lcmSessionData.overrideDestCMS != null)
        {
            cmsOverride = (CMSLocal)lcmSessionData.overrideDestCMS;
        }
        String dataKeys = request.getParameter("dataKeys");
        String type = request.getParameter("type");
        String[] dataKeyArray = dataKeys.split(",");
        String[] typeArray = type.split(",");
        OverrideData oData;
        String dataKey;
        String connectionName = "";
        ILCM lcm = lcmSessionData.lcmEngine;
        IAuditManager auditManager = lcm.getAuditManager();
        int bnc = 1;
        for (int i=0;i<dataKeyArray.length;i++)
        {
           // A key with none of the three prefixes leaves dataKey empty, and the lookup and delete
           // below still run with it.
           dataKey = "";
           if(dataKeyArray[i] != null && !"".equalsIgnoreCase(dataKeyArray[i]))
           {
                   if(dataKeyArray[i].startsWith("CONNECTION_"))
                   {
                       OverrideData[] connectionList = lcmSessionData.overrideList.get(0);
                       String[] index = dataKeyArray[i].split(PREFIX_CONN);
                       int conIndex = Integer.parseInt(index[1]);
                       dataKey = connectionList[conIndex].getDataKey();
                   }
                   else if(dataKeyArray[i].startsWith("QAAWS_"))
                   {
                       OverrideData[] qaawsList = lcmSessionData.overrideList.get(1);
                       String[] index = dataKeyArray[i].split(PREFIX_QAAWS);
                       int conIndex = Integer.parseInt(index[1]);
                       dataKey = qaawsList[conIndex].getDataKey();
                   }
                   else if(dataKeyArray[i].startsWith("CRYSTAL_REPORT_"))
                   {
                       OverrideData[] crList = lcmSessionData.overrideList.get(2);
                       String[] index = dataKeyArray[i].split(PREFIX_CRYSTAL_REPORT);
                       int conIndex = Integer.parseInt(index[1]);
                       dataKey = crList[conIndex].getDataKey();
                   }
                    ILCMOverrideAdapter m_service = getOverrideService(cmsOverride);
                    // The record is read before it is deleted so its connection name can go into
                    // the audit entry.
                    oData = (OverrideData)m_service.getOverride(dataKey);
                    connectionName = oData.getLCMConnectionName();
                   deleteOverride(dataKey,typeArray[i],cmsOverride); 
					// One audit event per deleted record, with 0 as the last argument; bnc numbers
					// the details 1, 2, 3 and advances only when the commit succeeds. Audit errors
					// never stop the loop.
					try 
                   {
             				auditManager.addEvent( 1006, lcm.getCUID(), 0, 0);
                       auditManager.addEventDetail(3, cmsOverride.getName(), bnc);
                       auditManager.addEventDetail(69, connectionName, bnc);
                       auditManager.commitEvents();
                       bnc++;
             					} 
	         			catch (Exception ee)
                    	{
	             			} 
           }
        }
        // The reply is always Success once the loop finishes; a failing delete throws before
        // reaching here.
        String xmlOutputString = "<DeleteResults>";
        xmlOutputString = xmlOutputString + "<Action Status = 'Success' />";
        xmlOutputString = xmlOutputString +"</DeleteResults>";
        PrintWriter out = null;
        try
        {
            response.setContentType("text/xml;charset=UTF-8");
            response.setHeader("Cache-Control", "no-store");
            response.setHeader("Pragma", "no-store");
            response.setCharacterEncoding("UTF-8");
            response.setDateHeader("Expires", -1);
            out = response.getWriter();
            out.println(xmlOutputString);
            out.flush();
            out.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    private void deleteOverride(String datakey, String type, CMS cms) throws SDKException, LCMException, SQLException 
    {
    	// A fresh service reference is fetched for each delete.
    	ILCMOverrideAdapter m_service = getOverrideService(cms);
    	m_service.deleteOverride(datakey,type);

    }
    
    private void stopScanAction(HttpServletRequest request, HttpServletResponse response ) throws LCMException
    {
        // Stops the scan thread on the repository's service, then marks the default scan object as
        // not started and saves it, so later scan-state replies report no scan in progress. No
        // body is written.
        LCMSessionData lcmSessionData = ( LCMSessionData )request.getSession().getAttribute( "lcmSessionData" );
        try
        {
            ILCMScan scanObject = (ILCMScan)lcmSessionData.lcmCMS.getLcmScanObject();
      		ILCMScanBase scanService = (ILCMScanBase)lcmSessionData.lcmCMS.getSession().getService("LCMServiceOCA");
      		scanService.stopOverrideScanThread();
      		scanObject.setScanStart(false);
            scanObject.save();
        } catch (SDKException e)
        {
            LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
            throw new LCMException( e.getMessage() );
        } catch (XmlPullParserException e)
        {
            LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
            throw new LCMException( e.getMessage() );
        }
        response.setContentType("text/xml;charset=UTF-8");
        response.setHeader("Cache-Control", "no-store");
        response.setHeader("Pragma", "no-store");
        response.setCharacterEncoding("UTF-8");
        response.setDateHeader("Expires", -1);
    }
    
    private void loggedinCMS(HttpServletRequest request, HttpServletResponse response ) throws LCMException 
    {
        // Tells the page which CMS the override screens work on: the scan object's origin if one
        // exists, else the destination CMS, else the repository CMS. When a scan object exists but
        // the session has no origin, the origin is reused from loggedInCMSes by its stored name or
        // logged on again with the stored details. Any exception falls back to the repository
        // reply.
        LCMSessionData lcmSessionData = ( LCMSessionData )request.getSession().getAttribute( "lcmSessionData" );
        CMSLocal lcmCMS = lcmSessionData.lcmCMS;
        ILCM lcmEngine = lcmSessionData.lcmEngine;
        CMSLocal origin = null;
        String xmlOutPutStream = "";
        
        try
        {
        ILCMScan scanObj =(ILCMScan)lcmCMS.getLcmScanObject();
        
        if(scanObj != null)
        {
        if(lcmSessionData.overrideOriginCMS == null)
        {
            Map loggedInCMSes = lcmEngine.getLoggedInCMSes();
            if(loggedInCMSes.containsKey(scanObj.getOriginCMS()))
            {
                origin = (CMSLocal)loggedInCMSes.get(scanObj.getOriginCMS());
            }
            else
            {
                origin = (CMSLocal)lcmEngine.loginToCMS(scanObj.getOriginCMS(),scanObj.getUserName(),scanObj.getPassword(),scanObj.getAuthType(),0);
            }
            lcmSessionData.overrideOriginCMS = origin;
            request.getSession().setAttribute("lcmSessionData",lcmSessionData);
        }
        
        // scaninprocess reports getScanStart, which setScanTime sets and stopScanAction clears.
        xmlOutPutStream = "<LoggedInCMS><CMS name='" + formatXML(scanObj.getOriginCMS()) + "' type='Origin' scaninprocess='" + scanObj.getScanStart() + "' scanType='" + scanObj.getScanType() + "' /></LoggedInCMS>";
        }
        else if(lcmSessionData.overrideDestCMS != null)
        {
            xmlOutPutStream = "<LoggedInCMS><CMS name='" + formatXML(lcmSessionData.overrideDestCMS.getName()) + "' type='Destination' scaninprocess='false' scanType=' '/></LoggedInCMS>";
        }
        else
        {
            xmlOutPutStream = "<LoggedInCMS><CMS name='" + formatXML(lcmCMS.getName()) + "' type='LcmCMS' scaninprocess='false' scanType=' '/></LoggedInCMS>";
        }
        }
        catch(Exception e)
        {
            xmlOutPutStream = "<LoggedInCMS><CMS name='" + formatXML(lcmCMS.getName()) + "' type='LcmCMS' scaninprocess='false' scanType=' '/></LoggedInCMS>";
        }
        PrintWriter out = null;
        response.setContentType("text/xml;charset=UTF-8");
        response.setHeader("Cache-Control", "no-store");
        response.setHeader("Pragma", "no-store");
        response.setCharacterEncoding("UTF-8");
        response.setDateHeader("Expires", -1);
        try
        {
            out = response.getWriter();
            
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        out.println(xmlOutPutStream);
    }
    
    /**
     * Writes nothing when session data is missing; otherwise the stored message is escaped, sent
     * once and cleared so a later error reply does not repeat it.
     */
    private void setErrorXML(HttpServletRequest request, HttpServletResponse response) 
    {
        // Get LCM session data to transfer the text to client
        LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
        String xmlOutputString = "<ErrorResults>";
        if (lcmSessionData != null)
        {
            xmlOutputString = xmlOutputString + "<Action Status = 'Failed' />";
            xmlOutputString = xmlOutputString + "<Error message = \"" + formatXML(lcmSessionData.errorMessage) + "\" />";
            xmlOutputString = xmlOutputString +"</ErrorResults>";
            lcmSessionData.errorMessage = null;
            try 
            {
                PrintWriter out = null;
                response.setContentType("text/xml;charset=UTF-8");
                response.setHeader("Cache-Control", "no-store");
                response.setHeader("Pragma", "no-store");
                response.setCharacterEncoding("UTF-8");
                response.setDateHeader("Expires", -1);
                out = response.getWriter();
                out.println(xmlOutputString);
                out.flush();
                out.close();
            } catch (IOException e) 
            {
                e.printStackTrace();
            }  
        }
    }
    private void showScanStatus(HttpServletRequest request,HttpServletResponse response ) throws LCMException 
    {
        // Reports the status and update time of the scan named by getLastScanCMSName, with the
        // same label mapping as getCurrentScannedObject; no scan object or no status gives a blank
        // status. I/O errors while writing are printed, not thrown.
        LCMSessionData lcmSessionData = ( LCMSessionData )request.getSession().getAttribute( "lcmSessionData" );
        ILCM lcm = lcmSessionData.lcmEngine;
        CMSLocal lcmCMS = lcmSessionData.lcmCMS;
        CMSLocal origin = null;
        try
        {
            ILCMScan scanObj =(ILCMScan)lcmCMS.getLcmScanObject(lcm.getLastScanCMSName());
            String xmlOutputString = "<Scan>";
            if(scanObj != null && scanObj.getScanStatus() != null)
            {
                String status = scanObj.getScanStatus();
                if(status.equalsIgnoreCase("Success"))
                {
                    status = LocMessages.label("main.newJobbean.success");
                }
                else if(status.equalsIgnoreCase("Failure"))
                {
                    status = LocMessages.label("main.newJobbean.failure");
                }
                else if(status.equalsIgnoreCase("Partial Success"))
                {
                    status = LocMessages.label("main.newJobbean.partial.success");
                }
                
                xmlOutputString = xmlOutputString + "<ScanStatus status = '" + status + "' updatedTS = '" + PVLFormatUtils.getPVLFormattedDate(scanObj.getUpdateTimeStamp().getTime(), 3) + "' />";
                
            }
            else
            {
                xmlOutputString = xmlOutputString + "<ScanStatus status = ' ' />";
            }
            xmlOutputString = xmlOutputString + "</Scan>";
            PrintWriter out = null;
            response.setContentType("text/xml;charset=UTF-8");
            response.setHeader("Cache-Control", "no-store");
            response.setHeader("Pragma", "no-store");
            response.setCharacterEncoding("UTF-8");
            response.setDateHeader("Expires", -1);
            out = response.getWriter();
            out.println(xmlOutputString);
        } catch (SDKException e)
        {
            LCMLogger.log( 0, LCMUtilities.getStackTrace( e ) );
            throw new LCMException( e.getMessage() );
        } catch (IOException e)
        {
            e.printStackTrace();
        } 
    }

    private String checkSessionTimeOut( HttpServletRequest request, HttpServletResponse response )
    {
        // request.getSession creates a new session when none exists, so an expired session shows
        // up here as one without lcmSessionData; only in that case is the timeout reply written
        // and a non-null value returned.
        String xmlOutputString ="";
        LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
        if (lcmSessionData == null)
        {
            xmlOutputString = "<ErrorResults>";
            xmlOutputString = xmlOutputString + "<Action Status = 'Failed' />";
            xmlOutputString = xmlOutputString + "<Error message = 'SessionTimeout' />";
            xmlOutputString = xmlOutputString + "</ErrorResults>";
            try 
            {
                PrintWriter out = null;
                response.setContentType("text/xml;charset=UTF-8");
                response.setHeader("Cache-Control", "no-store");
                response.setHeader("Pragma", "no-store");
                response.setCharacterEncoding("UTF-8");
                response.setDateHeader("Expires", -1);
                out = response.getWriter();
                out.println(xmlOutputString);
            } catch (IOException e) 
            {
                e.printStackTrace();
            }
            return "SessionTimeout";
        }
        return null;
    }
    
    /**
     * Escapes the five XML special characters; & is replaced first so the entities added later are
     * not escaped again. For a<b & 'c' the result is a&lt;b &amp; &apos;c&apos;. Null and the
     * empty string are returned as given. No pattern holds a regex metacharacter and no
     * replacement holds $ or a backslash, so replaceAll acts as a plain replace.
     */
    public static String formatXML( String input )
    {
        if(!"".equals( input ) && null != input)
        {
            String result = input;
            
            result = result.replaceAll( "&", "&amp;" );
            result = result.replaceAll( ">", "&gt;" );
            result = result.replaceAll( "<", "&lt;" );
            result = result.replaceAll( "'", "&apos;" );
            result = result.replaceAll("\"", "&quot;");
                
            return result;
        }
        return input;
    }
    
}
