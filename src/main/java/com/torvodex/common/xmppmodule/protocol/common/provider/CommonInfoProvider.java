/*
 * Parses an IQ result built around an operate element into a CommonInfoPacket, taking its status,
 * text and code plus a list of items. Each item holds tables whose header and rows stay as raw
 * comma-separated strings, which is the shape CommonRespParaser.parseToMaps takes apart. One
 * forward pass of the pull parser remembers the latest item and table, so each h and r element
 * attaches to the nearest enclosing table. Parsing ends at the first closing operate tag.
 */
package com.torvodex.common.xmppmodule.protocol.common.provider;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CommonInfoProvider extends IQProvider<CommonInfoPacket>
{
	@Override
	public CommonInfoPacket parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException,
			SmackException
	{
		// Expected layout: <operate status text code><item ...><table><h>..</h><r>..</r></table></item></operate>
		
		CommonInfoPacket commonIqPacket = new CommonInfoPacket(IQ.Type.result);
		// Read from the start tag the parser is on when parse is called, in the empty namespace;
		// an absent attribute comes back as null.
		String status = parser.getAttributeValue("", "status");
		String text = parser.getAttributeValue("", "text");
		String code = parser.getAttributeValue("", "code");
		
		commonIqPacket.setStatus(status);
		commonIqPacket.setText(text);
		commonIqPacket.setCode(code);
		
		boolean done = false;
		Item currItem = null;
		Table currTable = null;
		
		while (!done)
		{
			int eventType = parser.next();
			
			if (eventType == XmlPullParser.START_TAG)
			{
				String eventName = parser.getName();
				
				// An operate start tag met inside the loop overwrites the packet's status, text
				// and code with its own attribute values.
				if (TextUtils.equals(eventName, "operate"))
				{
					for (int i = 0; i < parser.getAttributeCount(); i++)
					{
						String attrName = parser.getAttributeName(i);
						String attrValue = parser.getAttributeValue(i);
						
						if (TextUtils.equals(attrName, "status"))
						{
							commonIqPacket.setStatus(attrValue);
						}
						else if (TextUtils.equals(attrName, "text"))
						{
							commonIqPacket.setText(attrValue);
						}
						else if (TextUtils.equals(attrName, "code"))
						{
							commonIqPacket.setCode(attrValue);
						}
					}
				}
				else if (TextUtils.equals(eventName, "item"))
				{
					// The item is appended before its attributes are read, so items keep document
					// order, and any later table belongs to this item. Attribute names other than
					// the five listed here are ignored.
					currItem = new Item();
					commonIqPacket.getItems().add(currItem);
					
					for (int i = 0; i < parser.getAttributeCount(); i++)
					{
						String attrName = parser.getAttributeName(i);
						String attrValue = parser.getAttributeValue(i);
						
						if (TextUtils.equals(attrName, "etag"))
						{
							currItem.setEtag(attrValue);
						}
						else if (TextUtils.equals(attrName, "status"))
						{
							currItem.setStatus(attrValue);
						}
						else if (TextUtils.equals(attrName, "text"))
						{
							currItem.setText(attrValue);
						}
						else if (TextUtils.equals(attrName, "desp"))
						{
							currItem.setDesp(attrValue);
						}
						else if (TextUtils.equals(attrName, "code"))
						{
							currItem.setCode(attrValue);
						}
					}
				}
				else if (TextUtils.equals(eventName, "table"))
				{
					currTable = new Table();
					
					// A table that appears before any item is still made current, so its h and r
					// text is stored in it, but it is never attached to the packet.
					if (currItem != null)
					{
						currItem.getTables().add(currTable);
					}
				}
				else 
				{
					// nextText consumes the element's text and its end tag, so these elements
					// never reach the END_TAG branch. An element of this kind that has child
					// elements makes nextText throw. Text of elements other than h and r is read
					// and discarded.
					String nextText = parser.nextText();
						
					if (TextUtils.equals(eventName, "h"))
					{
						if (currTable != null)
						{
							currTable.setH(nextText);
						}
					}
					else if (TextUtils.equals(eventName, "r"))
					{
						if (currTable != null)
						{
							// Each r becomes one Row in order. For example,
							// <h>id,name</h><r>7,Ann</r> leaves the header "id,name" and a single
							// row "7,Ann".
							Row row = new Row();
							row.setrValue(nextText);
							currTable.getR().add(row);
						}
					}
				}
			}
			else if (eventType == XmlPullParser.END_TAG)
			{
				String eventName = parser.getName();
				
				if (TextUtils.equals(eventName, "operate"))
				{
					done = true;
				}
			}
		}
		
		return commonIqPacket;
	}
}
