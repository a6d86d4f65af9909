package com.torvevia.lcm.db;

import com.torvevia.lcm.overrides.ConflictResolutionData;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.crystaldecisions.celib.collections.Pair;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

/**
 * This class represents the data stored in database per object override. It has the DataKey which is a unique string id
 * of the object and the Value which is a the CRD data (IHandle CRDs are saved as XML) related to the object.
 */
public class OverrideData {

    /**
     * Separator in the flags string, which must be something that will not show up in flag components.
     */
    private static final String FLAG_COMPONENT_SEPARATOR = ":";

    /**
     * True component, must not contain flag separator.
     */
    private static final String FLAG_COMPONENT_TRUE = "T";

    /**
     * False component, must not contain flag separator.
     */
    private static final String FLAG_COMPONENT_FALSE = "F";


    /**
     * This member holds the object's ID.
     * This will be a unique number.
     */
    private String dataKey = "";

    /**
     * This member holds the object's SI_KIND (type) its SI_CUID.
     */
    private String infoObjectType = "";

    /**
     * This member holds the CRD(XML) of CRD lcm connection whose override is saved in the database.
     * This member is different from the crdData of LCMConnection as that holds reference of the CRD which may have
     * gone away with time. This holds the saved CRD file.
     */
    private String crdData = "";

    /**
     * This determines whether the object should be overridden or not. False implies that default value will be used
     * for the object and true implies that override value will be used for the object.
     */
    private boolean isActive;

    /**
     * Whether the override has been edited or not.
     */
    private boolean isEdited;

    /**
     * This is LCM Connection name associated with the object override.
     */
    private String LCMConnectionName = "";

    /**
     * The last update time of the connection represented by the override.
     */
    private Date lastUpdateTime;

    /**
     * Constructs a new OverrideData.
     */
    public OverrideData()  {
        // Initialize the last update time to an old date, so that legacy override records where we
        // do not have a record of the update time will always be considered to be older than other records.
        // Note: Use Calendar to create the date as Date(0) may result in a 1969 date from the unix epoch
        // converted to 1970 due to TimeZone offset.
        final Calendar newCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() resets every field, including hour and milliseconds. The default is therefore
        // exactly midnight UTC on the set date, and every new record gets the same instant instead
        // of one that varies with the current time.
        newCalendar.clear();
        // Calendar months are zero-based, so DECEMBER is used rather than 12. This fixed date acts
        // as the "older than anything recorded" default.
        newCalendar.set(2009, Calendar.DECEMBER, 1);
        lastUpdateTime = newCalendar.getTime();
    }

    /**
     * Constructs a new OverrideData.
     * @param dataKey The DataKey of the object, :CUID: of a DB or DC.
     */
    public OverrideData(String dataKey) {
       // this() runs first so the default update time is set before the key is stored.
       this();
       this.dataKey = dataKey;
    }


    /**
     * @return Returns the lastUpdateTime.
     */
    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Converts the time provided to the internal format used
     * to save the time in override database rows.
     * @param updateTime The time to convert. Never null.
     * @return The time converted to internal format for
     *     saving in override database rows.
     */
    public static String getLegacyLastUpdateTimeStr(Date updateTime) {
        // Date.toString gives the form "EEE MMM dd HH:mm:ss zzz yyyy" in the default time zone, to
        // whole seconds. Milliseconds are lost when the string is parsed back.
        return updateTime.toString();
    }

    /**
     * @return The last update time in the internal used
     *     for saving in override database rows.
     */
    public String getLegacyLastUpdateTimeStr() {
      return (getLegacyLastUpdateTimeStr(getLastUpdateTime()));
    }

    /**
     * @param lastUpdateTime The lastUpdateTime to set.
     */
    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * The converts the legacy time stamp string to a Date object.
     * @param legacyLastUpdateTimeStr The legacy time string. Never null.
     * @return The date object representing legacy time string.
     * @throws ParseException If the legacy time string could not be parsed.
     */
    public static Date parseLegacyLastUpdateTimeStr(String legacyLastUpdateTimeStr) throws  ParseException {
        // The pattern mirrors Date.toString, so strings written by getLegacyLastUpdateTimeStr
        // parse back, in the English names Date.toString always writes. A new SimpleDateFormat is made per call because that class is not
        // thread-safe.
        final SimpleDateFormat dFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
        return dFormat.parse(legacyLastUpdateTimeStr);
    }

    /**
     * Sets the override time to the internal legacy format to the override.
     * @param legacyLastUpdateTimeStr The time string in internal legacy format.
     */
    public void parseAndSetLegacyLastUpdateTimeStr(String legacyLastUpdateTimeStr) {
       try {
          // On a parse failure the error is only logged and the previous time is kept, which for a
          // new record is the December 2009 default.
          setLastUpdateTime(parseLegacyLastUpdateTimeStr(legacyLastUpdateTimeStr));
       } catch (ParseException e) {
           LCMLogger.log(e);
       }
    }

    /**
     * @return Returns the LCMConnectionName.
     */
    public String getLCMConnectionName() {
        return LCMConnectionName;
    }

    /**
     * @param connName The LCMConnectionName to set.
     */
    public void setLCMConnectionName(String connName) {
        this.LCMConnectionName = connName;
    }

    /**
     * @return Returns the isActive.
     */
    public boolean isActive() {
        return isActive;
    }

    /**
     * @param isActive The isActive to set.
     */
    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * @return Returns the dataKey.
     */
    public String getDataKey() {
        return dataKey;
    }

    /**
     * @param dataKey The dataKey to set.
     */
    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    /**
     * @return Returns the infoObjectType.
     */
    public String getInfoObjectType() {
        return infoObjectType;
    }

