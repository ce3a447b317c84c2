/*
 * Serializable record of one local file entry: a nullable key, two nullable strings and a
 * primitive time, which LocalFileDao maps to the LOCAL_FILE table.
 */
package com.torvodex.immodule.db;

import java.io.Serializable;

/**
 * 本地文件记录
 */
public class LocalFile implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String fileId;
    private String fileName;
    /**
     * Primitive, so it is never null and defaults to 0; its column is declared NOT NULL.
     */
    private long time;

    public LocalFile() {
    }

    public LocalFile(Long id) {
        this.id = id;
    }

    /**
     * Constructor in table column order, used by the DAO when it reads a row.
     */
    public LocalFile(Long id, String fileId, String fileName, long time) {
        this.id = id;
        this.fileId = fileId;
        this.fileName = fileName;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
