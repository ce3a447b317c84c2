/*
 * Runs the XMPP layer as one Module of the client: a lazily created singleton that configures
 * Smack and XmppManager, takes five protocol APIs (update, profile, common info, push, collection)
 * through the same init, start, stop and destroy phases, and hosts extra Modules loaded by class
 * name. initial must run first, since it creates the module map, reads the configs and registers
 * two listeners. Those listeners call start once the connection opens or login succeeds, and call
 * stop on logout. Hosted modules sit in an insertion-ordered map keyed by class name and follow
 * the manager's own phases, with failures printed rather than thrown.
 */
package com.torvodex.common.xmppmodule;

import android.content.Context;

import com.torvodex.common.basecommon.ClientConfig;
import com.torvodex.common.basecommon.ClientManager;
import com.torvodex.common.basecommon.Module;
import com.torvodex.common.basecommon.ModuleConfig;
import com.torvodex.common.xmppmodule.connection.UXMPPTCPConnection;
import com.torvodex.common.xmppmodule.connection.packet.TokenManagement;
import com.torvodex.common.xmppmodule.protocol.LoginManager;
import com.torvodex.common.xmppmodule.protocol.XmppManager;
import com.torvodex.common.xmppmodule.protocol.collection.CollectionAPI;
import com.torvodex.common.xmppmodule.protocol.common.CommonInfoModuleAPI;
import com.torvodex.common.xmppmodule.protocol.profile.ProfileAPI;
import com.torvodex.common.xmppmodule.protocol.push.PushAPI;
import com.torvodex.common.xmppmodule.protocol.update.UpdateAPI;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;

public class XmppModuleManager implements com.torvodex.common.basecommon.Module{

    private static final String MODULE_NAME = "xmppmodule";
    /**
     * Static so getContext can hand it out without the instance, and null until initial has run;
     * volatile makes a value set on one thread visible to readers on others.
     */
    private static volatile Context context;
    private ClientManager cManager;
    /**
     * Created on the first getInstance call and guarded by that method's class-level lock.
     */
    private static XmppModuleManager instance;
    Logger logger = Logger.getLogger(XmppModuleManager.class);
    private ClassLoader loader;
    /**
     * Keyed by fully qualified class name; LinkedHashMap keeps attach order, so start, stop and
     * destroy walk modules in the order they were added. Null until initial.
     */
    private Map<String, Module> modules;
    private ClientConfig clientConfig;
    private XmppModuleConfig xmppModuleConfig;
    /**
     * Copied into SmackConfiguration.DEBUG during initial, so Smack debugging is switched on.
     */
    private boolean isDebug = true;

    private XmppModuleManager() {
    }

    public synchronized static XmppModuleManager getInstance() {
        if (instance == null) {
            instance = new XmppModuleManager();
        }
        return instance;
    }


    @Override
    public void initial(Context context, ClientManager cManager) {
        XmppModuleManager.context = context;
        this.cManager = cManager;
        loader = Thread.currentThread().getContextClassLoader();
        // A fresh map on each initial call drops any modules attached earlier, so initialModules
        // at the end finds nothing to initialise right after this.
        modules = new LinkedHashMap<String, Module>();
        SmackConfiguration.DEBUG = isDebug;
        clientConfig = this.cManager.getConfig();

        ModuleConfig moduleConfig = this.cManager.getModuleConfig(getModuleName());
        // Falls back to a default-built config when nothing is registered under "xmppmodule" or
        // the registered config is another ModuleConfig type, so xmppModuleConfig is non-null
        // after this.
        if(moduleConfig != null && moduleConfig instanceof XmppModuleConfig){
            xmppModuleConfig = (XmppModuleConfig) moduleConfig;
        }else{
            xmppModuleConfig = XmppModuleConfig.builder().build();
        }
        TokenManagement.setAppId(xmppModuleConfig.getAppID());
        XmppManager.getInstance().init(xmppModuleConfig);
        UpdateAPI.getInstance().init();
        ProfileAPI.getInstance().init();
        CommonInfoModuleAPI.getInstance().init();
        PushAPI.getInstance().init();
        CollectionAPI.getInstance().init();
        LoginManager.getInstance().addLoginStatusListeners(loginStatusListener);
        XmppManager.getInstance().addConnectListener(connectionListener);
        initialModules();
    }

    @Override
    public void start() {
        xmppModuleConfig.getResource();
        UXMPPTCPConnection connection = XmppManager.getInstance().getConnection();
        UpdateAPI.getInstance().start(connection);
        ProfileAPI.getInstance().start(connection);
        CommonInfoModuleAPI.getInstance().start(connection);
        PushAPI.getInstance().start(connection);
        CollectionAPI.getInstance().start(connection);
        startModules();
    }

    @Override
    public void stop() {
        stopModules();
        logger.info("xmmpplogin    stop() 執行disconnect == "+Thread.currentThread().getId());
        XmppManager.getInstance().disconnect();
        UpdateAPI.getInstance().stop();
        ProfileAPI.getInstance().stop();
        CommonInfoModuleAPI.getInstance().stop();
        PushAPI.getInstance().stop();
        CollectionAPI.getInstance().stop();
    }

