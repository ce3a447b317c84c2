/*
 * Serializable model of one component entry: a display name, a cover image, a target string whose
 * meaning depends on targetType, an optional remind flag and an optional column definition. A
 * column in turn carries a query condition plus either explicit content ids or knowledge rows.
 * Serializing an entry walks the whole nested tree, so every nested class is itself Serializable.
 */
package com.mivinor.module.company.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An entry of a component. targetType "1": target is a URL; "2": target is a page code
 * (10001 course catalog, 10002 tasks, 10003 study track) or a page id.
 */
public class ComponentContent implements Serializable {

    private String name;
    private String coverImg;
    /**
     * Read as a URL or as a page code or id, depending on targetType; nothing here validates it.
     */
    private String target;
    private String targetType;
    /**
     * Boxed, so an entry without the flag stays null instead of false.
     */
    private Boolean remind;
    private ContentColumn contentColumn;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public ContentColumn getContentColumn() {
        return contentColumn;
    }

    public void setContentColumn(ContentColumn contentColumn) {
        this.contentColumn = contentColumn;
    }

    /**
     * Returns the boxed value and can be null, so unboxing it directly in a condition throws when
     * the flag was never set.
     */
    public Boolean getRemind() {
        return remind;
    }

    /**
     * Takes a primitive, so this setter can never clear the flag back to null.
     */
    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    /**
     * Compares the constant first, so a null targetType gives false instead of throwing. The same
     * holds for isTargetTypePage, which means a null type is neither a URL nor a page.
     */
    public boolean isTargetTypeUrl() {
        return "1".equals(targetType);
    }

    public boolean isTargetTypePage() {
        return "2".equals(targetType);
    }

    /**
     * Column settings: a name, a max kept as a string, a datatype, a query condition, a list of
     * content ids and a list of Knowledge rows. Nothing in this class decides which of these lists
     * applies.
     */
    public static class ContentColumn implements Serializable {

        private String name;
        private String max;
        private String datatype;
        private ConditionBean condition;
        private List<String> contentId;
        private List<Knowledge> knowledges;

        /**
         * The empty constructor leaves every field null, so readers must check the lists before
         * iterating.
         */
        public ContentColumn() {
        }

        /**
         * Stores the given lists by reference, so later changes the caller makes to them show up
         * in this column.
         */
        public ContentColumn(String name, String max, String datatype, ConditionBean condition,
                             List<String> contentId, List<Knowledge> knowledges) {
            this.name = name;
            this.max = max;
            this.datatype = datatype;
            this.condition = condition;
            this.contentId = contentId;
            this.knowledges = knowledges;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getDatatype() {
            return datatype;
        }

        public void setDatatype(String datatype) {
            this.datatype = datatype;
        }

        public ConditionBean getCondition() {
            return condition;
        }

        public void setCondition(ConditionBean condition) {
            this.condition = condition;
        }

        public List<String> getContentId() {
            return contentId;
        }

        public void setContentId(List<String> contentId) {
            this.contentId = contentId;
        }

        public List<Knowledge> getKnowledges() {
            return knowledges;
        }

        public void setKnowledges(List<Knowledge> knowledges) {
            this.knowledges = knowledges;
        }
    }

    /**
     * Query settings for a column, kept as raw strings for sort order, content type, filter and
     * video status.
     */
    public static class ConditionBean implements Serializable {

        private String sortBy;
        private String contentType;
        private String filter;
        private String videoStatus;
        /**
         * Declared as the concrete ArrayList type, so a setter caller must pass an ArrayList
         * rather than any List.
         */
        private ArrayList<SelfTypesBean> selfTypes;

        public String getSortBy() {
            return sortBy;
        }

        public void setSortBy(String sortBy) {
            this.sortBy = sortBy;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getFilter() {
            return filter;
        }

        public void setFilter(String filter) {
            this.filter = filter;
        }

        public String getVideoStatus() {
            return videoStatus;
        }

        public void setVideoStatus(String videoStatus) {
            this.videoStatus = videoStatus;
        }

        public ArrayList<SelfTypesBean> getSelfTypes() {
            return selfTypes;
        }

        public void setSelfTypes(ArrayList<SelfTypesBean> selfTypes) {
            this.selfTypes = selfTypes;
        }
    }
}
