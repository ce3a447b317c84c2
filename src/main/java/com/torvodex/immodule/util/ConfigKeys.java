package com.torvodex.immodule.util;

/**
 * 配置项的key
 *
 */
public class ConfigKeys {

    //安全策略 key
    public static final String SEC_KEY = "sec.y";
    //企业信息 key
    public static final String CORPMSG_KEY = "corpmsg.y";
}
