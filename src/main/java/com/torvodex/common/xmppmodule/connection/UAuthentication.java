/*
 * Runs a token login over an XMPP connection. The authenticate method holds this object's monitor
 * and waits, while other methods, called as server stanzas arrive, move the exchange on and wake
 * it. It first tries a login with the token, sequence id and jid held in memory or in stored
 * preferences. Otherwise it sends a token request with an RSA public key, answers the server's
 * challenge in parserChallenge, decrypts the result in parserResult and logs in with it. The
 * authenticated or authenticationError method ends the wait, and success saves the token data
 * under keys built from the user and a password hash.
 */
package com.torvodex.common.xmppmodule.connection;

import android.os.Build;
import android.text.TextUtils;

import com.torvodex.common.httpmodule.utils.RsaUtil;
import com.torvodex.common.httpmodule.utils.MD5Util;
import com.torvodex.common.xmppmodule.XmppModuleManager;
import com.torvodex.common.xmppmodule.connection.packet.TokenManagement;
import com.torvodex.common.xmppmodule.utils.UserConfig;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The waiting thread in authenticate and the stanza handlers that call the other methods both read
 * and write these fields.
 */
public class UAuthentication {

    private Logger logger = Logger.getLogger(UAuthentication.class);

    private final AbstractXMPPConnection connection;

    /**
     * Set true only by authenticated(), and back to false by init and clearAuthenticationState.
     */
    private boolean authenticationSuccessful;

    private String username;

    private String password;

    private String resource;

    /**
     * Created in authenticate when either key is empty. The public half goes out in the token
     * request and the private half decrypts the token result; clearAuthenticationState keeps the
     * pair, so later logins reuse it.
     */
    private String rsaPrivateKey;

    private String rsaPublicKey;

    /**
     * Together with sequenceId and jid, these allow a login without a token request; authenticate
     * uses them only when all three are non-empty.
     */
    private String token;

    private String sequenceId;

    private String jid;

    /**
     * The error passed to authenticationError, which authenticate rethrows after it wakes.
     */
    private Exception uException;

    /**
     * Initializes the internal state in order to be able to be authenticated.
     */
    public UAuthentication(AbstractXMPPConnection connection) {
        this.connection = connection;
        // Starts every string field at "" rather than null, which is what the TextUtils.isEmpty
        // checks test.
        init();
    }

    /**
     * Resets the authentication state for future authentications.
     */
    protected void init() {
        authenticationSuccessful = false;
        username = "";
        password = "";
        resource = "";
        rsaPrivateKey = "";
        rsaPublicKey = "";
        token = "";
        sequenceId = "";
        jid = "";
        uException = null;
    }

    /**
     * Throws the stored {@link XMPPException.XMPPErrorException} if an authentication error
     * occurred, or does nothing if no error occurred.
     *
     * @throws XMPPException.XMPPErrorException
     */
    private void maybeThrowException() throws XMPPException.XMPPErrorException {
        if (uException != null) {
            if (uException instanceof XMPPException.XMPPErrorException) {
                throw (XMPPException.XMPPErrorException) uException;
            }
            else {
                throw new IllegalStateException("Unexpected exception type", uException);
            }
        }
    }

    /**
     * Stores the error and wakes the thread waiting in authenticate, which then throws it through
     * maybeThrowException.
     */
    public void authenticationError(XMPPException.XMPPErrorException uException) {
        this.uException = uException;
        synchronized (this) {
            notify();
        }

        // For either of these two message codes, the saved token data is also wiped, so the next
        // authenticate must send a new token request.
        if ("0210201".equals(this.uException.getMessage()) || "0210202".equals(this.uException.getMessage())) {
            clearAuthenticationState();
        }
    }

