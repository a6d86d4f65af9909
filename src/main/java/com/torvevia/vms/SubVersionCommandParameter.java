package com.torvevia.vms;

public class SubVersionCommandParameter  implements ICommandParameter{

	private static final long serialVersionUID = 5813186607659266897L;

	/**
	 * Attributes that the command parameter holds. CommandParameter uses java
	 * reflection on its get<AttributeName> method to extract the attribute
	 * value. So, the naming convention of these methods become very important
	 */
	private String resourcePath;
	private String message;
	private String user;
	private String password;
	private Integer revisionNumber;
	private String resourceURL;
	private String checkOutURL;
	private String workSpacePath;
	
	public String getResourcePath() {
		return resourcePath;
	}
	
	public void setResourcePath(String resourcePath) {
		this.resourcePath = resourcePath;
	}
	
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
	/**
	 * 
	 * @return The username for SVN authentication, if any.
	 */
        public String getUser(){
            return user;
        }
	
	/**
	 * 
	 * @param userName The username for SVN authentication, if any.
	 */
        public void setUser(String userName){
            this.user = userName;
        }

	/**
	 * 
	 * @return The password for SVN authentication, if any.
	 */
        public String getPassword() {
            return password;
        }

	
	/**
	 * 
	 * @param password The password for SVN authentication, if any.
	 */
        public void setPassword(String password) {
            this.password = password;
        }

	
	public Integer getRevisionNumber() {
		return revisionNumber;
	}
	
	public void setRevisionNumber(Integer revisionNumber) {
		this.revisionNumber = revisionNumber;
	}
	
	/**
	 * @return resource url
	 */
	public String getResourceURL() {
		return resourceURL;
	}
	
	/**
	 * Initialize the member variable
	 * @param resourceURL
	 */
	public void setResourceURL(String resourceURL) {
		this.resourceURL=resourceURL;
	}
	
	/**
	 * @return the checkOutURL
	 */
	public String getCheckOutURL() {
		return checkOutURL;
	}

	/**
	 * @param checkOutURL the checkOutURL to set
	 */
	public void setCheckOutURL(String checkOutURL) {
		this.checkOutURL = checkOutURL;
	}
	
	public String getWorkSpacePath() {
		return workSpacePath;
	}
	public void setWorkSpacePath(String workSpacePath) {
		this.workSpacePath = workSpacePath;
	}
    
    
}
