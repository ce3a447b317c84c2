/*
 * Keeps one shared module instance that sends a presence probe for a list of user JIDs and passes
 * the server's answer to the caller's listener. register and unregister add and remove
 * PresenceIQProvider for the same element and namespace that PresenceProbeIQ is written with, so
 * replies to the probe can be parsed.
 */
package com.torvodex.immodule.protocol.presence;

import com.torvodex.common.xmppmodule.protocol.AbstractModule;
import com.torvodex.common.xmppmodule.protocol.ModuleAPI;
import com.torvodex.immodule.protocol.presence.packet.PresenceProbeIQ;
import com.torvodex.immodule.protocol.presence.provider.PresenceIQProvider;

import java.util.List;

import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * 在线状态相关
 */
public class PresenceModule extends ModuleAPI {

    private static PresenceModule instance;

    /**
     * Synchronized lazy creation, so threads that call this for the first time at once still share
     * a single instance.
     */
    public synchronized static PresenceModule getInstance() {
        if (instance == null) {
            instance = new PresenceModule();
        }
        return instance;
    }

    private PresenceModule() {
        super();
    }
    
    /*
     * (non-Javadoc)
     * @see com.torvodex.common.xmppmodule.protocol.ModuleAPI#getFilter()
     */
    @Override
    protected Class getFilter() {
        return PresenceProbeIQ.class;
    }
    
    /*
     * (non-Javadoc)
     * @see com.torvodex.common.xmppmodule.protocol.ModuleAPI#handlerPacket(org.jivesoftware.smack.packet.Stanza)
     */
    @Override
    protected void handlerPacket(Stanza packet) {
        
    }

    /*
     * (non-Javadoc)
     * @see com.torvodex.common.xmppmodule.protocol.ModuleAPI#register()
     */
    @Override
    protected void register() {
        // The key is the same element and namespace pair that unregister removes, so the two calls
        // must stay in step.
        ProviderManager.addIQProvider(PresenceProbeIQ.ELEMENT, PresenceProbeIQ.NAMESPACE, new PresenceIQProvider());
    }

    /*
     * (non-Javadoc)
     * @see com.torvodex.common.xmppmodule.protocol.ModuleAPI#unregister()
     */
    @Override
    protected void unregister() {
        ProviderManager.removeIQProvider(PresenceProbeIQ.ELEMENT, PresenceProbeIQ.NAMESPACE);
    }

    /**
     * 查询所有好友状态
     */
    public void queryPresences(final AbstractModule.OnInteractListener listener, List<String> userJids) {
        // The listener gets only the status and the reply stanza; the third result argument is
        // dropped, and with a null listener the result is discarded.
        interactWithServer(new PresenceProbeIQ(userJids), new AbstractModule.OnInteractResult() {
            @Override
            public void onResult(boolean status, Stanza packet, Object object) {
                if (listener == null) {
                    return;
                }
                listener.onResult(status, packet);
            }
        });
    }
    
    
    @Override
    protected String getElement() {
        return PresenceProbeIQ.ELEMENT;
    }

    @Override
    protected String getNameSpace() {
        return PresenceProbeIQ.NAMESPACE;
    }
}
