package com.torvodex.immodule.protocol.msg;

import android.text.TextUtils;

import org.jivesoftware.smack.util.StringUtils;

/**
 * <pre>
 * @desc    sys 消息的 body 内容
 <content></content>
 <contentType>xx</contentType>
 <fileSize>xx</fileSize>
 <fileName>xx</fileName>
 <time>xx</time>
 <users>
 <jid>xxx</jid>
 </users>
 * </pre>
 */

public class MsgBody {
    private String content;
    private int contentType;
    private int time;
    private String fileName;
    private long fileSize;
    private MsgRecipients users;

    public MsgRecipients getUsers() {
        return users;
    }

    public void setUsers(MsgRecipients users) {
        this.users = users;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Writes in the order content, contentType, fileSize, fileName, time, users. Content is always
     * present, even when empty, and unset numbers appear as 0. For example, content "a<b" with
     * nothing else set gives
     * <content>a&lt;b</content><contentType>0</contentType><fileSize>0</fileSize><time>0</time>.
     */
    public String toXml() {
        StringBuffer extXml = new StringBuffer();
        extXml.append("<content>");
        if(!TextUtils.isEmpty(content)){
            extXml.append(StringUtils.escapeForXML(content));
        }
        extXml.append("</content>");
        extXml.append("<contentType>" + contentType + "</contentType>");
        extXml.append("<fileSize>" + fileSize + "</fileSize>");
        if(!TextUtils.isEmpty(fileName)) {
            extXml.append("<fileName>").append(StringUtils.escapeForXML(fileName)).append("</fileName>");
        }
        extXml.append("<time>" + time + "</time>");
        // An empty jid list still produces an empty users element; only a null users object or a
        // null list omits it.
        if(users != null && users.getJids() != null){
            extXml.append("<users>" +users.toXml()+  "</users>");
        }

        return extXml.toString();
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
