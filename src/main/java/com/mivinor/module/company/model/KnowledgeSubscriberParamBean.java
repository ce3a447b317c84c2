/*
 * Builds the request body that subscribes a set of school persons to a set of content items.
 * createPersonSubscriber goes through the all-args constructor with origin type 98, the same value
 * as the field default. SchoolPerson pairs a schoolId with a profileId, and ContentIdType pairs a
 * content id with its type.
 */
package com.mivinor.module.company.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Des    课程订阅参数
 */
public class KnowledgeSubscriberParamBean {

    private String originId;
    /**
     * 98 equals the codeId of KnowledgeType SUBSCRIPTION. The constructor assigns originType from
     * its argument, so this default is replaced by whatever that receives, including null.
     */
    private Integer originType = 98;
    private ArrayList<SchoolPerson> personList;
    private ArrayList<ContentIdType> contents;

    public static KnowledgeSubscriberParamBean createPersonSubscriber(String profileId,
                                                                      List<SchoolPerson> personList,
                                                                      List<ContentIdType> contents) {
        // profileId becomes originId. Both lists must be ArrayList instances or null, because the
        // constructor casts them.
        KnowledgeSubscriberParamBean paramBean = new KnowledgeSubscriberParamBean(profileId,
                98, personList, contents);
        return paramBean;
    }

    public String  getOriginId() {
        return originId;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public Integer getOriginType() {
        return originType;
    }

    public void setOriginType(Integer originType) {
        this.originType = originType;
    }

    public ArrayList<SchoolPerson> getPersonList() {
        return personList;
    }

    public void setPersonList(ArrayList<SchoolPerson> personList) {
        this.personList = personList;
    }

    public ArrayList<ContentIdType> getContents() {
        return contents;
    }

    public void setContents(ArrayList<ContentIdType> contents) {
        this.contents = contents;
    }

    @Override
    public String toString() {
        return "KnowledgeSubscriberParamBean{" +
                "originId='" + originId + '\'' +
                ", originType=" + originType +
                ", personList=" + personList +
                ", contents=" + contents +
                '}';
    }

    public KnowledgeSubscriberParamBean(String originId, Integer originType, List<SchoolPerson> personList, List<ContentIdType> contents) {
        this.originId = originId;
        this.originType = originType;
        // Each cast throws ClassCastException unless the list is an ArrayList or null; an accepted
        // list is stored as the same object, not copied.
        this.personList = (ArrayList<KnowledgeSubscriberParamBean.SchoolPerson>) personList;
        this.contents = (ArrayList<KnowledgeSubscriberParamBean.ContentIdType>) contents;
    }

    /**
     * A subscriber, identified by school and profile ids; it has no getters, only toString.
     */
    public static class SchoolPerson {

        private String schoolId;
        private String profileId;

        public SchoolPerson(String schoolId, String profileId) {
            this.schoolId = schoolId;
            this.profileId = profileId;
        }

        @Override
        public String toString() {
            return "SchoolPerson{" +
                    "schoolId='" + schoolId + '\'' +
                    ", profileId='" + profileId + '\'' +
                    '}';
        }
    }

    /**
     * One subscribed content item, given by id and type code; it has no getters, only toString.
     */
    public static class ContentIdType {
        private String contentId;
        private String contentType;

        public ContentIdType( String contentId,  String contentType) {
            this.contentId = contentId;
            this.contentType = contentType;
        }

        @Override
        public String toString() {
            return "ContentIdType{" +
                    "contentId='" + contentId + '\'' +
                    ", contentType='" + contentType + '\'' +
                    '}';
        }
    }
}
