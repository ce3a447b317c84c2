/*
 * Keys and helpers for values kept in private SharedPreferences files. Each helper opens the file
 * named by its prefsName argument and writes synchronously with commit. setListMap/getListMap and
 * setMapData/getMapData store maps as one JSON array string under a single key. The string-list
 * methods keep a list in the str_list_data file as one entry per item, keyed key+index, plus a
 * key+"size" count. setStrListValue, getStrListValue, removeStrList, removeStrListItem and remove
 * must all agree on that layout.
 */
package com.torvodex.common.xmppmodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 共享数据
 *
 */
public class UserConfig {

	/**
	 * Constants here are passed to the helpers either as prefsName or as key. Within this class,
	 * only STR_LIST_DATA is used, as the file for the string-list methods.
	 */
	public static final String STAR_PREFSNAME = "star_prefsname";
	public static final String STAR_PREFSNAME_SETTING_INFO = "setting_info";
	public static final String STAR_PREFSNAME_CHAT_INFO = "chat_info";

//    sp存储帐号名称
	public static final String PHONE_ACCOUNT_LOCAL = "phone_account_local";
    public static final String PHONE_ACCOUNT_DEFAULT = "phone_account_default";
	public static final String PHONE_STATUS = "phone_status";
	public static final String PC_STATUS = "pc_status";

	public static final String REGISTER_PHONE_SP = "register_phone_sp";
	public static final String REGISTER_CODE_SP = "register_code_sp";
	public static final String REGISTER_COUNTPERCENT_SP = "register_countPercent_sp";
	public static final String REGISTER_TIME_SP = "register_time_sp";

	public static final String FORGETPASSWORD_PHONE_SP = "forgetpassword_phone_sp";
	public static final String FORGETPASSWORD_CODE_SP = "forgetpassword_code_sp";
	public static final String FORGETPASSWORD_COUNTPERCENT_SP = "forgetpassword_countPercent_sp";
	public static final String FORGETPASSWORD_TIME_SP = "forgetpassword_time_sp";
	
	public static final String UPDATE_DESCS = "update_descs";
	public static final String UPDATE_FILENAME = "update_filename";
	public static final String UPDATE_NEWVERSION = "update_newversion";
	public static final String UPDATE_URL = "update_url";
	public static final String UPDATE_VERIFY_CODE = "update_verify_code";
	public static final String UPDATE_CONFIGID = "update_configid";
	public static final String UPDATE_UPGRADEMODE = "update_upgrademode";
	
	public static final String STAR_LOGIN_JIDRESOURCE_LOC = "star_login_jidresource_loc";
	public static final String STAR_LOGIN_TOKEN_LOC = "star_login_token_loc";
	public static final String STAR_LOGIN_SEQUENCEID_LOC = "star_login_sequenceid";
	public static final String PUSH_TOKENID = "push_tokenid";
	public static final String STAR_IS_UPDATE = "is_update";

	/**建立讨论组时 同意邀请设置的数据库字段*/
	public static final String DISCUSSION_GROUP_SETTING_INVITEVALUE = "discussion group_setting_inviteValue";
	/**邀请群聊设置的头像*/
	public static final String DISCUSSION_GROUP_SETTING_AVATAR = "discussion group_setting_avatar";
	/**建立讨论组时 同意邀请之前的历史消息*/
	public static final String DISCUSSION_GROUP_SETTING_HISTORYBEFORE = "discussion group_setting_historyBefore";
//	短信聊天信息
	public static final String ISSMSCHAT = "isSmsChat";
//	普通聊天信息
	public static final String ISNORMALCHAT = "isnormalchat";

	public static final String DIAL_MODE = "dial_mode";
//    直播公告标题
    public static final String STR_NOTICE_TITLE = "str_notice_title";
//    直播公告内容
    public static final String STR_NOTICE_CONTENT = "str_notice_content";

//    配置信息的Sharedpreferences，文件名称为system_config.xml
    public static final String SYSTEM_CONFIG = "system_config";

//    广告功能的定时时间的key值
    public static final String AD_INTERVALTIME = "ad_intervalTime";

//    该消息聊天界面的anchorCount
    public static final String CHAT_LASTANCHOR = "chat_lastanchor";
    public static final String CHAT_LASTANCHOR_SYNDATA = "chat_lastanchor_synData";
    public static final String CHAT_LASTANCHOR_TEMP = "chat_lastanchor_temp";
    public static final String CHAT_LASTANCHOR_SIZE = "chat_lastanchor_size";
    //手机通讯录上一次拉去的时间
    public static final String JKEY_PHONE_CONTACT_LASTANCHOR = "jkey_phone_contact_lastanchor";
    //更新好友的时间
    public static final String JKEY_FRIENDBEAN_LASTANCHOR = "jkey_friendbean_lastanchor";
    //普通好友接口的时间
    public static final String JKEY_CONTACT_LASTANCHOR = "jkey_contact_lastanchor";
    //转态接口的时间
    public static final String JKEY_CONTACT_NEXTANCHOR = "jkey_contact_nextanchor";
    //联系人更新的时间
    public static final String JKEY_CONTACT_UPDATE = "jkey_contact_update";

