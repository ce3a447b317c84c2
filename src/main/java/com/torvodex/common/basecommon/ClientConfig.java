/*
 * Keeps named values in a concurrent map that any thread can read and write; storing null removes
 * the key.
 */
package com.torvodex.common.basecommon;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Values the modules share at run time (base url, login ids, ...).
 */
public class ClientConfig {

    private final ConcurrentHashMap<String, Object> params = new ConcurrentHashMap<String, Object>();

    public Object getParam(String key) {
        return params.get(key);
    }

    public void setParam(String key, Object value) {
        // ConcurrentHashMap rejects null values, so a null value is turned into a removal instead
        // of throwing.
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public void removeParam(String key) {
        params.remove(key);
    }
}
