/*
 * Static helpers for the soft keyboard, each looking up the InputMethodManager again from the
 * given Context on every call, plus one that sets an activity window's soft input mode. The
 * private constructor prevents instances.
 */
package com.mivinor.starter.ui;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {

    private static InputMethodManager getInputMethodManager(Context pContext){
        return (InputMethodManager) pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void toggleKeyboard(Context pContext){
        // Any exception here is swallowed, so a failed toggle does nothing and gives no sign of
        // it. The other helpers let exceptions propagate.
        try{
            InputMethodManager imm = getInputMethodManager(pContext);
            imm.toggleSoftInput(0, 2);
        }catch(Exception e){
        }
    }

    public static void showKeyboard(Context pContext, View pView){
        final InputMethodManager imm = getInputMethodManager(pContext);
        imm.showSoftInput(pView, 0);
    }

    public static void setSoftInputMode(final Activity pActivity,
            final int pSoftInputMode){
        pActivity.getWindow().setSoftInputMode(pSoftInputMode);
    }

    public static void hideKeyboardFromWindow(Context pContext, @Nullable IBinder pWindowToken){
        final InputMethodManager imm = getInputMethodManager(pContext);
        // If no view is active for input, this returns without using the token. Otherwise a null
        // token is passed through unchanged.
        if(!imm.isActive()){
            return;
        }
        imm.hideSoftInputFromWindow(pWindowToken, 0);
    }

    /**
     * Answers for this one view, while isKeyboardActive asks whether any view in the process is
     * active for input.
     */
    public static boolean isKeyboardActiveFor(Context pContext, View pView){
        return getInputMethodManager(pContext).isActive(pView);
    }

    public static boolean isKeyboardActive(Context pContext){
        return getInputMethodManager(pContext).isActive();
    }

    //=================================================================================
    // PRIVATE
    //=================================================================================

    private KeyboardUtils(){
    }

}
