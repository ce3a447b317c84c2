package com.torvodex.common.xmppmodule.protocol.externsion.paraser;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.protocol.externsion.response.LoginInfoResponse;

import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smackx.xdata.FormField;
import org.jivesoftware.smackx.xdata.packet.DataForm;

/**
 * <p>登录信息返回</p>
 *
 */
public class LoginInfoParaser extends ExternsionRespParaser {

	/**
	 * <p>服务器返回的xml
	 * <p><ns1:x xmlns:ns1="jabber:x:data" type="result"><ns1:field var="initialPassword" type="text-multi">no</ns1:field></ns1:x>
	 * <p><ns1:x xmlns:ns1="jabber:x:data" type="result"></ns1:x>
	 * @param response xml对象
	 * @return loginInfoResponse
	 */
	@Override
	public Object paraseResponseData(DataForm response) {
		LoginInfoResponse loginInfoResponse = new LoginInfoResponse();
		List<FormField> fields = response.getFields();
		// A missing or empty field list is a failed response.
		if (fields == null || fields.size() == 0) {
			loginInfoResponse.setRespState(false);
		} else {
			Iterator<FormField> iterator = fields.iterator();
			while (iterator.hasNext()) {
				FormField field = iterator.next();
				// Only the first initialPassword field is used, because the method returns as soon
				// as it is found.
				if (TextUtils.equals(field.getVariable(), "initialPassword")) {
					loginInfoResponse.setRespState(true);
					// Only the exact value "yes" marks a first login; anything else gives false.
					// A field with no value also gives false.
					boolean isFirst = (!field.getValues().isEmpty() && TextUtils.equals(field.getValues().get(0), "yes") ? true : false);
					loginInfoResponse.setFirst(isFirst);
					return loginInfoResponse;
				}
			}
			// Fields without initialPassword count as failure, the same as an empty form.
			loginInfoResponse.setRespState(false);
		}
		return loginInfoResponse;
	}
}
