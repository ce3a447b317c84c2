/*
 * Null checks that return their argument, so they can be used inline, as in this.x =
 * checkNotNull(x). Instances cannot be created.
 */
package com.mivinor.starter.ui;

import android.support.annotation.Nullable;

public final class Preconditions {

    //=================================================================================
    // PUBLIC
    //=================================================================================

    public static <T> T checkNotNull(T pReference){
        if(pReference == null){
            throw new NullPointerException();
        }
        return pReference;
    }

    public static <T> T checkNotNullWithMessage(T pRef,
            @Nullable Object pErrorMessage){
        if(pRef == null){
            // String.valueOf turns a null message into the text "null" instead of failing a second
            // time.
            throw new NullPointerException(String.valueOf(pErrorMessage));
        }
        return pRef;
    }

    //=================================================================================
    // PRIVATE
    //=================================================================================

    private Preconditions(){
    }

}
