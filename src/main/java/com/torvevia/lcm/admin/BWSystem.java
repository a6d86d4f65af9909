package com.torvevia.lcm.admin;

import com.torvevia.lcm.utilities.xml.Tag;
import com.torvevia.vms.VMSUtilities;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;

import org.xmlpull.v1.XmlSerializer;

/**
 * This class represents a "Business Warehouse System"
 * This class provides a discrete set of functions to serialize and deserialize 
 * such an object.
 */
public class BWSystem {
	
	private static final long serialVersionUID = 5116159167084733394L;
	public static final String DEFAULT_PASSWORD	= "";
	
	/**
	 * Each Tag binds one XML element name to one field. getText supplies the value when writing,
	 * and parseText stores the element text when reading.
	 */
	private final Tag systemIdTag = new Tag("systemId") {
		@Override
		public String getText() {
			return BWSystem.this.hostBWSID;
		}
		@Override
		public void parseText(String text) {
			BWSystem.this.hostBWSID = text;
		}
	};
	
	private final Tag hostNameTag = new Tag("hostName") {
		@Override
		public String getText() {
			return BWSystem.this.hostBWName;
		}
		@Override
		public void parseText(String text) {
			BWSystem.this.hostBWName = text;
		}
	};
	
	private final Tag systemNumberTag = new Tag("systemNumber") {
		@Override
		public String getText() {
			return BWSystem.this.systemNumber;
		}
		@Override
		public void parseText(String text) {
			BWSystem.this.systemNumber = text;
		}
	};
	
	private final Tag clientTag = new Tag("client") {
		@Override
		public String getText() {
			return BWSystem.this.BWClient;
		}
		@Override
		public void parseText(String text) {
			BWSystem.this.BWClient = text;
		}
	};
	
	private final Tag userTag = new Tag("user") {
		@Override
		public String getText() {
			return BWSystem.this.BWUser;
		}
		@Override
		public void parseText(String text) {
			BWSystem.this.BWUser = text;
		}
	};
	
	/**
	 * Writes and reads the encrypted form directly. Serialized XML therefore holds the scrambled
	 * password, and parsing stores it without encrypting it again.
	 */
	private final Tag passwordTag = new Tag("password") {
		@Override
		public String getText() {
			return BWSystem.this.scrambledBWPassword;
		}
		@Override
		public void parseText(String text) {
			BWSystem.this.scrambledBWPassword = text;
		}
	};
	
	private final Tag languageTag = new Tag("language") {
		@Override
		public String getText() {
			return BWSystem.this.BWLanguage;
		}
		@Override
		public void parseText(String text) {
			BWSystem.this.BWLanguage = text;
		}
	};
	
	/**
	 * BWSID of the remote BW host in the network.
	 */
	private String hostBWSID;
	
	/**
	 * hostName of the remote BW host in the network.
	 */
	private String hostBWName;

	/**
	 * system number of the remote BW host. 
	 */
	private String systemNumber;

	/**
	 * client number of the remote BW client.
	 */
	private String BWClient;

	/**
	 *  the remote BW user name.
	 */
	private String BWUser;

	/**
	 * scrambled version of the remote BW client's password.
	 */
	private String scrambledBWPassword;
	
	/**
	 * the logon language of the remote BW user. 
	 */
	private String BWLanguage;				// Logon language of the client.
	
	public BWSystem(String newHostBWSID, String newHostBWName, String newSystemNumber, String newBWClient,
			        String newBWUser, String newBWPassword, String newBWLanguage){
		
		this.hostBWSID		= newHostBWSID;
		this.hostBWName		= newHostBWName;		
		this.systemNumber	= newSystemNumber;	
		this.BWClient		= newBWClient;
		this.BWUser			= newBWUser;
		// The constructor takes the plain password. The field only ever receives encryptMessage
		// output here and in clear.
		this.setBWPassword(newBWPassword);		// setBWPassword takes care of encrypting.
		this.BWLanguage		= newBWLanguage;
	}
	public String getHostBWSID() {
		return hostBWSID;
	}
	public void setHostBWSID(String hostBWSID) {
		this.hostBWSID = hostBWSID;
	}
	public String getHostBWName() {
		return hostBWName;
	}
	public void setHostBWName(String hostBWName) {
		this.hostBWName = hostBWName;
	}
	public String getSystemNumber() {
		return systemNumber;
	}
	public void setSystemNumber(String systemNumber) {
		this.systemNumber = systemNumber;
	}
	public String getBWClient() {
		return BWClient;
	}
	public void setBWClient(String bWClient) {
		BWClient = bWClient;
	}
	public String getBWUser() {
		return BWUser;
	}
	public void setBWUser(String bWUser) {
		BWUser = bWUser;
	}
	
	/**
	 * Decrypts <code>scrambledBWPassword</code> and returns the plain text.
	 */
	public String getBWPassword() {
		
		return VMSUtilities.decryptMessage( scrambledBWPassword );		
	}
	/**
	 * Encrypts the supplied text to <code>scrambledBWPassword</code>
	 * 
	 * @param bWPassword
	 */
	public void setBWPassword(String bWPassword) {
		
		scrambledBWPassword = VMSUtilities.encryptMessage( bWPassword );
		
	}
	public String getBWLanguage() {
		return BWLanguage;
	}
	public void setBWLanguage(String bWLanguage) {
		BWLanguage = bWLanguage;
	}

	/**
	 * Empty this object.
	 */
	public void clear(){
			
		hostBWSID		= "";
		hostBWName		= "";		
		systemNumber	= "";	
		BWClient		= "";
		BWUser			= "";
		this.setBWPassword("");		// setBWPassword takes care of encrypting.
		BWLanguage		= "";		
	}
	
	/**
	 * The password passes through decryption and re-encryption. The copy's tags are bound to the
	 * new instance, not to this one.
	 */
	public BWSystem copy(){
		
		return new BWSystem(this.getHostBWSID(), this.getHostBWName(), this.getSystemNumber(), this.getBWClient(),
				            this.getBWUser(), this.getBWPassword(), this.getBWLanguage());
	}
	
	/**
	 * The write order of the elements is fixed here, and the same namespace is used for every tag.
	 */
	public void serialize(final XmlSerializer serializer, final String nS) throws IllegalArgumentException, IllegalStateException, IOException {
		this.systemIdTag.write(serializer, nS);
		this.hostNameTag.write(serializer, nS);
		this.systemNumberTag.write(serializer, nS);
		this.clientTag.write(serializer, nS);
		this.userTag.write(serializer, nS);
		this.passwordTag.write(serializer, nS);
		this.languageTag.write(serializer, nS);
	}
	
	/**
	 * Returns a fixed-size list whose tags write into this instance, so parsing with them fills
	 * this object's fields.
	 */
	public Collection<Tag> getTagsForDeserialization() {
		return Arrays.asList(new Tag[]{this.systemIdTag, this.hostNameTag, this.systemNumberTag, this.clientTag, this.userTag ,this.passwordTag, this.languageTag});
	}
	
}
