/*
 * Stand-in for OnePush's receiver base (com.peng.one.push.receiver.BaseOnePushReceiver), which no
 * registry serves. The app's subclass is declared in the manifest for ACTION_RECEIVE; OnePush sends
 * it commands (e.g. the registration token) and messages.
 */
package com.peng.one.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peng.one.push.entity.OnePushCommand;
import com.peng.one.push.entity.OnePushMsg;

public abstract class BaseOnePushReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.peng.one.push.ACTION_RECEIVE";
    public static final String EXTRA_COMMAND = "one_push_command";
    public static final String EXTRA_MESSAGE = "one_push_message";
    public static final String EXTRA_CLICKED = "one_push_clicked";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(EXTRA_COMMAND)) {
            onCommandResult(context, (OnePushCommand) intent.getSerializableExtra(EXTRA_COMMAND));
        } else if (intent.hasExtra(EXTRA_MESSAGE)) {
            OnePushMsg msg = (OnePushMsg) intent.getSerializableExtra(EXTRA_MESSAGE);
            if (intent.getBooleanExtra(EXTRA_CLICKED, false)) {
                onReceiveNotificationClick(context, msg);
            } else {
                onReceiveMessage(context, msg);
            }
        }
    }

    public abstract void onCommandResult(Context context, OnePushCommand command);

    public abstract void onReceiveNotificationClick(Context context, OnePushMsg msg);

    public abstract void onReceiveMessage(Context context, OnePushMsg msg);
}
