/*
 * Supplies transport entities backed by files. Every method takes an Object that must be a
 * java.io.File, checked by getAsFile, which throws ClassCastException for anything else, including
 * null. The entity id combines the fixed application type with the file name. The content is the
 * file's bytes streamed to the caller's output stream. The attributes combine fixed type labels
 * with the CMS name, job name, owner and current user given to the constructor. After the entity
 * is persisted, the file is deleted.
 */
package com.torvevia.lcm.cts;

import com.sap.tc.ts.common.AttributeFactory;
import com.sap.tc.ts.common.Factory;
import com.sap.tc.ts.common.ResourceId;
import com.sap.tc.ts.es.common.TransportAttributes;
import com.sap.tc.ts.es.epi.FileEntityProvider;
import com.sap.tc.ts.es.epi.StreamEntityProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

public class LCMEntityProvider implements FileEntityProvider, StreamEntityProvider
{
	/**
	 * Used both as the id prefix and as the application type attribute.
	 */
	public static final String APPLICATION_TYPE = "BOLM";
	public String sourceCMSName = "";
	String jobName = "";
	public String jobOwner="";
	public String jobCurrentUser="";
	
	
	public LCMEntityProvider(String sourceCMSName, String jobName, String jobOwner, String jobCurrentUser)
	{
		this.sourceCMSName = sourceCMSName;
		this.jobName = jobName;
		this.jobOwner = jobOwner;
		this.jobCurrentUser = jobCurrentUser;
	}
			
	public ResourceId getEntityId(Object object) {
			// Only the file name goes into the id, not the path. So /a/x.lcm and /b/x.lcm get the
			// same id.
			return ResourceId.create(APPLICATION_TYPE, getAsFile(object).getName());
	}

	/**
	 * Deletes the file once persisted; a file that no longer exists is left alone.
	 */
	public void objectPersisted(Object object) {
			File file = getAsFile(object);
			if (file.exists()) {
					file.delete();
			}
	}
			
	public Iterator getAttributes(Object object)
	{
		TransportAttributes attrs = new TransportAttributes();
		attrs.setAttribute(TransportAttributes.APPLICATION_TYPE, APPLICATION_TYPE);
		attrs.setAttribute(TransportAttributes.TYPE, "LCM");
		attrs.setAttribute(TransportAttributes.DESCRIPTION, "LCM Job Files");

		AttributeFactory fct = Factory.getAttributeFactory();
		// The source CMS name and job name are qualified under their own namespace, while the
		// export user and content owner below use the TransportAttributes prefix.
		attrs.setAttribute(fct.createQualifiedName("com.sap.bo.lcm","SOURCE_CMS_NAME"), this.sourceCMSName);
		attrs.setAttribute(fct.createQualifiedName("com.sap.bo.lcm","JOB_NAME"), this.jobName);		
		String attributeName = fct.createQualifiedName(TransportAttributes.PREFIX, "APPLICATION_EXPORT_USER");
		attrs.setAttribute(attributeName, this.jobCurrentUser);		
		attributeName = fct.createQualifiedName(TransportAttributes.PREFIX, "CONTENT_OWNER");
		attrs.setAttribute(attributeName, this.jobOwner);
		
		return attrs.iterator();
	}
			
	/**
	 * Writes the content of the file to the supplied OutputStream
	 */
	public void writeContent(Object object, OutputStream os) throws IOException
	{
			// The file is opened before the try block, so a failed open leaves nothing to close.
			FileInputStream in = new FileInputStream(getContentFile(object));
			try {
				// Copies through a 100 KiB buffer (102400 = 100 × 1024). The loop stops when read
				// returns -1 at end of file. The output stream is flushed but not closed, so the
				// caller still owns it.
				byte[] buf = new byte[102400];
				int count = 0;
				while ((count = in.read(buf)) > 0) {
						os.write(buf,0,count);
				}
				os.flush();
			} finally {
					if (null != in) {
					in.close();
					}
			}
	}
			
	/**
	 * @return the file object
	 */
	public File getContentFile(Object object) {
		return getAsFile(object);
	}
			
	private File getAsFile(Object object) {
			if (object instanceof File) {
				return (File)object;
			}
			// The message includes the received object, so a null argument reads "received: null".
			throw new ClassCastException("java.io.File object is expected, received: " + object);
	}

}
