/*
 * Stand-in for PictureSelector 2.x's PictureSelector, written from this app's calls:
 * create(activity), themeStyle, openGallery / openCamera (-> PictureSelectionModel, which starts the
 * platform's picker or camera), openExternalPreview, externalPictureVideo, externalPictureAudio
 * (each opens the platform's viewer with Intent.ACTION_VIEW) and obtainMultipleResult(data).
 *
 * obtainMultipleResult reads what the platform screen returned: the ClipData items, else the data
 * Uri (at most maxSelectNum of them; one in SINGLE mode). Each becomes a LocalMedia whose path is the
 * file path for a file:// Uri and the Uri string otherwise, and whose picture type is the MIME type
 * (the content resolver's, else from the extension, else "image/jpeg"). A camera that returns only
 * a thumbnail Bitmap (extra "data") gets it saved as a JPEG in the app's cache folder, and that file
 * is the path. getCompressPath() / getCutPath() return the path when the last forResult asked for
 * compress / enableCrop (there is no compressor or cropper), else null. No data gives an empty list.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    /** Settings of the last forResult, read by obtainMultipleResult. */
    static boolean requestedCompress;
    static boolean requestedCrop;
    static int requestedMaxSelectNum = Integer.MAX_VALUE;
    private static Context appContext;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    /** Theme of the library's own preview screen; the platform viewer uses its own. */
    public PictureSelector themeStyle(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(activity, chooseMode, false);
    }

    public PictureSelectionModel openCamera(int chooseMode) {
        return new PictureSelectionModel(activity, chooseMode, true);
    }

    /** Shows the picture at position. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        // Only this one picture is opened; the library's preview lets the user swipe through the
        // whole list.
        view(medias.get(position).getPath(), "image/*");
    }

    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    private void view(String path, String type) {
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            if (result.size() >= requestedMaxSelectNum) {
                break;
            }
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
            result.add(media(path, mimeType(uri, path)));
        }
        if (uris.isEmpty() && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            String path = saveThumbnail((Bitmap) data.getExtras().get("data"));
            if (path != null) {
                result.add(media(path, "image/jpeg"));
            }
        }
        return result;
    }

    private static LocalMedia media(String path, String type) {
        return new LocalMedia(path, requestedCrop ? path : null, requestedCompress ? path : null, type);
    }

    private static String mimeType(Uri uri, String path) {
        String type = null;
        if (appContext != null && "content".equals(uri.getScheme())) {
            try {
                type = appContext.getContentResolver().getType(uri);
            } catch (RuntimeException e) {
                // a provider that does not know the Uri: the extension decides
            }
        }
        if (type == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(path);
            if (extension != null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            }
        }
        return type != null ? type : "image/jpeg";
    }

    private static String saveThumbnail(Bitmap bitmap) {
        if (appContext == null) {
            return null;
        }
        File file = new File(appContext.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
