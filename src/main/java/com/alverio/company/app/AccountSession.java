/*
 * Keeps the signed-in member's profile and reacts to chat login state as a process-wide singleton.
 * register stores a Context and adds this instance as a LoginManager status listener. That Context
 * is later used by the notifier, the message store and preference reads, so register must run
 * before any login callback arrives. A successful login swaps in a fresh ChatNotifier and sends a
 * negotiate acknowledgement carrying the last chat anchor. Depending on the id, a disconnect
 * either invalidates request tokens and asks the user to log in again, or only unregisters the
 * notifier.
 */
package com.alverio.company.app;

import android.app.Activity;
import android.content.Context;

import com.mivinor.module.company.model.MemberInfo;
import com.mivinor.starter.app.StarterApp;
import com.mivinor.starter.ui.ActivityStackManager;
import com.alverio.company.R;
import com.alverio.company.feature.account.login.LoginActivity;
import com.alverio.company.feature.message.notification.ChatNotifier;
import com.alverio.company.util.DialogHelper;
import com.torvodex.common.httpmodule.SignValueManager;
import com.torvodex.common.httpmodule.VisitTokenManager;
import com.torvodex.common.xmppmodule.db.common.AccountInfo;
import com.torvodex.common.xmppmodule.db.impl.AccountInfoDaoImpl;
import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.common.xmppmodule.protocol.LoginManager;
import com.torvodex.common.xmppmodule.protocol.XmppManager;
import com.torvodex.common.xmppmodule.utils.UserConfig;
import com.torvodex.immodule.db.store.ChatMsgManager;
import com.torvodex.immodule.protocol.chat.ChatProtocolManager;

public class AccountSession implements LoginManager.LoginStatusListener {

    private static AccountSession instance = new AccountSession();

    private AccountSession() {
    }

    /**
     * Cached member profile; it stays null until set or first read through getMemberInfo, and the
     * school getters treat null as empty.
     */
    private MemberInfo memberInfo;

    public void setMemberInfo(MemberInfo info) {
        memberInfo = info;
    }

    /**
     * Never returns null: it creates an empty MemberInfo on first access. After that, the school
     * getters read from that empty object instead of using their empty-string fallback.
     */
    public MemberInfo getMemberInfo() {
        if (memberInfo == null) {
            memberInfo = new MemberInfo();
        }
        return memberInfo;
    }

    public String getCurrentSchoolId() {
        return memberInfo != null ? memberInfo.getCurrentSchoolId() : "";
    }

    public String getCurrentSchoolName() {
        return memberInfo != null ? memberInfo.getCurrentSchoolName() : "";
    }

    private ChatNotifier messageManager;
    private Context context;

    public void register(Context context) {
        this.context = context;
        LoginManager.getInstance().addLoginStatusListeners(this);
    }

    public void unregister() {
        LoginManager.getInstance().removeLoginStatusListeners(this);
    }

    public static AccountSession getInstance() {
        if (instance == null) {
            instance = new AccountSession();
        }
        return instance;
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onLoginFailed(LoginManager.LoginError error, String reason) {
    }

    @Override
    public void onLoginSuccess(int id) {
        // Only id 1 triggers notifier setup and negotiation; other ids do nothing here.
        if (id == 1) {
            // Any previous notifier is unregistered first, so repeated successes leave only one
            // registered.
            if (messageManager != null) {
                messageManager.unregisterAll(context);
            }
            messageManager = new ChatNotifier();
            messageManager.register(context);

            sendNegotiate();
        }
    }

    @Override
    public void onDisconnect(int id) {
        if (id == 1) {
            // Posted to the main handler, so token invalidation and the dialog run on the main
            // thread whichever thread calls this listener.
            StarterApp.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    VisitTokenManager.getInstance().invalide();
                    SignValueManager.getInstance().invalide();
                    showDisconnectDialog();
                }
            });
        } else {
            // For other ids, only the notifier is unregistered, and only once register has
            // supplied a context.
            if (messageManager != null && context != null) {
                messageManager.unregisterAll(context);
            }
        }
    }

    private void showDisconnectDialog() {
        final Activity activity = ActivityStackManager.getTopActivity();
        // Skips the dialog when no activity is on top or it is already finishing, because such an
        // activity cannot host it.
        if (activity != null && !activity.isFinishing()) {
            DialogHelper.showSureDialog(activity,
                    activity.getString(R.string.logout_disconnect_title),
                    activity.getString(R.string.logout_disconnect_content),
                    activity.getResources().getColor(R.color.login_forget_password),
                    activity,
                    new DialogHelper.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // Prefills the login screen with the most recent stored account's
                            // phone when one exists.
                            AccountInfo account =
                                    AccountInfoDaoImpl.getInstance(context).getRecentAccount();
                            if (account != null) {
                                LoginActivity.startWithAccount(context, account.getPhone());
                            } else {
                                LoginActivity.start(context);
                            }
                            // Runs the same cleanup as a logout callback before closing the
                            // current screen.
                            onLogout("");
                            activity.finish();
                            ActivityStackManager.finishActivitiesOfClass(LoginActivity.class);
                        }
                    });
        }
    }

    @Override
    public void onLogout(String reason) {

        SignValueManager.getInstance().invalide();
        if (messageManager != null && context != null) {
            messageManager.unregisterAll(context);
        }
    }

    public void sendNegotiate() {
        String jid = XmppManager.getInstance().getUserJid();
        // The anchor is stored per user jid, so another account reads a different saved value.
        String chatAnchor = UserConfig.getDataString(context,
                "chat_lastanchor" + jid, "star_prefsname");
        try {
            long count = ChatMsgManager.getInstance(context).getMsgCount(context);
            // With no local messages, the saved anchor is replaced by an empty one.
            if (count == 0) {
                chatAnchor = "";
            }
        } catch (UnloginException e) {
            e.printStackTrace();
        } catch (AccountException e) {
            e.printStackTrace();
        }
        ChatProtocolManager.getInstance().sendSessionAck("negotiate", "0004", chatAnchor);
    }
}
