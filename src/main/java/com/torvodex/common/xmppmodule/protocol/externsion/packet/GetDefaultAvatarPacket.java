/*
 * Builds a get IQ addressed to the file server given by XmppManager, carrying a submit data form
 * whose hidden FORM_TYPE value ends with the avatar type. For example, type 1 (AVATAR_TYPE_GROUP)
 * gives "jabber:iq:getAvatar:1". Any int is appended as given.
 */
package com.torvodex.common.xmppmodule.protocol.externsion.packet;

import com.torvodex.common.xmppmodule.protocol.XmppManager;

import org.jivesoftware.smackx.xdata.FormField;
import org.jivesoftware.smackx.xdata.packet.DataForm;

public class GetDefaultAvatarPacket extends ExternsionPacket {

	public static final int AVATAR_TYPE_PERSON = 0;
	public static final int AVATAR_TYPE_GROUP = 1;
	
	public GetDefaultAvatarPacket(int type) {
		super(Type.get);
		
		setTo(XmppManager.getInstance().getFileServer());
		
		dataForm = new DataForm(DataForm.Type.submit);
		FormField formField = new FormField("FORM_TYPE");
		formField.setType(FormField.Type.hidden);
		formField.addValue("jabber:iq:getAvatar:" + type);
		
		dataForm.addField(formField);
		
		addExtension(dataForm);
	}
}
