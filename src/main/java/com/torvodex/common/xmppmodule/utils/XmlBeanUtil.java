/*
 * Converts between XML strings and annotated Java beans through one XStream instance, created on
 * first use and shared by both methods. Its security starts from XStream's defaults and also
 * admits types under com.torvodex.
 */
package com.torvodex.common.xmppmodule.utils;

import android.text.TextUtils;

import com.thoughtworks.xstream.XStream;

public class XmlBeanUtil {

//	使用第三方引擎 xstream 把xml转换成javabean
	public static <T> T xml2Bean(Class<T> type, String str) throws Exception{
		// Null arguments return null, but malformed XML or a denied type makes fromXML throw to
		// the caller.
		if(type == null || str == null){
			return null;
		}
		
		if(xStream==null){
			xStream = createXStream();
		}
		// Registrations made here stay on the shared instance for later calls with other types.
		xStream.processAnnotations(type);
		// Also permits the requested type and its subtypes, so a bean outside com.torvodex can be
		// read.
		xStream.allowTypeHierarchy(type);
		Object myObj=xStream.fromXML(str);
		// If the XML root maps to another type, the result is null rather than a
		// ClassCastException.
		if(type.isInstance(myObj)){
			T t=type.cast(myObj);
			return t;
		}
		return null;
	}

//	把javabean组装成xml
	public static String bean2Xml(Class type,Object UserInfor){
		if(type == null || UserInfor == null){
			return null;
		}
		if(xStream==null){
			xStream = createXStream();
		}
		xStream.processAnnotations(type);
		String result = xStream.toXML(UserInfor);
		return result;
	}

	/**
	 * Starts from XStream's default security and also permits every type under com.torvodex.
	 */
	private static XStream createXStream(){
		XStream stream = new XStream();
		XStream.setupDefaultSecurity(stream);
		stream.allowTypesByWildcard(new String[]{"com.torvodex.**"});
		stream.autodetectAnnotations(true);
		return stream;
	}

	private static XStream xStream;

}
