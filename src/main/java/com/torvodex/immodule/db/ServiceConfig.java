/*
 * Holds one row of the SERVICE_CONFIG table: a service id, name, icon URL, an integer sort index
 * and an update flag. It is keyed by a nullable id that ServiceConfigDao fills in after an insert.
 */
package com.torvodex.immodule.db;

import java.io.Serializable;

/**
 * 服务号配置
 */
public class ServiceConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String serviceID;
    private String serviceName;
    private String iconUrl;
    /**
     * Primitive int, so an object that was never set carries 0, and its column is NOT NULL.
     */
    private int sortIndex;
    /**
     * Read through getUpdate rather than isUpdate. The DAO stores it as 1 or 0, and it defaults to
     * false here.
     */
    private boolean update;

    public ServiceConfig() {
    }

    public ServiceConfig(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the SERVICE_CONFIG column order used by ServiceConfigDao.readEntity.
     */
    public ServiceConfig(Long id, String serviceID, String serviceName, String iconUrl, int sortIndex, boolean update) {
        this.id = id;
        this.serviceID = serviceID;
        this.serviceName = serviceName;
        this.iconUrl = iconUrl;
        this.sortIndex = sortIndex;
        this.update = update;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public boolean getUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