    /**
     * @param value The infoObjectType to set.
     */
    public void setInfoObjectType(String value) {
        this.infoObjectType = value;
    }

    /**
     * @return Returns the crdData.
     */
    public String getCRDData() {
        return crdData;
    }

    /**
     * @param crdData The crdData to set.
     */
    public void setCRDData(String crdData) {
        this.crdData = crdData;
    }

    /**
     * Converts override to string.
     * @return String representation of override.
     */
    public String toString() {
        return "\n dataKey = " + getDataKey()
               + "\n type = " + getInfoObjectType()
               + "\n active = " + isActive()
               + "\n edited = " + isEdited()
               + "\n name = " + getLCMConnectionName()
               + "\n time = " + getLastUpdateTime();
        }

    /**
     * Converts the string form of CRD data into in-memory CRD data.
     * @return crdData in the form of ConflictResolutionData.
     * @throws LCMException The string format of CRD data could not be converted to in-memory CRD data.
     */
    public ConflictResolutionData getCRDFromString() throws LCMException {
    	// The CRD string is comma-separated key=value entries, each loaded separately into one
    	// Properties. A comma inside a value splits that entry in two.
    	final String[] dataProps = getCRDData().split(",");
    	if (dataProps == null) {
    		return null;
    	}
    	final Properties pdata = new Properties();
      try {
        for (int i = 0; i < dataProps.length; i ++) {
          // Drive-style paths such as "C:\dir" become "C:/dir", since Properties.load treats a
          // backslash as an escape character.
          if (dataProps[i].contains(":\\")) {
          	dataProps[i] = dataProps[i].replace('\\', '/');
          	}
        	// check if it contains a single '\' and change it to '\\'
        	if (dataProps[i].contains("\\")) {
            		dataProps[i] = dataProps[i].replace("\\", "\\\\");
        		}
            final ByteArrayInputStream bin = new ByteArrayInputStream(dataProps[i].getBytes("UTF8"));
            pdata.load(bin);
            bin.close();
        }
      } catch (Exception e) {
    	  LCMLogger.logMessage(4, e);
    	  throw new LCMException("", e);
      }

      // This property must name a ConflictResolutionData class with a public no-argument
      // constructor. If it is absent, the lookup below fails and the failure is rethrown as an
      // LCMException.
      String crdClass = pdata.getProperty("lcm.conflict.resolution.data.class");

      ConflictResolutionData crd = null;
      try {
          crd = (ConflictResolutionData) Class.forName(crdClass).newInstance();
      } catch (Exception e) {
    	  LCMLogger.logMessage(4, e);
    	  throw new LCMException("", e);
      }
      // fromProperties receives every loaded entry, including the class-name entry.
      crd.fromProperties(pdata);

      return crd;
    }

    /**
     * @return True if the override has been edited by the fix tool,
     *      false otherwise.
     */
    public boolean isEdited() {
        return isEdited;
    }

    /**
     * @param isEdited True if the override should be marked as having
     *     been edited by the fix tool, false otherwise.
     */
    public void setEdited(boolean isEdited) {
        this.isEdited = isEdited;
    }

    /**
     * @return The flags string representing edited and active values.
     */
    public String getFlagStr() {
        return constructFlagStr(isActive(), isEdited());
    }

    /**
     * Constructs the flags string based on constant values.
     * @param isActive True if the override active, false otherwise.
     * @param isEdited True if the override has been edited by the fix tool, false otherwise.
     * @return The flags string constructed from the configuration values.
     */
    public static String constructFlagStr(boolean isActive, boolean isEdited) {
        // Active and not edited gives "T:F"; both true gives "T:T".
        return getFlagStrComponent(isActive) 
            + FLAG_COMPONENT_SEPARATOR 
            + getFlagStrComponent(isEdited);
    }
    
    /**
     * Parse the flag string and set the flags.
     * @param flagStr The string containing the flags.
     */
    public void parseAndSetFlagStr(String flagStr) {
        Pair<Boolean, Boolean> result = parseFlagStr(flagStr);
        // The Pair values are unboxed here; parseFlagStr always builds both from plain booleans.
        setActive(result.first);
        setEdited(result.second);
    }

    /**
     * Parses the flags string.
     * Will return pair of isActive and isEdited.
     * If there is a single flag, that will be assumed to
     * be isActive, and fix will be assumed to be false.
     * If the flags could not be parsed, isActive and
     * fix will both be assumed to be false as well.
     * @param flagStr The string containing the flags.
     * @return Pair of active and fix flags parsed from the provided string.
     */
    public static Pair<Boolean, Boolean> parseFlagStr(String flagStr) {
        // A null flagStr throws NullPointerException. Examples: "T:F" gives (true, false). "T" and
        // "T:" both give (true, false), because split drops trailing empty parts. "T:T:T" gives
        // (false, false). Matching ignores case, so "t" counts as true and any other text as
        // false.
        String trimmedFlags = flagStr.trim();
        String[] flagArr = trimmedFlags.split(FLAG_COMPONENT_SEPARATOR);
        if (flagArr.length > 2) {
            return new Pair<Boolean, Boolean>(false, false);
        }
        boolean isEdited = false;
        if (flagArr.length > 1) {
            isEdited = isFlagStrComponentTrue(flagArr[1]);
        }
        return new Pair<Boolean, Boolean>(
                isFlagStrComponentTrue(flagArr[0]),
                isEdited);
    }
    
    private static String getFlagStrComponent(boolean flagBool) {
        if (flagBool) {
            return FLAG_COMPONENT_TRUE;
        }
        return FLAG_COMPONENT_FALSE;
    }
    
    private static boolean isFlagStrComponentTrue(String flagStrComponent) {
        return FLAG_COMPONENT_TRUE.equalsIgnoreCase(flagStrComponent);
    }
}
