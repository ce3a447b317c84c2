/*
 * Holds one success flag for a response; it reads false until setRespState sets it.
 */
package com.torvodex.common.xmppmodule.protocol.common.response;

public class BaseResponse {

	public boolean isRespState() {
		return respState;
	}

	public void setRespState(boolean respState) {
		this.respState = respState;
	}

	private boolean respState = false;
	
}
