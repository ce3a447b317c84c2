/*
 * Builds a set IQ whose child is query in the jabber:iq:register namespace, carrying a submit data
 * form for a password change. The form has a hidden FORM_TYPE, the username, the new password, and
 * then one extra field chosen by the mode. The class also implements ExtensionElement, reporting
 * the same element name and namespace it passes to the superclass.
 */
package com.torvodex.common.xmppmodule.protocol.externsion.packet;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smackx.xdata.FormField;
import org.jivesoftware.smackx.xdata.packet.DataForm;

public class ModifyPasswordPacket extends ExternsionPacket implements ExtensionElement {

	public static final int MODIFY_TYPE_OLD_PWD = 0;
	public static final int MODIFY_TYPE_VERCODE = 1;

	
	/**
	 * type picks the extra field. MODIFY_TYPE_OLD_PWD (0) adds oldpassword holding oldPwd, and
	 * MODIFY_TYPE_VERCODE (1) adds a verificationcode field. Any other value adds neither, and
	 * oldPwd is read only in mode 0. to becomes the stanza's recipient.
	 */
	public ModifyPasswordPacket(String username, String to, int type, String newPwd, String oldPwd) {
		super(Type.set, "query", "jabber:iq:register");
		
		this.setTo(to);
		dataForm = new DataForm(DataForm.Type.submit);
		
		FormField formTypeField = new FormField("FORM_TYPE");
		formTypeField.setType(FormField.Type.hidden);
		formTypeField.setLabel("changepassword");
		formTypeField.addValue("jabber:iq:register:changepassword");
		dataForm.addField(formTypeField);
		
		FormField usernameField = new FormField("username");
		usernameField.setType(FormField.Type.text_single);
		usernameField.setLabel("username");
		usernameField.addValue(username);
		dataForm.addField(usernameField);
		
		FormField newPasswordField = new FormField("newpassword");
		newPasswordField.setType(FormField.Type.text_single);
		newPasswordField.setLabel("NewPassword");
		newPasswordField.addValue(newPwd);
		dataForm.addField(newPasswordField);
		
		if (type == MODIFY_TYPE_VERCODE) {
			FormField verCodeField = new FormField("verificationcode");
			verCodeField.setType(FormField.Type.text_single);
			verCodeField.setLabel("codeid");
			dataForm.addField(verCodeField);
		} else if (type == MODIFY_TYPE_OLD_PWD){
			FormField oldPasswordField = new FormField("oldpassword");
			oldPasswordField.setType(FormField.Type.text_single);
			oldPasswordField.setLabel("OldPassword");
			oldPasswordField.addValue(oldPwd);
			dataForm.addField(oldPasswordField);
		}
		
		addExtension(dataForm);
	}

	@Override
	public String getElementName() {
		return ELEMENT;
	}
	
	/**
	 * These equal the element and namespace handed to the superclass constructor, so the IQ child
	 * and the ExtensionElement view agree.
	 */
	public static final String ELEMENT = "query";
	public static final String NAMESPACE = "jabber:iq:register";

	@Override public java.lang.String	getNamespace() {
		return NAMESPACE;
	}

	@Override
	protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
		// Like the base class, it writes only the closing bracket of the opening tag and no child
		// content.
		xml.rightAngleBracket();
		return xml;
	}
 
}
