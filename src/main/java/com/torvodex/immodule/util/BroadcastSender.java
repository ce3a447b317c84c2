/*
 * Turns data-change events into Android broadcasts. Each list-carrying sender builds an intent
 * with one of the action constants and limits it to the sending app's package. It then attaches
 * three lists (added, deleted, modified) under ADD_KEY, DELETE_KEY and MODIFY_KEY, plus the
 * IS_ALL_FIELD_KEY flag. A receiver therefore tells the entity type by action and the kind of
 * change by extra. Every method needs a non-null Context, which it uses both to read the package
 * name and to send.
 */
package com.torvodex.immodule.util;

import android.content.Context;
import android.content.Intent;

import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.common.xmppmodule.db.account.UserInfo;
import com.torvodex.immodule.db.ChatMsg;
import com.torvodex.immodule.db.DepartmentInfo;
import com.torvodex.immodule.db.OrgInfo;
import com.torvodex.immodule.db.OrgMembDept;
import com.torvodex.immodule.db.OrgMember;

import java.io.Serializable;
import java.util.List;

public class BroadcastSender {

	// 用户联系人信息变化Action
	public final static String PERSON_INFO_CHANGE_ACTION = "com.alverio.company.person_info_change";

	// 部门信息变化Action
	public final static String DEPT_INFO_CHANGE_ACTION = "com.alverio.company.dept_info_change";

	public final static String GROUP_INFO_CHANGE_ACTION = "com.alverio.torvodex.group_info_change";

	public final static String GROUP_MEMB_CHANGE_ACTION = "com.alverio.torvodex.group_memb_change";

	public final static String ORG_MEMB_DEPT_CHANGE_ACTION = "com.alverio.company.org_memb_dept_change";

	public final static String MEMB_APPLY_CHANGE_ACTION = "com.alverio.torvodex.memb_apply_change";
	public final static String ORG_MEMB_CHANGE_ACTION = "com.alverio.company.org_memb_change";

	public final static String ORG_MEMB_SUM_CHANGE_ACTION = "com.alverio.torvodex.org_memb_sum_change";

	public final static String USER_INFO_CHANGE_ACTION = "com.alverio.company.user_info_change";

	public final static String FRIEND_INFO_CHANGE_ACTION = "com.alverio.torvodex.friend_info_change";

	public final static String CHAT_MSG_CHANGE_ACTION = "com.alverio.company.chat_msg_change";

	public final static String RELIABLE_NOTICE_CHANGE_ACTION = "com.alverio.torvodex.reliable_notice_change";

	public final static String SYSTEM_MSG_CHANGE_ACTION = "com.alverio.torvodex.system_msg_change";
	public final static String SYSTEM_CONFIG_CHANGE_ACTION = "com.alverio.torvodex.system_config_change";

	// 内容update Action
	public final static String NOTIFY_CONTENT_UPDATE_ACTION = "com.alverio.torvodex.notify_content_update";
	public final static String NOTIFY_SERVICE_UPDATE_ACTION = "com.alverio.torvodex.notify_service_update";
	public final static String NOTIFY_AD_UPDATE_ACTION = "com.alverio.torvodex.notify_AD_update";

	public final static String NOTIFY_ORDER_CHANGE_ACTION = "com.alverio.torvodex.notify_order_change";

	public final static String ORG_INFO_CHANGE_ACTION = "com.alverio.company.org_info_change";

	/**
	 * These are the extra names shared by every list-carrying sender. A receiver must read with
	 * these same keys and cast each list to the element type that matches the action.
	 */
	public final static String ADD_KEY = "add";
	public final static String DELETE_KEY = "delete";
	public final static String MODIFY_KEY = "modify";

	// 是否更新所有字段(全量更新)
	public final static String IS_ALL_FIELD_KEY = "is_all_field";

	// 申请是否通过字段
	public final static String IS_APPLY_PASS_KEY = "is_apply_pass";

	// 被踢下线广播
	public final static String OTHER_LOGIN_ACTION = "com.alverio.company.otherlogin";

	public final static String GROUP_CONFIG_CHANGE_ACTION = "com.alverio.company.group_config_change";

	/**
	 * Carries no extras, so the action alone is the signal and nothing in the intent says what
	 * changed.
	 */
	public static void sendGroupConfigChange(Context context) {
		Intent intent = new Intent();
		intent.setAction(GROUP_CONFIG_CHANGE_ACTION);
		context.sendBroadcast(intent);
	}

	/**
	 * Any of the three lists may be null, and a null is stored as a null extra. A non-null list
	 * whose class is not Serializable fails the cast with a ClassCastException before anything is
	 * sent; an ArrayList passes. Example: one new contact only gives add=[p], delete=null,
	 * modify=null, isAllField=false.
	 */
	public static void sendPersonInfoChange(List<PersonInfo> addList,
			List<PersonInfo> deleteList, List<PersonInfo> modifyList,
			boolean isAllField, Context context) {
		Intent intent = new Intent();
		intent.setAction(PERSON_INFO_CHANGE_ACTION);
		// setPackage limits delivery to receivers in the package that owns this Context.
		intent.setPackage(context.getPackageName());
		intent.putExtra(ADD_KEY, (Serializable) addList);
		intent.putExtra(DELETE_KEY, (Serializable) deleteList);
		intent.putExtra(MODIFY_KEY, (Serializable) modifyList);
		intent.putExtra(IS_ALL_FIELD_KEY, isAllField);
		context.sendBroadcast(intent);
	}

