package com.alverio.company.app;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;

import com.alverio.company.R;
import com.mivinor.starter.app.StarterApp;
import com.mivinor.starter.ui.ScreenUtils;
import com.peng.one.push.OnePush;
import com.torvodex.common.basecommon.Module;
import com.torvodex.common.basecommon.ModuleManager;
import com.torvodex.common.xmppmodule.XmppModuleManager;
import com.torvodex.immodule.IMModuleManager;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * The app: after StarterApp has set the global context, it loads the modules listed in
 * res/xml/module_config.xml (logger, http, xmpp, im, company, in that order) with the addresses of
 * the environment chosen in EnvActivity, starts them, registers the account session for login
 * events and sets up umeng and push. isForeground tells whether any activity is started.
 */
public class MainApplication extends StarterApp {

    private static final String TAG = "MainApplication";

    /**
     * true while at least one activity of the app is started.
     */
    public static boolean isForeground;

    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        startModules();
        AccountSession.getInstance().register(this);
        registerActivityLifecycleCallbacks(foregroundCounter);
        UMConfigure.init(this, ScreenUtils.getMetaData(this, "UMENG_APPKEY"), getAppInfo().channel,
                UMConfigure.DEVICE_TYPE_PHONE, ScreenUtils.getMetaData(this, "UMENG_MESSAGE_SECRET"));
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "umeng push token " + deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                Log.w(TAG, "umeng push register failed " + code + " " + message);
            }
        });
        // the token comes back to UnionPushReceiver, which stores it and posts it as a ValueEvent
        OnePush.init(this);
        OnePush.register();
    }

    /**
     * Every module is initialised in the listed order; then each starts, except xmpp and im, which
     * start themselves once the connection is up and the user has logged in.
     */
    private void startModules() {
        ModuleManager manager = ModuleManager.getInstance(this);
        XmlResourceParser config = getResources().getXml(R.xml.module_config);
        try {
            manager.initial(AppConfig.getInstance().applyTo(config));
        } catch (Exception e) {
            throw new IllegalStateException("module config res/xml/module_config.xml cannot be loaded", e);
        } finally {
            config.close();
        }
        for (Module module : manager.getModules()) {
            if (!(module instanceof XmppModuleManager) && !(module instanceof IMModuleManager)) {
                module.start();
            }
        }
    }

    private final ActivityLifecycleCallbacks foregroundCounter = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
            isForeground = true;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
            isForeground = startedActivities > 0;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
