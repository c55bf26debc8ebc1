/*
 * Stand-in for PictureSelector 2.x's LocalMedia, written from this app's calls: getPath(),
 * getCutPath(), getCompressPath() and getPictureType() (the MIME type). PictureSelector's
 * obtainMultipleResult builds them; see there for what each path holds.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;
    private final String cutPath;
    private final String compressPath;
    private final String pictureType;

    public LocalMedia(String path, String cutPath, String compressPath, String pictureType) {
        this.path = path;
        this.cutPath = cutPath;
        this.compressPath = compressPath;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getPictureType() {
        return pictureType;
    }
}
