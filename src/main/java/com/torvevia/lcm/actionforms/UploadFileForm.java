/*
 * Holds the one file from a multipart upload request as a Struts FormFile, null until Struts calls
 * the setter with the uploaded part.
 */
package com.torvevia.lcm.actionforms;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

/**A Struts ActionForm to upload the biar file 
 */
public class UploadFileForm extends ActionForm {

	
	private static final long serialVersionUID = 5574677869287119111L;	
	
	FormFile uploadedFile = null;
	
	public void setUploadedFile(FormFile aUploadedFile) 
	{
		this.uploadedFile = aUploadedFile;
	}

	public FormFile getUploadedFile() 
	{
		return uploadedFile;
	}
	
	
	
}
