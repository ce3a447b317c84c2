/*
 * Keeps one shared module instance that fetches a profile from the sec.y service. It sends a
 * SecurityIQ get, which SecurityIQProvider (registered under the sec element and sec.star
 * namespace) parses into a SecurityIQ carrying a Profile. The callback copies the profile into a
 * PersonInfo, adds name sort keys, saves it through PersonInfoDaoImp, and then reports to the
 * listener. The lifecycle overrides only delegate to ModuleAPI.
 */
package com.torvodex.immodule.protocol.security;

import android.content.Context;

import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.common.xmppmodule.db.impl.PersonInfoDaoImp;
import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.common.xmppmodule.protocol.AbstractModule;
import com.torvodex.common.xmppmodule.protocol.ModuleAPI;
import com.torvodex.immodule.protocol.security.packet.SecurityIQ;
import com.torvodex.immodule.protocol.security.provider.SecurityIQProvider;
import com.torvodex.immodule.util.ImUtil;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * Security 相关指令
 */
public class SecurityModule extends ModuleAPI {

    /**
     * Used both as the address of the fetch request and as the jid stored on the saved PersonInfo.
     */
    public final static String SEC_JID = "sec.y";
    public final static String SERVICE_JID = "service.y";
    public final static String RELNOTICE_JID = "relnotice.y";

    private static SecurityModule instance;

    public synchronized static SecurityModule getInstance() {
        if (instance == null) {
            instance = new SecurityModule();
        }
        return instance;
    }

    private SecurityModule() {
        super();
    }

    @Override
    public void init() {
        super.init();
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
        return SecurityIQ.class;
    }

    @Override
    protected void handlerPacket(Stanza packet) {

    }

    @Override
    protected void register() {
        // getElement and getNameSpace return the SecurityIQ constants, so this registration
        // matches the pair that unregister removes.
        ProviderManager.addIQProvider(getElement(), getNameSpace(), new SecurityIQProvider());
    }

    @Override
    protected void unregister() {
        ProviderManager.removeIQProvider(getElement(), getNameSpace());
    }

    public void fetchProfile(final AbstractModule.OnInteractListener listener, final Context context) {
        interactWithServer(new SecurityIQ(SEC_JID, IQ.Type.get), new AbstractModule.OnInteractResult() {

            @Override
            public void onResult(boolean status, Stanza packet, Object object) {
                // A failed call, a missing reply, or a reply of another type gives the listener a
                // null result. The status is passed through as received, so a true status with a
                // non-SecurityIQ packet arrives as (true, null).
                if (!status || packet == null || !(packet instanceof SecurityIQ)) {
                    if (listener != null) {
                        listener.onResult(status, null);
                    }
                    return;
                }
                SecurityIQ iq = (SecurityIQ) packet;
                if (iq != null) {
                    PersonInfo info = new PersonInfo();
                    SecurityIQ.Profile profile = iq.getProfile();
                    if (profile != null) {
                        info.setHeadIconUrl(profile.getAvatorUrl());
                        info.setName(profile.getName());
                        info.setSex(profile.getSex());
                        info.setBirthday(profile.getBirthday());
                        info.setSchool(profile.getSchool());
                        info.setHometown(profile.getHometown());
                        info.setAddress(profile.getAddress());
                        info.setHometown(profile.getHometown());
                        // Both sort keys are computed from the name already copied onto info, so
                        // they must come after setName.
                        info.setNameSortKey1(ImUtil.toPinyinIndex(info.getName(), "1", 1));
                        info.setNameSortKey2(ImUtil.toPinyin(info.getName(), "0"));
                        // The saved record carries SEC_JID as its jid, not the sender address of
                        // the reply.
                        info.setJid(SecurityModule.SEC_JID);
                        // Login and account errors from the DAO are printed and swallowed. The
                        // finally block still reports true with info, so the listener receives the
                        // fetched profile even when the save failed.
                        try {
                            PersonInfoDaoImp dao = PersonInfoDaoImp.getInstance(context);
                            List<PersonInfo> curPersons = new ArrayList<PersonInfo>();
                            curPersons.add(info);
                            dao.updateWithProfileId(curPersons, null, null);
                        } catch (UnloginException e) {
                            e.printStackTrace();
                        } catch (AccountException e) {
                            e.printStackTrace();
                        } finally {
                            if (listener != null) {
                                listener.onResult(true, info);
                            }
                        }
                    } else {
                        // Reached only when the reply holds no Profile, which is then reported as
                        // a failure with no data.
                        if (listener != null) {
                            listener.onResult(false, null);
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

    @Override
    protected String getElement() {
        return SecurityIQ.ELEMENT;
    }

    @Override
    protected String getNameSpace() {
        return SecurityIQ.NAMESPACE;
    }

}
