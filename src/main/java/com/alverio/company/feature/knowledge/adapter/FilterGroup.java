/*
 * Holds a section title and its option list for FilterAdapter; the list reference is stored as
 * given, so the options handed to FilterAdapter's listener are the same objects the grid binds.
 */
package com.alverio.company.feature.knowledge.adapter;

import java.util.List;

public class FilterGroup {

    private String title;
    private List<FilterOption> options;

    public FilterGroup(String title,List<FilterOption> options) {
        this.title = title;
        this.options = options;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<FilterOption> getOptions() {
        return options;
    }

    public void setOptions(List<FilterOption> options) {
        this.options = options;
    }
}
