/*
 * Named integer IDs for LCM rights, covering job actions, administration access, BIAR export and
 * import, and viewing and selecting each kind of object.
 */
package com.torvevia.lcm.core;

public class CeLCMRightID
{
    /**
     * Values run from 301 to 321, one per constant with no gaps or repeats, so each right is
     * identified by its number alone.
     */
    public static final int CREATE_JOB = 301;
    public static final int EDIT_JOB = 302;
    public static final int DELETE_JOB = 303;
    public static final int PROMOTE_JOB = 304;
    public static final int ROLLBACK_JOB = 305;
    public static final int ALLOW_ACCESS_TO_EDIT_OVERRIDES = 306;
    public static final int ALLOW_ACCESS_TO_LCM_ADMINISTRATION = 307;
    public static final int EDIT_LCM_BIAR = 308;
    public static final int EXPORT_JOB_AS_LCM_BIAR = 309;
    public static final int IMPORT_JOB_FROM_LCM_BIAR = 310;
    public static final int ALLOW_ACCESS_TO_INCLUDE_SECURITY = 311;
    public static final int ALLOW_ACCESS_TO_MANAGE_DEPENDENCIES = 312;
    public static final int VIEW_AND_SELECT_REPORT_OBJECTS = 313;
    public static final int VIEW_AND_SELECT_UNIVERSES = 314;
    public static final int VIEW_AND_SELECT_CONNECTIONS = 315;
    public static final int VIEW_AND_SELECT_QAAWS = 316;
    public static final int VIEW_AND_SELECT_BUSINESS_VIEWS = 317;
    public static final int VIEW_AND_SELECT_BOMM_OBJECTS = 318;
    public static final int VIEW_AND_SELECT_CALENDERS = 319;
    public static final int VIEW_AND_SELECT_PROFILES = 320;
    public static final int VIEW_AND_SELECT_SECURITY_SETTINGS = 321;
}
