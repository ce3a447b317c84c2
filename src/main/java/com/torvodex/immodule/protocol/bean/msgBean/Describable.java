/*
 * Contract for objects that can return a textual description of themselves.
 */
package com.torvodex.immodule.protocol.bean.msgBean;

public interface Describable {
	/**
	 * @return 描述信息
	 */
	public String describe();

}