    public static final String JKEY_FRIST_LOGIN_APP = "jkey_frist_login_app";
    public static final String JKEY_FRIST_CAMERA_APP = "jkey_frist_camera_app";
    public static final String JKEY_FRIST_VOICE_APP = "jkey_frist_voice_app";

//    学生版成绩界面的开关
    public static final String JKEY_ISOK_INTOSTUDENT_SWATCH = "jkey_isok_intostudent_swatch";

//    网上课程开关
    public static final String JKEY_ISOK_INTOEDUCATIONTHROUGH = "jkey_isok_intoeducationthrough";

    //作为docker方式切换ip的标识
    public static final String JKEY_APP_SWITCH_IP = "jkey_app_switch_ip";
    //作为docker方式切换prot的标识
    public static final String JKEY_APP_SWITCH_PROT = "jkey_app_switch_prot";
    //作为docker方式切换服务器名称的标识
    public static final String JKEY_APP_SWITCH_SERVER_NAME = "jkey_app_switch_server_name";
    //作为docker方式用来存储后台服务广告图片的地址
    public static final String JKEY_APP_SERVICE_IMGVIEW_AD_URL = "jkey_app_service_imgview_ad_url";
    //作为docker方式用来存储产品的物理组织信息
    public static final String JKEY_APP_CUT_ORGINFO = "jkey_app_cut_orginfo";
    //账号密码
    public static final String JKEY_ZHANGHAOMIMA = "jkey_zhanghaomima";

    public static final String JKEY_SHOW_GUIDE_PHONE_CONTACT = "jkey_show_guide_phone_contact";
    //首次进入app
    public static final String JKEY_FIRST_START_APP = "jkey_first_start_app";
    //首次对项目进行点去第一个添加好友入口进行操作
    public static final String JKEY_FIRST_CLICK_CONTACTS = "jkey_first_click_contacts";
    //首次对项目进行第一个添加好友入口进行操作
    public static final String JKEY_FIRST_CLICK_FRIENDS = "jkey_first_click_friends";
    //首次对项目进行点击+操作
    public static final String JKEY_FIRST_ADDMSG = "jkey_first_addmsg";
    //记录工作圈msg的未读数量
    public static final String JKEY_WORKLINE_MSG_UNREAD = "jkey_workline_msg_unread";
    //存储工作圈最新有更新的消息单一
    public static final String JKEY_WORKLINE_NEW_WORK_MSG = "jkey_workline_new_work_msg";

//    通知信息
    //存储是否允许播放声音来提醒用户
    public static final String STAR_MSG_NOTICE_VOICE = "msg_notice_voice";
    //存储是否允许震动来提醒用户
    public static final String STAR_MSG_NOTICE_VIBRATION = "msg_notice_vibration";
    public static final String STR_LIST_MAP_DATA = "str_list_map_data";
    //存储字符串队列的文件名称
    public static final String STR_LIST_DATA = "str_list_data";
//当前显示的是什么聊天界面
    public static final String CHATMS_GPOSITION = "chatms_gposition";
//当前的聊天草稿
    public static final String STAR_CHAT_INFO_DRAFT = "_draft";
    public static final String STAR_CHAT_INFO_DRAFT_REMIND = "_draft_remind";
//    消息通知的时候隐藏的data
    public static final String STAR_IS_NOTICE_MSG = "msg_is_notice_msg";
//    更多界面左侧消息的图标
    public static final String DOT_MSG_MORE = "dot_msg_more";
    public static final String DOT_MORE = "dot_more";
    public static final String DOT_PHONE = "dot_phone";
    public static final String DOT_SMS = "dot_sms";
    public static final String DOT_FEEDBACK = "dot_feedback";

    /**
     * 是否是扬声器模式
     */
    public static final String IS_SPEAKER_MODE = "is_speaker_mode";

    /**
     * The value starts with a space, and that space is part of the stored key, so lookups must go
     * through this constant rather than a retyped string.
     */
    public static final String MOBILE_PHONE_BRAND = " mobile_phone_brand";

