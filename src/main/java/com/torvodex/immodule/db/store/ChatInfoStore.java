/*
 * Keeps one process-wide store over the chat-info DAO from the current IMDBManager session, and
 * wraps its inserts, deletes, updates and lookups by conversation id. Single-row writes ignore
 * null input, and batch writes ignore null or empty lists. The upsert methods look up the stored
 * row by conversation id. They insert the caller's object when no row exists and otherwise change
 * the stored row, reporting each object written through optional insert and update lists that the
 * caller owns.
 */
package com.torvodex.immodule.db.store;

import android.content.Context;
import android.text.TextUtils;

import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.immodule.db.ChatInfo;
import com.torvodex.immodule.db.ChatInfoDao;
import com.torvodex.immodule.db.IMDBManager;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;

public class ChatInfoStore {
	private ChatInfoDao chatInfoDao;
	/**
	 * Built lazily by getInstance and shared by every caller until clearInstance sets it back to
	 * null, so the DAO chosen at creation stays in use until then; the next getInstance then binds
	 * the DAO of the session current at that time.
	 */
	private static ChatInfoStore instance;
	
	private ChatInfoStore(Context context) throws UnloginException, AccountException{
		chatInfoDao = IMDBManager.getInstance(context).getDaoSession(context).getChatInfoDao();
	}
	
	public static synchronized ChatInfoStore getInstance(Context context) throws UnloginException, AccountException{
		if(instance == null){
			instance = new ChatInfoStore(context);
		}
		return instance;
	}
	
	public static void clearInstance(){
		instance = null;
	}
	
	/**
	 * Returns greenDAO's row id for the new row, or -1 when the argument is null and nothing is
	 * written.
	 */
	public long insertChatInfo(ChatInfo chatInfo){
		if(chatInfo == null) return -1;
		return chatInfoDao.insert(chatInfo);
	}
	
	public void insertChatInfos(List<ChatInfo> chatInfos){
		if(chatInfos == null || chatInfos.size() == 0) return;
		// insertInTx writes the whole list in a single transaction.
		chatInfoDao.insertInTx(chatInfos);
	}
	
	public void deleteChatInfo(ChatInfo chatInfo){
		if(chatInfo == null) return;
		chatInfoDao.delete(chatInfo);
	}
	
	public void deleteByConversationId(String conversationId){
		if(conversationId == null) return;
		DeleteQuery<ChatInfo> deleteQuery = chatInfoDao.queryBuilder().where(ChatInfoDao.Properties.conversationId.eq(conversationId)).buildDelete();
		// Runs as one SQL delete; entities already loaded into the DAO's identity scope stay
		// attached.
		deleteQuery.executeDeleteWithoutDetachingEntities();
	}
	
	public void deleteAll(){
		chatInfoDao.deleteAll();
	}
	
	public void updateChatInfo(ChatInfo chatInfo){
		if(chatInfo == null) return;
		chatInfoDao.update(chatInfo);
	}
	
	public ChatInfo getByConversationId(String conversationId){
		// Null or empty ids return null without a query; if several rows share the id, only the
		// first in query order is returned.
		if(TextUtils.isEmpty(conversationId)) return null;		
		List<ChatInfo> list = chatInfoDao.queryBuilder().where(
				ChatInfoDao.Properties.conversationId.eq(conversationId)).build().list();
		if(list == null || list.size() == 0){
			return null;
		}else{
			return list.get(0);
		}
	}
	
	public List<ChatInfo> getAll(){
		return chatInfoDao.loadAll();
	}
	
	/**
	 * 会话已存在则更新未读数并设为显示，否则插入
	 * @param chatInfo 会话体
	 * @param insert 新插入的会话
	 * @param update 已更新的会话
	 */
	public void updateOrInsertDisplayed(ChatInfo chatInfo,List<ChatInfo> insert,List<ChatInfo> update){
		// A null conversation id is searched as "", so it matches only rows stored with an empty
		// id. When a row exists, only the unread count is taken from the argument, and the stored
		// row, not the argument, is what lands in update.
		if(chatInfo == null) return;

		List<ChatInfo> list = chatInfoDao.queryBuilder().where(
				ChatInfoDao.Properties.conversationId.eq(chatInfo.getConversationId() == null ? "" : chatInfo.getConversationId())).build().list();
		if(list == null || list.size() == 0){
			chatInfoDao.insert(chatInfo);
			if (insert != null) {
				insert.add(chatInfo);
			}
		}
		else{
			ChatInfo newChatInfo = list.get(0);
			if (newChatInfo != null) 
			{
				newChatInfo.setUnreadCount(chatInfo.getUnreadCount());
				newChatInfo.setIsDisplay(true);
				
				chatInfoDao.update(newChatInfo);
				if (update != null) {
					update.add(newChatInfo);
				}
			}
		}
	}

	/**
	 * 会话已存在则设为显示，否则插入
	 * @param chatInfo 会话体
	 * @param insert 新插入的会话
	 * @param update 已更新的会话
	 */
	public void updateOrInsertVisible(ChatInfo chatInfo,List<ChatInfo> insert,List<ChatInfo> update){
		// Uses the same lookup as updateOrInsertDisplayed, but an existing row keeps its own
		// unread count and only has its display flag turned on.
		if(chatInfo == null) return;
		
		List<ChatInfo> list = chatInfoDao.queryBuilder().where(
				ChatInfoDao.Properties.conversationId.eq(chatInfo.getConversationId() == null ? "" : chatInfo.getConversationId())).build().list();
		if(list == null || list.size() == 0){
			chatInfoDao.insert(chatInfo);
			if (insert != null) {
				insert.add(chatInfo);
			}
		}
		else{
			ChatInfo newChatInfo = list.get(0);
			if (newChatInfo != null) 
			{
				newChatInfo.setIsDisplay(true);
				
				chatInfoDao.update(newChatInfo);
				if (update != null) {
					update.add(newChatInfo);
				}
			}
		}
	}
	
	/**
	 * 批量存储会话
	 * 
	 * @param chatInfos
	 * @param insertList
	 * @param updateList
	 */
	public void batchUpsert(List<ChatInfo> chatInfos, List<ChatInfo> insertList, List<ChatInfo> updateList) 
	{
		// Applies the updateOrInsertDisplayed logic to each entry, with one query and one write
		// per entry and no shared transaction. For example, conversations A (already stored) and B
		// (new) put A's stored row in updateList and B itself in insertList.
		if (chatInfos == null || chatInfos.size() == 0)
		{
			return;
		}
		
		for (ChatInfo chatInfo : chatInfos) 
		{
			if (chatInfo == null) 
			{
				return;
			}
			List<ChatInfo> queryList = chatInfoDao.queryBuilder()
					.where(ChatInfoDao.Properties.conversationId.eq(chatInfo.getConversationId() == null ? "" : chatInfo.getConversationId())).build().list();

			if (queryList != null && queryList.size() > 0) 
			{
				ChatInfo mNewChatInfo = queryList.get(0);
				if (mNewChatInfo != null) 
				{
					mNewChatInfo.setUnreadCount(chatInfo.getUnreadCount());
					mNewChatInfo.setIsDisplay(true);

					chatInfoDao.update(mNewChatInfo);
					if (updateList != null) 
					{
						updateList.add(mNewChatInfo);
					}
				}
			}
			else
			{
				chatInfoDao.insert(chatInfo);
				if (insertList != null) 
				{
					insertList.add(chatInfo);
				}
			}
		}
	}
	
}
