/*
 * Stand-in for PictureSelector's picked item (com.luck.picture.lib.entity.LocalMedia), which no
 * registry serves: the picked file's path, plus the cropped and compressed paths when those steps
 * ran (this stand-in neither crops nor compresses).
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private final String path;
    private String cutPath;
    private String compressPath;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isCut() {
        return cutPath != null;
    }

    public String getCutPath() {
        return cutPath;
    }

    public boolean isCompressed() {
        return compressPath != null;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
