/*
 * Listens for a chat-change broadcast that carries lists of added, deleted and modified messages,
 * and reacts only to the first added message. If that message belongs to a conversation of the
 * current school, it posts the lists on the RxBus, shows a notification while the app is in the
 * background, vibrates or plays a sound as the preferences say, and raises the launcher badge.
 * register first detaches earlier receivers, then stores its receiver in receivers under its
 * action name so unregister and unregisterAll can find it. Notification ids cycle through
 * notifyCount from 1 to 99.
 */
package com.alverio.company.feature.message.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.mivinor.starter.ui.RxBus;
import com.alverio.company.MainActivity;
import com.alverio.company.R;
import com.alverio.company.app.AccountSession;
import com.alverio.company.app.AppPrefs;
import com.alverio.company.app.MainApplication;
import com.alverio.company.event.ChatMsgListsEvent;
import com.alverio.company.util.SoundPlayer;
import com.torvodex.immodule.db.ChatMsg;
import com.torvodex.immodule.protocol.bean.msgBean.RichTextMsg;
import com.torvodex.immodule.protocol.bean.msgBean.TextPicAtMsg;
import com.torvodex.immodule.util.ImUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class ChatNotifier {

    public void register(Context context) {
        // Clearing earlier receivers first stops repeated register calls from stacking receivers
        // that would each notify for the same broadcast.
        unregisterAll(context);

        // 监听会话消息
        BroadcastReceiver chatListReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the first element of "add" decides whether anything happens; the delete and
                // modify lists are just passed along in the event.
                List add = (List) intent.getSerializableExtra("add");
                List del = (List) intent.getSerializableExtra("delete");
                List modify = (List) intent.getSerializableExtra("modify");

                // A missing or empty add list ends handling here, even when delete or modify hold
                // entries.
                if (add != null && add.size() > 0) {
                    ChatMsg msg = (ChatMsg) add.get(0);
                    if (msg == null) return;
                    // Message bodies of types other than the two handled below are ignored.
                    Object obj = ImUtil.parseMsgObject(msg);
                    if (obj instanceof RichTextMsg) {
                        RichTextMsg textMsg = (RichTextMsg) obj;
                        String conversationId = msg.getConversationId();
                        String schoolId = AccountSession.getInstance().getCurrentSchoolId();
                        // The check is substring containment of the school id in the conversation
                        // id, not equality; a null school id means no event, notification, alert
                        // or badge.
                        boolean equals = schoolId != null && conversationId.contains(schoolId);
                        if (equals) {

                            String absText = textMsg.getAbstractText();
                            String content = ImUtil.stripCdata(absText);
                            String title = textMsg.getTitle();

                            // The event is posted whether or not the app is in the foreground;
                            // only showNotification checks that, so the alert and badge still run
                            // in the foreground.
                            RxBus.getInstance().post(new ChatMsgListsEvent(add, del, modify));
                            showNotification(context, title, content);
                            //播放提醒
                            playAlert(context);
                            updateBadge(context);
                        }

                    }
                    else if (obj instanceof TextPicAtMsg) {
                        TextPicAtMsg textMsg = (TextPicAtMsg) obj;
                        String conversationId = msg.getConversationId();
                        String schoolId = AccountSession.getInstance().getCurrentSchoolId();
                        boolean equals = schoolId != null && conversationId.contains(schoolId);
                        if (equals) {
                            List<TextPicAtMsg.Section> sections = textMsg.getSections();

                            // One message gives one event, notification and badge count; its
                            // text is that of the last text section.
                            String content = null;
                            for (TextPicAtMsg.Section section : sections) {
                                if (section.getType() == 0) {
                                    content = section.getContent();
                                }
                            }
                            // A message with no type-0 section produces no event, notification,
                            // alert or badge; when one is found the notification gets an empty
                            // title.
                            if (content != null) {
                                RxBus.getInstance().post(new ChatMsgListsEvent(add, del, modify));
                                showNotification(context, "", content);
                                //播放提醒
                                playAlert(context);
                                updateBadge(context);
                            }


                        }
                    }

                }
            }
        };
        // The action string is also the key in receivers, so unregister(context, this name)
        // detaches this receiver.
        String name = "com.alverio.company.chat_msg_change";
        IntentFilter filter = new IntentFilter(name);
        receivers.put(name, chatListReceiver);
        context.registerReceiver(chatListReceiver, filter);
    }

    /**
     * Posts nothing while MainApplication.isForeground is true. notifyCount is raised before use
     * and wraps past 99, for example 99 -> 100 -> 1, so the 100th notification reuses id 1 and
     * replaces the first.
     */
    private void showNotification(Context context, String title, String message) {
        if (!MainApplication.isForeground) {
            notifyCount++;
            if (notifyCount > MAX_NOTIFY_ID) {
                notifyCount = 1;
            }

            String content = ImUtil.stripCdata(message);
            String tickerText = content;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // From API 26 a notification on a channel that does not exist is not shown; creating a
            // channel with an existing id again adds no second channel.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {//支持8.0版本的推送
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(mChannel);
                }
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with no flags gives every notification the same PendingIntent, which
            // brings MainActivity to the front and reuses a running instance through CLEAR_TOP and
            // SINGLE_TOP.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            notificationBuilder.setContentTitle(title)
                    .setContentIntent(pendingIntent)
                    .setContentText(content)
                    .setTicker(tickerText)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setChannelId(CHANNEL_ID)
                    .setDefaults(Notification.DEFAULT_ALL);
            Notification notification = notificationBuilder.build();
            // Auto-cancel removes the notification once it is tapped.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            if (notificationManager != null) {
                notificationManager.notify(notifyCount, notification);
            }
        }
    }

    /**
     * The badge count lives in AppPrefs; each call reads it, adds one, shows it and then writes it
     * back, so it only grows here.
     */
    private void updateBadge(Context context) {
        int num = AppPrefs.getBadgerNum();
        num = num + 1;
        ShortcutBadger.applyCount(context, num);
        AppPrefs.setBadgerNum(num);
    }

    /**
     * Vibration and sound are switched separately in the preferences, so either, both or neither
     * may run.
     */
    private void playAlert(Context context) {
        if (AppPrefs.isShakeSwitch()) {
            SoundPlayer.vibrate(context, 300L);
        }
        if (AppPrefs.isSoundSwitch()) {
            SoundPlayer.OnPlayCompleteListener listener = new SoundPlayer.OnPlayCompleteListener() {
                @Override
                public void onFinished(MediaPlayer player) {
                    // Releasing the player once playback ends frees it, since nothing else holds
                    // it.
                    player.release();
                }
            };
            SoundPlayer.playNotice(context, listener);
        }

    }

    /**
     * Removes each stored receiver and unregisters it; an exception, for example from a receiver
     * that is not currently registered, is printed rather than thrown.
     */
    public void unregisterAll(Context context) {
        try {
            for (String key : receivers.keySet()) {
                BroadcastReceiver receiver = receivers.remove(key);
                if (receiver != null) {
                    context.unregisterReceiver(receiver);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregister(Context context, String receiverName) {
        // An unknown name is a no-op; removing from the map first makes a second call with the
        // same name a no-op too.
        BroadcastReceiver receiver = receivers.remove(receiverName);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * Maps each broadcast action name to the receiver registered for it; register and both
     * unregister methods use it.
     */
    public Map<String, BroadcastReceiver> receivers = new HashMap();

    /**
     * Last notification id used; it starts at 0, so the first id is 1.
     */
    private int notifyCount;
    private static final int MAX_NOTIFY_ID = 99;
    private static final String CHANNEL_ID = "PUSH_NOTIFY_ID";
    private static final String CHANNEL_NAME = "PUSH_NOTIFY_NAME";
}
