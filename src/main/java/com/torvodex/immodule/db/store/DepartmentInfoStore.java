/*
 * Stores and queries departments through a process-wide store over the department DAO; each row
 * carries a department id, an org id, a parent id and a sort weight. Rows with parent id 0 act as
 * roots, and sortByOrgOrder uses them to list roots in a given organization order.
 * collectParentIds and collectDepartmentChain follow parent ids upward with one query per level.
 * isMemberOfDepartments combines this walk with the current user's membership rows from
 * OrgMembDeptStore and fills a caller-supplied list that later calls reuse as a cache. Upserts
 * copy the stored primary key onto the incoming entity so that update rewrites the existing row.
 */
package com.torvodex.immodule.db.store;

import android.content.Context;
import android.text.TextUtils;

import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.common.xmppmodule.protocol.XmppManager;
import com.torvodex.immodule.db.DepartmentInfo;
import com.torvodex.immodule.db.DepartmentInfoDao;
import com.torvodex.immodule.db.IMDBManager;
import com.torvodex.immodule.db.OrgInfo;
import com.torvodex.immodule.db.OrgMembDept;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;

/**
 * 用户所属部门存储
 */
public class DepartmentInfoStore {
	/**
	 * Obtained once in the private constructor and kept until clearInstance drops the singleton.
	 */
	private DepartmentInfoDao departmentInfoDao;
	private static DepartmentInfoStore instance;
	
	private DepartmentInfoStore(Context context) throws UnloginException, AccountException{
		departmentInfoDao = IMDBManager.getInstance(context).getDaoSession(context).getDepartmentInfoDao();
	}
	
	public static synchronized DepartmentInfoStore getInstance(Context context) throws UnloginException, AccountException{
		if(instance == null){
			instance = new DepartmentInfoStore(context);
		}
		return instance;
	}
	
	public static void clearInstance(){
		instance = null;
	}
	
	public long insertDepartment(DepartmentInfo departmentInfo){
		if(departmentInfo == null) return -1;
		return departmentInfoDao.insert(departmentInfo);
	}
	
	public void insertDepartments(List<DepartmentInfo> departmentInfos){
		if(departmentInfos == null || departmentInfos.size() == 0) return;
		departmentInfoDao.insertInTx(departmentInfos);
	}
	
	/**
	 * 根据数据库Id 删除组织架构
	 * @param rowId
	 */
	public void deleteByRowId(long rowId){
		// Matches the primary key Id column, not DepartmentId.
		DeleteQuery<DepartmentInfo> deleteQuery = departmentInfoDao.queryBuilder().where(DepartmentInfoDao.Properties.Id.eq(rowId)).buildDelete();
		deleteQuery.executeDeleteWithoutDetachingEntities();
	}
	
	public void deleteDepartmentsInTx(List<DepartmentInfo> deleteDepartmentInfos) {
		if (deleteDepartmentInfos == null || deleteDepartmentInfos.size() == 0) {
			return;
		}
		departmentInfoDao.deleteInTx(deleteDepartmentInfos);
	}

	public void deleteByOrgId(String orgId){
		DeleteQuery<DepartmentInfo> deleteQuery = departmentInfoDao.queryBuilder().where(DepartmentInfoDao.Properties.OrgId.eq(orgId)).buildDelete();
		deleteQuery.executeDeleteWithoutDetachingEntities();
	}
	
	public void deleteDepartmentBatch(List<DepartmentInfo> departmentInfos) {
		if(departmentInfos == null || departmentInfos.size() == 0) {
			return;
		}
		departmentInfoDao.deleteInTx(departmentInfos);
	}
	
	public void deleteByDepartmentIds(List<DepartmentInfo> departemtnList) {
		if (departemtnList == null || departemtnList.size() == 0) {
			return;
		}
		// Deletes every row with each entry's department id in any organization, unlike
		// deleteByDepartmentAndOrg, which also matches the org id.
		for (DepartmentInfo childDepartmentInfo : departemtnList) {
			departmentInfoDao.queryBuilder().where(
					DepartmentInfoDao.Properties.DepartmentId.eq(childDepartmentInfo.getDepartmentId())).buildDelete().executeDeleteWithoutDetachingEntities();
		}
	}
	
