/*
 * A filter choice with a display name, a value and a selection flag that starts false;
 * FilterGridAdapter binds the name and flag, and FilterAdapter's listener receives these objects.
 */
package com.alverio.company.feature.knowledge.adapter;

public class FilterOption {

    private String name;
    private String value;
    private boolean selected;

    public FilterOption(String name,String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
