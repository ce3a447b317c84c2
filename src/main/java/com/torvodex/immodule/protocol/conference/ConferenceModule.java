/*
 * Sets up the group conference protocol as a single module. When registered, it installs
 * GroupIqProvider for IQ children named "x" in the namespace "conference.star". It also maps
 * action keys to the PacketParser subclasses that read each reply body. Every parser in the action
 * package loops until the closing "x" tag, which is the same element name getElement returns, so
 * the two must stay in step. unregister removes the provider and the same action keys, so the key
 * lists in register and unregister have to match.
 */
package com.torvodex.immodule.protocol.conference;

import com.torvodex.common.xmppmodule.protocol.ModuleAPI;
import com.torvodex.immodule.protocol.conference.action.AdminSetParser;
import com.torvodex.immodule.protocol.conference.action.AtCountParser;
import com.torvodex.immodule.protocol.conference.action.DestroyGroupParser;
import com.torvodex.immodule.protocol.conference.action.GroupConfigParser;
import com.torvodex.immodule.protocol.conference.action.GroupDetailParser;
import com.torvodex.immodule.protocol.conference.action.GroupInfoParser;
import com.torvodex.immodule.protocol.conference.action.GroupQueryParser;
import com.torvodex.immodule.protocol.conference.action.GroupUpdateParser;
import com.torvodex.immodule.protocol.conference.action.MemberConfigParser;
import com.torvodex.immodule.protocol.conference.action.MemberListParser;
import com.torvodex.immodule.protocol.conference.action.NullPacketParser;
import com.torvodex.immodule.protocol.conference.action.OwnerTransferParser;
import com.torvodex.immodule.protocol.conference.packet.BaseConferenceIq;
import com.torvodex.immodule.protocol.conference.parser.GroupIqProvider;
import com.torvodex.immodule.protocol.conference.parser.ParserRegistry;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;

public class ConferenceModule extends ModuleAPI {

    /**
     * Action strings; only ACTION_INVITE is used in this file, as a ParserRegistry key.
     */
    public static final String ACTION_INVITE = "invite";
    public static final String ACTION_ACCEPT = "accept";
    public static final String ACTION_REJECT = "reject";
    public static final String ACTION_ERROR = "error";

    /**
     * The one shared module, created on first use by getInstance.
     */
    private static ConferenceModule instance = null;

    /**
     * Lazily builds the shared instance. It is synchronized so two threads calling at once cannot
     * each construct a module.
     */
    public static synchronized ConferenceModule getInstance(){
        if(instance == null){
            instance = new ConferenceModule();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the module.
     */
    private ConferenceModule(){
        super();
    }


    /**
     * init, start, stop and destory add nothing of their own and only pass through to ModuleAPI.
     */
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
     * Every parser in the action package returns a subtype of BaseConferenceIq, the class returned
     * here as the filter type.
     */
    @Override
    protected Class getFilter() {
        return BaseConferenceIq.class;
    }

    /**
     * Each key mapped here must be removed by a matching call in unregister.
     */
    @Override
    protected void register() {
        // The provider is keyed on the element and namespace pair, and unregister removes it with
        // the same pair.
        ProviderManager.addIQProvider(getElement(), getNameSpace(), new GroupIqProvider());
        ParserRegistry.register("config", new GroupConfigParser());
        // Invite bodies map to NullPacketParser, whose parse returns null without reading
        // anything.
        ParserRegistry.register(ACTION_INVITE, new NullPacketParser());
        ParserRegistry.register("create", new GroupInfoParser());
        ParserRegistry.register("destroy", new DestroyGroupParser());
        ParserRegistry.register("querymems", new GroupQueryParser());
        ParserRegistry.register("querymucs", new GroupDetailParser());
        ParserRegistry.register("config", new GroupUpdateParser());
        ParserRegistry.register("memmanage", new MemberListParser());
        ParserRegistry.register("memconfig", new MemberConfigParser());
        ParserRegistry.register("atcount", new AtCountParser());
        ParserRegistry.register("setadmin", new AdminSetParser());
        ParserRegistry.register("transferowner", new OwnerTransferParser());
    }

    @Override
    protected void unregister() {
        // The provider is removed first, then each key registered above, one call per register
        // call.
        ProviderManager.removeIQProvider(getElement(), getNameSpace());
        ParserRegistry.unregister("config");
        ParserRegistry.unregister(ACTION_INVITE);
        ParserRegistry.unregister("create");
        ParserRegistry.unregister("destroy");
        ParserRegistry.unregister("querymems");
        ParserRegistry.unregister("querymucs");
        ParserRegistry.unregister("config");
        ParserRegistry.unregister("memmanage");
        ParserRegistry.unregister("memconfig");
        ParserRegistry.unregister("atcount");
        ParserRegistry.unregister("setadmin");
        ParserRegistry.unregister("transferowner");
    }

    @Override
    protected String getElement() {
        return "x";
    }

    @Override
    protected String getNameSpace() {
        return "conference.star";
    }

    @Override
    protected void handlerPacket(Stanza packet) {
    }

}
