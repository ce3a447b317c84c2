/*
 * Chooses a layout for each chat message by comparing the sender's user id with the current
 * profile id. Matches use the "self" row and all others use the "other" row. Each type is drawn by
 * its own provider.
 */
package com.alverio.company.feature.course.detail.interact;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.alverio.company.feature.course.detail.websocket.model.MsgContent;
import com.torvodex.common.xmppmodule.protocol.XmppManager;

import java.util.List;

public class InteractAdapter extends MultipleItemRvAdapter {

    /**
     * These values must equal the viewType() of OtherMsgProvider and SelfMsgProvider so rows match
     * their provider.
     */
    public static final int TYPE_OTHER = 1;
    public static final int TYPE_SELF = 2;

    @Override
    protected int getViewType(Object entity) {
        return resolveViewType((MsgContent) entity);
    }

    public InteractAdapter(@Nullable List data) {
        super(data);
        // Lets the library finish setting up and register the providers from registerItemProvider;
        // it must follow super(data).
        finishInitialize();
    }

    protected int resolveViewType(MsgContent entity) {
        // the user's own messages use the "self" layout
        return TextUtils.equals(entity.getUserId(), XmppManager.getInstance().getProfileId()) ? TYPE_SELF : TYPE_OTHER;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new OtherMsgProvider());
        mProviderDelegate.registerProvider(new SelfMsgProvider());
    }

}
