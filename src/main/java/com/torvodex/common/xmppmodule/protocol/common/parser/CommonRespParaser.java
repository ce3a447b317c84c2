/*
 * Turns a response's items into one map per table row, keyed by the table's comma-separated
 * header, and declares the hook through which subclasses build their own result type from the same
 * items. Items with status 204, or any status other than 200 and 206, add nothing to the result.
 */
package com.torvodex.common.xmppmodule.protocol.common.parser;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.torvodex.common.basecommon.Constants;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "SimpleDateFormat" })
public abstract class CommonRespParaser<T> {
	public static final String RESP_STATUS_SUCCESS_ALL = "200";
	public static final String RESP_STATUS_SUCCESS_NO  = "204";
	public static final String RESP_STATUS_SUCCESS_PART  = "206";
	
	public static final int    OPERATE_DELETE = -1;
	public static final int    OPERATE_MODIFY = 0;
	public static final int    OPERATE_ADD    = 1;
	
	public static final String SET_RESP_STATUS_SUCCESS  = "200";
	public static final String SET_RESP_STATUS_REGETDEPT = "301";

	// Taken once, when the parser is constructed, from Constants.threadLocal, and kept for the
	// life of the instance.
	protected SimpleDateFormat dateFormat = Constants.threadLocal.get();
	
	public static List<Map<String, String>> parseToMaps (List<Item> items)
	{
		List<Map<String, String>> lists = new ArrayList<Map<String,String>>();
		
		for (Item item : items)
		{
			if (TextUtils.equals(item.getStatus(), RESP_STATUS_SUCCESS_NO))
			{
				continue;
			}
			
			// Only full (200) or partial (206) success reaches this branch, so an item with a null
			// or unknown status is passed over the same way as a 204.
			if (TextUtils.equals(item.getStatus(), RESP_STATUS_SUCCESS_ALL) || TextUtils.equals(item.getStatus(), RESP_STATUS_SUCCESS_PART))
			{
				// Only the first table of each item is read, so the item must hold at least one
				// table.
				Table table = item.getTables().get(0);
				String header = table.getH();
				List<Row> rows = table.getR();
				// A limit of -1 keeps trailing empty fields, so the header "a,b," yields three
				// keys, the last one "".
				String[] keys = header.split(",", -1);
				
				for (Row row : rows)
				{
					String[] rValues = row.getrValue().split(",", -1);
					Map<String, String> map = new HashMap<String, String>();
					
					// Keys and values pair by position up to the shorter array. For example,
					// header "id,name,age" with row "7,Ann" gives {id=7, name=Ann}, and any extra
					// values past the last key are dropped.
					for (int i = 0; i < keys.length && i < rValues.length; i++)
					{
						map.put(keys[i], rValues[i]);
					}
					lists.add(map);
				}
			}
		}

		
		return lists;
	}
	
	
	public abstract T paraseResponseData(List<Item> items);
}
