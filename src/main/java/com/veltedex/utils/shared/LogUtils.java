/*
 * Wraps Android logging behind one static switch, so debug output, error output and map dumps
 * appear only after setDebug(true).
 */
package com.veltedex.utils.shared;

import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

public class LogUtils {

    /**
     * Off by default; being static, one setDebug call changes logging for the whole process.
     */
    private static boolean debug = false; // 改成true或者debug模式下再打开log功能
    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        d(TAG,msg);
    }

    public static void d(String tag, String msg) {
        // Null or empty messages are logged as the word empty instead.
        if(TextUtils.isEmpty(msg)){
            msg = "empty";
        }
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String msg) {
        e(TAG,msg);
    }

    public static void e(String tag, String msg) {
        if(TextUtils.isEmpty(msg)){
            msg = "empty";
        }
        if (debug) {
            Log.e(tag, msg);
        }
    }

    public static void e(Throwable e) {
        e(TAG, e);
    }

    public static void e(String tag, Throwable e) {
        if (debug) {
            Log.e(tag, "=============  Throwable  ==============", e);
        }
    }
    /**
     * Each entry is printed as key : value to standard output rather than through Log, so it
     * carries no tag.
     */
    public static void mapLog(Map<String,Object> map){
        if(!debug){
            return;
        }
        for(Map.Entry<String,Object> entry: map.entrySet()){
            Object key = entry.getKey();
            Object val = entry.getValue();
            if (debug) {
                System.out.println(key + " : " + val);
            }
        }
    }
    public static void setDebug(boolean debug){
        LogUtils.debug = debug;
    }
}
