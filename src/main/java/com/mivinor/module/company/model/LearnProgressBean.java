/*
 * Wraps a list of per-content records, each pairing a content id and a content type with a boolean
 * over flag.
 */
package com.mivinor.module.company.model;

import java.io.Serializable;
import java.util.List;

/**
 * The user's progress marks for the contents asked for.
 */
public class LearnProgressBean {

    /**
     * Null until set; the getter hands back the list itself, not a copy.
     */
    private List<ContentBean> contents;

    public List<ContentBean> getContents() {
        return contents;
    }

    public void setContents(List<ContentBean> contents) {
        this.contents = contents;
    }

    public static class ContentBean implements Serializable {

        private String contentId;
        private String contentType;
        /**
         * A primitive, so it is false whenever it was never set.
         */
        private boolean over;

        public String getContentId() {
            return contentId;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public boolean isOver() {
            return over;
        }

        public void setOver(boolean over) {
            this.over = over;
        }
    }
}
