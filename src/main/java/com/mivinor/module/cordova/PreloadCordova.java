/*
 * Keeps one process-wide Cordova web view that can be built and loaded before any screen shows it,
 * and reloaded on demand. Callers set the activity, call initialize to read config.xml and build
 * the Cordova interface, then call preloadUrl, which creates and initializes the web view on first
 * use and loads the page. Cordova page events reach handleMessage through the interface's
 * onMessage. While a fragment is attached, they are forwarded to it. Otherwise onPageFinished and
 * onReceivedError update pageLoaded and fire a pending reload callback once. reloadPage runs on
 * the main thread and either rebuilds everything when no web view exists or reloads the existing
 * one.
 */
package com.mivinor.module.cordova;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.nordnetab.chcp.main.HotCodePushPlugin;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.cordova.Config;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceFragImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.LOG;
import org.apache.cordova.PluginEntry;
import org.apache.log4j.Logger;

public class PreloadCordova {
    private static final String TAG = "b";
    /**
     * Created on the first getInstance call, with no locking.
     */
    private static PreloadCordova instance;

    Logger logger = Logger.getLogger(PreloadCordova.class);
    /**
     * Used for config parsing, engine creation and as the interface's context, so setActivity must
     * be called before initialize.
     */
    private Activity activity;
    protected CordovaPreferences preferences;
    public CordovaWebView webView;
    public String launchUrl;

    protected ArrayList<PluginEntry> pluginEntries;
    protected CordovaInterfaceFragImpl cordovaInterface;
    /**
     * When non-null, handleMessage hands every Cordova message to this fragment and skips its own
     * page-state tracking.
     */
    private CordovaFragment fragment;
    private boolean pageLoaded;
    /**
     * One-shot callback stored by reloadPage; it is cleared before being run, so each reload
     * notifies at most once.
     */
    private rx.functions.Action0 reloadCallback;

    private PreloadCordova() {
    }

