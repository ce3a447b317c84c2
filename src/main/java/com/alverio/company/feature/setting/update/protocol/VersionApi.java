/*
 * Retrofit declaration of the version check: a GET request whose query string is built from every
 * entry of the given map, answered with an APIResult that holds an UpdateAppBean.
 */
package com.alverio.company.feature.setting.update.protocol;

import com.alverio.updatelib.update.UpdateAppBean;
import com.torvodex.common.httpmodule.entity.APIResult;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface VersionApi {

	/**
	 * 检查版本更新
	 */
	@GET("/StarGateWay/Version/checkVersion.do")
	Observable<APIResult<UpdateAppBean>> checkVersion(@QueryMap Map<String, String> params);

}
