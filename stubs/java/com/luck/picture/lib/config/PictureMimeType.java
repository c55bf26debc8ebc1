/*
 * Stand-in for PictureSelector 2.x's PictureMimeType, written from this app's calls: ofImage() (the
 * choose mode: images) and pictureToVideo(pictureType), which AttachmentPicView reads as
 * 1 image, 2 video, 3 audio. pictureType is the LocalMedia's MIME type (e.g. "image/jpeg").
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }

    public static int pictureToVideo(String pictureType) {
        if (pictureType != null) {
            if (pictureType.startsWith("video")) {
                return 2;
            }
            if (pictureType.startsWith("audio")) {
                return 3;
            }
        }
        return 1;
    }
}
