/*
 * Carries whether the server reported a first login, next to the inherited response state;
 * LoginInfoParaser sets it from the initialPassword field.
 */
package com.torvodex.common.xmppmodule.protocol.externsion.response;

import com.torvodex.common.xmppmodule.protocol.common.response.BaseResponse;

/**
 * <p>登录信息</p>
 *
 */
public class LoginInfoResponse extends BaseResponse{
	/**
	 * 是否是第一次登录
	 */
	private boolean isFirst;

	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean first) {
		isFirst = first;
	}
}
