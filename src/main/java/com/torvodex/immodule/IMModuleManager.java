/*
 * Plugs the IM features into the client's module lifecycle and drives them from login events.
 * initial registers this object as a login listener, initialises the chat session, org, security,
 * conference and presence singletons, and registers three Smack extension providers. start, stop
 * and destroy forward to the same five singletons in the same order. A login success on node 1
 * starts the modules and rebuilds the chat, headline and group-chat managers on the current
 * connection. A logout, or a disconnect on node 1, releases those managers, resets ChatMsgUtil and
 * stops the modules.
 */
package com.torvodex.immodule;

import android.content.Context;

import com.torvodex.common.basecommon.ClientManager;
import com.torvodex.common.basecommon.Module;
import com.torvodex.common.xmppmodule.XmppModuleManager;
import com.torvodex.common.xmppmodule.connection.UXMPPTCPConnection;
import com.torvodex.common.xmppmodule.protocol.LoginManager;
import com.torvodex.common.xmppmodule.protocol.XmppManager;
import com.torvodex.immodule.protocol.ChatMsgUtil;
import com.torvodex.immodule.protocol.chat.ChatSessionModule;
import com.torvodex.immodule.protocol.chat.GroupChatManager;
import com.torvodex.immodule.protocol.chat.HeadlineMsgManager;
import com.torvodex.immodule.protocol.chat.ChatSender;
import com.torvodex.immodule.protocol.conference.ConferenceModule;
import com.torvodex.immodule.protocol.org.OrgApi;
import com.torvodex.immodule.protocol.presence.PresenceModule;
import com.torvodex.immodule.protocol.security.SecurityModule;

import com.torvodex.immodule.protocol.msg.packet.MsgBodyElement;
import com.torvodex.immodule.protocol.msg.packet.RelNoticeExtension;
import com.torvodex.immodule.protocol.msg.packet.SysStarPacket;
import com.torvodex.immodule.protocol.msg.provider.MsgBodyProvider;
import com.torvodex.immodule.protocol.msg.provider.RelNoticeProvider;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * IM模块管理
 * 
 */
public class IMModuleManager implements Module, LoginManager.LoginStatusListener {
    private static IMModuleManager instance;

    private static final String MODULE_NAME = "immodule";
    private static volatile Context context;
    private ClientManager cManager;
    Logger logger = Logger.getLogger(IMModuleManager.class);

    /**
     * Lazily creates the one shared instance. The method lock means concurrent first calls still
     * get the same object, and the private constructor leaves this as the only way to obtain one.
     */
    public static synchronized IMModuleManager getInstance() {
        if (instance == null)
            instance = new IMModuleManager();
        return instance;
    }

    private IMModuleManager() {
    }

    @Override
    public void initial(Context context, ClientManager cManager) {
        IMModuleManager.context = context;
        this.cManager = cManager;
        // The listener is registered before the modules are initialised. From here until destroy
        // removes it, login callbacks can reach this object and call start and stop.
        LoginManager.getInstance().addLoginStatusListeners(this);
        ChatSessionModule.getInstance().init();
        OrgApi.getInstance().init();
        SecurityModule.getInstance().init();
        ConferenceModule.getInstance().init();
        PresenceModule.getInstance().init();
        // Extensions carried in message stanzas: body attributes, reliable notices, system messages.
        ProviderManager.addExtensionProvider(MsgBodyElement.ELEMENT, MsgBodyElement.NAMESPACE, new MsgBodyElement.Provider());
        ProviderManager.addExtensionProvider(RelNoticeExtension.ELEMENT_NAME, RelNoticeExtension.NAMESPACE, new RelNoticeProvider());
        // The SysStarPacket element and namespace are parsed by MsgBodyProvider rather than by a
        // provider of their own. Registering with Smack's ProviderManager lets incoming stanzas
        // that carry these elements be turned into extension objects.
        ProviderManager.addExtensionProvider(SysStarPacket.ELEMENT_NAME, SysStarPacket.NAMESPACE, new MsgBodyProvider());
    }

    @Override
    public void start() {
        // The connection is fetched once, and the same object is handed to each of the five
        // modules.
        UXMPPTCPConnection connection = XmppManager.getInstance().getConnection();
        ChatSessionModule.getInstance().start(connection);
        OrgApi.getInstance().start(connection);
        SecurityModule.getInstance().start(connection);
        ConferenceModule.getInstance().start(connection);
        PresenceModule.getInstance().start(connection);

    }

    @Override
    public void stop() {
        ChatSessionModule.getInstance().stop();
        OrgApi.getInstance().stop();
        SecurityModule.getInstance().stop();
        ConferenceModule.getInstance().stop();
        PresenceModule.getInstance().stop();
    }

    @Override
    public void destroy() {
        // After this, login callbacks no longer reach this object, so a later login success does
        // not restart the modules.
        LoginManager.getInstance().removeLoginStatusListeners(this);
        ChatSessionModule.getInstance().destory();
        OrgApi.getInstance().destory();
        SecurityModule.getInstance().destory();
        ConferenceModule.getInstance().destory();
        PresenceModule.getInstance().destory();
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onLoginSuccess(int nodeId) {
        // Only node 1 triggers the restart; any other nodeId does nothing. start runs before the
        // managers are rebuilt. Each manager is released before getInstance is called for it with
        // the connection current at this moment.
        if (nodeId == 1) {
            start();
            UXMPPTCPConnection connection = XmppManager.getInstance().getConnection();
            // 重新创建Manager
            ChatSender.release();
            HeadlineMsgManager.release(connection);
            GroupChatManager.release(connection);

            // 重置
            ChatMsgUtil.reset();

            // 重新创建Manager
            ChatSender.getInstance(connection, XmppModuleManager.getContext());
            HeadlineMsgManager.getInstance(connection,
                    XmppModuleManager.getContext());
            GroupChatManager.getInstance(connection,
                    XmppModuleManager.getContext(),
                    XmppManager.getInstance().getUserJid());

        }
    }

    @Override
    public void onLoginFailed(LoginManager.LoginError error, String reason) {

    }

    @Override
    public void onDisconnect(int node) {
        // A disconnect on node 1 goes through the same teardown as a logout, with a fixed reason
        // string. Other nodes are ignored.
        if (node == 1) {
            onLogout("被踢下线");
        }

    }

    @Override
    public void onLogout(String reason) {
        UXMPPTCPConnection connection = XmppManager.getInstance().getConnection();
        // With no connection, nothing is released or reset and the modules are not stopped, so the
        // call does nothing.
        if (connection != null) {
            ChatSender.release();
            HeadlineMsgManager.release(connection);
            GroupChatManager.release(connection);

            // 重置
            ChatMsgUtil.reset();

            // Modules are stopped only after the managers and ChatMsgUtil are cleared. stop,
            // unlike destroy, keeps the login listener, so the next successful login starts
            // everything again.
            stop();
        }
    }

}
