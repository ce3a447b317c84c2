/*
 * Entity for the SERVICE_MSG table that carries only a nullable Long id, which ServiceMsgDao sets
 * after an insert.
 */
package com.torvodex.immodule.db;

import java.io.Serializable;

/**
 * 服务号消息
 */
public class ServiceMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    public ServiceMsg() {
    }

    public ServiceMsg(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
