/*
 * Carries the fields of an add-override call and converts them to and from XML child elements.
 * customArgsToXML writes seven elements in a fixed order, folds the active and edited flags into
 * one IsActive string, and URL-encodes only the connection name. parseCustomXMLArgs reads them
 * back in that same order, each time scanning forward to the named start tag and taking the text
 * of the event after it. Because every scan only moves forward, the elements must arrive in the
 * order they were written.
 */
package com.torvevia.lcm.service;

import com.torvevia.lcm.db.OverrideData;
import com.crystaldecisions.celib.collections.Pair;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * This class represent the request of add override.
 */
public class AddOverrideRequest extends AbstractRequest{

    private static final long serialVersionUID = 1L;
    
    private String  dataKey;
    private String  infoObjectType;
    private String  overrideData;
    private boolean isActive = false;
    private boolean isEdited = false;
    private boolean updateExisting = false;
    /**
     * Used as the connection name when setLcmConnection is never called, and sent on the wire like
     * any other value.
     */
    private String  lcmConnection = "lcmConnection";
    
    public String getLcmConnection() {
		return lcmConnection;
	}

	public void setLcmConnection(String lcmConnection) {
		this.lcmConnection = lcmConnection;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public boolean isEdited() {
		return isEdited;
	}

	public void setEdited(boolean isEdited) {
		this.isEdited = isEdited;
	}

	public boolean getUpdateExisting() {
		return updateExisting;
	}

	public void setUpdateExisting(boolean updateExisting) {
		this.updateExisting = updateExisting;
	}

	public String getDataKey() {
		return dataKey;
	}

	public void setDataKey(String dataKey) {
		this.dataKey = dataKey;
	}

	public String getInfoObjectType() {
		return infoObjectType;
	}

	public void setInfoObjectType(String infoObjectType) {
		this.infoObjectType = infoObjectType;
	}

	public String getOverrideData() {
		return overrideData;
	}

	public void setOverrideData(String overrideData) {
		this.overrideData = overrideData;
	}

	@Override
    public void customArgsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException {
        
        // An empty namespace string writes the elements without a namespace.
        final String NAMESPACE = "";
       
        serializer.startTag(NAMESPACE, "DataKey");
        serializer.text(this.getDataKey());
        serializer.endTag(NAMESPACE, "DataKey");
        
        serializer.startTag(NAMESPACE, "InfoObjectType");
        serializer.text(this.getInfoObjectType());
        serializer.endTag(NAMESPACE, "InfoObjectType");
        
        serializer.startTag(NAMESPACE, "OverrideData");
        serializer.text(this.getOverrideData());
        serializer.endTag(NAMESPACE, "OverrideData");
        
        serializer.startTag(NAMESPACE, "MappingData");
        // MappingData is always written empty; the parser skips past it and discards its text.
        serializer.text("");
        serializer.endTag(NAMESPACE, "MappingData");
        
        serializer.startTag(NAMESPACE, "IsActive");
        // Both flags travel in one element built by OverrideData.constructFlagStr and split again
        // by parseFlagStr when reading.
        serializer.text(OverrideData.constructFlagStr(this.isActive(), this.isEdited()));
        serializer.endTag(NAMESPACE, "IsActive");
        
        serializer.startTag(NAMESPACE, "UpdateExisting");
        serializer.text(Boolean.toString(this.getUpdateExisting()));
        serializer.endTag(NAMESPACE, "UpdateExisting");
        
        serializer.startTag(NAMESPACE, "LcmConnection");
        // Only this value is URL-encoded as UTF-8, so a name such as "my conn" is written as
        // "my+conn" and decoded back in parseCustomXMLArgs.
        serializer.text(URLEncoder.encode(this.getLcmConnection(),"UTF-8"));
        serializer.endTag(NAMESPACE, "LcmConnection");
       
    }
    
    @Override
    protected void parseCustomXMLArgs(XmlPullParser parser) throws XmlPullParserException, IOException,
    UnsupportedEncodingException {
        int event = parser.getEventType();
        
        event = parser.getEventType();
        // This scan pattern is used for every field: advance until a start tag with the wanted
        // name, then step once more so the parser sits on that element's content. If the tag never
        // appears, the loop stops at END_DOCUMENT and every later field is read from that
        // position.
        while (event != XmlPullParser.END_DOCUMENT) {
            if (XmlPullParser.START_TAG == event) {
                if ("DataKey".equals(parser.getName())) {
                    break;
                }
            }
            event = parser.next();
        }
        if (event != XmlPullParser.END_DOCUMENT) {
            // For an element with no text, this step lands on its END_TAG instead of a TEXT event,
            // and whatever getText returns there is stored unchanged.
            event = parser.next();
        }
        String ldataKey = parser.getText();
        this.setDataKey(ldataKey);
        
        event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (XmlPullParser.START_TAG == event) {
                if ("InfoObjectType".equals(parser.getName())) {
                    break;
                }
            }
            event = parser.next();
        }
        if (event != XmlPullParser.END_DOCUMENT) {
            event = parser.next();
        }
        String lInfoObjectType = parser.getText();
        this.setInfoObjectType(lInfoObjectType);
        
        event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (XmlPullParser.START_TAG == event) {
                if ("OverrideData".equals(parser.getName())) {
                    break;
                }
            }
            event = parser.next();
        }
        if (event != XmlPullParser.END_DOCUMENT) {
            event = parser.next();
        }
        String lOverrideData = parser.getText();
        this.setOverrideData(lOverrideData);
        
        event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (XmlPullParser.START_TAG == event) {
                if ("MappingData".equals(parser.getName())) {
                    break;
                }
            }
            event = parser.next();
        }
        if (event != XmlPullParser.END_DOCUMENT) {
            event = parser.next();
        }
        // The scan still moves the parser past MappingData so the IsActive search starts after it;
        // the text itself is not kept.
        parser.getText();
        
        event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (XmlPullParser.START_TAG == event) {
                if ("IsActive".equals(parser.getName())) {
                    break;
                }
            }
            event = parser.next();
        }
        if (event != XmlPullParser.END_DOCUMENT) {
            event = parser.next();
        }
        String lIsActive = parser.getText();
        // The first value of the pair is the active flag and the second is the edited flag,
        // matching the argument order given to constructFlagStr.
        Pair<Boolean, Boolean> flagValues = OverrideData.parseFlagStr(lIsActive);
        this.setActive(flagValues.first);
        this.setEdited(flagValues.second);
        
        event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (XmlPullParser.START_TAG == event) {
                if ("UpdateExisting".equals(parser.getName())) {
                    break;
                }
            }
            event = parser.next();
        }
        if (event != XmlPullParser.END_DOCUMENT) {
            event = parser.next();
        }
        String lUpdateExisting = parser.getText();
        // Boolean.parseBoolean gives true only for "true" in any letter case; any other text,
        // including null, gives false.
        this.setUpdateExisting(Boolean.parseBoolean(lUpdateExisting));
        
        event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (XmlPullParser.START_TAG == event) {
                if ("LcmConnection".equals(parser.getName())) {
                    break;
                }
            }
            event = parser.next();
        }
        if (event != XmlPullParser.END_DOCUMENT) {
            event = parser.next();
        }
        // An empty LcmConnection element leaves the parser on its END_TAG, which maps to an empty
        // string instead of being decoded. Otherwise the text is URL-decoded from UTF-8, reversing
        // customArgsToXML.
        String lLcmConnection = (event == XmlPullParser.END_TAG) ? "" : URLDecoder.decode(parser.getText(),"UTF-8");
        this.setLcmConnection(lLcmConnection);
    }

}
