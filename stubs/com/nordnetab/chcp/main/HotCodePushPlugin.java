// Stand-in for the cordova-hot-code-push plugin (com.nordnetab.chcp), which is not served. The real
// plugin downloads newer web content for the page from a content server; there is none here, so
// this keeps the page it is given and always runs the web content that is already installed.
package com.nordnetab.chcp.main;

import org.apache.cordova.CordovaPlugin;

public class HotCodePushPlugin extends CordovaPlugin {

    private String startUrl;

    /** Sets the page the update check is made for (PreloadCordova passes its launch URL). */
    public void a(String url) {
        startUrl = url;
    }

    @Override
    public void onStart() {
        super.onStart();
        // no content server: the installed web content stays current
    }
}
