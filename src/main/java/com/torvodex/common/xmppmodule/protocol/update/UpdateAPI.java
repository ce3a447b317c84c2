/*
 * Singleton module that sends update-related IQs over XMPP and registers the parser for their
 * replies. register() maps the upgrade/upgrade.star child element to UpdatePacketProvider, and
 * unregister() removes that mapping. getUpdateVersion and uploadTerminalInfo each build a request
 * packet from XmppManager's user JID and terminal type plus a ServiceDomain target. Each sends its
 * packet on the io scheduler and hands the subscription to addSubscription. Only getUpdateVersion
 * reports back, on the Android main thread, through an OnInteractListener.
 */
package com.torvodex.common.xmppmodule.protocol.update;

import com.torvodex.common.xmppmodule.ServiceDomain;
import com.torvodex.common.xmppmodule.protocol.AbstractModule;
import com.torvodex.common.xmppmodule.protocol.ModuleAPI;
import com.torvodex.common.xmppmodule.protocol.XmppManager;
import com.torvodex.common.xmppmodule.protocol.collection.packet.ReportInfoPacket;
import com.torvodex.common.xmppmodule.protocol.update.packet.BaseUpdatePacket;
import com.torvodex.common.xmppmodule.protocol.update.packet.GetUpdateInfoPacket;
import com.torvodex.common.xmppmodule.protocol.update.provider.UpdatePacketProvider;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UpdateAPI extends ModuleAPI {
    private static UpdateAPI instance;

    /**
     * Lazily creates the single instance; synchronized so two threads calling at once cannot each
     * construct one.
     */
    public synchronized static UpdateAPI getInstance() {
        if (instance == null) {
            instance = new UpdateAPI();
        }
        return instance;
    }

    /**
     * Private so getInstance is the only way to obtain the module.
     */
    private UpdateAPI() {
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

    @Override
    protected Class getFilter() {
        return BaseUpdatePacket.class;
    }

    /*************************************************
     * 注册解析
     *************************************************/

    @Override
    protected void register() {
        // ProviderManager is static, so from here on every incoming IQ whose child is <upgrade
        // xmlns="upgrade.star"> is parsed by UpdatePacketProvider until unregister runs.
        ProviderManager.addIQProvider(BaseUpdatePacket.ELEMENT,BaseUpdatePacket.NAMESPACE,new UpdatePacketProvider());
    }

    @Override
    protected void unregister() {
        ProviderManager.removeIQProvider(BaseUpdatePacket.ELEMENT,BaseUpdatePacket.NAMESPACE);
    }

    /*************************************************
     * 保存Client发起的请求(IQ)
     *************************************************/
    public Subscription getUpdateVersion(String version, boolean isManual, final AbstractModule.OnInteractListener listener) {
        String typeTerminal = XmppManager.getInstance().getTypeTerminal();

        // The result is delivered on the main thread, so listener code may touch UI. On error the
        // listener gets false with a null packet, so callers must check the flag before using the
        // packet.
        Subscription sub = this.<GetUpdateInfoPacket>sendIQ(new GetUpdateInfoPacket(version,isManual, XmppManager.getInstance().getUserJid(), ServiceDomain.getServiceUpdate(), typeTerminal))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetUpdateInfoPacket>() {
                    @Override
                    public void call(GetUpdateInfoPacket packet) {
                        if(listener != null){
                            listener.onResult(true,packet);
                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        if(listener != null){
                            listener.onResult(false,null);
                        }
                    }
                });
        // Returned as well as handed to addSubscription so the caller can cancel this single
        // request.
        addSubscription(sub);
        return sub;
    }

    /*************************************************
     * 保存Client发起的IQ请求
     *************************************************/
    public void uploadTerminalInfo(String desc , String deviceType) {
        String typeTerminal = XmppManager.getInstance().getTypeTerminal();
        // materialize turns an error into an ordinary notification, so the bare subscribe()
        // without an error handler does not throw OnErrorNotImplementedException; the reply itself
        // is ignored.
        Subscription sub = sendIQ(new ReportInfoPacket(desc,deviceType,XmppManager.getInstance().getUserJid(), ServiceDomain.getServiceCollection(), typeTerminal))
                .materialize()
                .subscribeOn(Schedulers.io())
                .subscribe();
        addSubscription(sub);
    }

    /*************************************************
     * 处理服务器返回数据
     *************************************************/
    @Override
    protected void handlerPacket(Stanza packet) {

    }

    @Override
    protected String getElement() {
        // Same literal values as BaseUpdatePacket.ELEMENT and NAMESPACE; keep them in step with
        // the provider registration.
        return "upgrade";
    }

    @Override
    protected String getNameSpace() {
        return "upgrade.star";
    }
}
