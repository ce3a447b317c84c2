/*
 * Refreshes the locally stored organisation data for a user in two chained asynchronous steps.
 * syncOrgMembers asks OrgApi to sync the user's profile. Only on success does it read the user's
 * membership rows from OrgMemberStore and pass their org ids to syncOrgInfoList. That method
 * queries those orgs, merges any returned list into OrgInfoStore, and copies the full local org
 * table into the module config under orgInfoList. One shared instance is reached through
 * getInstance.
 */
package com.torvodex.immodule.protocol.org;

import android.content.Context;

import com.torvodex.common.basecommon.ModuleManager;
import com.torvodex.common.xmppmodule.ServiceDomain;
import com.torvodex.common.xmppmodule.protocol.AbstractModule;
import com.torvodex.immodule.db.OrgInfo;
import com.torvodex.immodule.db.OrgMember;
import com.torvodex.immodule.db.store.OrgInfoStore;
import com.torvodex.immodule.db.store.OrgMemberStore;
import com.torvodex.immodule.protocol.org.response.OrgInfoListResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OrgSyncManager {
    public static ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private OrgSyncManager() {
    }

    /**
     * INSTANCE is created by JVM class initialisation the first time getInstance touches this
     * holder.
     */
    static class OrgManagerHolder {
        public static OrgSyncManager INSTANCE = new OrgSyncManager();
    }

    public synchronized static OrgSyncManager getInstance() {
        return OrgManagerHolder.INSTANCE;
    }

    public void syncOrgMembers(final Context context, final String jid) {
        // userName is the part of the jid before '@', so name@domain gives name; an empty jid
        // gives an empty userName.
        final String userName = !jid.equals("") ? jid.substring(0, jid.indexOf('@')) : "";
        OrgApi profile = OrgApi.getInstance();
        profile.syncProfileAsync(jid, userName,
                ServiceDomain.getServiceGroup(), context, new AbstractModule.OnInteractListener() {
                    @Override
                    public void onResult(boolean success, Object obj) {
                        //请求成功
                        if (success) {
                            // The local lookup runs only when the profile sync reports success; a
                            // failed sync ends the chain with no further request.
                            try {
                                List<OrgMember> orgMemberList = OrgMemberStore.getInstance(context).findByProfileId(userName);
                                List<String> orgIds = new ArrayList<String>();
                                for (int i = 0; i < orgMemberList.size(); i++) {
                                    // Memberships whose modifyFlag is -1 are left out. Every other
                                    // row contributes its org id as a string, so repeated org ids
                                    // are added each time.
                                    if (orgMemberList.get(i).getModifyFlag() != -1)
                                        orgIds.add(String.valueOf(orgMemberList.get(i).getOrgId()));
                                }
                                OrgSyncManager.this.syncOrgInfoList(context, userName, orgIds);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    public void syncOrgInfoList(final Context context, String userName, final List<String> orgIds) {
        OrgApi.getInstance().queryOrgs(orgIds, userName, new AbstractModule.OnInteractListener() {
            @Override
            public void onResult(boolean success, Object obj) {
                // The callback ignores success. The merge depends only on obj being an
                // OrgInfoListResponse, and the config is rewritten from the local table even when
                // the query fails.
                try {
                    OrgInfoStore dao = OrgInfoStore.getInstance(context);
                    if (obj != null && (obj instanceof OrgInfoListResponse)) {
                        OrgInfoListResponse response = (OrgInfoListResponse) obj;
                        //更新企业信息
                        dao.syncOrgs(response.getOrgs(), null, null);
                    }
                    //保存企业列表到配置
                    List<OrgInfo> list = dao.getAll();
                    // The config param holds the whole local table after the merge, not just the
                    // orgs returned. Exceptions here are logged, leaving the previous value.
                    ModuleManager.getInstance(context).getConfig().setParam("orgInfoList", list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
