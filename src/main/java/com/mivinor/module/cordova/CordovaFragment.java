package com.mivinor.module.cordova;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows the web view that PreloadCordova built (and may already have loaded) and takes its
 * Cordova messages while it is attached.
 */
public class CordovaFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreloadCordova.getInstance().setFragment(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        View webView = PreloadCordova.getInstance().getView();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        root.addView(webView);
        return root;
    }

    @Override
    public void onDestroyView() {
        View webView = PreloadCordova.getInstance().getView();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        PreloadCordova.getInstance().setFragment(null);
        super.onDestroy();
    }

    /**
     * Cordova messages of the web view ("onPageFinished", "exit" ...). "exit" closes the host
     * screen, as a CordovaActivity does; the rest need no answer.
     */
    public Object handleMessage(String id, Object data) {
        if ("exit".equals(id) && getActivity() != null) {
            getActivity().finish();
        }
        return null;
    }
}
