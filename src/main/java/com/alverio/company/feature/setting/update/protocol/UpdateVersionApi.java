/*
 * Wraps the Retrofit VersionApi service behind one lazily created instance. checkVersion calls the
 * endpoint and applies DataUtils.dataTransformer. Judging by the two Observable types, that
 * transformer unwraps APIResult into the bare UpdateAppBean.
 */
package com.alverio.company.feature.setting.update.protocol;

import com.alverio.updatelib.update.UpdateAppBean;
import com.torvodex.common.httpmodule.HttpManager;
import com.torvodex.common.httpmodule.utils.DataUtils;

import java.util.Map;

import rx.Observable;

public class UpdateVersionApi {

	private VersionApi service;
	private static UpdateVersionApi instance;

	private UpdateVersionApi() {
		service = HttpManager.createService(VersionApi.class);
	}

	public static UpdateVersionApi getInstance() {
		if (instance == null) {
			instance = new UpdateVersionApi();
		}
		return instance;
	}

	public Observable<UpdateAppBean> checkVersion(Map<String, String> params) {
		return service.checkVersion(params)
				.compose(DataUtils.dataTransformer());
	}

}