    /**
     * 日志级别的Key
     */
    public static final String LOG_LEVEL = "log_level";
/**
 * 配置服务IP的Key
 */
public static final String CONFIG_SERVICE_IP = "config_service_ip";
    /**
     * 配置服务端口的Key
     */
    public static final String CONFIG_SERVICE_PORT = "config_service_port";
    /**
     * 工作圈发文字信息编辑后缓存编辑文字
     */
    public static final String WORKLINE_TXT_CONTENT = "workline_txt_content";
    /**
     * 置顶消息
     */
    public static final String CHAT_MSG_TOP = "chat_msg_top";


	/**
	 * A missing key reads as "" rather than null; use the overload with defValue to choose another
	 * default, null included.
	 */
	public static String getDataString(Context context,String key, String prefsName) {
		String valueStr = "";
		SharedPreferences sharedata = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// SharedPreferences throws ClassCastException if the key was stored with a different type,
		// e.g. through the int setData.
		valueStr = sharedata.getString(key, "");
		return valueStr;
	}

	public static String getDataString(Context context,String key,String defValue, String prefsName) {
		SharedPreferences sharedata = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return sharedata.getString(key, defValue);
	}

	/**
	 * A missing key reads as 0, so a stored 0 cannot be told apart from an absent key.
	 */
	public static int getDataInt(Context context,String key, String prefsName) {
		int number = 0;
		SharedPreferences sharedata = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		number = sharedata.getInt(key, 0);
		return number;
	}

	public static int getDataInt(Context context,String key,int defValue, String prefsName) {
		SharedPreferences sharedata = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return sharedata.getInt(key, defValue);
	}

	public static boolean getDataBoolean(Context context,String key,boolean defValue, String prefsName) {
		SharedPreferences sharedata = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return sharedata.getBoolean(key, defValue);
	}

	/**
	 * A missing key reads as 0, like getDataInt.
	 */
	public static long getDataLong(Context context,String key, String prefsName) {
		long number = 0;
		SharedPreferences sharedata = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		number = sharedata.getLong(key, 0);
		return number;
	}

