package com.mivinor.module.cordova;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatViewInflater;

/**
 * Cordova 10 pages are androidx AppCompatActivities, while the app's resources are those of the
 * support library: the window layouts the androidx delegate inflates name the support widgets
 * (android.support.v7.widget.ContentFrameLayout ...). This inflater builds the androidx widget of
 * the same name instead, which is the class the androidx delegate expects.
 */
public class CordovaViewInflater extends AppCompatViewInflater {

    private static final String[][] PACKAGES = {
            {"android.support.v7.widget.", "androidx.appcompat.widget."},
            {"android.support.v7.view.menu.", "androidx.appcompat.view.menu."},
            {"android.support.v7.app.", "androidx.appcompat.app."},
    };

    @Override
    protected View createView(Context context, String name, AttributeSet attrs) {
        for (String[] pkg : PACKAGES) {
            if (name.startsWith(pkg[0])) {
                try {
                    return (View) Class.forName(pkg[1] + name.substring(pkg[0].length()))
                            .getConstructor(Context.class, AttributeSet.class)
                            .newInstance(context, attrs);
                } catch (ReflectiveOperationException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