    @Override
    public void destroy() {
        LoginManager.getInstance().removeLoginStatusListeners(loginStatusListener);
        XmppManager.getInstance().removeConnectListener(connectionListener);
        xmppModuleConfig.getResource();
        destroyModules();
        UpdateAPI.getInstance().destory();
        ProfileAPI.getInstance().destory();
        CommonInfoModuleAPI.getInstance().destory();
        PushAPI.getInstance().destory();
        CollectionAPI.getInstance().destory();
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    public static Context getContext() {
        return context;
    }

    public XmppModuleConfig getXmppModuleConfig() {
        return xmppModuleConfig;
    }

    public ClientConfig getClientConfig() {
        return clientConfig;
    }

    /**
     * Does nothing before initial (map still null) or when a module of that class is already
     * attached. If loading fails nothing is stored, and if initialising throws the entry is
     * removed, so the later steps find no module and skip it.
     */
    public synchronized <T> void attachModule(Class<T> t) {

        String clazsName = t.getName();
        if (modules != null && modules.get(clazsName) == null) {

            loadModule(clazsName);
            initialModule(t);
            startModule(t);
        }
    }

    /**
     * Stops and destroys the attached instance before dropping it from the map; a class that was
     * never attached is ignored.
     */
    public synchronized <T> void dettachModule(Class<T> t) {
        Module module = modules.get(t.getName());
        if (module != null) {
            module.stop();
            module.destroy();
           modules.remove(t.getName());
        }
    }

    private void initialModules() {
        Iterator<Module> it = modules.values().iterator();
        while (it.hasNext()) {
            Module t = it.next();
            initialModule(t.getClass());
        }
    }

    /**
     * A module whose initial throws is removed from the map, so it is never started.
     */
    private <T> void initialModule(Class<T> t) {
        Module u = modules.get(t.getName());
        if (u != null) {
            try {
                u.initial(context, cManager);
            } catch (Exception e) {
                e.printStackTrace();
                modules.remove(t.getName());
            }
        }
    }


    /**
     * Resolves the class through the context class loader captured in initial and reflectively
     * calls its public static no-argument getInstance, which must return a Module. Any failure
     * (missing class, missing method, wrong return type) is printed and leaves the map unchanged.
     */
    private void loadModule(String className) {
        try {
            Class<?> clazz = (Class<?>) loader.loadClass(className);
            Method instance = clazz.getMethod("getInstance");
            Module module = (Module) instance.invoke(null);
            modules.put(className, module);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * A module whose start throws is stopped and destroyed but stays in the map.
     */
    private <T> void startModule(Class<T> t) {
        String modulekey = t.getName();
        Module module = modules.get(modulekey);
        if (module != null) {
            try {
                module.start();
            } catch (Exception e) {
                e.printStackTrace();
                if (module != null) {
                    module.stop();
                    module.destroy();
                }
            }
        }

    }

    private synchronized void startModules() {
        Iterator<Module> it = modules.values().iterator();
        while (it.hasNext()) {
            Module t = it.next();
            startModule(t.getClass());
        }
    }

    /**
     * Each stop is caught on its own, so one failing module does not keep the rest from stopping.
     */
    private synchronized void stopModules() {
        Iterator<Module> it = modules.values().iterator();
        while (it.hasNext()) {
            Module t = it.next();
            try {
                t.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes each module through the iterator after destroying it. The try encloses the whole
     * loop, so the first destroy that throws ends it and leaves that module and all later ones in
     * the map.
     */
    private void destroyModules() {
        Iterator<Module> it = modules.values().iterator();
        try {
            while (it.hasNext()) {
                Module t = it.next();
                t.destroy();
                it.remove();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only connected is acted on: it starts the APIs and modules as soon as the connection opens.
     */
    private ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void connected(XMPPConnection connection) {
            start();
        }

        @Override
        public void authenticated(XMPPConnection connection, boolean resumed) {

        }

        @Override
        public void connectionClosed() {

        }

        @Override
        public void connectionClosedOnError(Exception e) {

        }

        @Override
        public void reconnectingIn(int seconds) {

        }

        @Override
        public void reconnectionSuccessful() {

        }

        @Override
        public void reconnectionFailed(Exception e) {

        }
    };

    private LoginManager.LoginStatusListener loginStatusListener = new LoginManager.LoginStatusListener() {
        // Starts everything, then copies the session values from XmppManager into the shared
        // ClientConfig under profileId, jid, token and fileServerUrl.
        @Override
        public void onLoginSuccess(int orgId) {

            start();
            clientConfig.setParam("profileId", XmppManager.getInstance().getProfileId());
            clientConfig.setParam("jid", XmppManager.getInstance().getUserJid());
            clientConfig.setParam("token", XmppManager.getInstance().getToken());
            clientConfig.setParam("fileServerUrl", XmppManager.getInstance().getFileServer());
        }

        @Override
        public void onLoginFailed(LoginManager.LoginError error, String oauthTokenExpired) {

        }

        @Override
        public void onConnected() {

        }

        @Override
        public void onDisconnect(int status) {

        }

        @Override
        public void onLogout(String reson) {
            stop();
        }
    };

    /**
     * No-op ConnectionListener, so a subclass overrides only the callbacks it needs.
     */
    public static class SimpleConnectionListener implements ConnectionListener {

        @Override
        public void connected(XMPPConnection xmppConnection) {

        }

        @Override
        public void authenticated(XMPPConnection xmppConnection, boolean b) {

        }

        @Override
        public void connectionClosed() {

        }

        @Override
        public void connectionClosedOnError(Exception e) {

        }

        @Override
        public void reconnectingIn(int i) {

        }

        @Override
        public void reconnectionSuccessful() {

        }

        @Override
        public void reconnectionFailed(Exception e) {

        }
    }



}