    /**
     * Authenticates the user, either with a stored token or by requesting a new token
     * from the server, and waits for the result.
     *
     * @param username         the phone number or jid that is authenticating with the server.
     * @param password         the password or code to send to the server.
     * @param authorizationId  the resource to log in with.
     * @param loginType        the login type sent in the token request.
     * @throws SmackException If an exception occurs.
     * @throws XMPPException.XMPPErrorException If an exception occurs.
     */
    protected void authenticate(String username, String password, String authorizationId, String loginType) throws SmackException, XMPPException.XMPPErrorException {
        // The monitor is held for the whole exchange; wait below releases it so that authenticated
        // and authenticationError can take it and call notify.
        synchronized (this) {
            // A new user drops the previous user's token data, so a switch from "u1" to "u2" never
            // logs u2 in with u1's token.
            if (!TextUtils.equals(this.username, username)) {
                token = "";
                sequenceId = "";
                jid = "";
            }
            this.username = username; // 手机号或jid
            this.password = password; // 密码
            resource = authorizationId;

            // Clears an error left from an earlier attempt so it is not rethrown for this one.
            uException = null;

            // If generation fails, the keys stay empty and the next call tries again.
            if (TextUtils.isEmpty(rsaPrivateKey) || TextUtils.isEmpty(rsaPublicKey)) {
                try {
                    //生成密匙对
                    Map<String, Object> keyMap = RsaUtil.initKey();
                    rsaPublicKey = RsaUtil.getPublicKey(keyMap);
                    rsaPrivateKey = RsaUtil.getPrivateKey(keyMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The flag records whether a token login was sent. In-memory values are tried before
            // saved ones, and recoverAuthentication overwrites the fields, leaving "" when nothing
            // is saved.
            boolean flag = false;
            // 自动登录
            if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(sequenceId) && !TextUtils.isEmpty(jid)) {
                flag = true;
                login(jid, token, sequenceId);
            } else {
                // 从缓存中获取对应值
                recoverAuthentication();
                if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(sequenceId) && !TextUtils.isEmpty(jid)) {
                    flag = true;
                    login(jid, token, sequenceId);
                }
            }

            // 从服务器获取登录信息
            if(!flag) {
                // The server is asked for a new token; its challenge comes back through
                // parserChallenge.
                TokenManagement.TokenGet tokenGet = new TokenManagement.TokenGet(loginType, rsaPublicKey);

                connection.send(tokenGet);
            }

            try {
                // Object.wait returns on notify or after the reply timeout, and a timeout of 0
                // means no limit. On interrupt the flag is set again and the checks below still
                // run.
                wait(connection.getPacketReplyTimeout());
            }
            catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            maybeThrowException();
            // A timeout with no stored error and no success ends here.
            if (!authenticationSuccessful) {
                throw SmackException.NoResponseException.newWith(connection);
            }
        }
    }

    /**
     * This is step 2. It reads the server's challenge and answers it with the credentials set in
     * authenticate.
     */
    protected void parserChallenge(XmlPullParser parser) throws IOException, XmlPullParserException, SmackException.NotConnectedException {
        // step.2
        int initialDepth = parser.getDepth();
        TokenManagement.TokenChallenge challenge = new TokenManagement.TokenChallenge();
        while (true) {
            int next = parser.next();
            // Only direct children of the challenge element are read, and the loop stops at that
            // element's own closing tag.
            if (next == XmlPullParser.START_TAG && parser.getDepth() == initialDepth + 1) {
                String name = parser.getName();
                switch (name) {
                    case "t-type":
                        challenge.setType(parser.nextText());
                        break;
                    case "need-params":
                        challenge.setParams(parser.nextText());
                        break;
                    case "s-pkey":
                        challenge.setPkey(parser.nextText());
                        break;
                    default:
                        break;
                }
            }
            else if (next == XmlPullParser.END_TAG && parser.getDepth() == initialDepth) {
                break;
            }
        }

        // 根据t-type组装应答参数
        Map<String, String> map = new HashMap<>();
        // The t-type chooses the keys, and the password travels as pwd, ver or code. Type "4" and
        // any unknown type send an empty map.
        if("1".equals(challenge.getType())) {
            map.put("tel", username);
            map.put("pwd", password);
            map.put("res", resource);
        } else if("2".equals(challenge.getType())) {
            map.put("jid", username);
            map.put("pwd", password);
            map.put("res", resource);
        } else if("3".equals(challenge.getType())) {
            map.put("tel", username);
            map.put("ver", password);
            map.put("res", resource);
        } else if("4".equals(challenge.getType())) {
            // type 4 sends no parameters
        } else if("5".equals(challenge.getType())) {
            map.put("tel", username);
            map.put("code", password);
            map.put("res", resource);
        }

        // Returns the challenge type unchanged with the key taken from s-pkey.
        TokenManagement.TokenRespone response = new TokenManagement.TokenRespone(challenge.getType(), map, challenge.getPkey());

        connection.send(response);
    }

    /**
     * This is step 3. The result must be decrypted with the private key from the same authenticate
     * call.
     */
    protected void parserResult(String tType, String encodeResult) throws XmlPullParserException, IOException, SmackException.NotConnectedException {
        // step.3
        String decodeResult = RsaUtil.RSADecode(rsaPrivateKey, encodeResult);

        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();

        // A decoded fragment such as "<jid>..</jid><token>..</token>" has several top-level
        // elements. Wrapping it gives one root, so the loop below has a closing tag to stop at.
        String temp = "<token-result>" + decodeResult + "</token-result>";

        parser.setInput(new StringReader(temp));

        logger.info("token-result received");

        TokenManagement.TokenResult result = new TokenManagement.TokenResult();
        while (true) {
            int next = parser.next();
            // Tags are matched at any depth, unlike in parserChallenge.
            if (next == XmlPullParser.START_TAG) {
                String name = parser.getName();
                switch (name) {
                    case "t-type":
                        result.settType(parser.nextText());
                        break;
                    case "jid":
                        result.setJid(parser.nextText());
                        break;
                    case "token":
                        result.setToken(parser.nextText());
                        break;
                    case "sequence-id":
                        result.setSequenceId(parser.nextText());
                        break;
                    default:
                        break;
                }
            }
            else if (next == XmlPullParser.END_TAG && parser.getName().equals("token-result")) {
                break;
            }
        }

        // Stored before login so that authenticated() can save them.
        token = result.getToken();
        sequenceId = result.getSequenceId();
        jid = result.getJid();

        login(jid, token, sequenceId);

    }

    /**
     * 登录成功后保存的认证信息
     *
     * @param parser
     * @throws XmlPullParserException
     * @throws IOException
     * @throws SmackException.NotConnectedException
     */
    protected void parserAuthResult(XmlPullParser parser) throws XmlPullParserException, IOException, SmackException.NotConnectedException {

        // Of the direct children, only sequence-id is kept; it replaces the value used for login,
        // so a save after this stores the new one.
        int initialDepth = parser.getDepth();
        while (true) {
            int next = parser.next();

            if (next == XmlPullParser.START_TAG
                    && parser.getDepth() == initialDepth + 1) {
                String name = parser.getName();
                switch (name) {
                    case "sequence-id":
                        sequenceId = parser.nextText();
                        break;
                    default:
                        break;
                }
            } else if (next == XmlPullParser.END_TAG && parser.getDepth() == initialDepth) {
                break;
            }
        }
    }

    /**
     * Sends the token login and returns at once; the outcome comes back through authenticated or
     * authenticationError. Only the token field is updated here.
     */
    public void login(String jid, String token, String sequenceId) throws SmackException.NotConnectedException {
        this.token = token;

        TokenManagement.TokenAuth auth = new TokenManagement.TokenAuth();
        auth.setJid(jid);
        auth.setSequenceId(sequenceId);
        // The device's hardware serial from the Android Build class serves as the device token.
        auth.setDeviceToken(Build.SERIAL);
        auth.setVersion(XmppModuleManager.getInstance().getXmppModuleConfig().getAppVersion());
        auth.setChannelId(XmppModuleManager.getInstance().getXmppModuleConfig().getChannelId());
        auth.setToken(token);

        connection.send(auth);
    }

    public boolean authenticationSuccessful() {
        return authenticationSuccessful;
    }

    /**
     * The flag is set before the save and notify, so the thread woken in authenticate sees
     * success.
     */
    public void authenticated() throws SmackException {
        authenticationSuccessful = true;
        // 保存认证信息
        saveAuthentication();
        synchronized (this) {
            notify();
        }
    }


    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getResource() {
        return resource;
    }

    /**
     * 获取登录时的token
     * @return
     */
    public String getToken() {
        return token;
    }

    /**
     * 获取登录的sequenceId
     * @return
     */
    public String getSequenceId() {
        return sequenceId;
    }

    /**
     * 获取登录时的jid
     * @return
     */
    public String getJid() {
        return jid;
    }

    /**
     * The end of the stored keys: the user and the MD5 of the password, never the password itself.
     */
    private String keySuffix() {
        // For user "u1" the key suffix is "u1_" plus MD5Util's digest of the password, so saved
        // tokens are found again only for the same user and password.
        return username + "_" + MD5Util.md5sumStr(password);
    }

    /**
     * 保存authentication信息
     */
    private void saveAuthentication() {
        // 保存jidresource
        UserConfig.setData(XmppModuleManager.getContext(),
                "star_login_jidresource_loc_" + keySuffix(), getJid(), "star_prefsname");
        // 保存sequenceId
        UserConfig.setData(XmppModuleManager.getContext(), "star_login_sequenceid_" + keySuffix(), getSequenceId(), "star_prefsname");
        // 保存token
        UserConfig.setData(XmppModuleManager.getContext(), "star_login_token_loc_" + keySuffix(), getToken(), "star_prefsname");
    }

    private void recoverAuthentication() {
        // A missing entry reads as "", which makes authenticate fall back to the token request.
        jid = UserConfig.getDataString(XmppModuleManager.getContext(), "star_login_jidresource_loc_" + keySuffix(), "", "star_prefsname");
        token = UserConfig.getDataString(XmppModuleManager.getContext(), "star_login_token_loc_" + keySuffix(), "", "star_prefsname");
        sequenceId = UserConfig.getDataString(XmppModuleManager.getContext(), "star_login_sequenceid_" + keySuffix(), "", "star_prefsname");
    }

    /**
     * 重置自动登录状态
     * 下次必须重新走登录鉴权流程
     */
    public void clearAuthenticationState() {
        authenticationSuccessful = false;
        token = "";
        sequenceId = "";
        jid = "";

        // This must run before the credentials are blanked: the empty values are written under the
        // current user's keys, and afterwards keySuffix would name the "" user.
        saveAuthentication();

        username = "";
        password = "";
        resource = "";
    }
}
