package com.torvevia.vms;

/**
 * The rights ID's that we use in the Plugin.
 */
public class CeVMSRightID
{
    /**
     * The right to view Report objects stored in the repository.
     */
    public static final int VIEW_REPORT_OBJECTS = 401;

    /**
     * The right to view universe stored in the repository.
     */
    public static final int VIEW_UNIVERSES = 402;

    /**
     * The right to view connections stored in the repository.
     */
    public static final int VIEW_CONNECTIONS = 403;

    /**
     * The right to view QAAW(Query as a Web Services) objects stored in the repository.
     */
    public static final int VIEW_QAAWS = 404;

    /**
     * The right to view business view objects stored in the repository.
     */
    public static final int VIEW_BUSINESS_VIEWS = 405;

    /**
     * The right to view access BOMM objects stored in the repository.
     */
    public static final int VIEW_BOMM_OBJECTS = 406;

    /**
     * The right to view calendars objects stored in the repository.
     */
    public static final int VIEW_CALENDARS = 407;

    /**
     * The right to view profile objects stored in the repository.
     */
    public static final int VIEW_PROFILES = 408;

    /**
     * The right to view security objects stored in the repository.
     */
    public static final int VIEW_SECURITY_OBJECTS = 409;

    /**
     * The right to view deleted version of an objects.
     */
    public static final int VIEW_DELETED_RESOURCES = 410;

    /**
     * The right to allow the objects to be checked in.
     */
    public static final int ALLOW_CHECKIN = 411;

    /**
     * The right to allow the user to get the specified version from the repository for a resource.
     */
    public static final int ALLOW_GET_VERSION = 412;

    /**
     * The right to allow the users to lock/unlock the objects.
     */
    public static final int ALLOW_LOCK_AND_UNLOCK = 413;


    /**
     * The right to allow the user to make a copy of an  objects.
     */
    public static final int ALLOW_CREATE_COPY = 414;

    /**
     * The right to allow the user to delete a version from the repository.
     */
    public static final int ALLOW_DELETE_VERSION = 415;
 }
