/*
 * Builds the token-get element as a Smack full stream element. The root carries app-id when
 * TokenManagement's shared appId is non-null, followed by c-pkey and t-type children in that
 * order. The output matches TokenManagement.TokenGet.
 */
package com.torvodex.common.xmppmodule.connection.packet;

import org.jivesoftware.smack.packet.FullStreamElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class TokenRequest extends FullStreamElement {

	public static final String ELEMENT = "token-get";

	// 请求类型
	private String type;

	// 请求公钥
	private String publicKey;

	public TokenRequest(String type, String publicKey) {
		super();
		this.type = type;
		this.publicKey = publicKey;
	}

	public String getElementName() {
		return ELEMENT;
	}

	@Override
	public XmlStringBuilder toXML() {
		XmlStringBuilder buf = new XmlStringBuilder();
		// The static appId is read at each toXML call, so it must be set beforehand to appear.
		if (TokenManagement.getAppId() != null) {
			buf.halfOpenElement(ELEMENT);
			buf.attribute("app-id", TokenManagement.getAppId());
			buf.rightAngleBracket();
		} else {
			buf.openElement(ELEMENT);
		}

		buf.openElement("c-pkey");
		buf.append(this.publicKey);
		buf.closeElement("c-pkey");
		buf.openElement("t-type");
		buf.append(this.type);
		buf.closeElement("t-type");

		buf.closeElement(ELEMENT);
		return buf;
	}

	@Override
	public String getNamespace() {
		return null;
	}
}
