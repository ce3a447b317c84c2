/*
 * Singleton module that sends the device's push token to the XMPP server, for registering or
 * cancelling it, as an IQ of type set. It registers an IQ provider for the "x"/"token.star"
 * element while active. It also chooses a push channel name from the phone brand. Start, stop and
 * teardown pass straight to ModuleAPI.
 */
package com.torvodex.common.xmppmodule.protocol.push;

import android.os.Build;

import com.torvodex.common.xmppmodule.ServiceDomain;
import com.torvodex.common.xmppmodule.protocol.ModuleAPI;
import com.torvodex.common.xmppmodule.protocol.XmppManager;
import com.torvodex.common.xmppmodule.protocol.push.packet.PushTokenPacket;
import com.torvodex.common.xmppmodule.protocol.push.provider.PushTokenProvider;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;

import rx.Observable;

public class PushAPI extends ModuleAPI {

    private static PushAPI instance;

    /**
     * Made lazily under the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized PushAPI getInstance() {
        if (instance == null) {
            instance = new PushAPI();
        }
        return instance;
    }

    private PushAPI() {
    }

    @Override
    public void init() {
        super.init();
    }

    /**
     * Matching ignores case: "HONOR" and "Huawei" give "huawei", Xiaomi and Meizu give their
     * lowercased brand, and anything else falls back to "umeng".
     */
    public String getPhoneBand() {
        String brand = Build.BRAND;
        switch (brand.toLowerCase()) {
            case "huawei":
            case "honor":
                return "huawei";
            case "xiaomi":
                return Build.BRAND.toLowerCase();
            case "meizu":
                return Build.BRAND.toLowerCase();
            default:
                return "umeng";
        }
    }

    @Override
    public void start(XMPPConnection conn) {
        super.start(conn);
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void destory() {
        super.destory();
    }

    @Override
    protected Class getFilter() {
        return PushTokenPacket.class;
    }

    /**
     * Incoming stanzas that match the PushTokenPacket filter are accepted but cause no action.
     */
    @Override
    protected void handlerPacket(Stanza packet) {

    }

    @Override
    protected void register() {
        // The element and namespace must match getElement, getNameSpace and PushTokenPacket's
        // constants so that replies are parsed by PushTokenProvider.
        ProviderManager.addIQProvider("x", "token.star", new PushTokenProvider());
    }

    @Override
    protected void unregister() {
        ProviderManager.removeIQProvider("x", "token.star");
    }

    /**
     * The sender is the logged-in user's JID and the recipient is the token service domain; note
     * that brand and token switch places when passed to the longer overload.
     */
    public Observable<IQ> sendPushTokenToService(boolean falg, String token, String brand) {
        return sendPushTokenToService(falg, XmppManager.getInstance().getUserJid(), ServiceDomain.getServiceToken(), brand, token);
    }

    /**
     * When falg is true the server is asked to register the token; when false it is asked to
     * cancel it.
     */
    public Observable<IQ> sendPushTokenToService(boolean falg, String from, String to, String brand, String token) {
        PushTokenPacket packet = new PushTokenPacket(falg, brand, token, "submit", to, from);
        return sendIQ(packet);
    }

    @Override
    protected String getElement() {
        return "x";
    }

    @Override
    protected String getNameSpace() {
        return "token.star";
    }
}
