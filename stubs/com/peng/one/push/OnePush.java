/*
 * Stand-in for OnePush (com.peng.one.push.OnePush), which no registry serves. There is no push
 * service on this machine: register() gives this install a token (kept in the app's preferences)
 * and delivers the register command (2021, result 200) to the app's receivers of ACTION_RECEIVE.
 */
package com.peng.one.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.peng.one.push.entity.OnePushCommand;
import com.peng.one.push.receiver.BaseOnePushReceiver;

import java.util.UUID;

public class OnePush {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static void register() {
        if (application == null) {
            throw new IllegalStateException("OnePush.init(Application) first");
        }
        SharedPreferences prefs = application.getSharedPreferences("one_push_standin", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        Intent intent = new Intent(BaseOnePushReceiver.ACTION_RECEIVE);
        intent.setPackage(application.getPackageName());
        intent.putExtra(BaseOnePushReceiver.EXTRA_COMMAND,
                new OnePushCommand(OnePushCommand.TYPE_REGISTER, OnePushCommand.RESULT_OK, token));
        application.sendBroadcast(intent);
    }
}
