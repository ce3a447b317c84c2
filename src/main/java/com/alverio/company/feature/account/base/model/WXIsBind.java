package com.alverio.company.feature.account.base.model;

/**
 * Answer of /Moos/wxgzh/isMobileBinded.do: whether the WeChat openId is bound to a mobile.
 */
public class WXIsBind {

    private boolean binded;

    public boolean isBinded() {
        return binded;
    }
}
