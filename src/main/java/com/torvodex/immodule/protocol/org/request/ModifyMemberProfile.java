/*
 * Builds one set-type "org" modify-member request that can update a person's profile and an
 * organisation member record together. The item always gets two tables in fixed order, profile
 * first and member second. A null side is replaced by an empty table, so each table keeps its
 * position. Each present table grows its header and its single row in step, so the nth field name
 * always matches the nth value.
 */
package com.torvodex.immodule.protocol.org.request;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;
import com.torvodex.immodule.db.OrgMember;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class ModifyMemberProfile extends CommonInfoPacket {
	public static final String APP_NAME        = "org";
	public static final String OPER_MODIFY_MEMBER = "modify-member";
	
	/**
	 * 此方法会同时修改profile和member，为null的一方以空表代替
	 */
	public ModifyMemberProfile(String fromJid, String toJid, PersonInfo myProfile,
			OrgMember member, String userJid) {
		super(IQ.Type.set);
		List<Item> items = new ArrayList<Item>();
		Item item = new Item();
		
		if(myProfile != null){
			// A profile id of zero or less returns at once, before any table, item, app, operation
			// or address is set, leaving a bare set packet.
			if(myProfile.getProfileId() <= 0){
				return;
			}
			Table table = new Table();
			List<Row> rows = new ArrayList<Row>();
			String field = "profile-id";
			String value = "" + myProfile.getProfileId();
			if(!TextUtils.isEmpty(myProfile.getHeadIconUrl())){
				field += ",avatar";
				// Avatar URLs are wrapped in CDATA so markup characters in them travel as text.
				// The same URL is sent again further down under headIconUrl.
				value += ",<![CDATA[" + myProfile.getHeadIconUrl() + "]]>";
			}
			if(!TextUtils.isEmpty(myProfile.getName())){
				field += ",name";
				value += ("," + myProfile.getName());
			}
			if(!TextUtils.isEmpty(myProfile.getEmail())){
				field += ",email";
				value += ("," + myProfile.getEmail());
			}
			//根据协议只有-1,0,1有效
			if(myProfile.getSex() > -2 && myProfile.getSex() < 2){
				field += ",sex";
				value += ("," + myProfile.getSex());
			}
			if(!TextUtils.isEmpty(myProfile.getBirthday())){
				field += ",birthday";
				value += ("," + myProfile.getBirthday());
			}
			if(!TextUtils.isEmpty(myProfile.getTel())){
				field += ",tel";
				value += ("," + myProfile.getTel());
			}
			if(!TextUtils.isEmpty(myProfile.getAddress())){
				field += ",address";
				value += ("," + myProfile.getAddress());
			}
			if(!TextUtils.isEmpty(myProfile.getHometown())){
				field += ",hometown";
				value += ("," + myProfile.getHometown());
			}
			if(!TextUtils.isEmpty(myProfile.getSchool())){
				field += ",school";
				value += ("," + myProfile.getSchool());
			}
			if(!TextUtils.isEmpty(myProfile.getHeadIconUrl())){
				field += ",headIconUrl";
				value += ",<![CDATA[" + myProfile.getHeadIconUrl() + "]]>";
			}

			table.setH(field);
			Row	r = new Row();
			r.setrValue(value);		
			rows.add(r);
	
			table.setR(rows);		
			item.getTables().add(table);	
		}else{
			Table table = new Table();
			item.getTables().add(table);
		}
	
		if(member != null){
			// The same early return applies to a member id of zero or less. It comes after the
			// profile table was built but before the item is added or any header field is set.
			if(member.getMemberId() <= 0){
				return;
			}
	
			Table table = new Table();
			List<Row> rows = new ArrayList<Row>();
			String field = "member-id";
			String value = "" + member.getMemberId();
			if(!TextUtils.isEmpty(member.getEmail())){
				field += ",email";
				value += ("," + member.getEmail());
			}
			if(!TextUtils.isEmpty(member.getPhoneNum())){
				field += ",tel-office";
				value += ("," + member.getPhoneNum());
			}
	
			table.setH(field);
			Row	r = new Row();
			r.setrValue(value);
			// The organisation id goes on the row's owner attribute rather than in a column. For
			// example, member 8 of org 3 with only an email gives the header member-id,email, the
			// row 8 followed by the email, and owner 3.
			r.setOwner(member.getOrgId() + "");
			rows.add(r);
	
			table.setR(rows);		
			item.getTables().add(table);
		}else{
			Table table = new Table();
			item.getTables().add(table);
		}
		
		items.add(item);

		setType(IQ.Type.set);
		setApp(APP_NAME);
		setOper(OPER_MODIFY_MEMBER);		
		setUser(userJid);
		setItems(items);
		setFrom(fromJid);
		setTo(toJid);
	}
}
