package org.apache.cordova;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The CordovaInterface handed to a web view that is built outside of a CordovaActivity
 * (PreloadCordova, shown later by a CordovaFragment). The host activity must be an
 * AppCompatActivity, which Cordova 10 hands to its plugins.
 */
public class CordovaInterfaceFragImpl extends CordovaInterfaceImpl {

    public CordovaInterfaceFragImpl(Activity activity) {
        super((AppCompatActivity) activity);
    }
}
