/*
 * Stores string key-value pairs in the etag table, one row per key, and the public string fields
 * name keys that callers pass in. Writes first read the existing row through getEntry. putValue
 * and saveOrUpdateEtag insert when no row is found and otherwise copy the stored primary key so
 * update rewrites that row; the remove methods copy the key so delete hits the stored row.
 * Exceptions in these paths are printed and swallowed, so a failed write leaves no sign for the
 * caller. Reads return "" rather than null when nothing is found.
 */
package com.torvodex.immodule.db.store;

import android.content.Context;
import android.text.TextUtils;

import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.immodule.db.Etag;
import com.torvodex.immodule.db.EtagDao;
import com.torvodex.immodule.db.IMDBManager;
import com.torvodex.immodule.util.ImUtil;

import java.util.List;

public class EtagStore {
	private EtagDao etagDao;
	private static EtagStore instance;
	
	//个人信息查询状态
	public String personInfoRequest = "GET_PERSONINFO";
	//组织架构查询状态
	public String deptRootRequest = "GET-DEPT-ROOT";
	//组织成员更新状态
	public String allMemberSummaryRequest = "GET-ALL-MEMBER-SUMMARY-DEPT";
	//我的群聊信息
	public String mucsQuery = "QUERYMUCS";
	//群聊成员信息
	public String mucsGroupMembersQuery = "QUERYMUCS_GROUPMEMBERS";
	//获取广告详情信息
	public String adSpaceDetailRequest = "getadspacedetail";
	//查询相关通知列表
	public String relNoticeRequest = "GETRELNOTICE";
	//获取全部应用信息
	public String allServiceConfigRequest = "GETALLSERVICECONFIG";
	//根据应用查询应用信息
	public String serviceConfigByIdRequest = "GETSERVICECONFIGBYID";
	//获取用户云盘列表
	public String cloudFileListRequest = "GETCLOUDFILEUPLIST";
	//获取消息列表
	public String msgQuery = "QUERYMSG";
	public String wlDetailRequest = "GETWLDETAIL";
	public String recMsgQuery = "QUERYRECMSG";
	public String mMsgQuery = "QUERYMMSG";
	public String oMsgQuery = "QUERYOMSG";
	//获取系统头像列表
	public String sysAvatarRequest = "get_sys_avatar";
	//获取MOOS学校、班级、成员数据
	public static String moosSchoolRequest = "GET_MOOS_SCHOOL";
	/**
	 * The three MOOS key names are static, so they can be read without an instance, unlike the
	 * other key fields.
	 */
	public static String moosClassRequest = "GET_MOOS_CLASS";
	public static String moosMemberRequest = "GET_MOOS_MEMBER";
	
	private EtagStore(Context context) throws UnloginException, AccountException{
		etagDao = IMDBManager.getInstance(context).getDaoSession(context).getEtagDao();
	}
	
	public static synchronized EtagStore getInstance(Context context) throws UnloginException, AccountException{
		if(instance == null){
			instance = new EtagStore(context);
		}
		return instance;
	}
	
	public static void clearInstance(){
		instance = null;
	}
	
	public void clearAll() {
		etagDao.deleteAll();
	}
	
	/**
	 * 批量插入eTag
	 * @param etags
	 */
	public void insertEtags(List<Etag> etags){
		// insertInTx does no lookup, so keys already stored gain a second row; getEntry and
		// getValue then see only the first match.
		if(etags == null || etags.size() == 0) return;
		etagDao.insertInTx(etags);
	}
		
	/**
	 * 删除单个eTag
	 * @param etag
	 */
	public void removeEntry(Etag etag){
		// Does nothing when ImUtil.isBlank reports the key blank or when no row has that key;
		// removeEntryIfPresent behaves the same way.
		if(etag == null || ImUtil.isBlank(etag.getKey())) return;	
		try {
			Etag oldEtag = getEntry(etag.getKey());
			if (oldEtag != null) {
				etag.setId(oldEtag.getId());
				etagDao.delete(etag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	public void deleteEtags(List<Etag> etags){
		if(etags == null || etags.size() == 0) return;
		etagDao.deleteInTx(etags);
	}
	
	public void putValue(String key, String value) {
		if(ImUtil.isBlank(key) || ImUtil.isBlank(value))return;
		// The new Etag carries only a key and a value, so the update replaces the value under the
		// stored row's primary key.
		Etag etagInfo = new Etag();
		etagInfo.setKey(key);
		etagInfo.setValue(value);
		try {
			Etag oldEtag = getEntry(etagInfo.getKey());
			if(oldEtag == null){
				etagDao.insert(etagInfo);
			}else{
				etagInfo.setId(oldEtag.getId());
				etagDao.update(etagInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	public void saveOrUpdateEtag(Etag etagInfo){
		if(etagInfo == null || ImUtil.isBlank(etagInfo.getKey()) || ImUtil.isBlank(etagInfo.getValue())) return ;
		try {
			Etag oldEtag = getEntry(etagInfo.getKey());
			if(oldEtag == null){
				etagDao.insert(etagInfo);
			}else{
				etagInfo.setId(oldEtag.getId());
				etagDao.update(etagInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void removeEntryIfPresent(Etag etag){
		if(etag == null || ImUtil.isBlank(etag.getKey())) return ;
		try {
			Etag oldEtag = getEntry(etag.getKey());
			if(oldEtag == null){
				return ;
			}
			etag.setId(oldEtag.getId());
			etagDao.delete(etag);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	public void updateEtags(List<Etag> etags){
		if(etags == null || etags.size() == 0) return;
		etagDao.updateInTx(etags);
	}
	
	public Etag getEntry(String key) {
		// Only the first row with the key is returned if several exist.
		if(TextUtils.isEmpty(key)) return null;
		
		List<Etag> etagInfos = etagDao.queryBuilder().where(EtagDao.Properties.key.eq(key)).build().list();
		
		if(etagInfos == null || etagInfos.size() == 0){
			return null;
		}
		
		Etag etag = etagInfos.get(0);
		
		return etag;
	}
	
	public String getValue(String key){
		// Gives "" both for an empty key and for a missing row, so the result alone does not show
		// whether the key exists.
		if(TextUtils.isEmpty(key)) return "";
		
		List<Etag> etagInfos = etagDao.queryBuilder().where(EtagDao.Properties.key.eq(key)).build().list();
		
		if(etagInfos == null || etagInfos.size() == 0){
			return "";
		}
		
		Etag etag = etagInfos.get(0);
		
		return etag.getValue();
	}
	
	public String getValueByCompositeKey(String prefix,String suffix){
		if(TextUtils.isEmpty(suffix)) return "";
		
		// Plain concatenation: prefix "A" and suffix "7" look up key "A7", and a null prefix
		// becomes the text "null". An empty suffix returns "" before any query runs.
		String key = prefix+suffix;
		List<Etag> etagInfos = etagDao.queryBuilder().where(EtagDao.Properties.key.eq(key)).build().list();
		
		if(etagInfos == null || etagInfos.size() == 0){
			return "";
		}
		return etagInfos.get(0).getValue();
	}
}
