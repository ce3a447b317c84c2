/*
 * Serializable holder for one profile's login status, three counters and an admin organization
 * string, read and written only through plain getters and setters. The class checks nothing, so
 * any value or combination of values is accepted as given.
 */
package com.torvodex.immodule.protocol.org.entity;

import java.io.Serializable;

public class LoginStatusEntity implements Serializable{

	/**
	 * The serialVersionUID is fixed so that serialized instances stay readable after compatible
	 * changes to the class; changing it makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1536370472558714701L;
	
	private String profileId;
	
	private int loginStatus;
	
	private int adminCount;
	
	private int applyCount;
	
	private int joinCount;
	
	private String adminOrg;

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public int getLoginStatus() {
		return loginStatus;
	}

	public void setLoginStatus(int loginStatus) {
		this.loginStatus = loginStatus;
	}

	public int getAdminCount() {
		return adminCount;
	}

	public void setAdminCount(int adminCount) {
		this.adminCount = adminCount;
	}

	public int getApplyCount() {
		return applyCount;
	}

	public void setApplyCount(int applyCount) {
		this.applyCount = applyCount;
	}

	public int getJoinCount() {
		return joinCount;
	}

	public void setJoinCount(int joinCount) {
		this.joinCount = joinCount;
	}

	public String getAdminOrg() {
		return adminOrg;
	}

	public void setAdminOrg(String adminOrg) {
		this.adminOrg = adminOrg;
	}
	

}
