package com.mivinor.module.company.model;

import com.google.gson.annotations.SerializedName;
import com.torvodex.common.httpmodule.entity.APIResult;

/**
 * A paged answer: the normalized envelope plus the "pageVo" that the backend sends next to data.
 */
public class APIResultPage<T> extends APIResult<T> {

    @SerializedName("pageVo")
    private PageVo pageVo;

    public PageVo getPageVo() {
        return pageVo;
    }
}
