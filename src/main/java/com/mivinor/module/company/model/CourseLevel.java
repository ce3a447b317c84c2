/*
 * Serializable tree node for a course category. Each node carries its id and name and may hold a
 * list of child nodes of the same type, so a whole category tree travels as one object. The int
 * level field drives the three level checks at the end.
 */
package com.mivinor.module.company.model;

import java.io.Serializable;
import java.util.List;

/**
 * A course category; courseTypes are its children. level, selected and the parent ids are set
 * on the client.
 */
public class CourseLevel implements Serializable {

    private String courseTypeId;
    private String typeName;
    /**
     * Null until set, because nothing gives the list a default; code that walks the tree must
     * check each node's children for null before looping.
     */
    private List<CourseLevel> courseTypes;
    private String courseTypeIdOne;
    private String courseTypeIdTwo;
    /**
     * Reads 0 until set. Only 1, 2 and 3 make one of the level checks true, so a node left at 0
     * answers false to all three.
     */
    private int level;
    private boolean selected;
    private int sortType;

    public String getCourseTypeId() {
        return courseTypeId;
    }

    public void setCourseTypeId(String courseTypeId) {
        this.courseTypeId = courseTypeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<CourseLevel> getCourseTypes() {
        return courseTypes;
    }

    public void setCourseTypes(List<CourseLevel> courseTypes) {
        this.courseTypes = courseTypes;
    }

    public String getCourseTypeIdOne() {
        return courseTypeIdOne;
    }

    public void setCourseTypeIdOne(String courseTypeIdOne) {
        this.courseTypeIdOne = courseTypeIdOne;
    }

    public String getCourseTypeIdTwo() {
        return courseTypeIdTwo;
    }

    public void setCourseTypeIdTwo(String courseTypeIdTwo) {
        this.courseTypeIdTwo = courseTypeIdTwo;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * Each check compares level to one fixed value, so at most one of the three can be true for a
     * node; for example, level 2 gives false, true, false.
     */
    public boolean isLevelOne() {
        return level == 1;
    }

    public boolean isLevelTwo() {
        return level == 2;
    }

    public boolean isLevelThree() {
        return level == 3;
    }
}
