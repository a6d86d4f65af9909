/*
 * Handles four Struts actions, chosen by the mapping path: deleting objects, showing properties,
 * saving properties and saving user preferences. Each handler reads request parameters and the
 * LCMSessionData stored under "lcmSessionData" in the HTTP session, so that attribute must already
 * exist. showProperties puts the fetched info object in the session under "propertiesInfoObject"
 * and saveProperties reads it back, so a show must come before a save. delete and saveProperties
 * write a JSON array straight to the response; the other handlers only return a forward name.
 */
package com.torvevia.lcm.actionHelper;

import com.torvevia.celib.utils.TimeZoneUtils;
import com.torvevia.foundation.language.LocaleConverter;
import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.PreferencesBean;
import com.torvevia.lcm.actionforms.PropertiesForm;
import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneralActionHelper implements ILCMActionHelper {
  /**
   * One shared instance is handed out by getInstance; the class has no instance fields, so
   * concurrent requests share no state through it.
   */
  private static ILCMActionHelper generalActionHelper = new GeneralActionHelper();

  public static ILCMActionHelper getInstance() {
    return GeneralActionHelper.generalActionHelper;
  }

  @Override
  public String performAction(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response) throws LCMException {
    // Paths are compared ignoring case; a path that matches none of the four branches returns
    // "errorPage".
    String actionPath = mapping.getPath();
    
    if("/delete".equalsIgnoreCase(actionPath)) {
      delete(request, response);
      return "delete";
    } else if("/showPropertiesPage".equalsIgnoreCase(actionPath)) {
      return showProperties(request, response, form);
    } else if("/saveProperties".equalsIgnoreCase(actionPath)) {
      // If the ISO-8859-1/UTF-8 conversion throws, the exception is dropped and control falls
      // through to the final "errorPage" return.
      try {
        return saveProperties(request, response, form);
      } catch (UnsupportedEncodingException e) {
      }
    } else if ("/preferences".equalsIgnoreCase(actionPath)) {
      try {
        return preferences(request, response);
      } catch (Exception e) {
        // Every exception from preferences is caught here, including the LCMException it throws
        // for invalid input, and is rethrown wrapped as "GeneralException".
        throw new LCMException("GeneralException", e);
      }
    }
    
    return "errorPage";
  }
  
  private String preferences(HttpServletRequest request, HttpServletResponse response) throws LCMException {
    LCMLogger.log(2, "************************************************************");
    LCMLogger.log(2, "   \t      PREFERENCES \t   ");
    LCMLogger.log(2, "************************************************************");
    String pageSize = request.getParameter("maxPageSize");
    String productLocale = request.getParameter("productLocale");
    String curTimeZone = request.getParameter("curTimeZone");
    String prefLocale = request.getParameter("prefLocale");
    String timePeriod = request.getParameter("timePeriod");

    HttpSession currentSession = request.getSession();
    LCMSessionData lcmSessionData = ((LCMSessionData) currentSession.getAttribute("lcmSessionData"));
    // Clearing the message first means a successful save does not show an error left over from an
    // earlier attempt.
    currentSession.setAttribute("preferenceErrorMessage", null);
    // Both values are checked before any session field changes, so bad input throws "invalidinput"
    // and leaves the stored preferences as they were.
    if (!LCMUtilities.isNameValid(timePeriod)) {
      throw new LCMException("invalidinput", true);
    }
    if (!LCMUtilities.isNameValid(curTimeZone)) {
      throw new LCMException("invalidinput", true);
    }
    try {
      // Page size must be in 1..100; "0", "150" or "abc" resets it to 10, stores the range message
      // and returns "openPreferencePage" before any other preference is applied.
      lcmSessionData.pageSize = Integer.parseInt(pageSize);
      if (lcmSessionData.pageSize <= 0 || lcmSessionData.pageSize > 100) {
        lcmSessionData.pageSize = 10;
        currentSession.setAttribute("preferenceErrorMessage", LocMessages.label("error.generalactionhelper.number.between.ranges"));
        return "openPreferencePage";
      }
    } catch (NumberFormatException ne) {
      lcmSessionData.pageSize = 10;
      currentSession.setAttribute("preferenceErrorMessage", LocMessages.label("error.generalactionhelper.number.between.ranges"));
      return "openPreferencePage";
    }

    lcmSessionData.productLocale = productLocale;
    // Unlike pageSize, a non-numeric timePeriod is not caught here; the NumberFormatException
    // reaches performAction, and pageSize has already been saved by then.
    lcmSessionData.timePeriod = Integer.parseInt(timePeriod);
    lcmSessionData.viewingLocale = prefLocale;
    lcmSessionData.preferencePage = "Preferences";
    try {
      // curTimeZone is a numeric ID converted by TimeZoneUtils; timeZone is read back from the
      // user info so both hold the same zone, and an SDKException keeps the previous timeZone.
      lcmSessionData.enterpriseSession.getUserInfo().setTimeZone(TimeZoneUtils.convertToTimeZone(Integer.parseInt(curTimeZone)));
      lcmSessionData.timeZone = lcmSessionData.enterpriseSession.getUserInfo().getTimeZone();
    } catch (SDKException ignore) {
    }

    LCMLogger.log(2, "############ Saved Preferences :");
    LCMLogger.log(2, "############ pageSize :" + pageSize);
    LCMLogger.log(2, "############ productLocale :" + productLocale);
    LCMLogger.log(2, "############ currentTimeZone :" + curTimeZone);
    LCMLogger.log(2, "############ timePeriod :" + timePeriod);
    LCMLogger.log(2, "############ viewingLocale :" + prefLocale);
    LCMLogger.log(2, "############ productLocale :" + productLocale);
    try {

      // start from English before applying the requested locale
      Locale locale = Locale.ENGLISH;
      // If the block below applies nothing, these English settings remain in effect for messages,
      // exceptions and the user info.
      LocMessages.setLocale(locale);
      LCMException.setLocaleException(locale);
      lcmSessionData.enterpriseSession.getUserInfo().setLocale(locale);
      LocMessages.setLocaleCode(String.valueOf(LocaleConverter.convertToID(locale)));
    } catch (Exception ignore) {
    }
    try {
      // productLocale is a numeric locale ID; when it maps to a Locale, that locale goes to the
      // user info, LocMessages and LCMException together.
      Locale requestedLocale = LocaleConverter.convertToLocale(Integer.parseInt(productLocale));
      if (requestedLocale != null) {
        lcmSessionData.enterpriseSession.getUserInfo().setLocale(requestedLocale);
        LocMessages.setLocale(requestedLocale);
        LocMessages.setLocaleCode(String.valueOf(productLocale));
        LCMException.setLocaleException(requestedLocale);
      } else {
        // The browser locale is cut to its language only, and this value is used only for the
        // "1024" comparison below.
        Locale locale = request.getLocale();
        if (locale.getLanguage() != null) {
          locale = new Locale(locale.getLanguage(), "");
        }

        // Each installed-locale entry is matched on its text before the first '|'; on a match the
        // messages and exceptions take the request's full locale and the user info returns to its
        // default locale.
        Vector pls = PreferencesBean.getInstalledLocales();
        String cmpLocale = productLocale;
        if (productLocale.equalsIgnoreCase("1024"))// 1024: compare against the client's locale
          cmpLocale = String.valueOf(LocaleConverter.convertToID(locale));

        Iterator itr = pls.iterator();
        while (itr.hasNext()) {
          String str = itr.next().toString();
          // Character 124 is '|', so an entry "ab|cd" is compared as "ab".
          if (cmpLocale.equalsIgnoreCase(str.substring(0, str.indexOf(124)))) {
            LocMessages.setLocale(request.getLocale());
            LCMException.setLocaleException(request.getLocale());
            lcmSessionData.enterpriseSession.getUserInfo().setUserDefaultLocale();
            LocMessages.setLocaleCode(String.valueOf(productLocale));
          }
        }
      }
    } catch (Exception ignore) {
    }
    try {
      // prefLocale must look like language_country, split at the first underscore: "fr_CA" gives
      // Locale("fr","CA"). A value without "_" makes substring throw, and the catch sets the JVM
      // default instead.
      Locale loc = new Locale(prefLocale.substring(0, prefLocale.indexOf("_")), prefLocale.substring(prefLocale.indexOf("_") + 1, prefLocale.length()));
      LocMessages.setLocalePVL(loc);
      CMSLocal cmsCentral = new CMSLocal(lcmSessionData.enterpriseSession);
      // The chosen locale's numeric ID is saved into the SI_PVL property of the object with this
      // fixed CUID; a failed lookup or save falls back to the default PVL locale.
      IInfoObject newLCMAppObject = cmsCentral.getInfoObjectByCUID("Ad7w68IutB5BjpD7GO8DWC4");
      int idLocale = LocaleConverter.convertToID(loc);
      newLCMAppObject.properties().setProperty("SI_PVL", idLocale);
      newLCMAppObject.save();
    } catch (Exception e) {
      LocMessages.setLocalePVL(Locale.getDefault());
    }
    try {
      // A missing or non-numeric zone falls back to the JVM default time zone.
      LocMessages.setTimeZone(TimeZoneUtils.convertToTimeZone(Integer.parseInt(curTimeZone)));
    } catch (Exception e) {
      LocMessages.setTimeZone(Calendar.getInstance().getTimeZone());
    }
    // The updated session data is stored again under the same key it was read from.
    request.getSession().setAttribute("lcmSessionData", lcmSessionData);
    return "PreferencesSet";
  }
  
  private void delete(HttpServletRequest request, HttpServletResponse response) throws LCMException {
    LCMLogger.log(2, "************************************************************");
    LCMLogger.log(2, "   \t      DELETE JOB \t   ");
    LCMLogger.log(2, "************************************************************");
    
    // The parameter is a comma-separated CUID list: "A,B" gives ["A","B"]. If the parameter is
    // absent it is null, and split throws a NullPointerException that this method does not catch.
    String cuidsToBeDeleted = request.getParameter("selectedListNode");
    String[] listOfCUIDs = cuidsToBeDeleted.split(",");
    
    LCMSessionData lcmSessionData = (LCMSessionData) request.getSession().getAttribute("lcmSessionData");
    
    lcmSessionData.lcmEngine.getAuditManager();

    try {
      JSONArray JSONARRAY = new JSONArray();
      JSONObject jsObj = new JSONObject();
      try {
        try {
          // A new jsObj is added on every pass, so each array entry holds its own DeleteSuccessful
          // value. The loop stops at the first failure, and CUIDs deleted before it stay deleted.
          for(int i=0; i<listOfCUIDs.length; i++) {
            jsObj = new JSONObject();
            LCMUtilities.delete(lcmSessionData.lcmCMS, listOfCUIDs[i], lcmSessionData.lcmEngine);
            jsObj.put("DeleteSuccessful", "true");
            JSONARRAY.put(jsObj);
          }
        } catch (Exception e) {
          // The failing pass's own jsObj gets "false" and is appended, so deleting A,B,C where C
          // fails returns true, true, false; the exception message is kept in the session's
          // errorMessage.
          jsObj.put("DeleteSuccessful", "false");
          JSONARRAY.put(jsObj);
          lcmSessionData.errorMessage = e.getMessage();
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
      // The status is 200 even when a delete failed, so the client must read the DeleteSuccessful
      // flags.
      response.setStatus(HttpServletResponse.SC_OK);
      response.setContentType("text/json;charset=UTF-8");
      PrintWriter out = null;
      try {
        out = response.getWriter();
      } catch (IOException e) {
        return;
      } finally {
        // The array is printed and the writer closed in finally, so the response is complete once
        // this method returns.
        out.println(JSONARRAY);
        out.close();
      }
    } catch (NumberFormatException nfe) {
      nfe.printStackTrace();
    }
  }
  
  private String showProperties(HttpServletRequest request, HttpServletResponse response, ActionForm form) throws LCMException {
    String cuid = request.getParameter("selectedListNode");
    IInfoObject infoObject = null;
    // A missing or empty CUID throws "noobjectsselected" before the session is read.
    if (cuid == null || cuid.equalsIgnoreCase("")) {
      throw new LCMException("noobjectsselected", true);
    } else {
      LCMSessionData lcmSessionData = ((LCMSessionData) request.getSession().getAttribute("lcmSessionData"));
      try {
        String strProperty = request.getParameter("srcProperty");
        // srcProperty "job" (any case) looks the CUID up in lcmCMS; any other value, or none, uses
        // sourceCMS, which must be a CMSLocal or the cast fails.
        if(strProperty!=null && strProperty.equalsIgnoreCase("job")){ 
          infoObject = lcmSessionData.lcmCMS.getInfoObjectByCUID(cuid);
        } else {
          CMSLocal cmsLocal = (CMSLocal) lcmSessionData.sourceCMS;
          infoObject = cmsLocal.getInfoObjectByCUID(cuid);
        }
        // saveProperties reads this attribute back to know which object to update.
        request.getSession().setAttribute("propertiesInfoObject", infoObject);
      } catch (SDKException e1) {
        throw new LCMException(e1.getMessage());
      }
      String isJobView = request.getParameter("isJobView");
      // Any value, even an empty one, sets the flag to "1"; it is not removed here, so it stays
      // set for later requests in the session.
      if (isJobView != null){
        request.getSession().setAttribute("isJobView", "1");
      }
      return "propertiesPage";
    }
  }

  private String saveProperties(HttpServletRequest request, HttpServletResponse response, ActionForm form) throws UnsupportedEncodingException {
    // Relies on the object that showProperties stored; without it the getKind call below throws a
    // NullPointerException.
    IInfoObject iInfoObject = (IInfoObject) request.getSession().getAttribute("propertiesInfoObject");
    PropertiesForm propertiesForm = (PropertiesForm) form;
    LCMLogger.log(2, "************************************************************");
    LCMLogger.log(2, "   \t      SETTING JOB PROPERTIES \t   ");
    LCMLogger.log(2, "************************************************************");
    
    JSONArray jsonArray = new JSONArray();
    JSONObject jsonObject = new JSONObject();
    
    try {
      LCMSessionData lcmSessionData = ((LCMSessionData) request.getSession().getAttribute("lcmSessionData"));
      // Objects of kind "LCMJob" are updated through the engine's IJob so the change can be
      // audited; all other kinds are written on the info object directly.
      if(iInfoObject.getKind().equalsIgnoreCase("LCMJob")) {
        IJob lcmJob = null;
        try {
          lcmJob = lcmSessionData.lcmEngine.getJob(iInfoObject.getCUID());
          LCMLogger.log(3, "############ Setting the properties for the job :" + lcmJob.getTitle());
          // Each string is turned back into its ISO-8859-1 bytes and decoded as UTF-8, recovering
          // UTF-8 form input that was read as Latin-1: "Ã©" becomes "é".
          lcmJob.setTitle(new String(propertiesForm.getTitle().getBytes("ISO-8859-1"), "UTF-8"));
          lcmJob.setDescription(new String(propertiesForm.getDescription().getBytes("ISO-8859-1"), "UTF-8"));
          lcmJob.setKeyword(new String(propertiesForm.getKeywords().getBytes("ISO-8859-1"), "UTF-8"));
          lcmJob.save();
          
          
          try {
            IAuditManager auditingManager = lcmSessionData.lcmEngine.getAuditManager();
            // Audit failures are ignored, so a job that was saved is not reported as an error.
            auditingManager.addEvent(1007, lcmJob.getCUID(), 0, 0);
            LCMUtilities.auditPropertyName(auditingManager, 1);
          } catch (Exception ignore) {
          }
        } catch(LCMException lexp) {
          // The message is kept for the error page and no JSON body is written.
          lcmSessionData.errorMessage = lexp.getMessage();
          return "errorPage";
        }
      } else {
        iInfoObject.setTitle(new String(propertiesForm.getTitle().getBytes("ISO-8859-1"), "UTF-8"));
        iInfoObject.setDescription(new String(propertiesForm.getDescription().getBytes("ISO-8859-1"), "UTF-8"));
        iInfoObject.setKeyword(new String(propertiesForm.getKeywords().getBytes("ISO-8859-1"), "UTF-8"));
        iInfoObject.save();
      }
      lcmSessionData.pageName = "Properties";
      request.getSession().setAttribute("lcmSessionData", lcmSessionData);
      LCMLogger.log(2, "############ Saved properties :");
      LCMLogger.log(2, "############ Job Title :" + new String(propertiesForm.getTitle().getBytes("ISO-8859-1"), "UTF-8"));
      LCMLogger.log(2, "############ Job Description :" + new String(propertiesForm.getDescription().getBytes("ISO-8859-1"), "UTF-8"));
      LCMLogger.log(2, "############ Job Keywords :" + new String(propertiesForm.getKeywords().getBytes("ISO-8859-1"), "UTF-8"));
    } catch (SDKException e) {
      ((LCMSessionData) request.getSession().getAttribute("lcmSessionData")).errorMessage = e.getMessage();
      return "errorPage";
    }
    try {
      // The client gets Forward=PropertiesSet only when the properties were saved above.
      jsonObject.put("Forward", "PropertiesSet");
      // The JSON body is written only on this path, after a successful save.
      this.CreateJSONObject(jsonObject, request, response);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return "PropertiesSet";
  }
  /**
   * Wraps the given object in a one-element array: {"Forward":"PropertiesSet"} becomes
   * [{"Forward":"PropertiesSet"}], sent with status 200 as text/json. The writer is closed
   * afterwards, so nothing more can be written to this response.
   */
  public void CreateJSONObject(JSONObject objJson, HttpServletRequest request, HttpServletResponse response) {
    JSONArray JSONARRAY = new JSONArray();
    JSONObject jsObj = new JSONObject();
    jsObj = objJson;
    response.setStatus(HttpServletResponse.SC_OK);
    response.setContentType("text/json;charset=UTF-8");
    PrintWriter out = null;
    try {
      JSONARRAY.put(jsObj);
      out = response.getWriter();
    } catch (IOException e) {
      return;
    } finally {
      out.println(JSONARRAY);
      out.close();
    }
  }
}
