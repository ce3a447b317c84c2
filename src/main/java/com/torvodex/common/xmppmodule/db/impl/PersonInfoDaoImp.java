/*
 * Reads and writes contact person rows in the per-account greenDAO session from AccountDBManager,
 * keyed by jid, profile id or mobile number. Single lookups return the first matching row or null.
 * Queries given an empty list or array of keys return null. updateWithProfileId and
 * updateDepartmentInfo upsert by profile id, copying the stored primary key so update hits the
 * existing row. The Moos and Onlymoos columns work together: initPersonInfoByOnlyMoos marks listed
 * Moos rows as Onlymoos, and initPersonInfoByDeleteMoos then deletes those rows or only clears
 * Moos on the rest.
 */
package com.torvodex.common.xmppmodule.db.impl;

import android.content.Context;
import android.text.TextUtils;

import com.torvodex.common.xmppmodule.db.AccountDBManager;
import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.common.xmppmodule.db.account.PersonInfoDao;
import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;

import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class PersonInfoDaoImp {

    private static PersonInfoDaoImp instance;

    private PersonInfoDao personInfoDao;
    
    private Logger logger = Logger.getLogger(PersonInfoDaoImp.class);

    private PersonInfoDaoImp(Context context) throws UnloginException, AccountException {
        personInfoDao = AccountDBManager.newInstance(context).getAccountDaoSession(context).getPersonInfoDao();
    }

    public synchronized static PersonInfoDaoImp getInstance(Context context) throws UnloginException, AccountException {
        if (instance == null) {
            instance = new PersonInfoDaoImp(context);
        }
        return instance;
    }

	/**
	 * Drops the cached instance so the next getInstance builds a new one from AccountDBManager,
	 * using the context passed at that point.
	 */
	public static void init(){
		instance=null;
	}
    
    public PersonInfo getPersonInfoByJid(String jid) {
    	if(TextUtils.isEmpty(jid)){
			return null;
		}
    	List<PersonInfo> personInfos = personInfoDao.queryBuilder().where(PersonInfoDao.Properties.Jid.eq(jid)).build().list();
        return personInfos != null && personInfos.size() != 0 ? personInfos.get(0) : null;
    }
    
    public PersonInfo getPersonInfoByprofileId(String profileId) {
    	if(TextUtils.isEmpty(profileId)){
			return null;
		}
    	List<PersonInfo> personInfos = personInfoDao.queryBuilder().where(PersonInfoDao.Properties.ProfileId.eq(profileId)).build().list();
        return personInfos != null && personInfos.size() != 0 ? personInfos.get(0) : null;
    }
    
    public PersonInfo getPersonInfoByPhone(String phoneNum) {
    	if(TextUtils.isEmpty(phoneNum)){
			return null;
		}
    	List<PersonInfo> personInfos = personInfoDao.queryBuilder().where(PersonInfoDao.Properties.Mobile.eq(phoneNum)).build().list();
        return personInfos != null && personInfos.size() != 0 ? personInfos.get(0) : null;
    }

    public List<PersonInfo> getPersonInfoByPhone(String... phones) {
        if (phones == null || phones.length == 0) {
            return null;
        }
        QueryBuilder<PersonInfo> res = personInfoDao.queryBuilder();
        WhereCondition p0 = PersonInfoDao.Properties.Mobile.eq(phones[0]);
        // For three phones, tailLen is 2 and the loop below fills restP[0] and restP[1] from
        // phones[1] and phones[2]. For one phone, restP is empty.
        int tailLen = phones.length - 1;
        // conditions for every phone after the first one
        WhereCondition[] restP = new WhereCondition[tailLen];
        for (int i = 0; i < phones.length; ++i) {
            if ( i == 0) {
                continue;
            }
            restP[i - 1] = PersonInfoDao.Properties.Mobile.eq(phones[i]);
        }

        // greenDAO's whereOr takes two leading conditions before the varargs array, so p0 fills
        // both. OR-ing p0 with itself matches the same rows as p0 alone.
        List<PersonInfo> personInfos = res.whereOr(p0, p0, restP).build().list();

        return  personInfos;
    }
    
    public List<PersonInfo> getAllPersonInfo() {
    	List<PersonInfo> personInfos = personInfoDao.loadAll();
    	return personInfos;
    }
    
    public List<PersonInfo> getAllPersonInfoByJids(List<String> jids) {
    	if(jids == null || jids.size() == 0){
    		return null;
    	}
    	List<PersonInfo> personInfos = personInfoDao.queryBuilder().where(PersonInfoDao.Properties.Jid.in(jids)).build().list();
    	// Returns null, not an empty list, when no row matches.
    	return personInfos != null && personInfos.size() != 0 ? personInfos : null;
    }
    
    public void deletePersonInfoByJid(String jid) {
		if(TextUtils.isEmpty(jid)){
			return;
		}
    	// Runs the delete in SQL directly. Entities already loaded into the session's identity
    	// scope are left there rather than detached.
    	personInfoDao.queryBuilder().where(PersonInfoDao.Properties.Jid.eq(jid)).buildDelete().executeDeleteWithoutDetachingEntities();
    }
    
    public void deletePersonInfoByProfileId(String profileId) {
		if(TextUtils.isEmpty(profileId)){
			return;
		}
    	personInfoDao.queryBuilder().where(PersonInfoDao.Properties.ProfileId.eq(profileId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }
    
    public void deletePersonInfo(PersonInfo pi) {
    	if(pi == null){
    		return;
    	}
    	personInfoDao.delete(pi);
    }
    
    public void deletePersonInfos(List<PersonInfo> pis) {
    	if(pis == null || pis.size() == 0){
    		return;
    	}
    	personInfoDao.deleteInTx(pis);
    }
    
    public void deleteAll() {
    	personInfoDao.deleteAll();
    }
    
    public long addPersonInfo(PersonInfo pi) {
    	if(pi == null){
    		return -1;
    	}
    	return personInfoDao.insert(pi);
    }
    
    public void addPersonInfos(List<PersonInfo> pis) {
    	if(pis == null || pis.size() == 0){
    		return;
    	}
    	personInfoDao.insertInTx(pis);
    }
    
    public void updatePersonInfos(List<PersonInfo> pis) {
    	if(pis == null || pis.size() == 0){
    		return;
    	}
    	personInfoDao.updateInTx(pis);
    }
    
    public void updateDepartmentInfo(PersonInfo pi) {
    	if(pi == null){
    		return;
    	}
    	// Concatenating with "" turns the profile id, whatever type getProfileId returns, into the
    	// string the lookup expects.
    	PersonInfo person=getPersonInfoByprofileId(""+pi.getProfileId());
    	// An existing row gives its primary key to pi so update overwrites that row; otherwise pi
    	// is inserted.
    	if(person==null){
    		personInfoDao.insert(pi);
    	}else{
    		pi.setId(person.getId());
    		personInfoDao.update(pi);
    	}
    }
    
    public void updateWithProfileId(List<PersonInfo> personInfos, List<PersonInfo> inserted, List<PersonInfo> updated) {
    	logger.info("testpersonupdateWithProfileId personInfos== "+personInfos.size());
    	if (personInfos == null || personInfos.size() == 0) {
    		return;
    	}
    	PersonInfo personInfo2;
    	List<PersonInfo> datas ;
    	Query<PersonInfo> dbInfo ;
    	// Each entry costs one query on profile id. A found row lends its primary key so update
    	// replaces it; otherwise the entry is inserted. When the lists are given, entries are
    	// appended to updated or inserted in input order.
    	for (PersonInfo personInfo : personInfos) {
    		dbInfo = personInfoDao.queryBuilder().where(PersonInfoDao.Properties.ProfileId.eq(personInfo.getProfileId())).build();
    		personInfo2=null;
    		datas = dbInfo.list();
    		if(datas!=null && datas.size()>0)
    			personInfo2 = datas.get(0);

    		if (personInfo2 != null) {
    			personInfo.setId(personInfo2.getId());
    			logger.info("testpon更新服务的数据到本地 updateWithProfileId"+"     personInfo.getImproved== "+personInfo.getImproved()+")(name=="+personInfo.getName()+")(jid=="+personInfo.getJid()+")(personInfo.getActived()=="+personInfo.getActived()
    					+")(原来的数据库中的数据personInfo2.getActived=="+personInfo2.getActived()+"personInfo2.getImproved=="+personInfo2.getImproved());
    			personInfoDao.update(personInfo);

    			if (updated != null) {
    				updated.add(personInfo);
    			}
    		} else {
    			personInfoDao.insert(personInfo);

    			if (inserted != null) {
    				inserted.add(personInfo);
    			}
    		}
    	}
    }

    public void deleteWithProfileId(List<PersonInfo> personInfos) {
    	logger.info("testpersondeleteWithProfileId personInfos== "+personInfos.size());
    	if (personInfos == null || personInfos.size() == 0) {
    		return;
    	}

    	for (PersonInfo personInfo : personInfos) {
    		// One bulk delete per entry, matched on profile id. An entry whose profile id is not
    		// stored deletes nothing.
    		personInfoDao.queryBuilder().where(PersonInfoDao.Properties.ProfileId.eq(personInfo.getProfileId())).buildDelete().executeDeleteWithoutDetachingEntities();
    	}
    }
    
    /**
     * The offset argument is applied as a row limit, not a skip count; zero or less leaves the
     * result unlimited.
     */
    public List<PersonInfo> searchWithLimit(String keyword, int offset) {
    	if(TextUtils.isEmpty(keyword)){
    		return null;
    	}
    	QueryBuilder<PersonInfo> queryBuilder = personInfoDao.queryBuilder();

		if (offset > 0) {
			queryBuilder.limit(offset);
		}
    	// A row matches if Name, Mobile or NameSortKey1 contains the keyword, or if NameSortKey2
    	// contains it while NameSortKey1 contains its first character. The keyword has at least
    	// one character here, which substring(0, 1) requires. For "li", a row whose NameSortKey2
    	// contains "li" and whose NameSortKey1 contains "l" matches.
    	return queryBuilder.whereOr(PersonInfoDao.Properties.Name.like("%" + keyword + "%"),
    			PersonInfoDao.Properties.Mobile.like("%" + keyword + "%"),
    				PersonInfoDao.Properties.NameSortKey1.like("%" + keyword + "%"),
    				queryBuilder.and(PersonInfoDao.Properties.NameSortKey2.like("%" + keyword + "%"),
    						PersonInfoDao.Properties.NameSortKey1.like("%" + keyword.substring(0, 1)+ "%"))).orderAsc(PersonInfoDao.Properties.Name).build().list();
    }
    
    /**
     * Unlike searchWithLimit, the keyword is not checked. An empty keyword gives the pattern "%%",
     * which matches every non-null Name.
     */
    public List<PersonInfo> searchByKeyword(String keyword) {
    	return personInfoDao.queryBuilder().where(PersonInfoDao.Properties.Name.like("%" + keyword + "%")).orderAsc(PersonInfoDao.Properties.Name).build().list();
    }

	/**
	 * As in the keyword search, a positive offset acts as a row limit. Results are the rows whose
	 * jid is in jids, sorted by name.
	 */
	public List<PersonInfo> searchWithLimit(int offset, List<String> jids) {
		if (jids == null || jids.size() == 0) {
			return null;
		}

		QueryBuilder<PersonInfo> queryBuilder = personInfoDao.queryBuilder();

		if (offset > 0) {
			queryBuilder.limit(offset);
		}

		return queryBuilder.where(PersonInfoDao.Properties.Jid.in(jids)).
				orderAsc(PersonInfoDao.Properties.Name).build().list();
	}
    
    public List<PersonInfo> searchByMobile(String phonenum) {
    	// The pattern accepts a 1, then one of 3, 4, 5, 7 or 8, then one to nine digits, so 3 to
    	// 11 characters. "138" and "13812345678" pass; "12" and any 12-digit string do not. Other
    	// input returns null without a query, and phonenum must not be null.
    	if (phonenum.matches("^1(3|4|5|7|8)\\d{1,9}$")) {
			return personInfoDao.queryBuilder().where(PersonInfoDao.Properties.Mobile.like("%" + phonenum + "%")).orderAsc(PersonInfoDao.Properties.Mobile).build().list();
		}
    	
    	return null;
    }
    
    public void initPersonInfoByDeleteMoos(Set<String> profileIds) {
    	logger.info("testperson  initPersonInfoByDeleteMoos profileIds== "+profileIds.size());
    	// Only rows with Moos equal to 1 are considered. For each given profile id, a matching row
    	// flagged Onlymoos is deleted, and any other matching row has Moos reset to 0 and is kept.
    	List<PersonInfo> personInfos = personInfoDao.queryBuilder().where(PersonInfoDao.Properties.Moos.eq(1)).build().list();
    	if(personInfos==null || personInfos.size()==0){
    		return ;
    	}
    	for (String profileId : profileIds) {
    		for (PersonInfo personInfo : personInfos) {
    			// The stored profile id, whatever its type, is compared as text against the given
    			// string.
    			if(TextUtils.equals(""+personInfo.getProfileId(), ""+profileId)){
    				if(personInfo.getOnlymoos()==1){
    					logger.info("testperson  删除 personInfo== "+personInfo.getName());
    					personInfoDao.delete(personInfo);
    				}else{
    					logger.info("testperson  i  personInfo.setMoos(0); profileIds== "+personInfo.getName());
    					personInfo.setMoos(0);
    					personInfoDao.update(personInfo);
    				}
    			}
    		}
		}
    }
    
    /**
     * Sets Onlymoos to 1 on each Moos row whose profile id appears in personInfos2, comparing ids
     * as text; rows not listed are left alone. The flag set here is what
     * initPersonInfoByDeleteMoos checks to decide whether to delete a row rather than just clear
     * its Moos.
     */
    public void initPersonInfoByOnlyMoos(List<PersonInfo> personInfos2) {
    	logger.info("testpersoninitPersonInfoByOnlyMoos delInfos== "+personInfos2.size());
    	List<PersonInfo> personInfos = personInfoDao.queryBuilder().where(PersonInfoDao.Properties.Moos.eq(1)).build().list();
    	if(personInfos==null || personInfos.size()==0){
    		return;
    	}
    	for (PersonInfo personInfo2s : personInfos2) {
    		for (PersonInfo personInfo : personInfos) {
				if(TextUtils.equals(""+personInfo.getProfileId(), ""+personInfo2s.getProfileId())){
					if(personInfo.getMoos()==1){
						personInfo.setOnlymoos(1);
						logger.info("testperson   personInfo.setOnlymoos(1);   personInfo == "+personInfo.getName());
						personInfoDao.update(personInfo);
					}
				}
			}
		}
    }
    
}
