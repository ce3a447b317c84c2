package com.mivinor.module.cordova.plugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Cordova plugin. Of the action names declared below, execute acts only on getJid and the
 * coolMethod check.
 */
public class CloudRoomJS extends CordovaPlugin {

    private static final String ACTION_START_PAGE = "startPage";
    private static final String ACTION_SET_STATE_BAR_SHOW = "setStateBarShow";
    private static final String ACTION_UPLOAD_IMAGE = "uploadImage";
    private static final String ACTION_GET_JID = "getJid";
    private static final String ACTION_BASE_URL = "baseUrl";
    private static final String ACTION_GET_TOKEN = "getToken";
    private static final String ACTION_GET_TOKEN_TYPE = "getTokenType";
    private static final String ACTION_GET_MD5_HEX = "getMd5Hex";
    private static final String ACTION_GET_MOBILE = "getMobile";
    private static final String ACTION_REGISTER_FILTER = "registerFilter";

    private static final String ACTION_SHARE_PAGE = "sharepage";

    private static final String ACTION_ON_GET_SHARE_INFO = "onGetShareInfo";

    private static final String ACTION_SET_SHARE_TYPE = "setShareType";

    private static final String ACTION_SET_FULL_SCREEN = "setFullScreen";


    private static final String ACTION_ON_SET_SCREEN_ORIENTATION = "onSetScreenOrientation";


    private static final String ACTION_GET_NETWORK_STATE = "getNetWorkState";

    private static final String ACTION_JUMP_BIND_MOBILE = "jumpBindMobile";
    private static final String ACTION_STORE_PICTURE = "storePicture";

    private static final String ACTION_CAN_GO_BACKS = "canGoBacks";

    private static final String ACTION_SET_GO_BACK_STYLE = "setGoBackStyle";


    private static final String ACTION_GET_WEBVIEW_SCENE = "getWebViewScene";

    private static final String ACTION_SET_NAV_BAR_SHOW = "setNavBarShow";

    private static final String ACTION_SET_PULL_REFRESH_ENABLED = "setPullRefreshEnabled";


    private static final String ACTION_SET_WEBVIEW_SKIP_TACTIC = "setWebviewSkipTactic";

    private static final String ACTION_SET_SHOW_WEB_URL = "setShowWebUrl";

    private static final String ACTION_GET_PICTURE_URL = "getPictureUrl";


    private static final String ACTION_GET_LOGIN_TYPE = "getLoginType";


    private static final String ACTION_CONTACTOR_SELECT = "contactorSelect";

    private CallbackContext callbackContext;

    Logger logger = Logger.getLogger(CloudRoomJS.class);

    /**
     * Constructor.
     */
    public CloudRoomJS() {
    }

    /**
     * Sets the context of the Command. This can then be used to do things like
     * get file paths associated with the Activity.
     *
     * @param cordova The context of the main Activity.
     * @param webView The CordovaWebView Cordova is running in.
     */
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);

    }

    /**
     * Executes the request and returns PluginResult.
     *
     * @param action          The action to execute.
     * @param args            JSONArry of arguments for the plugin.
     * @param callbackContext The callback id used when calling back into JavaScript.
     * @return Always true.
     * @throws JSONException
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Every path returns true, including unknown actions, so Cordova never reports an invalid
        // action to JavaScript. coolMethod with an empty args array throws JSONException out of
        // execute.
        if (action.equals("coolMethod")) {
            String message = args.getString(0);
            return true;
        } else if (args != null && args.length() > 0) {
            String message = args.getString(0);
        }

        if (ACTION_GET_JID.equals(action)) {
            returnJid(callbackContext);

        }

        return true;
    }


    public void buildTypeMessage(int type, CallbackContext callbackContext) {
        String str = "{'type':'" + type + "'}";
    }

    /**
     * Completes the callback once, with an empty string as the success value.
     */
    private void returnJid(CallbackContext callbackContext) {
        String jid = "";
        callbackContext.success(jid);
    }

    @Override
    public void onResume(boolean multitasking) {
        super.onResume(multitasking);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Grants bridge access to every origin the WebView is allowed to navigate to.
     *
     * @param origin
     * @return Boolean; true if the origin passes the navigation policy.
     */
    @Override
    public Boolean shouldAllowBridgeAccess(String origin) {
        // 应用页面必须返回true  否则无法使用插件
        return origin != null && webView.getPluginManager().shouldAllowNavigation(origin);
    }
}
