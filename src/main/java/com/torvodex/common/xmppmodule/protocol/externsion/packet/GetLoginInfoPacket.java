/*
 * Builds a get IQ to the service domain that carries a form-type data form asking for more
 * information about one user. The form holds a hidden FORM_TYPE of jabber:iq:getmoreinfo, a jid
 * field with the username, and a required initialPassword field.
 */
package com.torvodex.common.xmppmodule.protocol.externsion.packet;

import com.torvodex.common.xmppmodule.ServiceDomain;

import org.jivesoftware.smackx.xdata.FormField;
import org.jivesoftware.smackx.xdata.packet.DataForm;

public class GetLoginInfoPacket extends ExternsionPacket {

	
	public GetLoginInfoPacket(String username) {
		super(Type.get);
		
		setTo(ServiceDomain.getServiceName());
		dataForm = new DataForm(DataForm.Type.form);
		
		FormField formTypeField = new FormField("FORM_TYPE");
		formTypeField.setType(FormField.Type.hidden);
		formTypeField.setLabel("getmoreinfo");
		formTypeField.addValue("jabber:iq:getmoreinfo");
		
		FormField jidField = new FormField("jid");
		jidField.setType(FormField.Type.jid_multi);
		jidField.setLabel("jid");
		jidField.addValue(username);
		
		FormField initialPasswordField = new FormField("initialPassword");
		initialPasswordField.setType(FormField.Type.text_multi);
		initialPasswordField.setLabel("initialPassword");
		initialPasswordField.setRequired(true);
		
		dataForm.addField(formTypeField);
		dataForm.addField(jidField);
		dataForm.addField(initialPasswordField);
		
		// Stores the same form already held in dataForm, so the accessor returns it; addExtension
		// is what places it in the stanza.
		setDataForm(dataForm);
		
		
		addExtension(dataForm);
	}
}
