package com.torvevia.lcm.core;

import java.util.Locale;
import java.util.TimeZone;

/***************************************************************************
 * A base object within LCM that represents the mapping to a content management server (CMS).
 */
public abstract class CMS
{

    /***********************************************************************
     * Members
     ***********************************************************************/

    private String      m_strCMSName;
    
    private int         m_iPort;

    private String      m_strUserName;

    private String      m_strPassword;

    private String      m_strAuthType;

    private boolean     m_bLoggedIn;

    private String      m_cmsType;

    private int         cmsTimeOut;

    // max chunk size of input data to be sent to CMS
    private int uploadChunkSize;

    private ICMSManager m_cmsManager;

    private TimeZone    m_TimeZone;

    /***********************************************************************
     * Two CMS objects are equal when their names are equal
     ***********************************************************************/

    @Override
    public boolean equals(Object obj)
    {
        // This check also returns false when obj is null.
        if (!(obj instanceof CMS))
        {
            return false;
        }
        CMS rhs = (CMS) obj;
        // Both names are stored lower-cased, so two CMS objects whose names differ only in case
        // are equal.
        return this.getName().equals(rhs.getName());

    }

    @Override
    public int hashCode()
    {
        return getName().hashCode();
    }

    /***********************************************************************
     * Getters and setters; CMS names are normalized to lower case
     ***********************************************************************/

    public String getName()
    {
        // Every constructor and setName lower-case the name and dereference it, so it is never
        // null here and is already lower case.
        return m_strCMSName.toLowerCase(Locale.ENGLISH);
    }

    public void setName(String cmsName)
    {
        // Locale.ENGLISH keeps the result independent of the default locale; under a Turkish
        // default, "I" would otherwise become a dotless i and names would stop matching.
        m_strCMSName = cmsName.toLowerCase(Locale.ENGLISH);
    }

    public boolean isLoggedIn()
    {
        return this.m_bLoggedIn;
    }

    public void setLoggedIn(boolean m_bLoggedIn)
    {
        this.m_bLoggedIn = m_bLoggedIn;
    }

    public String getAuthType()
    {
        return m_strAuthType;
    }

    public void setAuthType(String m_strAuthType)
    {
        this.m_strAuthType = m_strAuthType;
    }

    public String getPassword()
    {
        return m_strPassword;
    }

    public void setPassword(String m_strPassword)
    {
        this.m_strPassword = m_strPassword;
    }

    public int getPort()
    {
        return m_iPort;
    }

    public void setPort(int m_iDefaultPort)
    {
        this.m_iPort = m_iDefaultPort;
    }

    public String getUserName()
    {
        return m_strUserName;
    }

    public void setUserName(String m_strUserName)
    {
        this.m_strUserName = m_strUserName;
    }

    public String getCMSType()
    {
        return m_cmsType;
    }

    public void setCMSType(String cms_type)
    {
        this.m_cmsType = cms_type;
    }

    public int getCMSTimeOut()
    {
        return this.cmsTimeOut;
    }

    public void setCMSTimeOut(int cmsTimeOut)
    {
        this.cmsTimeOut = cmsTimeOut;
    }

    /**
     * Getter to allow caller to determine how much data may be sent to the SDK at once
     * @return the maximum upload chunk size
     */
    public int getUploadChunkSize()
    {
        return this.uploadChunkSize;
    }

    /**
     * Setter to allow caller to set maximum size of data to send to SDK
     * @param uploadChunkSize the maximum upload chunk size
     */
    public void setUploadChunkSize(int uploadChunkSize)
    {
        // No range check is made; zero or negative values are stored as given.
        this.uploadChunkSize = uploadChunkSize;
    }

    /***********************************************************************
     * Initialization
     ***********************************************************************/

    protected CMS(String cmsName, String userName, String password, String authType)
    {
        // cmsName must not be null, since toLowerCase on it throws a NullPointerException.
        m_strCMSName = cmsName.toLowerCase(Locale.ENGLISH);
        m_strUserName = userName;
        m_strPassword = password;
        m_strAuthType = authType;
    }

    /**
     * This constructor leaves password, auth type and manager null, and port, timeout and chunk
     * size at 0.
     */
    protected CMS(String cmsName, String userName)
    {
        m_strCMSName = cmsName.toLowerCase(Locale.ENGLISH);
        m_strUserName = userName;
    }

    /**
     * Only this constructor sets the manager; with the other two, getCMSManager returns null.
     */
    protected CMS(ICMSManager cmsManager, String cmsName, String userName)
    {
        m_cmsManager = cmsManager;
        m_strCMSName = cmsName.toLowerCase(Locale.ENGLISH);
        m_strUserName = userName;
    }

    /**
     * @return the m_cmsManager
     */
    public ICMSManager getCMSManager()
    {
        return m_cmsManager;
    }

    /**
     * @return the m_TimeZone
     */
    public TimeZone getTimeZone()
    {
        return m_TimeZone;
    }

    /**
     * @param timezone the m_TimeZone to set
     */
    protected void setTimeZone(TimeZone timezone)
    {
        this.m_TimeZone = timezone;
    }

}
