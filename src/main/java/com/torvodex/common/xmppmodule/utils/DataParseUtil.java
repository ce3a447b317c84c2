/*
 * Lenient converters from strings to numbers, dates and strings, which return a fixed fallback
 * instead of throwing on empty or malformed input and log the stack trace of any parse failure.
 * daysBetween counts whole days between two yyyy-MM-dd dates and, unlike the others, lets
 * ParseException through.
 */
package com.torvodex.common.xmppmodule.utils;

import android.text.TextUtils;

import com.torvodex.common.basecommon.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DataParseUtil {


	/**
	 * Null or "" gives 0 at once; text such as "12a" or an out-of-range value also gives 0,
	 * because num keeps its initial value when parsing throws.
	 */
	public static long parseLong(String str){
		long num = 0;
		if(TextUtils.isEmpty(str)){
			return num;
		}
		try {
			num = Long.parseLong(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}
	
	public static float parseFloat(String str){
		float num = 0;
		if(TextUtils.isEmpty(str)){
			return num;
		}
		
		try {
			num = Float.parseFloat(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}
	
	public static int parseInt(String str){
		int num = 0;
		if(TextUtils.isEmpty(str)){
			return 0;
		}
		try {
			num = Integer.parseInt(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}
	
	/**
	 * Same as parseInt, except that empty or unparseable input falls back to 1 instead of 0.
	 */
	public static int parseActivedInt(String str){
		int num = 1;
		if(TextUtils.isEmpty(str)){
			return num;
		}
		
		try {
			num = Integer.parseInt(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
		
	}
	
	/**
	 * Falls back to the current time, not null, when the string is empty or fails to parse with
	 * the format held by Constants.threadLocalS.
	 */
	public static Date parseDate(String str){
		Date date = new Date();
		if(TextUtils.isEmpty(str)){
			return date;
		}
		try {
			SimpleDateFormat dateFormat = Constants.threadLocalS.get();
			date = dateFormat.parse(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
		
	}
	public static Date parseDate(String str,String mat){
		Date date = new Date();
		if(TextUtils.isEmpty(str)){
			return date;
		}
		try {
			// A format is built on each call, so a null or invalid pattern throws inside the try
			// and also yields the current time.
			SimpleDateFormat dateFormat = new SimpleDateFormat(mat);
			date = dateFormat.parse(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
		
	}

	/**
	 * Turns null into "" and returns any other string unchanged.
	 */
	public static String parseString(String str){
		String num = str;
		if(TextUtils.isEmpty(str)){
			num="";
		}
		return num;
	}

	/**
	 * 传入的date格式为2015-10-30
	 * @param date1
	 * @param date2
	 * @return
	 * @throws java.text.ParseException
     */
	public static int daysBetween(String date1, String date2) throws ParseException{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Parsing both dates in UTC makes each one exactly midnight, so no daylight-saving shift
		// can leave a fractional day; e.g. 2015-10-30 to 2015-11-02 is 259200000 ms, divided by
		// 86400000 gives 3.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		Calendar cal_one=Calendar.getInstance();
		cal_one.setTime(format.parse(date1));
		long time_one = cal_one.getTimeInMillis();
		Calendar cal_two=Calendar.getInstance();
		cal_two.setTime(format.parse(date2));
		long time_two = cal_two.getTimeInMillis();
		// The divisor 86400000 fits in int. The result is negative when date2 is earlier, and
		// division truncates toward zero.
		long days = (time_two - time_one)/(1000*3600*24);
		String days_str = String.valueOf(days);
		return Integer.parseInt(days_str);
	}

}
