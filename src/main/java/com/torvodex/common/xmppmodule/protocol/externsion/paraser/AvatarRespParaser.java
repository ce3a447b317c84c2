/*
 * Reads a data-form reply into an AvatarResponse. A missing or empty field list marks the response
 * failed. Otherwise the first value of FORM_TYPE picks avatar type 0 or 1, the values of the
 * "list" field become the avatars, and the response is marked succeeded whichever fields were
 * present.
 */
package com.torvodex.common.xmppmodule.protocol.externsion.paraser;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.protocol.externsion.response.AvatarResponse;

import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smackx.xdata.FormField;
import org.jivesoftware.smackx.xdata.packet.DataForm;

public class AvatarRespParaser extends ExternsionRespParaser {
	@Override
	public Object paraseResponseData(DataForm dataForm) {
		AvatarResponse avatarResponse = new AvatarResponse();
		List<FormField> fields = dataForm.getFields();
		if (fields == null || fields.size() == 0) {
			avatarResponse.setRespState(false);
		} else {
			Iterator<FormField> iterator = fields.iterator();
			while (iterator.hasNext()) {
				FormField field = iterator.next();
				String variable = field.getVariable();
				if (TextUtils.equals(variable, "FORM_TYPE")) {
					List<String> values = field.getValues();
					if (values != null && values.size() != 0) {
						String s = values.get(0);
						// Any other FORM_TYPE value leaves the avatar type as this method found
						// it.
						if (TextUtils.equals(s, "jabber:iq:getAvatar:0")) {
							avatarResponse.setAvatarType(0);
						} else if (TextUtils.equals(s, "jabber:iq:getAvatar:1")) {
							avatarResponse.setAvatarType(1);
						}
					}
				} else if (TextUtils.equals(variable, "list")) {
					// Each "list" field calls setAvatars again, so a later one replaces an earlier
					// one.
					avatarResponse.setAvatars(field.getValues());
				}
			}
			avatarResponse.setRespState(true);
		}
		return avatarResponse;
	}
}
