package com.veltedex.utils.shared;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.veltedex.api.HttpCallBackDownload;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class FileUtils {

    /**
     * Builds a file under the "VelteDex" folder, on external storage when mounted,
     * otherwise in the app cache directory.
     *
     * @param context
     * @param fileName
     * @return File
     */
    public static File createFile(Context context, String fileName) {
        File file = null;
        // Falls back to the cache directory whenever external storage is not in the fully mounted
        // state, including read-only.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //SD
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/VelteDex/" + fileName);
        } else {
            file = new File(context.getCacheDir().getAbsolutePath()
                    + "/VelteDex/" + fileName);
        }
        Log.d("vivi", "file " + file.getAbsolutePath());
        return file;
    }

    /**
     * Writes the response body to the file, reporting progress, or the error that stops it, to the
     * callback.
     *
     * @param call
     * @param file
     */
    public static void writeFile2Disk(Response<ResponseBody> call,File file,
                                      HttpCallBackDownload callBackDownload) {
        long currentLength = 0;
        OutputStream os = null;

        // The body is read before the try block, so a null body throws here and never reaches the
        // finally cleanup.
        InputStream is = call.body().byteStream();
        // contentLength() is -1 when the server sends no length, so the callback's total may be -1
        // rather than a byte count.
        long totalLength = call.body().contentLength();

        try {

            // The VelteDex parent folder is created here if it is missing.
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            os = new FileOutputStream(file);
            int len;
            byte[] buff = new byte[1024];
            while ((len = is.read(buff)) != -1) {
                os.write(buff, 0, len);
                currentLength += len;
                LogUtils.d("vivi","当前进度:" + currentLength);
                // Progress is reported once per read, so calls come at most every 1024 bytes, e.g.
                // a 3000-byte body gives 1024, 2048, 3000.
                callBackDownload.onLoading(currentLength,totalLength);
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            callBackDownload.onFailure(e1);
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written file is removed, so that it is not later taken for the whole one.
            file.delete();
            callBackDownload.onFailure(e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