	public void deleteAll(){
		departmentInfoDao.deleteAll();
	}
	
	public void deleteByDepartmentKey(Long departmentId){
		// Goes through getByDepartmentId, so only the first matching row is removed even when
		// several organizations share the id.
		DepartmentInfo info = getByDepartmentId(departmentId);
		if (info != null) {
			departmentInfoDao.delete(info);
		}
	}
	
	public void saveOrUpdateDepartment(DepartmentInfo departmentInfo){
		if(departmentInfo == null) return;
		
		// The existing row is found by department id alone; its primary key is copied onto the
		// argument so update rewrites that row with all of the argument's fields.
		DepartmentInfo oldDepartmentInfo = getByDepartmentId(departmentInfo.getDepartmentId());
		if(oldDepartmentInfo == null){
			departmentInfoDao.insert(departmentInfo);
		}
		else{
			departmentInfo.setId(oldDepartmentInfo.getId());
			departmentInfoDao.update(departmentInfo);
		}
	}
	
	public void updateDepartments(List<DepartmentInfo> departmentInfos){
		if(departmentInfos == null || departmentInfos.size() == 0) return;
		departmentInfoDao.updateInTx(departmentInfos);
	}
	
	/**
	 * 根据部门ID获取DepartmentInfo
	 * @param departmentId
	 * @return
	 */
	public DepartmentInfo getByDepartmentId(long departmentId){
		// Returns the first row in query order, or null when none matches.
		List<DepartmentInfo> list = 
		departmentInfoDao.queryBuilder().where(DepartmentInfoDao.Properties.DepartmentId.eq(departmentId)).build().list();
		if(list == null || list.size() == 0){
			return null;
		}else{
			return list.get(0);
		}
	}
	
	public List<DepartmentInfo> getAll(){
		return departmentInfoDao.loadAll();
	}
	
	public List<DepartmentInfo> getByOrgIdKey(Long orgId){
		List<DepartmentInfo> list = 
		departmentInfoDao.queryBuilder().where(DepartmentInfoDao.Properties.OrgId.eq(orgId)).build().list();
		// Returns null rather than an empty list when the org has no departments; getByOrgId
		// instead returns whatever list the query gives.
		if(list == null || list.size() == 0){
			return null;
		}else{
			return list;
		}
	}
	
	/**
	 * 获取直接子部门结点并根据子部门排序权重字段排序
	 * @param departmentInfo
	 * @return
	 */
	public List<DepartmentInfo> getSortedChildren(DepartmentInfo departmentInfo){		
		// Children are rows in the same organization whose parent id equals this department's id,
		// ascending by weight; null means there are none.
		List<DepartmentInfo> list = 
		departmentInfoDao.queryBuilder().where(DepartmentInfoDao.Properties.OrgId.eq(departmentInfo.getOrgId()),DepartmentInfoDao.Properties.ParentId.eq(departmentInfo.getDepartmentId())).orderAsc(DepartmentInfoDao.Properties.Weight).build().list();
		if(list == null || list.size() == 0){
			return null;
		}else{
			return list;
		}
	}
	
	/**
	 * 组织排序
	 * @return
	 */
	public List<DepartmentInfo> sortByOrgOrder(List<OrgInfo> orgList){
		//根据部门所属组织所需顺序进行排序		
		List<DepartmentInfo> resultList = new ArrayList<DepartmentInfo>();
		//获取所包含的根组织所属部门
		List<DepartmentInfo> list = departmentInfoDao.queryBuilder().where(DepartmentInfoDao.Properties.ParentId.eq(0L)).orderAsc(DepartmentInfoDao.Properties.Weight).build().list();
	    // Returns null when no root departments exist at all.
	    if(list == null || list.size() == 0){
			return null;
		}
	    
		//去掉list中重复项
	    List<DepartmentInfo> departmentInfos = new ArrayList<DepartmentInfo>();
		if (list != null && list.size() > 0) {
			for (DepartmentInfo departmentInfo : list) {
				// contains compares with equals, so an entry is dropped only when DepartmentInfo
				// equality treats it as a duplicate; first occurrences keep their weight order.
				if (!departmentInfos.contains(departmentInfo)) {
					departmentInfos.add(departmentInfo);
				}
			}
			resultList = departmentInfos;
		}

		// Reordering happens only when orgList has exactly as many entries as there are distinct
		// roots; otherwise the weight-ordered roots come back unchanged. Org ids are compared as
		// strings, with the root's org id turned to text by concatenation, and an org with no
		// matching root adds nothing.
		if (orgList != null && orgList.size() == resultList.size()) 
		{
			List<DepartmentInfo> tempResultList = new ArrayList<DepartmentInfo>();
			for (int i = 0; i < orgList.size(); i++) 
			{
				for (DepartmentInfo info : resultList) 
				{
					if (TextUtils.equals(orgList.get(i).getOrgId(), info.getOrgId() + "")) 
					{
						// Entries follow orgList order. For example, orgList [7, 3] with roots of
						// org 3 then org 7 gives [org 7's root, org 3's root].
						tempResultList.add(info);
						break;
					}
				}
			}
			resultList = tempResultList;
		}
		return resultList;
	}
	
