/*
 * Keeps one shared module that registers a parser for incoming "collection" IQs and sends a report
 * of app version, channel id and terminal type to the collection service. The lifecycle overrides
 * only pass through to ModuleAPI. register and unregister add and remove the same element and
 * namespace pair. uploadTerminalInfo builds a ReportInfoPacket, sends it through
 * interactWithServer, and turns the server's reply into a yes or no answer for the caller's
 * listener.
 */
package com.torvodex.common.xmppmodule.protocol.collection;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.ServiceDomain;
import com.torvodex.common.xmppmodule.protocol.AbstractModule;
import com.torvodex.common.xmppmodule.protocol.ModuleAPI;
import com.torvodex.common.xmppmodule.protocol.XmppManager;
import com.torvodex.common.xmppmodule.protocol.collection.packet.CollectionPacket;
import com.torvodex.common.xmppmodule.protocol.collection.packet.ReportInfoPacket;
import com.torvodex.common.xmppmodule.protocol.collection.provider.CollectionProvider;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;

public class CollectionAPI extends ModuleAPI {

    private static CollectionAPI instance;

    /**
     * Creates the instance on first call; the method is synchronized, so two threads calling at
     * once still get the same object.
     */
    public synchronized static CollectionAPI getInstance() {
        if (instance == null) {
            instance = new CollectionAPI();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the module.
     */
    private CollectionAPI() {
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void start(XMPPConnection connection) {
        super.start(connection);
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void destory() {
        super.destory();
    }

    /**
     * Gives the base module CollectionPacket as the filter class for this module.
     */
    @Override
    protected Class getFilter() {
        return CollectionPacket.class;
    }

    /**
     * Incoming collection packets get no extra handling here.
     */
    @Override
    protected void handlerPacket(Stanza packet) {
    }

    @Override
    protected String getElement() {
        return CollectionPacket.ELEMENT;
    }

    @Override
    protected String getNameSpace() {
        return CollectionPacket.NAMESPACE;
    }

    @Override
    protected void register() {
        // CollectionProvider will parse IQs with element "collection" in namespace
        // "collection.star"; unregister must remove that exact pair.
        ProviderManager.addIQProvider(CollectionPacket.ELEMENT, CollectionPacket.NAMESPACE, new CollectionProvider());
    }

    @Override
    protected void unregister() {
        ProviderManager.removeIQProvider(CollectionPacket.ELEMENT, CollectionPacket.NAMESPACE);
    }

    /**
     * A null or empty version fails at once with a message and sends nothing, while channelId may
     * be empty. The packet goes from the current user's JID to the collection service address, and
     * the listener may be null.
     */
    public void uploadTerminalInfo(String versionName, String channelId, final AbstractModule.OnInteractListener listener) {
        if (TextUtils.isEmpty(versionName)) {
            if (listener != null) {
                listener.onResult(false, "app version can't be null or empty!");
            }
            return;
        }
        String terminalType = XmppManager.getInstance().getTypeTerminal();
        CollectionPacket packet = new ReportInfoPacket(versionName, channelId,
                XmppManager.getInstance().getUserJid(), ServiceDomain.getServiceCollection(), terminalType);
        // Success with a non-null reply gives (true, reply); success with a null reply, or any
        // failure, gives (false, null).
        interactWithServer(packet, new AbstractModule.OnInteractResult() {

            @Override
            public void onResult(boolean success, Stanza result, Object params) {
                if (success) {
                    if (result == null) {
                        if (listener != null) {
                            listener.onResult(false, null);
                        }
                    } else {
                        if (listener != null) {
                            listener.onResult(true, result);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onResult(false, null);
                    }
                }
            }
        });
    }

}
