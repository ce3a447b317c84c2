/*
 * Handles push-service command results, acting only on a command of type 2021 with result code
 * 200: it stores the returned token through OnePushCache and posts it on the RxBus inside a
 * ValueEvent. Notification clicks and incoming messages are received but ignored.
 */
package com.alverio.company.feature.push.broadcast;

import android.content.Context;

import com.mivinor.starter.ui.RxBus;
import com.peng.one.push.cache.OnePushCache;
import com.peng.one.push.entity.OnePushCommand;
import com.peng.one.push.entity.OnePushMsg;
import com.peng.one.push.receiver.BaseOnePushReceiver;
import com.alverio.company.event.ValueEvent;

public class UnionPushReceiver extends BaseOnePushReceiver {
    @Override
    public void onCommandResult(Context context, OnePushCommand command) {

        int code = command.getType();
        int resultCode =  command.getResultCode();

        // Any other command type, or any result code other than 200, returns before the cache is
        // written, so the stored token is left unchanged.
        if (code != 2021) {
            return;
        }

        if (resultCode != 200) {
            return;
        }

        String registerId = command.getToken();

        OnePushCache.putToken(context, registerId);

        // 通过事件总线发送注册 ID
        ValueEvent event = new ValueEvent(registerId);
        RxBus.getInstance().post(event);
    }

    @Override
    public void onReceiveNotificationClick(Context context, OnePushMsg msg) {

    }

    @Override
    public void onReceiveMessage(Context context, OnePushMsg oppoMsg) {

    }
}
