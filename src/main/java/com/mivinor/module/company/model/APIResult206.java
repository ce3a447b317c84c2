package com.mivinor.module.company.model;

import com.google.gson.annotations.SerializedName;
import com.torvodex.common.httpmodule.entity.APIResult;

/**
 * Answer of the page sync. The backend answers 10000206 for a full set and 10000200 for the
 * changes since the etag; the normalizer keeps the original code in "statusCode_org" for 206 only.
 */
public class APIResult206<T> extends APIResult<T> {

    @SerializedName("statusCode_org")
    private String statusCodeOrg;

    public boolean is206() {
        return "10000206".equals(statusCodeOrg);
    }
}
