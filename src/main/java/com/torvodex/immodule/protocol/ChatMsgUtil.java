/*
 * Writes received chat messages and reliable notices into the stores and keeps each conversation's
 * unread count in ChatInfoStore. saveMsg and saveMsgs upsert messages by packet id into
 * ChatMsgManager, update the conversation rows, then send one chat-message-change broadcast with
 * the inserted and updated lists. reset drops the cached store singletons so each is built again
 * on its next getInstance. UnloginException and AccountException are printed and swallowed, so a
 * failed save returns without a broadcast.
 */
package com.torvodex.immodule.protocol;

import android.content.Context;

import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.immodule.db.ChatInfo;
import com.torvodex.immodule.db.ChatMsg;
import com.torvodex.immodule.db.ReliableNotice;
import com.torvodex.immodule.db.store.ChatInfoStore;
import com.torvodex.immodule.db.store.ChatMsgManager;
import com.torvodex.immodule.db.store.DataRepository;
import com.torvodex.immodule.db.store.DepartmentInfoStore;
import com.torvodex.immodule.db.store.EtagStore;
import com.torvodex.immodule.db.store.FriendBeanStore;
import com.torvodex.immodule.db.store.GroupInfoManager;
import com.torvodex.immodule.db.store.GroupMemberManager;
import com.torvodex.immodule.db.store.LocalFileManager;
import com.torvodex.immodule.db.store.MembershipDao;
import com.torvodex.immodule.db.store.MoosSchoolManager;
import com.torvodex.immodule.db.store.NoticeStore;
import com.torvodex.immodule.db.store.OrgInfoStore;
import com.torvodex.immodule.db.store.OrgMembDeptStore;
import com.torvodex.immodule.db.store.OrgMemberStore;
import com.torvodex.immodule.db.store.PhoneContactRelationStore;
import com.torvodex.immodule.db.store.PhoneContactStore;
import com.torvodex.immodule.db.store.ReliableNoticeStore;
import com.torvodex.immodule.db.store.ServiceConfigStore;
import com.torvodex.immodule.db.store.SystemMsgManager;
import com.torvodex.immodule.util.BroadcastSender;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 收到的消息入库：存消息、更新会话未读数，并发出 chat_msg_change 广播
 */
public class ChatMsgUtil {

