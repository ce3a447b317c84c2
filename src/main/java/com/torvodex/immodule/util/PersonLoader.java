/*
 * Finds a person record for a profile id, a jid or the secretary account, and reports it both as
 * the return value and through an optional PersonCallback. getPersonByProfileId checks the person
 * table first, then the user table, which it converts with toPersonInfo. If both miss, it sends a
 * profile request whose reply it ignores and reports null. getPersonByJid reduces a jid to its
 * local part and delegates to getPersonByProfileId. Every method is static synchronized, so calls
 * are serialized on the class.
 */
package com.torvodex.immodule.util;

import android.content.Context;
import android.text.TextUtils;

import com.torvodex.common.xmppmodule.ServiceDomain;
import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.common.xmppmodule.db.account.UserInfo;
import com.torvodex.common.xmppmodule.db.impl.PersonInfoDaoImp;
import com.torvodex.common.xmppmodule.db.impl.UserInfoDaoImp;
import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.common.xmppmodule.protocol.AbstractModule;
import com.torvodex.common.xmppmodule.protocol.XmppManager;
import com.torvodex.common.xmppmodule.protocol.profile.ProfileAPI;
import com.torvodex.common.xmppmodule.utils.DataParseUtil;
import com.torvodex.immodule.db.FriendBean;
import com.torvodex.immodule.protocol.security.SecurityModule;

import java.util.ArrayList;
import java.util.List;

public class PersonLoader {

    /**
     * getPersonByProfileId and getPersonByJid invoke this on the calling thread before they
     * return. getSecretaryPerson can also invoke it later, from the fetch listener.
     */
    public interface PersonCallback{
        public void onLoaded(PersonInfo person);
    }
    /**
     * 加载人员信息
     * @param context
     * @param profileId
     */
    public static synchronized PersonInfo getPersonByProfileId(final Context context, String profileId, final PersonCallback callback){

        // Empty or null input reports null at once, without touching the DAOs.
        if(TextUtils.isEmpty(profileId)){
            if(callback != null) callback.onLoaded(null);
            return null;
        }

        try {

            PersonInfoDaoImp pdao = PersonInfoDaoImp.getInstance(context);
            UserInfoDaoImp udao = UserInfoDaoImp.getInstance(context);

            //是否存在personInfo表中
            PersonInfo personInfo = pdao.getPersonInfoByprofileId(profileId);
            // The person table takes priority over the user table.
            if(personInfo != null){
                if(callback != null) callback.onLoaded(personInfo);
                return personInfo;
            }

            //是否存在userInfo表中
            UserInfo userInfo = udao.getUserInfoByProfileId(profileId);
            // A match in the user table is converted but not saved as a person record.
            if(userInfo != null){
                PersonInfo p = toPersonInfo(userInfo);
                if(callback != null) callback.onLoaded(p);
                return p;
            }

            //请求加载个人信息
            List<UserInfo> users = new ArrayList<>();
            // The request carries only the profile id; DataParseUtil.parseLong converts the
            // string.
            UserInfo f = new UserInfo();
            f.setProfileId(DataParseUtil.parseLong(profileId));
            users.add(f);
            // The reply listener does nothing, so this call reports null for an id not found
            // locally.
            ProfileAPI.getInstance().getUserInfo(XmppManager.getInstance().getUserJid(), ServiceDomain.getServiceGroup(), users, context, new AbstractModule.OnInteractListener() {
                @Override
                public void onResult(boolean isSuccess, Object obj) {
                }
            });

            if(callback != null) callback.onLoaded(null);

        } catch (UnloginException e) {
            e.printStackTrace();
            // When the account is unavailable, the callback still receives null, so callers are
            // not left waiting.
            if(callback != null) callback.onLoaded(null);
        } catch (AccountException e) {
            e.printStackTrace();
            if(callback != null) callback.onLoaded(null);
        }

        return null;
    }


    /**
     * 加载人员信息
     * @param context
     * @param jid
     */
    public static synchronized PersonInfo getPersonByJid(final Context context, String jid, final PersonCallback callback){
        if(TextUtils.isEmpty(jid)){
            if(callback != null) callback.onLoaded(null);
            return null;
        }else{
            int pos = jid.indexOf("@");
            // A pos of -1 (no "@") or 0 (empty local part) reports null. Otherwise the local part
            // is treated as the profile id.
            if(pos <= 0){
                if(callback != null) callback.onLoaded(null);
                return null;
            }
            jid = jid.substring(0, pos);
            return getPersonByProfileId(context,jid,callback);
        }

    }


    /**
     * Null input gives an empty PersonInfo rather than null. Only avatar, profile id, jid, name,
     * sex, phone and type are copied.
     */
    public static synchronized PersonInfo toPersonInfo(UserInfo userInfo){
        PersonInfo person = new PersonInfo();
        if(userInfo == null) return person;

        person.setHeadIconUrl(userInfo.getAvatar());
        person.setProfileId(userInfo.getProfileId());
        person.setJid(userInfo.getJid());
        person.setName(userInfo.getName());
        person.setSex(userInfo.getSex());
        person.setMobile(userInfo.getPhoneNum());
        person.setType(userInfo.getType());
        return person;
    }


    public static synchronized PersonInfo friendToPersonInfo(FriendBean f){
        PersonInfo personInfo = new PersonInfo();
        if(f == null) return personInfo;

        personInfo.setHeadIconUrl(f.getHeadIconUrl());
        personInfo.setProfileId(f.getProfileId());
        personInfo.setJid(f.getJid());
        personInfo.setName(f.getName());
        personInfo.setSex(f.getSex());
        personInfo.setMobile(f.getMobile());
        // Type is fixed at 0 for every friend.
        personInfo.setType(0);
        return personInfo;
    }

    public static synchronized PersonInfo getSecretaryPerson(final Context context,final PersonCallback callback){

        try {
            PersonInfoDaoImp pdao = PersonInfoDaoImp.getInstance(context);
            // The secretary is found by the service's secretary jid in the person table.
            PersonInfo personInfo = pdao.getPersonInfoByJid(ServiceDomain.getServiceSec());
            if(personInfo != null){
                if(callback != null) callback.onLoaded(personInfo);
                return personInfo;
            }

            // When the record is missing, the profile is fetched asynchronously and the callback
            // gets the result or null later. If a DAO exception is thrown instead, the callback is
            // never invoked.
            SecurityModule.getInstance().fetchProfile(new AbstractModule.OnInteractListener() {
                @Override
                public void onResult(boolean isSuccess, Object obj) {
                    if(isSuccess&&obj!=null){
                        if(callback!=null)
                            callback.onLoaded((PersonInfo)obj);
                    }else{
                        if(callback!=null)
                            callback.onLoaded(null);
                    }
                }
            },context);
        } catch (UnloginException e) {
            e.printStackTrace();
        } catch (AccountException e) {
            e.printStackTrace();
        }
        // Returns null whenever the record was not found locally, even while a fetch is pending.
        return null;

    }



}