    public static PreloadCordova getInstance() {
        if (instance == null) {
            instance = new PreloadCordova();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFragment(CordovaFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * parseConfig must run first because the log level and createInterface need preferences and
     * activity; initialize must precede preloadUrl, which passes cordovaInterface, pluginEntries
     * and preferences into init.
     */
    public void initialize() {
        parseConfig();
        LOG.setLogLevel((preferences.getString("loglevel", "ERROR")));
        cordovaInterface = createInterface();
    }

    public void preloadUrl(String pUrl) {
        launchUrl = pUrl;
        logger.info("预加载cordova --> " + launchUrl);


        // Only the first call builds the web view; later calls reuse it and just load the new URL.
        if (webView == null) {
            initWebView();
        }
        webView.loadUrlIntoView(launchUrl, true);
        // The cast requires the engine's view to be the platform WebView.
        android.webkit.WebView appWebView = (android.webkit.WebView) webView.getView();
        android.webkit.WebSettings settings = appWebView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Only the first entry whose service is "HotCodePush" is used: it gets the launch URL
        // through a and then onStart. Nothing happens when no such plugin is configured.
        for (PluginEntry entry : pluginEntries) {
            if ("HotCodePush".equals(entry.service)) {
                HotCodePushPlugin hotCodePush = (HotCodePushPlugin) webView.getPluginManager().getPlugin(entry.service);
                hotCodePush.a(launchUrl);
                hotCodePush.onStart();
                break;
            }
        }
    }


    /**
     * Reads the config.xml and parses preferences, and any plugins listed.
     */
    protected void parseConfig() {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(activity);
        preferences = parser.getPreferences();
        // Overwrites launchUrl with the config value; the rebuild path in reloadPage depends on
        // this before appending its hash route.
        launchUrl = parser.getLaunchUrl();
        pluginEntries = parser.getPluginEntries();
        Config.init(activity);
    }

    /**
     * Initializes the main Cordova webview.
     */
    protected void initWebView() {
        webView = createWebView();
        setupWebView();

        // Guards against initializing an engine twice; setupWebView has already sized and styled
        // the view by this point.
        if (!webView.isInitialized()) {
            webView.init(cordovaInterface, pluginEntries, preferences);
        }
        // Passes the plugin manager to the interface once the web view's plugins exist.
        cordovaInterface.onCordovaInit(webView.getPluginManager());

        for (PluginEntry entry : pluginEntries) {
            if ("HotCodePush".equals(entry.service)) {
                HotCodePushPlugin hotCodePush = (HotCodePushPlugin) webView.getPluginManager().getPlugin(entry.service);
                hotCodePush.a(launchUrl);
                break;
            }
        }

        // The volume stream preference is read but not applied
        if ("media".equals(preferences.getString("DefaultVolumeStream", "").toLowerCase(Locale.ENGLISH))) {
        }
    }

    /**
     * Create the cordova, client.
     */
    protected CordovaWebView createWebView() {
        return new CordovaWebViewImpl(createEngine());
    }

    protected CordovaWebViewEngine createEngine() {
        // Cordova picks the engine from the preferences, so parseConfig must have run.
        return CordovaWebViewImpl.createEngine(activity, preferences);
    }

    protected void setupWebView() {
        webView.getView().setId(100);

        // Fills its FrameLayout parent in both directions.
        webView.getView().setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Applied only when the preference exists; a value that does not parse as an integer is
        // logged and the view keeps its default background.
        if (preferences.contains("BackgroundColor")) {
            try {
                int backgroundColor = preferences.getInteger("BackgroundColor", Color.BLACK);
                webView.getView().setBackgroundColor(backgroundColor);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        webView.getView().requestFocusFromTouch();
    }

    protected CordovaInterfaceFragImpl createInterface() {
        // getActivity casts activity to AppCompatActivity, so a plain Activity passed to
        // setActivity would fail here.
        return new CordovaInterfaceFragImpl(activity) {
            @Override
            public Object onMessage(String id, Object data) {
                return PreloadCordova.this.handleMessage(id, data);
            }

            @Override
            public AppCompatActivity getActivity() {
                return (AppCompatActivity) PreloadCordova.this.activity;
            }


            @Override
            public Context getContext() {
                return PreloadCordova.this.activity;
            }
        };
    }

    /**
     * Returns the fragment's result when one is attached, otherwise null. Example: onReceivedError
     * during a reload sets pageLoaded false and still runs the pending callback, so the reload
     * caller hears about failures too.
     */
    public Object handleMessage(String id, Object data) {
        logger.info("cordova消息事件 : " + id);
        if (fragment != null) {
            return fragment.handleMessage(id, data);
        } else {
            if ("onPageFinished".equals(id)) {
                pageLoaded = true;
                if (reloadCallback != null) {
                    logger.info("预加载cordova 刷新完成 --> " + launchUrl);
                    // The field is cleared before the call, so the callback can start another
                    // reload without its new callback being wiped.
                    rx.functions.Action0 pending = reloadCallback;
                    reloadCallback = null;
                    pending.call();
                } else {
                    logger.info(" reloadResult == null 预加载cordova 刷新完成 --> " + launchUrl);
                }
            } else if ("onReceivedError".equals(id)) {
                logger.info("预加载cordova 未完成 --> " + launchUrl);
                pageLoaded = false;
                if (reloadCallback != null) {
                    rx.functions.Action0 pending = reloadCallback;
                    reloadCallback = null;
                    pending.call();
                }
            }
        }
        return null;
    }

    public boolean isPageLoaded() {
        return pageLoaded;
    }

    public View getView() {
        return webView.getView();
    }

    /**
     * Runs on the Android main thread because the WebView must be touched there. The callback is
     * stored first so the page events from this reload can fire it; a null callback reloads
     * silently.
     */
    public void reloadPage(final rx.functions.Action0 callback) {
        rx.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(new rx.functions.Action0() {
            @Override
            public void call() {

                logger.info("预加载cordova 开始刷新 --> " + launchUrl);
                reloadCallback = callback;

                // With no web view, config and interface are rebuilt and the config launch URL
                // plus a fixed hash route is preloaded; its onPageFinished then fires the
                // callback.
                if (webView == null) {
                    logger.info("预加载cordova 刷新 失败--> appView == null 然后 重新进行初始化");
                    PreloadCordova.getInstance().initialize();
                    //然后 加载
                    String pageUrl = PreloadCordova.getInstance().launchUrl + "#/nkmoos";
                    PreloadCordova.getInstance().preloadUrl(pageUrl);
                } else {
                    if (webView.getView() != null) {
                        WebView appWebView = (WebView) webView.getView();
                        android.webkit.WebSettings settings = appWebView.getSettings();

                        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                        appWebView.reload();
                    } else {
                        logger.info("预加载cordova 刷新 失败--> appView.getView == null");
                        if (reloadCallback != null) {
                            rx.functions.Action0 pending = reloadCallback;
                            reloadCallback = null;
                            pending.call();
                        }
                    }
                }
            }
        });
    }

    public void reload() {
        reloadPage(null);
    }


}
