/*
 * Stand-in for PictureSelector 2.x's PictureFileUtils, written from this app's calls:
 * deleteCacheDirFile(context), called after uploads. Deletes the plain files directly in the app's
 * cache folder (Context.getCacheDir()), where PictureSelector saves camera thumbnails;
 * folders in it (other caches) are left alone.
 */
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public class PictureFileUtils {

    public static void deleteCacheDirFile(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
