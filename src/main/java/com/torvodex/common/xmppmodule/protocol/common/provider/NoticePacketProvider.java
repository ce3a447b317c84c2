/*
 * Parses a notify element into a NoticePacket that holds one NoticeItem per item element, with
 * action code, action text, org id and dept id copied from its attributes. The static
 * parseNoticeIQ and the provider's parse run the same loop. parseNoticeIQ needs no provider
 * instance or depth and returns the result typed as IQ. Attributes of notify itself are not read,
 * and both methods stop at the first closing notify tag.
 */
package com.torvodex.common.xmppmodule.protocol.common.provider;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.protocol.common.packet.NoticeItem;
import com.torvodex.common.xmppmodule.protocol.common.packet.NoticePacket;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NoticePacketProvider extends IQProvider<NoticePacket> {
	
	/**
	 * Callable without a registered provider; it declares a broad Exception rather than the
	 * provider's three parser exceptions.
	 */
	public static IQ parseNoticeIQ(XmlPullParser parser) throws Exception
	{
		NoticePacket commonIqPacket = new NoticePacket();
		
		boolean done = false;
		NoticeItem currItem = null;
		
		while (!done)
		{
			int eventType = parser.next();
			
			if (eventType == XmlPullParser.START_TAG)
			{
				String eventName = parser.getName();
				
				// The opening notify tag carries nothing used here; only its end tag matters,
				// because it ends the loop.
				if (TextUtils.equals(eventName, "notify"))
				{

				}
				else if (TextUtils.equals(eventName, "item"))
				{
					// Appended before the attributes are read, so items keep document order;
					// attributes other than the four names below are ignored.
					currItem = new NoticeItem();
					commonIqPacket.getItems().add(currItem);
					
					for (int i = 0; i < parser.getAttributeCount(); i++)
					{
						String attrName = parser.getAttributeName(i);
						String attrValue = parser.getAttributeValue(i);
						
						if (TextUtils.equals(attrName, "action-code"))
						{
							// The action-code attribute is stored as the item's type.
							currItem.setType(attrValue);
						}
						else if (TextUtils.equals(attrName, "action-text"))
						{
							currItem.setActionText(attrValue);
						}
						else if (TextUtils.equals(attrName, "org-id"))
						{
							currItem.setOrgId(attrValue);
						}
						else if (TextUtils.equals(attrName, "dept-id"))
						{
							currItem.setDepartmentInfoID(attrValue);
						}
					}
				}
				else 
				{
					// nextText consumes the text and the end tag, so the content of h, r and any
					// other element is dropped. An element with child elements would make nextText
					// throw.
					String nextText = parser.nextText();
						
					if (TextUtils.equals(eventName, "h"))
					{

					}
					else if (TextUtils.equals(eventName, "r"))
					{
						
					}
				}
			}
			else if (eventType == XmlPullParser.END_TAG)
			{
				String eventName = parser.getName();
				
				if (TextUtils.equals(eventName, "notify"))
				{
					done = true;
				}
			}
		}
		
		return commonIqPacket;
	}

	@Override
	public NoticePacket parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException,
			SmackException
	{
		// initialDepth is not used; the loop relies only on the notify end tag to stop.
		NoticePacket commonIqPacket = new NoticePacket();
		
		boolean done = false;
		NoticeItem currItem = null;
		
		while (!done)
		{
			int eventType = parser.next();
			
			if (eventType == XmlPullParser.START_TAG)
			{
				String eventName = parser.getName();
				
				if (TextUtils.equals(eventName, "notify"))
				{

				}
				else if (TextUtils.equals(eventName, "item"))
				{
					currItem = new NoticeItem();
					commonIqPacket.getItems().add(currItem);
					
					for (int i = 0; i < parser.getAttributeCount(); i++)
					{
						String attrName = parser.getAttributeName(i);
						String attrValue = parser.getAttributeValue(i);
						
						if (TextUtils.equals(attrName, "action-code"))
						{
							currItem.setType(attrValue);
						}
						else if (TextUtils.equals(attrName, "action-text"))
						{
							currItem.setActionText(attrValue);
						}
						else if (TextUtils.equals(attrName, "org-id"))
						{
							currItem.setOrgId(attrValue);
						}
						else if (TextUtils.equals(attrName, "dept-id"))
						{
							currItem.setDepartmentInfoID(attrValue);
						}
					}
				}
				else 
				{
					// As in parseNoticeIQ, the text is consumed and discarded whatever the element
					// name.
					String nextText = parser.nextText();
						
					if (TextUtils.equals(eventName, "h"))
					{

					}
					else if (TextUtils.equals(eventName, "r"))
					{
						
					}
				}
			}
			else if (eventType == XmlPullParser.END_TAG)
			{
				String eventName = parser.getName();
				
				if (TextUtils.equals(eventName, "notify"))
				{
					done = true;
				}
			}
		}
		
		return commonIqPacket;
	}
}
