/*
 * Base IQ for requests that carry a data form as an extension. Subclasses build dataForm, then
 * attach it with addExtension.
 */
package com.torvodex.common.xmppmodule.protocol.externsion.packet;

import com.torvodex.common.xmppmodule.protocol.common.packet.BaseIQ;

import org.jivesoftware.smackx.xdata.packet.DataForm;

public class ExternsionPacket extends BaseIQ {

	public static final String ELEMENT = "x";
	public static final String NAMESPACE = "jabber:x:data";
	
	/**
	 * Public as well as behind accessors; subclasses assign it directly in their constructors.
	 */
	public DataForm dataForm;

	public ExternsionPacket(Type type) {
		super(type, 1, "", "");
	}
	
	public ExternsionPacket(Type type, String element, String namespace) {
		super(type, 1, element, namespace);
	}

	
	
	public DataForm getDataForm() {
		return dataForm;
	}

	public void setDataForm(DataForm dataForm) {
		this.dataForm = dataForm;
	}



	@Override
	protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
		// Only closes the opening tag; no child content is written here.
		xml.rightAngleBracket();
		return xml;
	}

}
