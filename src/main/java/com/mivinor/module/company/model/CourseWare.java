/*
 * Serializable pair of an image URL and an int page number, with plain accessors; page reads 0
 * until set.
 */
package com.mivinor.module.company.model;

import java.io.Serializable;

public class CourseWare implements Serializable {

    private String imageUrl;
    private int page;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
