/*
 * Module for "operate" IQs in namespace "jabber:iq:group" that share one instance through
 * getInstance. register installs CommonInfoProvider for those IQs and ErrorProvider for "error"
 * extensions in "error.star", and unregister removes both. handlerPacket is empty, so stanzas
 * reach consumers only through ModuleAPI's stanza listeners, which CommonInfoHandlerAPI subscribes
 * to.
 */
package com.torvodex.common.xmppmodule.protocol.common;

import com.torvodex.common.xmppmodule.protocol.ModuleAPI;
import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.ErrorPacket;
import com.torvodex.common.xmppmodule.protocol.common.provider.CommonInfoProvider;
import com.torvodex.common.xmppmodule.protocol.common.provider.ErrorProvider;

import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;

public class CommonInfoModuleAPI extends ModuleAPI {
    private static CommonInfoModuleAPI instance;


    /**
     * Creates the shared instance on first call under the class lock.
     */
    public static synchronized CommonInfoModuleAPI getInstance() {
        if (instance == null) {
            instance = new CommonInfoModuleAPI();
        }

        return instance;
    }

    public CommonInfoModuleAPI() {
    }

    @Override
    protected Class getFilter() {
        return CommonInfoPacket.class;
    }

    @Override
    protected void handlerPacket(Stanza packet) {
    }

    @Override
    protected String getElement() {
        return "operate";
    }

    @Override
    protected String getNameSpace() {
        return "jabber:iq:group";
    }

    @Override
    protected void register() {
        // The element and namespace literals here must match those in unregister, getElement and
        // getNameSpace, or removal leaves the provider installed.
        ProviderManager.addIQProvider("operate", "jabber:iq:group", new CommonInfoProvider());
        ProviderManager.addExtensionProvider(ErrorPacket.ELEMENT, ErrorPacket.NAME_SPACE, new ErrorProvider());
    }

    @Override
    protected void unregister() {
        ProviderManager.removeIQProvider("operate", "jabber:iq:group");
        ProviderManager.removeExtensionProvider(ErrorPacket.ELEMENT, ErrorPacket.NAME_SPACE);
    }

}
