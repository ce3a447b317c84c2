/*
 * Serializable model of one decorated page: its ids, name, school, page kind, change marker and
 * component list. The id is the local database key, while pageId identifies the page itself.
 * isHome and isDelete turn the raw string codes into booleans, and ComponentUserActivityDao
 * persists the whole object.
 */
package com.mivinor.module.company.model;

import java.io.Serializable;
import java.util.List;

/**
 * A decorated page of a school. isHome is "1" for the home page and "3" for the secondary
 * (welcome) page; modifyType "-1" marks a page deleted since the last etag.
 */
public class ComponentUserActivity implements Serializable {

    /**
     * The local row key; it stays null until the DAO inserts the row and writes the key back.
     */
    private Long id;
    private String pageId;
    private String pageName;
    private String schoolId;
    /**
     * Shares its name with the isHome() method, but only getIsHome returns the raw code.
     */
    private String isHome;
    private String modifyType;
    /**
     * Stored as text by the DAO and rebuilt into a new list on every read.
     */
    private List<Component> components;

    public ComponentUserActivity() {
    }

    /**
     * Used by ComponentUserActivityDao.readEntity; the argument order must match the column order
     * 0 to 6.
     */
    public ComponentUserActivity(Long id, String pageId, String pageName, String schoolId, String isHome,
                                 String modifyType, List<Component> components) {
        this.id = id;
        this.pageId = pageId;
        this.pageName = pageName;
        this.schoolId = schoolId;
        this.isHome = isHome;
        this.modifyType = modifyType;
        this.components = components;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getIsHome() {
        return isHome;
    }

    public void setIsHome(String isHome) {
        this.isHome = isHome;
    }

    public String getModifyType() {
        return modifyType;
    }

    public void setModifyType(String modifyType) {
        this.modifyType = modifyType;
    }

    public List<Component> getComponents() {
        return components;
    }

    public void setComponents(List<Component> components) {
        this.components = components;
    }

    public boolean isHome() {
        // True only for "1", so the "3" secondary page, a null code and any other value all give
        // false.
        return "1".equals(isHome);
    }

    public boolean isDelete() {
        // Null or any code other than "-1" means the page is kept.
        return "-1".equals(modifyType);
    }

    @Override
    public String toString() {
        return "ComponentUserActivity{pageId='" + pageId + "', pageName='" + pageName + "', schoolId='" + schoolId
                + "', isHome='" + isHome + "', modifyType='" + modifyType + "'}";
    }
}
