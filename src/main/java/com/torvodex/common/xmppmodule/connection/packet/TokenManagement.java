/*
 * Serializes the elements of a token handshake as XML. A token-get carries a key and a type, and a
 * token-response carries a parameter block encoded through RsaUtil. A t-auth carries its fields
 * plus an MD5 hex signature over them, and there is also a token-result. The static appId is read
 * by every element here that writes XML: when it is non-null at serialization time it becomes an
 * app-id attribute on the root, so setAppId must run before toXML to take effect. TokenChallenge
 * and TokenAuthResult only carry an element name and, for the challenge, fields filled through
 * setters. Every getNamespace here returns null.
 */
package com.torvodex.common.xmppmodule.connection.packet;

import com.torvodex.common.httpmodule.utils.RsaUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jivesoftware.smack.util.MD5;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class TokenManagement {

    /**
     * Attribute name written on the root of each serialized element when appId is set.
     */
    private static final  String APPID = "app-id";
    /**
     * Process-wide value read at each toXML call below; null leaves the attribute out, and any
     * other value, including an empty string, is written because only null is checked.
     */
    private static String appId;
    public static void setAppId(String id) {
        appId = id;
    }
    public static String getAppId() {
        return appId;
    }
    /**
     * True only for null or length 0, so a string of spaces counts as present; the toXML methods
     * use it to drop optional children.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Plain holder for challenge type, params and key, filled through setters rather than a
     * constructor.
     */
    public static class TokenChallenge extends TokenElement {

        public static final String ELEMENT = "token-challenge";

        // 挑战类型
        private String type;
        // 挑战参数
        private String params;
        // 挑战公钥
        private String pkey;

        public String getPkey() {
            return pkey;
        }

        public void setPkey(String pkey) {
            this.pkey = pkey;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getParams() {
            return params;
        }

        public void setParams(String params) {
            this.params = params;
        }

        @Override
        public String getElementName() {
            return ELEMENT;
        }

        @Override
        public CharSequence toXML() {
            return null;
        }

        @Override
        public String getNamespace() {
            return null;
        }
    }

    /**
     * Response element whose body is the output of RsaUtil.RSAEncode rather than readable child
     * elements.
     */
    public static class TokenRespone extends TokenElement {

        public static final String ELEMENT = "token-response";
        // 响应类型
        private String type;
        // 响应参数
        private Map<String, String> params;
        // 挑战公钥
        private String publicKey;

        /**
         * The params map is stored as given, so changes the caller makes to it before toXML show
         * up in the encoded block.
         */
        public TokenRespone(String type, Map<String, String> params, String publicKey) {
            super();
            this.type = type;
            this.params = params;
            this.publicKey = publicKey;
        }

        @Override
        public String getElementName() {
            return ELEMENT;
        }

        @Override
        public CharSequence toXML() {
            // The root gets app-id only when appId is non-null; otherwise a bare opening tag is
            // written.
            XmlStringBuilder buf = new XmlStringBuilder();
            if (TokenManagement.getAppId() != null) {
                buf.halfOpenElement(ELEMENT);
                buf.attribute(APPID, TokenManagement.getAppId());
                buf.rightAngleBracket();
            } else {
                buf.openElement(ELEMENT);
            }
            // Plaintext built before encoding: type "x" and params {a=1} give
            // "<t-type>x</t-type><params><a>1</a></params>". Keys become tag names, entries follow
            // the map's iteration order, and null or empty params still yield an empty params
            // pair.
            final StringBuilder sb = new StringBuilder();
            sb.append("<t-type>").append(type).append("</t-type>");
            sb.append("<params>");
            if (params != null && params.size() > 0) {
                Iterator<String> it = params.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    sb.append("<" + key + ">");
                    sb.append(params.get(key));
                    sb.append("</" + key + ">");
                }
            }
            sb.append("</params>");
            try {
                // Only RsaUtil's output goes inside the element, so none of the tags built above
                // appear in the sent XML.
                String responseParam = RsaUtil.RSAEncode(publicKey, sb.toString());
                buf.append(responseParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
            buf.closeElement(ELEMENT);
            return buf;
        }

        @Override
        public String getNamespace() {
            return null;
        }
    }

    /**
     * Request element with key and type as plain children; it serializes the same as TokenRequest
     * but as an extension element.
     */
    public static class TokenGet extends TokenElement {

        public static final String ELEMENT = "token-get";

        // 请求类型
        private String type;

        // 请求公钥
        private String publicKey;

        public TokenGet(String type, String publicKey) {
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

            if (TokenManagement.getAppId() != null) {
                buf.halfOpenElement(ELEMENT);
                buf.attribute(APPID, TokenManagement.getAppId());
                buf.rightAngleBracket();
            } else {
                buf.openElement(ELEMENT);
            }

            // Child order is fixed: c-pkey first, then t-type, and both are always written.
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

    /**
     * Holds only its element name.
     */
    public static class TokenAuthResult extends TokenElement {

        public static final String ELEMENT = "t-auth-result";

        @Override
        public String getElementName() {
            return ELEMENT;
        }

        @Override
        public CharSequence toXML() {
            return null;
        }

        @Override
        public String getNamespace() {
            return null;
        }
    }
    /**
     * Authentication element whose fields are sent as children and also hashed into a trailing
     * sign child.
     */
    public static class TokenAuth extends TokenElement {

        public static final String ELEMENT = "t-auth";

        private String sequenceId;

        public String getSequenceId() {
            return sequenceId;
        }

        public void setSequenceId(String sequenceId) {
            this.sequenceId = sequenceId;
        }

        private String deviceToken;

        private String jid;

        private String version;

        private String channelId;

        /**
         * Never written as a child element; it only enters the signature input.
         */
        private String token;

        public String getDeviceToken() {
            return deviceToken;
        }

        public void setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
        }

        public String getJid() {
            return jid;
        }

        public void setJid(String jid) {
            this.jid = jid;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        @Override
        public String getElementName() {
            return ELEMENT;
        }

        @Override
        public CharSequence toXML() {
            XmlStringBuilder buf = new XmlStringBuilder();

            if (TokenManagement.getAppId() != null) {
                buf.halfOpenElement(ELEMENT);
                buf.attribute(APPID, TokenManagement.getAppId());
                buf.rightAngleBracket();
            } else {
                buf.openElement(ELEMENT);
            }
            // Fixed order of the fields that go into the signature
            String[] signArray = {"device-token", "jid", "sequence-id",
                    "version-info", "token"};
            // Collects only the non-empty fields, keyed by the same tag names used in signArray,
            // so the signing loop below can look them up.
            Map<String , String> map = new HashMap<String , String>();
            // Children are emitted as sequence-id, device-token, jid, version-info, which differs
            // from signArray order; changing either order changes the XML or the hash separately.
            if (!TokenManagement.isNullOrEmpty(sequenceId)) {
                buf.openElement("sequence-id");
                buf.append(this.sequenceId);
                buf.closeElement("sequence-id");
                map.put("sequence-id", sequenceId);
            }
            if (!TokenManagement.isNullOrEmpty(deviceToken)) {
                buf.openElement("device-token");
                buf.append(this.deviceToken);
                buf.closeElement("device-token");
                map.put("device-token", deviceToken);
            }
            if (!TokenManagement.isNullOrEmpty(jid)) {
                buf.openElement("jid");
                buf.append(this.jid);
                buf.closeElement("jid");
                map.put("jid", jid);
            }
            // The token enters the hash input only, never the element body.
            if (!TokenManagement.isNullOrEmpty(token)) {
                map.put("token", token);
            }
            // version-info needs both version and channelId; if either is empty it is neither sent
            // nor signed.
            if (!TokenManagement.isNullOrEmpty(version) && !TokenManagement.isNullOrEmpty(channelId)) {
                buf.openElement("version-info");
                String veriStr = "<version>" + version + "</version>"
                                 + "<channel-id>" + channelId + "</channel-id>";
                buf.append(veriStr);
                buf.closeElement("version-info");
                // The signed value is the inner markup, e.g. version "2" and channel "c" give
                // "<version>2</version><channel-id>c</channel-id>".
                map.put("version-info", veriStr);
            }
            StringBuilder sb = new StringBuilder();

            // Every name in signArray is written whether present or not; a missing field makes
            // map.get return null, which StringBuilder appends as the text "null". With only
            // sequenceId "7" and jid "u@h" set, the input is
            // "<device-token>null</device-token><jid>u@h</jid><sequence-id>7</sequence-id><version-info>null</version-info><token>null</token>".
            for (int i = 0; i < signArray.length; i++) {
                sb.append("<");
                sb.append(signArray[i]);
                sb.append(">");
                sb.append(map.get(signArray[i]));
                sb.append("</");
                sb.append(signArray[i]);
                sb.append(">");
            }

            buf.openElement("sign");
            // MD5.hex of that string becomes the sign value, placed after all data children and
            // just before the root closes.
            buf.append(MD5.hex(sb.toString()));
            buf.closeElement("sign");
            buf.closeElement(ELEMENT);
            return buf;
        }

        @Override
        public String getNamespace() {
            return null;
        }
    }

    /**
     * Result element whose type attribute and four children are each written only when non-empty.
     */
    public static class TokenResult extends TokenElement {

        public static final String ELEMENT = "token-result";

        private String type;
        /**
         * Written as the t-type child, separate from the type attribute.
         */
        private String tType;

        private String token;
        private String sequenceId;
        private String jid;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String gettType() {
            return tType;
        }

        public void settType(String tType) {
            this.tType = tType;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getSequenceId() {
            return sequenceId;
        }

        public void setSequenceId(String sequenceId) {
            this.sequenceId = sequenceId;
        }

        public String getJid() {
            return jid;
        }

        public void setJid(String jid) {
            this.jid = jid;
        }

        @Override
        public String getElementName() {
            return ELEMENT;
        }

        @Override
        public CharSequence toXML() {
            XmlStringBuilder buf = new XmlStringBuilder();

            // halfOpenElement is always used here, because type and app-id may each add an
            // attribute before the tag is closed.
            buf.halfOpenElement(ELEMENT);
            if (!TokenManagement.isNullOrEmpty(this.type)) {
                buf.attribute("type", this.type);
            }
            // app-id follows type when both are present; only a null appId skips it.
            if (TokenManagement.getAppId() != null) {
                buf.attribute(APPID, TokenManagement.getAppId());
            }
            buf.rightAngleBracket();

            // Children come in the fixed order t-type, token, sequence-id, jid, each omitted when
            // null or empty, so with all fields empty only an empty token-result with its
            // attributes remains.
            if (!TokenManagement.isNullOrEmpty(this.tType)) {
                buf.openElement("t-type");
                buf.append(this.tType);
                buf.closeElement("t-type");
            }
            if (!TokenManagement.isNullOrEmpty(this.token)) {
                buf.openElement("token");
                buf.append(this.token);
                buf.closeElement("token");
            }
            if (!TokenManagement.isNullOrEmpty(this.sequenceId)) {
                buf.openElement("sequence-id");
                buf.append(this.sequenceId);
                buf.closeElement("sequence-id");
            }
            if (!TokenManagement.isNullOrEmpty(this.jid)) {
                buf.openElement("jid");
                buf.append(this.jid);
                buf.closeElement("jid");
            }
            buf.closeElement(ELEMENT);
            return buf;
        }

        @Override
        public String getNamespace() {
            return null;
        }
    }

}