    /**
     * 保存一条实时收到的消息；新的未读消息使会话未读数加上它的未读数
     */
    public static void saveMsg(ChatMsg msg, Context context) {
        // A null message or context returns before any store is touched, so nothing is saved or
        // broadcast.
        if (msg == null || context == null) {
            return;
        }
        try {
            ChatMsgManager manager = ChatMsgManager.getInstance(context);
            List<ChatMsg> inserted = new ArrayList<>();
            List<ChatMsg> updated = new ArrayList<>();
            // upsertByPacketId fills the two lists; below, only a non-empty inserted list lets the
            // unread count grow.
            manager.upsertByPacketId(msg, inserted, updated);

            ChatInfoStore infoStore = ChatInfoStore.getInstance(context);
            ChatInfo info = infoStore.getByConversationId(msg.getConversationId());
            // A conversation with no stored row starts from 0.
            int unread = info == null ? 0 : info.getUnreadCount();
            // Example: stored count 3, message inserted with srcType 1 and unReadCount 2 gives 5;
            // if inserted is empty or srcType is anything else, 3 is written back unchanged.
            if (!inserted.isEmpty() && msg.getSrcType() == 1) {
                unread += msg.getUnReadCount();
            }
            // The two trailing nulls pass no result lists for the conversation update.
            infoStore.updateOrInsertDisplayed(new ChatInfo(null, msg.getConversationId(), unread, true), null, null);

            // Sent on every pass that reaches here, even if both lists are empty; the third list
            // argument is always null.
            BroadcastSender.sendChatMsgChange(inserted, null, updated, false, context);
        } catch (UnloginException e) {
            e.printStackTrace();
        } catch (AccountException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存会话同步拉到的消息；每条消息带着它所在会话的未读数
     */
    public static void saveMsgs(List<ChatMsg> msgs, Context context) {
        if (msgs == null || msgs.isEmpty() || context == null) {
            return;
        }
        try {
            ChatMsgManager manager = ChatMsgManager.getInstance(context);
            List<ChatMsg> inserted = new ArrayList<>();
            List<ChatMsg> updated = new ArrayList<>();
            // LinkedHashMap keeps conversations in first-seen order, and a later message of the
            // same conversation replaces the earlier count. Example: a(2), b(5), a(7) gives a=7,
            // b=5, updated in the order a, b.
            Map<String, Integer> unreadCounts = new LinkedHashMap<>();
            for (ChatMsg msg : msgs) {
                manager.upsertByPacketId(msg, inserted, updated);
                // Unlike saveMsg, the stored count is not read or added to; the message's own
                // unReadCount is passed as is.
                unreadCounts.put(msg.getConversationId(), msg.getUnReadCount());
            }
            ChatInfoStore infoStore = ChatInfoStore.getInstance(context);
            for (Map.Entry<String, Integer> entry : unreadCounts.entrySet()) {
                infoStore.updateOrInsertDisplayed(new ChatInfo(null, entry.getKey(), entry.getValue(), true), null, null);
            }

            // One broadcast covers the whole batch.
            BroadcastSender.sendChatMsgChange(inserted, null, updated, false, context);
        } catch (UnloginException e) {
            e.printStackTrace();
        } catch (AccountException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从服务器补取的历史消息已入库：让它所在的会话显示出来
     */
    public static void dispatchMsg(ChatMsg msg, Context context, ChatMsgManager manager) {
        if (msg == null || context == null) {
            return;
        }
        try {
            // Passes an unread count of 0 and calls updateOrInsertVisible, not the
            // updateOrInsertDisplayed used by the message saves.
            ChatInfoStore.getInstance(context).updateOrInsertVisible(new ChatInfo(null, msg.getConversationId(), 0, true), null, null);
        } catch (UnloginException e) {
            e.printStackTrace();
        } catch (AccountException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存一条可靠通知，并把它的未读数记到会话上
     */
    public static void saveReliableNotice(Context context, ReliableNotice notice) {
        if (notice == null || context == null) {
            return;
        }
        try {
            // The notice is saved first; its unReadCount then goes to the conversation as is,
            // without reading the stored count.
            NoticeStore.getInstance(context).saveOrUpdate(notice, null, null);
            ChatInfoStore.getInstance(context).updateOrInsertDisplayed(
                    new ChatInfo(null, notice.getConversationId(), notice.getUnReadCount(), true), null, null);
        } catch (UnloginException e) {
            e.printStackTrace();
        } catch (AccountException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录、退出时重置：各个存储重新从当前帐号的数据库取 DAO
     */
    public static void reset() {
        // Clears all twenty cached store instances, two of them through releaseInstance, so each
        // store fetches its DAO again on the next getInstance.
        ChatMsgManager.clearInstance();
        ChatInfoStore.clearInstance();
        SystemMsgManager.clearInstance();
        NoticeStore.clearInstance();
        ReliableNoticeStore.releaseInstance();
        GroupInfoManager.clearInstance();
        GroupMemberManager.clearInstance();
        EtagStore.clearInstance();
        OrgInfoStore.clearInstance();
        OrgMemberStore.clearInstance();
        OrgMembDeptStore.clearInstance();
        DepartmentInfoStore.clearInstance();
        FriendBeanStore.clearInstance();
        PhoneContactStore.clearInstance();
        PhoneContactRelationStore.releaseInstance();
        MoosSchoolManager.clearInstance();
        MembershipDao.clearInstance();
        ServiceConfigStore.clearInstance();
        LocalFileManager.clearInstance();
        DataRepository.clearInstance();
    }
}
