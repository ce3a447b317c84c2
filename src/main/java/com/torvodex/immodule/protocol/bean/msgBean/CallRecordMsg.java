/*
 * XStream maps a callRecord element to this class; it declares no fields, so no content is read or
 * written.
 */
package com.torvodex.immodule.protocol.bean.msgBean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 通话记录消息
 */
@XStreamAlias("callRecord")
public class CallRecordMsg implements Serializable {

    private static final long serialVersionUID = 1L;
}
