/*
 * Serializable key/value pair with a nullable row id, filled through constructors or setters and
 * read through getters without checks; EtagDao maps it to a three-column table.
 */
package com.torvodex.immodule.db;

import java.io.Serializable;

/**
 * 同步用的 etag 键值
 */
public class Etag implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stays null until an insert writes the row id back.
     */
    private Long id;
    private String key;
    private String value;

    public Etag() {
    }

    public Etag(Long id) {
        this.id = id;
    }

    public Etag(Long id, String key, String value) {
        this.id = id;
        this.key = key;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
