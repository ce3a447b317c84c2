/*
 * Turns three view classes, one each for the loading, empty and error states, into ContentSwitcher
 * instances. The classes can be read from a ContentViews annotation on a class. Each getSwitcher
 * call builds a new switcher from the stored classes.
 */
package com.mivinor.starter.app.content;

import android.support.annotation.Nullable;
import android.view.View;

public class ContentViewFactory implements SwitcherProvider {

    private Class<View> loadViewClass;
    private Class<View> emptyViewClass;
    private Class<View> errorViewClass;

    @Nullable
    public static ContentViewFactory fromAnnotation(Class<?> cls) {
        ContentViews contentViews = cls.getAnnotation(ContentViews.class);
        // Because ContentViews is @Inherited, getAnnotation also finds it on a superclass. With no
        // annotation at all, a factory holding three null classes is still returned. The casts are
        // unchecked.
        Class<View> loadViewClass = contentViews == null ? null : (Class<View>) contentViews.loadView();
        Class<View> emptyViewClass = contentViews == null ? null : (Class<View>) contentViews.emptyView();
        Class<View> errorViewClass = contentViews == null ? null : (Class<View>) contentViews.errorView();
        return new ContentViewFactory(loadViewClass, emptyViewClass, errorViewClass);
    }

    public ContentViewFactory(Class<View> loadViewClass, Class<View> emptyViewClass, Class<View> errorViewClass) {
        this.loadViewClass = loadViewClass;
        this.emptyViewClass = emptyViewClass;
        this.errorViewClass = errorViewClass;
    }

    @Override
    public ContentSwitcher getSwitcher() {
        // Any exception from the ContentSwitcher constructor, checked or not, is rethrown wrapped
        // in a RuntimeException.
        try {
            ContentSwitcher contentSwitcher = new ContentSwitcher(loadViewClass, emptyViewClass, errorViewClass);
            return contentSwitcher;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
