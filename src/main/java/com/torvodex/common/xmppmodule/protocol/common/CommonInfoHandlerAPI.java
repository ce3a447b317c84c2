/*
 * Wraps the shared CommonInfoModuleAPI and passes each IQ it reports on to listeners registered
 * here. start saves the connection, starts the inner module, then subscribes stanzaListener; stop
 * stops the module and unsubscribes. Each stanza goes through handlerPacket, which is empty here,
 * and then dispatchEvents, which calls every listener in the order they were added.
 */
package com.torvodex.common.xmppmodule.protocol.common;

import com.torvodex.common.xmppmodule.protocol.AbstractModule;
import com.torvodex.common.xmppmodule.protocol.ModuleAPI;

import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Stanza;

public class CommonInfoHandlerAPI extends AbstractModule {
    /**
     * A copy-on-write list, so dispatch loops over a snapshot, and a listener added or removed
     * during dispatch does not change the current loop.
     */
    private CopyOnWriteArrayList<OnGetStanzaListener> listeners = new CopyOnWriteArrayList<>();
    private CommonInfoModuleAPI commonModuleAPI;

    public static interface OnGetStanzaListener {
        void onGetStanza(IQ candidate);

    }

    /**
     * Null is ignored; the same listener added twice is stored twice and called twice per stanza.
     */
    public synchronized void addGetStanzaListener(OnGetStanzaListener l) {
        if (l != null) {
            listeners.add(l);
        }
    }

    public synchronized void removeGetStanzaListener(OnGetStanzaListener l) {
        if (l != null) {
            listeners.remove(l);
        }
    }

    /**
     * A null stanza is dropped. Listeners run on the calling thread while this object's lock is
     * held, so other threads that add or remove listeners wait until dispatch ends.
     */
    protected synchronized void dispatchEvents(IQ stanza) {
        if (stanza == null) {
            return;
        }

        for (OnGetStanzaListener l : listeners) {
            l.onGetStanza(stanza);
        }
    }

    public CommonInfoHandlerAPI() {
        commonModuleAPI = CommonInfoModuleAPI.getInstance();
    }

    @Override
    public void init() {
        commonModuleAPI.init();
    }

    /**
     * The connection is saved before the module starts, and the listener is subscribed only after
     * the module has been started.
     */
    @Override
    public void start(XMPPConnection connection) {
        super.connection = connection;
        commonModuleAPI.start(connection);
        commonModuleAPI.addGetStanzaListener(stanzaListener);
    }

    @Override
    public void stop() {
        commonModuleAPI.stop();
        commonModuleAPI.removeGetStanzaListener(stanzaListener);
    }

    /**
     * Does nothing; the shared module's destory is not called from here.
     */
    @Override
    public void destory() {
    }

    @Override
    protected void handlerPacket(Stanza packet) {
    }

    /**
     * Adapts ModuleAPI's listener interface to this class, so the shared module can call into
     * handlerPacket and dispatchEvents.
     */
    private ModuleAPI.OnGetStanzaListener stanzaListener = new ModuleAPI.OnGetStanzaListener() {

        @Override
        public void onGetStanza(IQ stanza) {
            handlerPacket(stanza);
            dispatchEvents(stanza);
        }
    };


}
