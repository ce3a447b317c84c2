/*
 * XStream bean for a file element: fileName and fileSize are written as attributes of the element
 * itself, while fileUrl and validity map to child elements of the same names. The class only holds
 * values and checks none of them.
 */
package com.torvodex.immodule.protocol.bean.msgBean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * 文件消息：&lt;file fileName='' fileSize=''&gt;&lt;fileUrl/&gt;&lt;validity/&gt;&lt;/file&gt;
 */
@XStreamAlias("file")
public class FileMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    @XStreamAsAttribute
    private String fileName;

    /**
     * A long, so sizes above the int range fit; if the attribute is absent the field keeps its
     * default of 0.
     */
    @XStreamAsAttribute
    private long fileSize;

    /**
     * A child element, not an attribute, because it carries no XStreamAsAttribute annotation.
     */
    private String fileUrl;

    /**
     * 有效天数
     */
    private int validity;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getValidity() {
        return validity;
    }

    public void setValidity(int validity) {
        this.validity = validity;
    }
}
