/*
 * Builds request parameters that report or query a user's learning progress on a linked item, such
 * as a course or an exam. Static factories fill the fields and differ in three ways. originType is
 * "98" or "9", the codeNames of KnowledgeType SUBSCRIPTION and TASK. profileId either repeats
 * originId or is passed separately. linkType is the COURSE or EXAM codeName or a value the caller
 * gives. Course factories attach seminarContents, either one SeminarContent built from a content
 * id, type and flag, or the caller's list; the others leave it null.
 */
package com.mivinor.module.company.model;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeProgressParamBean {

    private String originId;
    private String originType;
    private String linkId;
    private String linkType;
    private String schoolId;
    private String profileId;
    /**
     * Flag for the whole link, "1" completed or "0" not, per the factory javadoc; the two
     * list-taking factories never set it, so it stays null there.
     */
    private String linkLearingFalg;
    /**
     * Null for the exam-task and single-item factories; otherwise a fresh one-element list or the
     * caller's list, held by reference.
     */
    private List<SeminarContent> seminarContents;

    public String getLinkLearingFalg() {
        return linkLearingFalg;
    }

    public void setLinkLearingFalg(String linkLearingFalg) {
        this.linkLearingFalg = linkLearingFalg;
    }

    /**
     * 获取paramBean
     *
     * @param originId     //老师profileID
     * @param linkId       //课程ID
     * @param contentId    //内容ID
     * @param contentType  //内容
     * @param learingFalg  1-已完成 0- 未完成
     */
    public static KnowledgeProgressParamBean createParamBean(String schoolId,
                                                            String originId,
                                                            String linkId,
                                                            String contentId,
                                                            String contentType,
                                                            String learingFalg) {
        // Subscription-style report ("98") on a course: originId fills both originId and
        // profileId, and the same learingFalg goes to the link and its single content entry.
        // Example: ("s1", "p1", "c1", "k1", "2", "1") gives originId and profileId "p1", linkId
        // "c1", linkType "8" and one content {k1, "2", "1"}.
        KnowledgeProgressParamBean paramBean = new KnowledgeProgressParamBean();
        paramBean.setOriginId(originId);
        paramBean.setOriginType("98");
        paramBean.setLinkId(linkId);
        paramBean.setLinkType(KnowledgeType.COURSE.getCodeName());//固定是课程类型
        paramBean.setSchoolId(schoolId);
        paramBean.setProfileId(originId);
        paramBean.setLinkLearingFalg(learingFalg);

        // A new list is built on each call, so two beans from this factory never share a content
        // list.
        SeminarContent seminarContent = new SeminarContent(contentId, contentType, learingFalg);
        List<SeminarContent> seminarContents = new ArrayList<>();
        seminarContents.add(seminarContent);
        paramBean.setSeminarContents(seminarContents);

        return paramBean;
    }

    public static KnowledgeProgressParamBean createParamBeanByExamTask(String schoolId,
                                                                       String profileId,
                                                                       String originId,
                                                                       String linkId,
                                                                       String learingFalg) {
        // Task-style exam report: originType "9" and linkType "5", the EXAM codeName, with
        // profileId passed separately from originId. No content list is attached, so
        // seminarContents stays null.
        KnowledgeProgressParamBean paramBean = new KnowledgeProgressParamBean();
        paramBean.setOriginId(originId);
        paramBean.setOriginType("9");
        paramBean.setLinkId(linkId);
        paramBean.setLinkType(KnowledgeType.EXAM.getCodeName());//设置的是考试类型
        paramBean.setSchoolId(schoolId);
        paramBean.setProfileId(profileId);
        paramBean.setLinkLearingFalg(learingFalg);

        return paramBean;
    }

    public static KnowledgeProgressParamBean createParamBeanByCourseTask(String schoolId,
                                                                         String profileId,
                                                                         String originId,
                                                                         String linkId,
                                                                         String contentId,
                                                                         String contentType,
                                                                         String learingFalg) {
        // Task-style course report: like the exam form, but with linkType "8" and one
        // SeminarContent carrying the same learingFalg as the link.
        KnowledgeProgressParamBean paramBean = new KnowledgeProgressParamBean();
        paramBean.setOriginId(originId);
        paramBean.setOriginType("9");
        paramBean.setLinkId(linkId);
        paramBean.setLinkType(KnowledgeType.COURSE.getCodeName());//设置的是课程类型
        paramBean.setSchoolId(schoolId);
        paramBean.setProfileId(profileId);
        paramBean.setLinkLearingFalg(learingFalg);

        SeminarContent seminarContent = new SeminarContent(contentId, contentType, learingFalg);
        List<SeminarContent> seminarContents = new ArrayList<>();
        seminarContents.add(seminarContent);
        paramBean.setSeminarContents(seminarContents);
        return paramBean;
    }

    /**
     * @param originId      also used as profileId
     * @param knowledgeType link type code
     * @param learingFalg   1-已完成 0- 未完成
     */
    public static KnowledgeProgressParamBean createParamBeanBySingle(String schoolId,
                                                                     String originId,
                                                                     String linkId,
                                                                     String knowledgeType,
                                                                     String learingFalg) {
        // Reports one item whose link type the caller supplies as a code string, such as a
        // KnowledgeType codeName. profileId copies originId and no content list is attached.
        KnowledgeProgressParamBean paramBean = new KnowledgeProgressParamBean();
        paramBean.setOriginId(originId);
        paramBean.setOriginType("98");
        paramBean.setLinkId(linkId);
        paramBean.setLinkType(knowledgeType);
        paramBean.setSchoolId(schoolId);
        paramBean.setProfileId(originId);
        paramBean.setLinkLearingFalg(learingFalg);
        return paramBean;
    }

    public static KnowledgeProgressParamBean createParamBeanQueryByTask(String schoolId,
                                                                     String profileId,
                                                                     String originId,
                                                                     String linkId,
                                                                     List<SeminarContent> seminarContents) {
        // Task-style course query: the caller's content list is stored as given and
        // linkLearingFalg is left null.
        KnowledgeProgressParamBean paramBean = new KnowledgeProgressParamBean();
        paramBean.setOriginId(originId);
        paramBean.setOriginType("9");
        paramBean.setLinkId(linkId);
        paramBean.setLinkType(KnowledgeType.COURSE.getCodeName());//设置的是课程类型
        paramBean.setSchoolId(schoolId);
        paramBean.setProfileId(profileId);
        paramBean.setSeminarContents(seminarContents);
        return paramBean;
    }

    public static KnowledgeProgressParamBean createParamBean(String schoolId,
                                                             String originId,
                                                             String linkId,
                                                             List<SeminarContent> seminarContents) {
        // This overload of createParamBean is picked by its list argument. It is the
        // subscription-style ("98") counterpart of the task query: it copies originId into
        // profileId, stores the caller's list as given, and leaves linkLearingFalg null.
        KnowledgeProgressParamBean paramBean = new KnowledgeProgressParamBean();
        paramBean.setOriginId(originId);
        paramBean.setOriginType("98");
        paramBean.setLinkId(linkId);
        paramBean.setLinkType(KnowledgeType.COURSE.getCodeName());
        paramBean.setSchoolId(schoolId);
        paramBean.setProfileId(originId);
        paramBean.setSeminarContents(seminarContents);
        return paramBean;
    }

    public String getOriginId() {
        return originId;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public String getOriginType() {
        return originType;
    }

    public void setOriginType(String originType) {
        this.originType = originType;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public List<SeminarContent> getSeminarContents() {
        return seminarContents;
    }

    public void setSeminarContents(List<SeminarContent> seminarContents) {
        this.seminarContents = seminarContents;
    }

    @Override
    public String toString() {
        return "KnowledgeProgressParamBean{" +
                "originId='" + originId + '\'' +
                ", originType='" + originType + '\'' +
                ", linkId='" + linkId + '\'' +
                ", linkType='" + linkType + '\'' +
                ", schoolId='" + schoolId + '\'' +
                ", profileId='" + profileId + '\'' +
                ", seminarContents=" + seminarContents +
                '}';
    }

    /**
     * One content entry inside a link: its id, its type and its own learingFalg.
     */
    public static class SeminarContent {
        private String contentId;
        private String contentType;
        private String learingFalg;

        /**
         * "1" and "0" match the 1-completed, 0-not-completed flag documented on createParamBean;
         * the factories pass the caller's flag string through rather than these constants.
         */
        public static final String TYPE_LEARNED = "1";
        public static final String TYPE_LEARNING = "0";

        /**
         * Leaves learingFalg null, giving an entry with no per-item flag.
         */
        public SeminarContent(String contentId, String contentType) {
            this.contentId = contentId;
            this.contentType = contentType;
        }

        public SeminarContent(String contentId, String contentType, String learingFalg) {
            this.contentId = contentId;
            this.contentType = contentType;
            this.learingFalg = learingFalg;
        }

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

        public String getLearingFalg() {
            return learingFalg;
        }

        public void setLearingFalg(String learingFalg) {
            this.learingFalg = learingFalg;
        }

        @Override
        public String toString() {
            return "SeminarContent{" +
                    "contentId='" + contentId + '\'' +
                    ", contentType='" + contentType + '\'' +
                    ", LearingFalg='" + learingFalg + '\'' +
                    '}';
        }
    }
}
