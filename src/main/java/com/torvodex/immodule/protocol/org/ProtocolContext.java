/*
 * Gives protocol code one shared place to read the current context, user identity and service
 * domain values. The instance is built lazily through a holder class and captures the context,
 * module config and client config when it is constructed. Each getter asks XmppModuleManager,
 * XmppManager or ServiceDomain afresh on every call.
 */
package com.torvodex.immodule.protocol.org;

import android.content.Context;

import com.torvodex.common.basecommon.ClientConfig;
import com.torvodex.common.xmppmodule.ServiceDomain;
import com.torvodex.common.xmppmodule.XmppModuleConfig;
import com.torvodex.common.xmppmodule.XmppModuleManager;
import com.torvodex.common.xmppmodule.protocol.XmppManager;

public class ProtocolContext {
    private Context context = XmppModuleManager.getContext();
    private XmppModuleConfig xmppModuleConfig = XmppModuleManager.getInstance().getXmppModuleConfig();

    ClientConfig clientConfig = null;

    ProtocolContext() {
        clientConfig = XmppModuleManager.getInstance().getClientConfig();
    }

    static class ConfigHolder {
        public static ProtocolContext INSTANCE = new ProtocolContext();
    }

    public static ProtocolContext getInstance() {
        return ConfigHolder.INSTANCE;
    }

    /**
     * Reads the context from XmppModuleManager on each call instead of returning the field
     * captured at construction.
     */
    public Context getContext() {
        return XmppModuleManager.getContext();
    }

    public String getProfileId() {
        return XmppManager.getInstance().getProfileId();
    }

    public String getUserJid() {
        return XmppManager.getInstance().getUserJid();
    }


    public String getServiceGroup() {
        return ServiceDomain.getServiceGroup();
    }

    public String getServiceName() {
        return ServiceDomain.getServiceName();
    }
}