	/**
	 * 根据组织编号与部门编号获取部门信息
	 * @param orgId
	 * @param departmentId
	 * @return
	 */
	public DepartmentInfo getByOrgAndDepartmentId(String orgId,String departmentId){
		// Both ids must be non-empty; of several matches, the first is returned.
		if(TextUtils.isEmpty(departmentId) || TextUtils.isEmpty(orgId)) return null;		
		List<DepartmentInfo> list = departmentInfoDao.queryBuilder().where(
				DepartmentInfoDao.Properties.OrgId.eq(orgId),
				DepartmentInfoDao.Properties.DepartmentId.eq(departmentId)).build().list();
		if(list == null || list.size() == 0){
			return null;
		}else{
			return list.get(0);
		}
	}

	/**
	 * 判断是否属于指定组织
	 * 注意：departmentIds是当需要判断一批人是否在组织内时传进的缓存
	 * @param context
	 * @param orgId
	 * @param departmentIds
	 * @return
	 * @throws Exception
	 */
	public boolean isMemberOfDepartments(Context context, String orgId, List<String> departmentIds) throws Exception{
		// A non-empty list is taken as already filled and is checked with no query, so a caller
		// testing many people can pass the same list each time. An empty list is filled with the
		// current user's department ids plus every ancestor id from collectParentIds, and the
		// result is whether orgId appears among these strings. Example: membership in department
		// 5, under 3, under root 1 with parent 0, fills ["5","0","1","3"].
		if (departmentIds.size() != 0) 
		{
			return departmentIds.contains(orgId);
		}
		
		List<OrgMembDept> orgMembDepts = OrgMembDeptStore.getInstance(context)
				.findByProfileId(String.valueOf(XmppManager.getInstance().getProfileId()));
		if (orgMembDepts == null || orgMembDepts.size() == 0) {
			return false;
		}
		
		for (int i = 0; i < orgMembDepts.size(); i++) {
			departmentIds.add(String.valueOf(orgMembDepts.get(i).getDepartmentId()));
			collectParentIds(orgMembDepts.get(i).getDepartmentId(),departmentIds);
		}
		
		if (departmentIds.size() == 0) {
			return false;
		}
		
		return departmentIds.contains(orgId);
	}
	
	/**
	 * 递归查询所有父级部门ID
	 * @param departmenetId
	 * @param parentIds
	 */
	public void collectParentIds(Long departmenetId,List<String> parentIds){
		// Recurses before adding, so ids come out top-down and the starting department itself is
		// not added. For 5 with parent 3, 3 with parent 1 and 1 with parent 0, the list gains "0",
		// "1", "3". Recursion stops at parent 0 or at an id with no stored row, and a null parent
		// adds nothing.
		DepartmentInfo info = null;
		List<DepartmentInfo> list = null;
		list = 
		departmentInfoDao.queryBuilder().where(DepartmentInfoDao.Properties.DepartmentId.eq(departmenetId)).build().list();
		if(list != null && list.size() > 0){
			info = list.get(0);
		}
		if (info != null) {
			Long parentId=info.getParentId();			
			if(parentId != null){			
				//先递归到顶层父部门
				if(parentId != 0){				
					collectParentIds(parentId,parentIds);
				}
				//顶层部门已加入，递归加入到子部门且循环递归加入
				parentIds.add(String.valueOf(parentId));
			}
		}
	}

	
	/**
	 * 根据组织编号获取部门信息
	 * @param orgId
	 * @return
	 */
	public List<DepartmentInfo> getByOrgId(String orgId) 
	{
		// An empty org id returns null; otherwise the list comes back as the query produced it.
		if(TextUtils.isEmpty(orgId)) 
		{
			return null;
		}
		
		List<DepartmentInfo> mInfos = departmentInfoDao.queryBuilder().where(DepartmentInfoDao.Properties.OrgId.eq(orgId)).build().list();
		return mInfos;
	}
	