	/**
	 * commit writes to disk before returning, so the value is persisted when this call ends; its
	 * boolean result is not passed back to the caller.
	 */
	public static void setData(Context context,String key, String value, String prefsName) {
		SharedPreferences sharedata = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedata.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Each setData overload stores its own type, and the value must be read back with the getter
	 * of the same type.
	 */
	public static void setData(Context context,String key, int value, String prefsName) {
		SharedPreferences sharedata = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedata.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void setData(Context context,String key, boolean value, String prefsName) {
		SharedPreferences sharedata = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedata.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void setData(Context context,String key, long value, String prefsName) {
		SharedPreferences sharedata = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedata.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * Each map becomes one JSONObject in a JSONArray, in list order; e.g. [{a=1},{b=2,c=3}] is
	 * stored as a string like [{"a":1},{"b":2,"c":3}] under key. The list must not be null, since
	 * size() is called on it.
	 */
	public static void setListMap(Context context,String key,List<Map<String,Long>> list, String prefsName) {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			Map<String, Long> map = list.get(i);
			Iterator<Map.Entry<String, Long>> iter = map.entrySet().iterator();
			JSONObject jsonObj = new JSONObject();
			while (iter.hasNext()) {
				Map.Entry<String, Long> entry = iter.next();
				try {
					// An entry whose put throws JSONException is left out of its object, and the
					// remaining entries are still written.
					jsonObj.put(entry.getKey(), entry.getValue());
				} catch (JSONException e) {
				}
			}
			jsonArray.put(jsonObj);
		}
		SharedPreferences sharedata = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedata.edit();
		editor.putString(key, jsonArray.toString());
		editor.commit();
	}
	/**
	 * Stores the whole map as a single JSONObject wrapped in a one-element array, which is the
	 * layout getMapData reads back from index 0.
	 */
	public static void setMapData(Context context,String key,Map<String,String> map, String prefsName) {
		JSONArray jsonArray = new JSONArray();
		Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
		JSONObject jsonObj = new JSONObject();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			try {
				jsonObj.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
			}
		}
		jsonArray.put(jsonObj);
		SharedPreferences sharedata = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedata.edit();
		editor.putString(key, jsonArray.toString());
		editor.commit();
	}

	/**
	 * A missing key reads as "", which JSONArray rejects, so the result is an empty list. If a
	 * value cannot be read as a long, parsing stops and only the maps completed before it are
	 * returned.
	 */
	public static List<Map<String,Long>> getListMap(Context context, String key, String prefsName) {
		List<Map<String,Long>> list = new ArrayList<Map<String,Long>>();
		SharedPreferences sharedata = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		String str = sharedata.getString(key, "");
		try {
			JSONArray jsonArray = new JSONArray(str);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonOBJ = jsonArray.getJSONObject(i);
				Map<String, Long> map = new HashMap<String, Long>();
				JSONArray nameArray = jsonOBJ.names();
				if (null != nameArray) {
					for (int j = 0; j < nameArray.length(); j++) {
						String JKey = nameArray.getString(j);
						map.put(JKey, jsonOBJ.getLong(JKey));
					}
				}
				list.add(map);
			}
		} catch (JSONException e) {
		}
		return list;
	}
	/**
	 * Reads only array element 0, matching setMapData. A missing key or malformed JSON gives an
	 * empty map, and an error partway keeps the entries already put.
	 */
	public static Map<String,String> getMapData(Context context,String key,String prefsName) {
		Map<String,String> Map = new HashMap<String, String>();
		SharedPreferences sharedata = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		String str = sharedata.getString(key, "");
		try {
			JSONArray jsonArray = new JSONArray(str);
			JSONObject jsonOBJ = jsonArray.getJSONObject(0); //只存了一个数据
			JSONArray nameArray = jsonOBJ.names();
			if (null != nameArray) {
				for (int j = 0; j < nameArray.length(); j++) {
					String JKey = nameArray.getString(j);
					Map.put(JKey, jsonOBJ.getString(JKey));
				}
			}
			
		} catch (JSONException e) {
		}
		return Map;
	}

	/********************** 存储多String *************************/
	/** 设置一个字符串队列 **/
	public static void setStrListValue(Context context, String key, List<String> strList){
		// A null list leaves the stored list untouched. Otherwise the old entries are cleared
		// first, so a shorter new list does not read back old items past its end.
		if(null == strList){
			return;
		}
		// 清空
		removeStrList(context, key);
		// Layout in str_list_data: for key "tags" and list [x, y], it writes tagssize=2, tags0=x
		// and tags1=y. Each setData call commits on its own, so the count is written before the
		// items.
		int length = strList.size();
		setData(context, key + "size", length, STR_LIST_DATA);
		for (int i = 0; i < length; i++) {
			setData(context, key + i,  strList.get(i), STR_LIST_DATA);
		}
	}

	/** 获取字符串队列 **/
	public static List<String> getStrListValue(Context context, String key){
		List<String> strList = new ArrayList<String>();
		// The count decides how many items are read; an item key that is absent comes back as null
		// because of the null default.
		int size  = getDataInt(context, key + "size", 0, STR_LIST_DATA);

		for (int i = 0; i < size; i++) {
			strList.add(getDataString(context, key + i,null, STR_LIST_DATA));
		}
		return strList;
	}

	/** 清空字符串队列 **/
	public static void removeStrList(Context context, String key) {
		// The stored count drives the removal, so with no count (0) nothing is removed, even if
		// item keys exist.
		int length = getDataInt(context, key + "size", 0, STR_LIST_DATA);
		if(length==0)
			return;
		remove(context, key + "size");
		for (int i = 0; i < length; i++) {
			remove(context, key + i);
		}
	}
	/** 清除字符串队列里面的某个值 **/
	public static void removeStrListItem(Context context, String key, String itmeValue) {
		// Removes every item equal to itmeValue. It collects the matches, drops them from the list
		// it read, then rewrites the whole list with setStrListValue; e.g. stored [a, b, a] with
		// itmeValue a becomes [b] with size 1.
		int length = getDataInt(context, key + "size", 0, STR_LIST_DATA);
		if(length==0)
			return;
		List<String> oldValueList = getStrListValue(context, key);
		List<String> oldTemp = new ArrayList<String>();
		for (int i = 0; i < length; i++) {
			// itmeValue must not be null because equals is called on it; a stored null item simply
			// does not match.
			if(itmeValue.equals(oldValueList.get(i))){
				if(i >=0 && i<length){
					oldTemp.add(oldValueList.get(i));
					remove(context, key + i);
					// The count written here is temporary: setStrListValue below clears the list
					// using it and then writes the final size.
					setData(context,key + "size",length-1,STR_LIST_DATA);
				}
			}
		}
		// removeAll matches by equals, so every copy of the value leaves the list, not just one.
		oldValueList.removeAll(oldTemp);
		setStrListValue(context,key,oldValueList);
	}
	/** 删除字符串队列存储中的某个键 **/
	public static void remove(Context context, String key) {
		// Always acts on the str_list_data file, whatever file the caller used with the other
		// setters.
		SharedPreferences sp = context.getSharedPreferences(STR_LIST_DATA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		editor.commit();
	}
}
