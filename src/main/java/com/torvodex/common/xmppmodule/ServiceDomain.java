/*
 * Builds the addresses of the server's services as subdomains of one fixed domain, each by putting
 * a service label in front of DOMAIN.
 */
package com.torvodex.common.xmppmodule;

/**
 * 服务器各服务的地址，都在域 "y" 下
 */
public class ServiceDomain {

    /**
     * Changing this value moves every address below at once.
     */
    private static final String DOMAIN = "y";

    /**
     * The only getter that returns the domain without a prefix.
     */
    public static String getServiceName() {
        return DOMAIN;
    }

    public static String getServiceGroup() {
        return "group." + DOMAIN;
    }

    public static String getServiceSec() {
        return "sec." + DOMAIN;
    }

    /**
     * Distinct from getServiceGroup: this one uses the "conference." prefix.
     */
    public static String getServiceGroupName() {
        return "conference." + DOMAIN;
    }

    public static String getServiceContact() {
        return "contact." + DOMAIN;
    }

    public static String getServiceHistory() {
        return "history." + DOMAIN;
    }

    public static String getServiceNoticeCenter() {
        return "relnotice." + DOMAIN;
    }

    public static String getServicePublish() {
        return "publish." + DOMAIN;
    }

    public static String getServiceSesstion() {
        return "session." + DOMAIN;
    }

    public static String getServiceSystem() {
        return "system." + DOMAIN;
    }

    public static String getPresenceName() {
        return "presence." + DOMAIN;
    }

    public static String getServiceToken() {
        return "token." + DOMAIN;
    }

    /**
     * The prefix here is "upgrade.", not "update.".
     */
    public static String getServiceUpdate() {
        return "upgrade." + DOMAIN;
    }

    public static String getServiceCollection() {
        return "collection." + DOMAIN;
    }
}
