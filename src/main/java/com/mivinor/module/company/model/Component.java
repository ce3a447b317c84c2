/*
 * Serializable description of one page component: id, name, style, a max value, a nullable numeric
 * type, a show flag and its list of entries. Of all these, only isColumn interprets the type.
 */
package com.mivinor.module.company.model;

import java.io.Serializable;
import java.util.List;

/**
 * One component of a decorated page: 1 search, 2 banner, 3 nav, 4 category column.
 */
public class Component implements Serializable {

    private String componentId;
    private String componentName;
    private String style;
    /**
     * Kept as a string; nothing in this class parses it into a number.
     */
    private String max;
    /**
     * A boxed Integer, so a component with no type stays null instead of reading 0.
     */
    private Integer type;
    /**
     * A primitive boolean, so it reads false unless set.
     */
    private boolean show;
    private List<ComponentContent> content;

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public List<ComponentContent> getContent() {
        return content;
    }

    public void setContent(List<ComponentContent> content) {
        this.content = content;
    }

    public boolean isColumn() {
        // The null check must come first, because comparing a null Integer with 4 unboxes it and
        // throws; null or any type other than 4 gives false.
        return type != null && type == 4;
    }
}
