package com.torvodex.common.xmppmodule.protocol.externsion.provider;

import com.torvodex.common.xmppmodule.protocol.externsion.packet.ExternsionPacket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.xdata.FormField;
import org.jivesoftware.smackx.xdata.packet.DataForm;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * ExternsionPacketProvider
 *
 */
public class ExternsionPacketProvider extends IQProvider<ExternsionPacket> {
	/**
	 * Parses a DataForm sub-document. When invoked, the parser should be on
	 * START_TAG that starts the field tag. When this method returns, it will be
	 * on the END_TAG that ends the field tag.
	 *
	 * @param parser
	 *            the XML parser.
	 * @return a FormField parsed from the XML.
	 * @throws XmlPullParserException
	 *             If a sub-document can't be parsed.
	 * @throws java.io.IOException
	 *             If an error occurs while parsing the sub-document.
	 */
	private FormField parseField(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// var, label and type are read first, while the parser is still on the field start tag.
		// parser.next() moves off that tag.
		FormField field = new FormField(parser.getAttributeValue("", "var"));
		field.setLabel(parser.getAttributeValue("", "label"));
		String typeString = parser.getAttributeValue("", "type");
		// The raw type attribute, possibly null, is handed to FormField.Type.fromString.
		FormField.Type type = FormField.Type.fromString(typeString);
		field.setType(type);

		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				// nextText leaves the parser on the child's end tag. The loop then carries on from
				// there.
				if (parser.getName().equals("desc")) {
					field.setDescription(parser.nextText());
				} else if (parser.getName().equals("value")) {
					field.addValue(parser.nextText());
				} else if (parser.getName().equals("required")) {
					// An empty <required/> element is enough to mark the field required. Its end
					// tag does not match "field" and is passed over.
					field.setRequired(true);
				} else if (parser.getName().equals("option")) {
					// parseOption consumes everything up to and including </option>.
					field.addOption(parseOption(parser));
				}
			}
			else if (eventType == XmlPullParser.END_TAG) {
				// Only the closing field tag ends the loop. The end tags of desc, value and option
				// do not match this name.
				if (parser.getName().equals("field")) {
					done = true;
				}
			}
		}

		return field;
	}

	/**
	 * Parses a DataForm sub-document. When invoked, the parser should be on
	 * START_TAG that starts the item tag. When this method returns, it will be
	 * on the END_TAG that ends the item tag.
	 *
	 * @param parser
	 *            the XML parser.
	 * @return a Item parsed from the XML.
	 * @throws XmlPullParserException
	 *             If a sub-document can't be parsed.
	 * @throws java.io.IOException
	 *             If an error occurs while parsing the sub-document.
	 */
	private DataForm.Item parseItem(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<FormField> fields = new ArrayList<FormField>();

		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				// Fields inside an item use the same rules as top-level fields.
				if (parser.getName().equals("field")) {
					fields.add(parseField(parser));
				}
			}
			else if (eventType == XmlPullParser.END_TAG) {
				// The loop stops on </item>. The end tags of nested fields were already consumed
				// by parseField.
				if (parser.getName().equals("item")) {
					done = true;
				}
			}
		}

		return new DataForm.Item(fields);
	}

	/**
	 * Parses a DataForm sub-document. When invoked, the parser should be on
	 * START_TAG that starts the reported tag. When this method returns, it will be
	 * on the END_TAG that ends the reported tag.
	 *
	 * @param parser
	 *            the XML parser.
	 * @return a ReportedData parsed from the XML.
	 * @throws XmlPullParserException
	 *             If a sub-document can't be parsed.
	 * @throws java.io.IOException
	 *             If an error occurs while parsing the sub-document.
	 */
	private DataForm.ReportedData parseReported(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<FormField> fields = new ArrayList<FormField>();

		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("field")) {
					fields.add(parseField(parser));
				}
			}
			else if (eventType == XmlPullParser.END_TAG) {
				// The loop stops on </reported>, after all of its fields are collected.
				if (parser.getName().equals("reported")) {
					done = true;
				}
			}
		}

		return new DataForm.ReportedData(fields);
	}

	/**
	 * Parses a DataForm sub-document. When invoked, the parser should be on
	 * START_TAG that starts the option tag. When this method returns, it will
	 * be on the END_TAG that ends the option tag.
	 *
	 * @param parser
	 *            the XML parser.
	 * @return a FormField.Option parsed from the XML.
	 * @throws XmlPullParserException
	 *             If a sub-document can't be parsed.
	 * @throws java.io.IOException
	 *             If an error occurs while parsing the sub-document.
	 */
	private FormField.Option parseOption(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// The option stays null if no <value> child appears. With several value children, the last
		// one wins.
		FormField.Option option = null;
		// The label is read before advancing and may be null if the attribute is absent.
		String label = parser.getAttributeValue("", "label");

		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("value")) {
					option = new FormField.Option(label, parser.nextText());
				}
			}
			else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("option")) {
					done = true;
				}
			}
		}

		return option;
	}

	/**
	 * Parses an externsion packet.
	 *
	 * @param parser the XML parser, positioned at the start of an externsion packet.
	 * @return an Externsion packet.
	 * @throws XmlPullParserException if an error occurs parsing the XML.
	 * @throws java.io.IOException if an error occurs parsing the XML.
	 */
	@Override
	public ExternsionPacket parse(XmlPullParser parser, int initialDepth)
			throws XmlPullParserException, IOException, SmackException {
		// The packet is always typed result, whatever type the incoming IQ carried.
		ExternsionPacket packet  = new ExternsionPacket(IQ.Type.result);

		// This reads the type attribute of the element the parser is on when parse is called.
		String typeString = parser.getAttributeValue("", "type");
		DataForm form = new DataForm(DataForm.Type.fromString(typeString));

		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				// Each instructions element is added, so repeated ones accumulate. A repeated
				// title replaces the earlier one.
				if (parser.getName().equals("instructions")) {
					form.addInstruction(parser.nextText());
				} else if (parser.getName().equals("title")) {
					form.setTitle(parser.nextText());
				} else if (parser.getName().equals("field")) {
					form.addField(parseField(parser));
				} else if (parser.getName().equals("item")) {
					form.addItem(parseItem(parser));
				} else if (parser.getName().equals("reported")) {
					form.setReportedData(parseReported(parser));
				}
			}
			else if (eventType == XmlPullParser.END_TAG) {
				// Parsing ends on the end tag named like the form element. The nested field, item
				// and reported end tags are consumed by their helpers.
				if (parser.getName().equals(form.getElementName())) {
					done = true;
				}
			}
		}

		packet.setDataForm(form);
		return packet;
	}

}
