/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.properties.internal.PropertyIDs (no registry serves the platform).
 */
package com.crystaldecisions.sdk.properties.internal;

import com.crystaldecisions.celib.properties.IDHelper;

public class PropertyIDs {
    public PropertyIDs() { }
    public static final Integer EN = IDHelper.nameToID("EN");
    public static final Integer SI_AVAIL = IDHelper.nameToID("SI_AVAIL");
    public static final Integer SI_CHANGEPASSWORD = IDHelper.nameToID("SI_CHANGEPASSWORD");
    public static final Integer SI_CHILD_INSTANCE = IDHelper.nameToID("SI_CHILD_INSTANCE");
    public static final Integer SI_CONNECTION_PARAMETERS = IDHelper.nameToID("SI_CONNECTION_PARAMETERS");
    public static final Integer SI_DATA = IDHelper.nameToID("SI_DATA");
    public static final Integer SI_DEFAULTABLE = IDHelper.nameToID("SI_DEFAULTABLE");
    public static final Integer SI_DEFAULT_OBJECT = IDHelper.nameToID("SI_DEFAULT_OBJECT");
    public static final Integer SI_DOCUMENTS = IDHelper.nameToID("SI_DOCUMENTS");
    public static final Integer SI_ENABLED_AUDIT_EVENTS = IDHelper.nameToID("SI_ENABLED_AUDIT_EVENTS");
    public static final Integer SI_ENABLE_AUDIT = IDHelper.nameToID("SI_ENABLE_AUDIT");
    public static final Integer SI_FILES = IDHelper.nameToID("SI_FILES");
    public static final Integer SI_FINAL = IDHelper.nameToID("SI_FINAL");
    public static final Integer SI_FORCE_PASSWORD_CHANGE = IDHelper.nameToID("SI_FORCE_PASSWORD_CHANGE");
    public static final Integer SI_GROUP_MEMBERS = IDHelper.nameToID("SI_GROUP_MEMBERS");
    public static final Integer SI_HIDDEN_OBJECT = IDHelper.nameToID("SI_HIDDEN_OBJECT");
    public static final Integer SI_INSTANCE = IDHelper.nameToID("SI_INSTANCE");
    public static final Integer SI_INSTANCE_OBJECT = IDHelper.nameToID("SI_INSTANCE_OBJECT");
    public static final Integer SI_MACHINE = IDHelper.nameToID("SI_MACHINE");
    public static final Integer SI_MACHINECHOICE = IDHelper.nameToID("SI_MACHINECHOICE");
    public static final Integer SI_MACHINE_R21_PROC = IDHelper.nameToID("SI_MACHINE_R21_PROC");
    public static final Integer SI_MACHINE_R21_PROC_CHOICE = IDHelper.nameToID("SI_MACHINE_R21_PROC_CHOICE");
    public static final Integer SI_MAPPED_GROUPS = IDHelper.nameToID("SI_MAPPED_GROUPS");
    public static final Integer SI_ML_DESCRIPTION = IDHelper.nameToID("SI_ML_DESCRIPTION");
    public static final Integer SI_ML_DISPLAY_NAME = IDHelper.nameToID("SI_ML_DISPLAY_NAME");
    public static final Integer SI_ML_NAME = IDHelper.nameToID("SI_ML_NAME");
    public static final Integer SI_NAME = IDHelper.nameToID("SI_NAME");
    public static final Integer SI_OVERRIDDEN = IDHelper.nameToID("SI_OVERRIDDEN");
    public static final Integer SI_PARENT_CUID = IDHelper.nameToID("SI_PARENT_CUID");
    public static final Integer SI_PLUGIN_OBJECTS_DEFAULT_PSS_SERVICE = IDHelper.nameToID("SI_PLUGIN_OBJECTS_DEFAULT_PSS_SERVICE");
    public static final Integer SI_PROFILE_VALUES = IDHelper.nameToID("SI_PROFILE_VALUES");
    public static final Integer SI_PROMPTS = IDHelper.nameToID("SI_PROMPTS");
    public static final Integer SI_SCHEDULE_STATUS = IDHelper.nameToID("SI_SCHEDULE_STATUS");
    public static final Integer SI_SUPPORTED_AUDIT_EVENTS = IDHelper.nameToID("SI_SUPPORTED_AUDIT_EVENTS");
    public static final Integer SI_TOTAL = IDHelper.nameToID("SI_TOTAL");
    public static final Integer SI_TRANSLATION_STATE = IDHelper.nameToID("SI_TRANSLATION_STATE");
    /**
     * SI_UNIVERSE is null in this stub, typed Object, unlike the SDK's PropertyIDs, where it is an
     * Integer property id like the constants around it.
     */
    public static final Object SI_UNIVERSE = null;
    public static final Integer SI_UPDATE_TS = IDHelper.nameToID("SI_UPDATE_TS");
    public static final Integer SI_VALUE = IDHelper.nameToID("SI_VALUE");
}