	/**
	 * 批量存储组织架构
	 * @param departmentInfos
	 * @param insertList
	 * @param updateList
	 */
	public void batchSaveDepartments(List<DepartmentInfo> departmentInfos, List<DepartmentInfo> insertList, List<DepartmentInfo> updateList) 
	{
		// Existing rows are matched by department id and org id together, so the same department
		// id under another org is inserted as a new row. Each entry costs one query plus one write
		// outside any shared transaction, and updated entries take the stored primary key first.
		if (departmentInfos == null || departmentInfos.size() == 0)
		{
			return;
		}

		for (DepartmentInfo departmentInfo : departmentInfos) 
		{
			DepartmentInfo oldDepartmentInfo = null;
			Query<DepartmentInfo> query = departmentInfoDao.queryBuilder()
					.where(DepartmentInfoDao.Properties.DepartmentId.eq(departmentInfo.getDepartmentId()),
							DepartmentInfoDao.Properties.OrgId.eq(departmentInfo.getOrgId())).build();

			List<DepartmentInfo> departmentInfoList = query.list();
			if (departmentInfoList != null && departmentInfoList.size() > 0) 
			{
				oldDepartmentInfo = departmentInfoList.get(0);
			}

			if (oldDepartmentInfo != null) 
			{
				departmentInfo.setId(oldDepartmentInfo.getId());
				departmentInfoDao.update(departmentInfo);
				if (updateList != null) 
				{
					updateList.add(departmentInfo);
				}
			}
			else
			{
				departmentInfoDao.insert(departmentInfo);
				if (insertList != null) 
				{
					insertList.add(departmentInfo);
				}
			}
		}

	}
	
	/**
	 * 根据部门编号和组织编号删除
	 * @param deleteList
	 */
	public void deleteByDepartmentAndOrg(List<DepartmentInfo> deleteList) 
	{
		if (deleteList == null || deleteList.size() == 0) 
		{
			return;
		}
		
		for (DepartmentInfo info : deleteList) 
		{
			// Each entry issues its own delete, matched on its department id and org id pair.
			DeleteQuery<DepartmentInfo> deleteQuery = departmentInfoDao.queryBuilder().where(
					DepartmentInfoDao.Properties.DepartmentId.eq(info.getDepartmentId()),
					DepartmentInfoDao.Properties.OrgId.eq(info.getOrgId())).buildDelete();
			deleteQuery.executeDeleteWithoutDetachingEntities();
		}
	}

	/**
	 * 递归收集当前部门及所有父级部门
	 * @param departmenetId
	 * @param parentIds
	 */
	public void collectDepartmentChain(Long departmenetId, List<DepartmentInfo> parentIds){
		// Adds the current department before recursing, so the list runs from the start upward.
		// For 5 under 3 under 1, where 1 has parent 0, it gains rows 5, 3 and 1; the root is
		// included because it is added before its parent id 0 stops the walk.
		DepartmentInfo info = null;
		List<DepartmentInfo> list = departmentInfoDao.queryBuilder().
				where(DepartmentInfoDao.Properties.DepartmentId.eq(departmenetId)).build().list();
		if(list != null && list.size() > 0){
			info = list.get(0);
		}
		
		if (info != null) 
		{
			Long parentId = info.getParentId();
			parentIds.add(info);
			if(parentId != null)
			{
				if (parentId != 0)
				{
					collectDepartmentChain(parentId,parentIds);
				}
			}
		}
	}
	
}
