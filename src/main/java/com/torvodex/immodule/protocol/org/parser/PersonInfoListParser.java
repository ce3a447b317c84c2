/*
 * Builds a list of PersonInfo from a response that may span several items. It uses its own static
 * toRowMaps rather than the inherited flattener. toRowMaps gathers row maps from every item whose
 * status is full or partial success, splitting each row by the first table's comma-separated
 * header. parsePersonInfos then accepts the result only when the first item reports full success.
 */
package com.torvodex.immodule.protocol.org.parser;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;
import com.torvodex.common.xmppmodule.protocol.common.parser.CommonRespParaser;
import com.torvodex.common.xmppmodule.protocol.profile.ProfileConfig;
import com.torvodex.common.xmppmodule.utils.DataParseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonInfoListParser extends CommonRespParaser {

	@Override
	public Object paraseResponseData(List items) {
		return parsePersonInfos((List <Item>)items);
	}

	/**
	 * Returns null, not an empty list, when items is null or empty or the first item's status is not 200.
	 */
	public List<PersonInfo> parsePersonInfos(List<Item> items) {
		if (items == null || items.isEmpty()) {
			return null;
		}
		// Unlike the sibling parsers, rows from all qualifying items are merged and never cut to a
		// single table's row count.
		List <Map <String ,String>> valueMaps =toRowMaps(items);
		if(valueMaps==null)
			return null;
		// items is not empty here, so the first item exists.
		Item item=items.get(0);
		String status=item.getStatus();
		// Only the first item's status decides. A partial-success first item returns null even
		// though toRowMaps collected its rows.
		if (!TextUtils.equals(status, RESP_STATUS_SUCCESS_ALL)){
			return null;
		}
		List<PersonInfo> personInfos=new ArrayList<>();
		for (Map<String,String> map :valueMaps){
			PersonInfo personInfo=new PersonInfo();
			personInfo.setProfileId(DataParseUtil.parseLong(map.get("profile-id")));
			// The JID uses the user-name field, not the profile id. A missing user-name becomes
			// the text null before the @, because string concatenation turns null into "null".
			personInfo.setJid(DataParseUtil.parseString(map.get("user-name")+"@"+ProfileConfig.getInstance().getServiceName()));
			personInfo.setName(DataParseUtil.parseString(map.get("name")));
			personInfo.setHeadIconUrl(DataParseUtil.parseString(map.get("avatar")));
			personInfo.setSex(DataParseUtil.parseInt(map.get("sex")));
			personInfo.setMobile(DataParseUtil.parseString(map.get("mobile")));
			personInfo.setActived(DataParseUtil.parseActivedInt(map.get("actived")));
			personInfo.setImproved(DataParseUtil.parseInt(map.get("improved")));
			personInfo.setType(DataParseUtil.parseActivedInt(map.get("type")));
			personInfos.add(personInfo);
		}
		return personInfos;

	}

	public static List<Map<String, String>> toRowMaps(List<Item> items) {
		List<Map<String, String>> valueMapList = new ArrayList<Map<String, String>>();
		for (Item item : items) {
			String status = item.getStatus();
			// 只解析200和206的item
			if (TextUtils.equals(status, RESP_STATUS_SUCCESS_ALL) || TextUtils.equals(status, RESP_STATUS_SUCCESS_PART))
				;
			else
				continue;
			// 解析每个item
			List<Table> tables = item.getTables();
			// Only the first table of each item is read; any later tables are ignored.
			Table table = tables.get(0);
			String headstr = table.getH();
			List<Row> rows = table.getR();
			// The limit -1 keeps trailing empty fields, so the header "a,b," yields three keys and
			// stays aligned with rows that end in an empty value.
			String[] headKeys = headstr.split(",", -1);
			String[] rowData;
			Map<String, String> row_data_map;
			for (int i = 0; i < rows.size(); i++) {
				rowData = rows.get(i).getrValue().split(",", -1);
				row_data_map = new HashMap<String, String>();
				// Header keys are paired with row fields by index, so "profile-id,name" and
				// "7,Ann" give profile-id=7 and name=Ann. A row shorter than the header throws
				// ArrayIndexOutOfBoundsException, and extra row fields are dropped.
				for (int j = 0; j < headKeys.length; j++)
					row_data_map.put(headKeys[j], rowData[j]);
				valueMapList.add(row_data_map);
			}
		}
		return valueMapList;
	}


}
