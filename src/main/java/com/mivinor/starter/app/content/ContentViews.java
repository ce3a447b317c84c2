/*
 * Runtime-visible annotation naming the loading, empty and error view classes. @Inherited gives
 * subclasses of an annotated class the same values.
 */
package com.mivinor.starter.app.content;

import android.view.View;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface ContentViews {
    Class<? extends View> loadView() default DefaultLoadView.class;

    Class<? extends View> emptyView() default DefaultEmptyView.class;

    Class<? extends View> errorView() default DefaultErrorView.class;
}
