/*
 * Holds the settings of the profile module in one lazily created instance. The holder class builds
 * it on the first getInstance call, capturing the context, module config and client config from
 * XmppModuleManager at that moment, so XmppModuleManager must be ready before then. getJid and
 * getProfileId read "jid" and "profile_id" from the client config, and the service name and group
 * are fixed strings.
 */
package com.torvodex.common.xmppmodule.protocol.profile;

import android.content.Context;

import com.torvodex.common.basecommon.ClientConfig;
import com.torvodex.common.xmppmodule.XmppModuleConfig;
import com.torvodex.common.xmppmodule.XmppModuleManager;

public class ProfileConfig {
    ClientConfig clientConfig = null;
    private Context context = XmppModuleManager.getContext();
    private XmppModuleConfig moduleConfig = XmppModuleManager.getInstance().getXmppModuleConfig();

    ProfileConfig() {
        clientConfig = XmppModuleManager.getInstance().getClientConfig();
    }

    public static ProfileConfig getInstance() {
        return QrLoginXmppConfigHolder.instance;
    }

    public Context getContext() {
        return context;
    }

    public String getServiceName() {
        return "y";
    }

    public String getUserJid() {
        return "";
    }

    public String getJid() {
        return (String) clientConfig.getParam("jid");
    }

    public String getProfileId() {
        return (String) clientConfig.getParam("profile_id");
    }

    public String getServiceGroup() {
        return "group.y";
    }

    static class QrLoginXmppConfigHolder {
        public static ProfileConfig instance = new ProfileConfig();
    }
}
