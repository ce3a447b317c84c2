/*
 * Keeps the greenDAO PhoneContact table behind a lazily created singleton whose DAO comes from the
 * IMDBManager session, and offers lookups, writes and name searches over it. getSortedContacts
 * starts from findVisibleContacts and fills in missing sort keys on the loaded entities. It then
 * drops contacts that still have no key and orders the rest with sortComparator. upsert keys on
 * ContactId through findByContactId, while the search methods wrap the input in LIKE patterns.
 */
package com.torvodex.immodule.db.store;

import android.content.Context;
import android.text.TextUtils;

import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.immodule.db.IMDBManager;
import com.torvodex.immodule.db.PhoneContact;
import com.torvodex.immodule.db.PhoneContactDao;
import com.torvodex.immodule.db.PhoneContactRelation;
import com.torvodex.immodule.util.ImUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class PhoneContactStore {

	private static PhoneContactStore instance;
	private PhoneContactDao dao;	
	
	private PhoneContactStore(Context context) throws UnloginException, AccountException{
		dao = IMDBManager.getInstance(context).getDaoSession(context).getPhoneContactDao();
	}
	
	public synchronized static PhoneContactStore getInstance(Context context) throws UnloginException, AccountException {
		if( instance == null ) {
			instance = new PhoneContactStore(context);
		}
		return instance;
	}
	
	public static void clearInstance() {
		instance = null;
	}
	

	/**
	 * Returns rows whose Date the database judges greater than lastSync, in ascending Date order.
	 */
	public List<PhoneContact> findSortedAfter(String lastSync) {
		List<PhoneContact> ret = dao.queryBuilder().where(PhoneContactDao.Properties.Date.gt(lastSync)).orderAsc(PhoneContactDao.Properties.Date).build().list();
		if (ret == null) {
			return null;
		}
		return ret;
	}


	public PhoneContact findByContactId(String contactId) {
		List<PhoneContact> ret = dao.queryBuilder().where(PhoneContactDao.Properties.ContactId.eq(contactId)).build().list();
		if( ret == null || ret.size() == 0 ) return null;
		return ret.get(0);
	}
	
	/**
	 * Orders contacts by NameSortKey2 using String.compareTo, which compares UTF-16 code units, so
	 * "B" sorts before "a".
	 */
	Comparator<PhoneContact> sortComparator = new Comparator<PhoneContact>(){
	    @Override
	    public int compare(PhoneContact c1, PhoneContact c2) {
	        //根据sortKey排序
	        return compareBySortKey(c1, c2);
	    }
	    
	    public int compareBySortKey(PhoneContact c1, PhoneContact c2) {
	    	return c1.getNameSortKey2().compareTo(c2.getNameSortKey2()) ;
	    }
	};
	
	public List<PhoneContact> getSortedContacts() throws Exception {
		List<PhoneContact> ret = findVisibleContacts();
		List<PhoneContact> alphbet = new ArrayList<PhoneContact>(); 
		List<PhoneContact> digit = new ArrayList<PhoneContact>(); 
		List<PhoneContact> others = new ArrayList<PhoneContact>(); 
		for(PhoneContact it : ret) {
			if( it == null ) continue;
			String sortKey1 = it.getNameSortKey1();
			// When NameSortKey1 is blank, both keys are set to the name, or failing that to the
			// first relation's mobile. These setters change only the in-memory entities, since
			// nothing here writes them back.
			if( ImUtil.isBlank(sortKey1) ) {
				sortKey1 = it.getName();
				if( sortKey1 != null ) {
					it.setNameSortKey1(sortKey1);
					it.setNameSortKey2(sortKey1);
				} else {
					List<PhoneContactRelation> relations = it.getPhoneContactRelations();
					if( relations != null && relations.size() > 0 ) {
						sortKey1 = relations.get(0).getMobile();
						it.setNameSortKey1(sortKey1);
						it.setNameSortKey2(sortKey1);
					}
				}				
			}
			// Contacts that still have no key are left out of the result.
			if( ImUtil.isBlank(sortKey1) ) {
				continue;
			}
			
			char[] sortCharArr = sortKey1.toCharArray();
			if( sortCharArr.length > 0 ) {
				
				// Only the first character picks the bucket: "123" goes to digit, "abc" and "中"
				// (in the range U+4E00 to U+9FA5) go to alphbet, and "#x" goes to others.
				char head = sortCharArr[0];
				String temp = String.valueOf(head);
				if (temp.matches("[0-9]")) {
					digit.add(it);
				} else if (temp.matches("[a-z]")) {
					alphbet.add(it);
				} else if (temp.matches("[A-Z]")) {
					alphbet.add(it);
				} else if (temp.matches("[\\u4e00-\\u9fa5]")) {
					alphbet.add(it);
				} else {
					others.add(it);
				}
				
			}
		}
		
		// ret is reused as the output list and filled with digits, then others, then letters.
		ret.clear();
		ret.addAll(digit);
		ret.addAll(others);
		ret.addAll(alphbet);
		// The final sort on NameSortKey2 sets the returned order; Collections.sort is stable, so
		// the bucket order above survives only among contacts with equal keys.
		Collections.sort(ret, sortComparator);		
		return ret;
	}

	public List<PhoneContact> loadAll() {
		return dao.loadAll();
	}
	
	/**
	 * A contact counts as visible when ContactId is set and Flag is not "2".
	 */
	public List<PhoneContact> findVisibleContacts() {
		List<PhoneContact> ret = dao.queryBuilder().where(PhoneContactDao.Properties.ContactId.isNotNull(), 
				PhoneContactDao.Properties.Flag.notEq("2")).build().list();
		if (ret == null) {
			return null;
		}
		return ret;
	}	

	public void removeAll(List<PhoneContact> mLocalContacts) {
		if( mLocalContacts == null || mLocalContacts.size() == 0) return;
		dao.deleteInTx(mLocalContacts);
	}

	public void deleteAll() {
		dao.deleteAll();		
	}

	public void insertAll(List<PhoneContact> phoneContacts) {
		if( phoneContacts == null || phoneContacts.size() == 0 ) return;
		dao.insertInTx(phoneContacts);
	}

	/**
	 * Matches on ContactId through findByContactId. A found row lends its id so that update
	 * overwrites it; otherwise the item is inserted.
	 */
	public void upsert(PhoneContact item) {
		if( item == null) return;
		PhoneContact existing = findByContactId(item.getContactId());
		if( existing == null ) {
			dao.insert(item);
		} else {
			item.setId(existing.getId());
			dao.update(item);
		}
	}

	public void update(PhoneContact item) {
		if( item == null ) return;
		dao.update(item);
	}

	/**
	 * Only null is rejected here, so an empty list still reaches updateInTx.
	 */
	public void updateAll(List<PhoneContact> contacts) {
		if( contacts == null ) return;
		dao.updateInTx(contacts);
	}
	
	//列表为空时不更新
	public void updateNonEmpty(List<PhoneContact> contacts) {
		if( contacts == null || contacts.size() == 0) return;
		dao.updateInTx(contacts);
	}


	/**
	 * A null or empty key gives null, and a maxResult of zero or less leaves the result unlimited.
	 */
	public List<PhoneContact> searchContacts(String key, int maxResult) {
		if( TextUtils.isEmpty(key)) return null;
		QueryBuilder<PhoneContact> queryBuilder = dao.queryBuilder();
		if( maxResult > 0 ) {
			queryBuilder.limit(maxResult);
		}
		// A contact matches when its name or NameSortKey1 contains key, or when NameSortKey2
		// contains key and NameSortKey1 contains key's first character. For key "zs", the last
		// branch needs NameSortKey2 like %zs% and NameSortKey1 like %z%. Results are ordered by
		// name, and any % or _ in key acts as a LIKE wildcard.
		List<PhoneContact> lst = queryBuilder.whereOr(PhoneContactDao.Properties.Name.like("%" + key + "%"), 
				PhoneContactDao.Properties.NameSortKey1.like("%" + key + "%"), 
				queryBuilder.and(PhoneContactDao.Properties.NameSortKey2.like("%" + key + "%"), PhoneContactDao.Properties.NameSortKey1.like("%" + key.substring(0, 1) + "%")))
				.orderAsc(PhoneContactDao.Properties.Name)
				.build()
				.list();
		return lst;
	}

	/**
	 * input is not checked: null becomes the pattern %null%, and an empty string matches every
	 * non-null name.
	 */
	public List<PhoneContact> searchByName(String input) {
		List<PhoneContact> lst = dao.queryBuilder().where(PhoneContactDao.Properties.Name.like("%" + input + "%"))
				.orderAsc(PhoneContactDao.Properties.Name).build().list();
		return lst;
	}
	

}
