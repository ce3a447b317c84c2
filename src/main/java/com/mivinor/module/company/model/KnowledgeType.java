/*
 * Lists the content and origin kinds, each with an int code and the same code as a decimal string.
 * Knowledge and the param beans read these values to fill their type fields and constants.
 */
package com.mivinor.module.company.model;

public enum KnowledgeType {

    LIVE(0, "0"),             //直播
    VIDEO(1, "1"),            //微课
    IMAGETEXT(2, "2"),        //图文
    VOICE(3, "3"),            //语音
    COURSEWARE(4, "4"),       //课件
    EXAM(5, "5"),             //试卷
    VOICERESOURCE(6, "6"),    //音频资源
    VIDEORESOURCE(7, "7"),    //视频资源
    COURSE(8, "8"),           //课程
    TASK(9, "9"),             //任务
    SIGN(10, "10"),           //签到
    APPLY(11, "11"),          //报名
    SUBSCRIPTION(98, "98"),   //订阅
    EXTERNAL(99, "99");       //外链

    private final int codeId;
    private final String codeName;

    KnowledgeType(int codeId, String typeName) {
        this.codeId = codeId;
        this.codeName = typeName;
    }

    /**
     * The narrowing cast leaves every code here unchanged, since the largest is 99.
     */
    public byte getCodeIdByte() {
        return (byte) codeId;
    }

    public int getCodeId() {
        return codeId;
    }

    public String getCodeName() {
        return codeName;
    }

}
