/*
 * Holds the URL, user name and password for the CTS web service and exposes each as an XML Tag.
 * Each tag is an anonymous subclass whose getText reads and parseText writes the enclosing
 * instance's field. As a result serialize emits the current values, and a parser given the tags
 * from getTagsForDeserialization updates this object in place.
 */
package com.torvevia.lcm.cts;

import com.torvevia.lcm.utilities.xml.Tag;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;

import org.xmlpull.v1.XmlSerializer;

/**
 * Encapsulates settings for communicating with the CTS web service
 * 
 */
public class CTSWebServiceSettings {
	private final Tag urlTag;
	private final Tag userNameTag;
	private final Tag passwordTag;

	private String url;
	private String userName;
	private String password;

	public CTSWebServiceSettings(String url, String userName, String password) {
		super();

		// The tags are built before the fields are assigned; they read the fields only when
		// called, so the order does not matter.
		urlTag = new Tag("url") {
			@Override
			public String getText() {
				return CTSWebServiceSettings.this.url;
			}

			@Override
			public void parseText(String text) {
				CTSWebServiceSettings.this.url = text;
			}
		};

		userNameTag = new Tag("userName") {
			@Override
			public String getText() {
				return CTSWebServiceSettings.this.userName;
			}

			@Override
			public void parseText(String text) {
				CTSWebServiceSettings.this.userName = text;
			}
		};

		passwordTag = new Tag("password") {
			@Override
			public String getText() {
				return CTSWebServiceSettings.this.password;
			}

			@Override
			public void parseText(String text) {
				CTSWebServiceSettings.this.password = text;
			}
		};

		this.url = url;
		this.userName = userName;
		this.password = password;
	}

	public String getUrl() {
		return url;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public void setValues(String url, String userName, String password) {
		this.url = url;
		this.userName = userName;
		this.password = password;
	}

	/**
	 * Copies only the three strings, so this object's tags keep reading this object; a null
	 * argument throws NullPointerException.
	 */
	public void setValues(CTSWebServiceSettings newSettings) {
		setValues(newSettings.getUrl(), newSettings.getUserName(), newSettings.getPassword());
	}

	public void serialize(XmlSerializer serializer, String namespace) throws IllegalArgumentException,
			IllegalStateException, IOException {
		// Tags are written in a fixed order: url, userName, password.
		urlTag.write(serializer, namespace);
		userNameTag.write(serializer, namespace);
		passwordTag.write(serializer, namespace);
	}

	public Collection<Tag> getTagsForDeserialization() {
		// Arrays.asList gives a fixed-size list, so callers cannot add or remove tags.
		return Arrays.asList(urlTag, userNameTag, passwordTag);
	}
}
