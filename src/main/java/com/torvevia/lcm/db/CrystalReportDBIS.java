/*
 * Writes the Crystal report override block, which records the server and database names currently
 * in use. The source is chosen by precedence: a set IReportLogon wins, otherwise the connection
 * info's property bag is used, otherwise both values stay empty. createIDSection then appends
 * [CRYSTAL_REPORT_OVERRIDE][QE_ServerDescription]server[/QE_ServerDescription][QE_DatabaseName]database[/QE_DatabaseName][/CRYSTAL_REPORT_OVERRIDE]
 * to the inherited buffer and logs the whole buffer. Callers set one of the two sources before
 * calling createIDSection.
 */
package com.torvevia.lcm.db;

import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.report.data.IConnectionInfo;
import com.crystaldecisions.sdk.occa.report.lib.PropertyBag;
import com.crystaldecisions.sdk.plugin.desktop.common.IReportLogon;

public class CrystalReportDBIS extends DBIdentificationSection 
{
	/**
	 * Name of the root tag that wraps the two value tags.
	 */
	private static final String			CRYSTAL_REPORT_OVERRIDE	= "CRYSTAL_REPORT_OVERRIDE"	;
	
	/**
	 * Property names used as tags in the identification section
	 */
	private final String    QE_LOGON_PROPERTIES                 = "QE_LogonProperties"                      ;
	/**
	 * Key used to read the server from the connection info's property bag; it is also the tag name
	 * the server value is written under.
	 */
	private final String    QE_SERVER_DESCRIPTION               = "QE_ServerDescription"                    ;
	/**
	 * Key used to read the database from the property bag; it is also the tag name for the
	 * database value.
	 */
	private final String    QE_DATABASE_NAME                    = "QE_DatabaseName"                         ;

    /**
     * When set, this takes precedence over connectionInfo as the source of both names.
     */
    private IReportLogon    dbLogon						        = null	                                    ;	
    /**
     * Consulted only when dbLogon is null.
     */
    private IConnectionInfo connectionInfo	= null	                                    ;	
	

	/**
	 * @return IReportLogon
	 */
	public IReportLogon getDbLogon() 
    {
		return this.dbLogon						                                        ;
	}
		
	/**
	 * @param dbLogon
	 */
	public void setDbLogon(IReportLogon dbLogon) 
    {
		this.dbLogon= dbLogon					                                        ;
	}
	
	/**
	 * @return IConnectionInfo
	 */
    public IConnectionInfo getConnectionInfo() 
    {
		return this.connectionInfo					                                        ;
	}
    
    
	/**
	 * @param connectionInfo
	 */
	public void setConnectionInfo(IConnectionInfo connectionInfo) 
	{
		this.connectionInfo= connectionInfo						                            ;
	} 
	
	
	@Override
	public void createIDSection() throws LCMException 
	{
		// Built from the same constant, so the start and end tags always match, e.g.
		// [CRYSTAL_REPORT_OVERRIDE] and [/CRYSTAL_REPORT_OVERRIDE].
		String rootTagStart                         = this.createPropertyIDTagStart(CRYSTAL_REPORT_OVERRIDE)                ;
		String rootTagEnd                           = this.createPropertyIDTagEnd(CRYSTAL_REPORT_OVERRIDE)                  ;
		
		this.getIdXmlSection().append(rootTagStart)                                                                         ;
		
        // Both start as empty text, so with no source set the two tags are still written, just
        // with nothing between them.
        Object oldServerValue=""                                                                                            ;
        Object oldDatabaseValue=""                                                                                          ;
		
        if(this.dbLogon !=null)
        {
			try 
			{
				// Either call can throw SDKException, which is rethrown as LCMException with an
				// empty message. By then the root start tag is already in the buffer, so the block
				// is left unclosed.
				oldServerValue                                  = this.dbLogon.getServerName()                              ;
				oldDatabaseValue                                = this.dbLogon.getDatabaseName()                            ;
			
			} 
			catch (SDKException e) 
    		{
				throw new LCMException(""                                                                                   ,
                                                                                                                    e)      ;
			}
        }
        else if(this.connectionInfo!=null)
        {
            // The bag returns plain objects, which are converted to text further down.
            PropertyBag connectionInfoBag                   = this.connectionInfo.getAttributes()                           ;
            oldServerValue                                  = connectionInfoBag.get(this.QE_SERVER_DESCRIPTION)             ;
            oldDatabaseValue                                = connectionInfoBag.get(this.QE_DATABASE_NAME)                  ;
        }
        
        if(this.connectionInfo==null && this.dbLogon==null)
        {
            oldServerValue                                  = ""                                                            ;
            oldDatabaseValue                                = ""                                                            ;
        }
        
        // A null value is written as empty text rather than the word null; any other value uses
        // its toString.
        String oldServerValueString                         = oldServerValue==null ? "" : oldServerValue.toString()         ;
        String oldDatabaseValueString                       = oldDatabaseValue==null ? "" : oldDatabaseValue.toString()     ;
			
        
    	String 	oldServerValueTagStart	                    = ""		                                                    ;
    	String 	oldServerValueTagEnd	                    = ""		                                                    ;
    	String 	oldDatabaseTagStart	                        = ""		                                                    ;
    	String 	oldDatabaseTagEnd	                        = ""		                                                    ;
    	     	
    	
    	// For example, a server value of db01 becomes
    	// [QE_ServerDescription]db01[/QE_ServerDescription]. The value is inserted verbatim, with
    	// no escaping.
    	oldServerValueTagStart                              = this.createPropertyIDTagStart(this.QE_SERVER_DESCRIPTION)     ;
        oldServerValueTagEnd                                = this.createPropertyIDTagEnd(this.QE_SERVER_DESCRIPTION)       ;
        
        this.getIdXmlSection().append(oldServerValueTagStart)                                                               ;
        this.getIdXmlSection().append(                         oldServerValueString)                                            ;
        this.getIdXmlSection().append(oldServerValueTagEnd)                                                                 ;

        // The database tag follows the server tag, in the same form.
        oldDatabaseTagStart                                 = this.createPropertyIDTagStart(this.QE_DATABASE_NAME)          ;
        oldDatabaseTagEnd                                   = this.createPropertyIDTagEnd(this.QE_DATABASE_NAME)            ;
        
        this.getIdXmlSection().append(oldDatabaseTagStart)                                                                  ;
        this.getIdXmlSection().append(                         oldDatabaseValueString)                                          ;
        this.getIdXmlSection().append(oldDatabaseTagEnd)                                                                    ;
        
        this.getIdXmlSection().append(rootTagEnd)                                                                           ;
        
        // Logs at level 1 the entire buffer, including anything appended to it before this call.
        LCMLogger.log(1			                                                                            , 
				    "CRDBIS:- "                                                                                             + 
                    this.getIdXmlSection().toString()                                                                       )   ;
        
	}
}