	/**
	 * Uses the same layout as sendPersonInfoChange, with UserInfo lists. Only the action differs,
	 * so person and user receivers are kept apart by action alone.
	 */
	public static void sendUserInfoChange(List<UserInfo> addList,
			List<UserInfo> deleteList, List<UserInfo> modifyList,
			boolean isAllField, Context context) {
		Intent intent = new Intent();
		intent.setAction(USER_INFO_CHANGE_ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(ADD_KEY, (Serializable) addList);
		intent.putExtra(DELETE_KEY, (Serializable) deleteList);
		intent.putExtra(MODIFY_KEY, (Serializable) modifyList);
		intent.putExtra(IS_ALL_FIELD_KEY, isAllField);
		context.sendBroadcast(intent);
	}

	/**
	 * Carries org-member changes with the same four extras. Because the keys are shared with the
	 * other senders, a receiver handling several actions must check the action before casting the
	 * lists.
	 */
	public static void sendOrgMemberChange(List<OrgMember> addList,
			List<OrgMember> deleteList, List<OrgMember> modifyList,
			boolean isAllField, Context context) {
		Intent intent = new Intent();
		intent.setAction(ORG_MEMB_CHANGE_ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(ADD_KEY, (Serializable) addList);
		intent.putExtra(DELETE_KEY, (Serializable) deleteList);
		intent.putExtra(MODIFY_KEY, (Serializable) modifyList);
		intent.putExtra(IS_ALL_FIELD_KEY, isAllField);
		context.sendBroadcast(intent);
	}

	/**
	 * Membership-to-department links use the same four-extra layout under their own action.
	 */
	public static void sendOrgMemberDeptChange(List<OrgMembDept> addList,
			List<OrgMembDept> deleteList, List<OrgMembDept> modifyList,
			boolean isAllField, Context context) {
		Intent intent = new Intent();
		intent.setAction(ORG_MEMB_DEPT_CHANGE_ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(ADD_KEY, (Serializable) addList);
		intent.putExtra(DELETE_KEY, (Serializable) deleteList);
		intent.putExtra(MODIFY_KEY, (Serializable) modifyList);
		intent.putExtra(IS_ALL_FIELD_KEY, isAllField);
		context.sendBroadcast(intent);
	}

	/**
	 * Department changes follow the same layout and the same null and cast rules as the person
	 * sender.
	 */
	public static void sendDeptInfoChange(List<DepartmentInfo> addList,
			List<DepartmentInfo> deleteList, List<DepartmentInfo> modifyList,
			boolean isAllField, Context context) {
		Intent intent = new Intent();
		intent.setAction(DEPT_INFO_CHANGE_ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(ADD_KEY, (Serializable) addList);
		intent.putExtra(DELETE_KEY, (Serializable) deleteList);
		intent.putExtra(MODIFY_KEY, (Serializable) modifyList);
		intent.putExtra(IS_ALL_FIELD_KEY, isAllField);
		context.sendBroadcast(intent);
	}

	/**
	 * Org changes follow the same layout and use ORG_INFO_CHANGE_ACTION.
	 */
	public static void sendOrgInfoChange(List<OrgInfo> addList,
			List<OrgInfo> deleteList, List<OrgInfo> modifyList,
			boolean isAllField, Context context) {
		Intent intent = new Intent();
		intent.setAction(ORG_INFO_CHANGE_ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(ADD_KEY, (Serializable) addList);
		intent.putExtra(DELETE_KEY, (Serializable) deleteList);
		intent.putExtra(MODIFY_KEY, (Serializable) modifyList);
		intent.putExtra(IS_ALL_FIELD_KEY, isAllField);
		context.sendBroadcast(intent);
	}


	/**
	 * Sends OTHER_LOGIN_ACTION with a fixed "msg" extra and no lists or flag. It is the only
	 * sender here that uses an extra name outside the shared keys.
	 */
	public static void sendOtherLoginBroadcast(Context context) {
		Intent intent = new Intent();
		intent.setAction(OTHER_LOGIN_ACTION);
		intent.putExtra("msg", "otherlogin");
		context.sendBroadcast(intent);
	}

	/**
	 * Chat message changes use the same four extras. The whole batch is serialized into one
	 * intent, so its size is bounded by Android's limit on broadcast transaction size.
	 */
	public static void sendChatMsgChange(List<ChatMsg> addList,
			List<ChatMsg> deleteList, List<ChatMsg> modifyList,
			boolean isAllField, Context context) {
		Intent intent = new Intent();
		intent.setAction(CHAT_MSG_CHANGE_ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(ADD_KEY, (Serializable) addList);
		intent.putExtra(DELETE_KEY, (Serializable) deleteList);
		intent.putExtra(MODIFY_KEY, (Serializable) modifyList);
		intent.putExtra(IS_ALL_FIELD_KEY, isAllField);
		context.sendBroadcast(intent);
	}


}
