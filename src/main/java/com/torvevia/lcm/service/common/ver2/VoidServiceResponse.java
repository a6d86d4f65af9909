/*
 * Response for operations that return no data, adding no elements beyond the shared id, status and
 * error message.
 */
package com.torvevia.lcm.service.common.ver2;

import com.torvevia.lcm.utilities.xml.Tag;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class VoidServiceResponse extends AbstractServiceResponse
{
	private static final long serialVersionUID = 1L;
   
	@Override
	protected Collection<Tag> getCustomTagsToStartDeserialization()
	{
		// No custom tags, so parsing handles only the shared elements.
		return Collections.emptyList();
	}

	@Override
	protected void serializeCustomArgsToXML(XmlSerializer inSerializer) throws XmlPullParserException, IOException
	{
		// do nothing
	}
}
