package com.veltedex.utils.shared;

import java.io.File;

/**
 * 判断设备是否已root
 */
public class RootUtils {

    private static final String[] SU_PATHS = {"/system/bin/", "/system/xbin/", "/system/sbin/",
            "/sbin/", "/vendor/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/xbin/",
            "/data/local/bin/", "/data/local/"};

    /**
     * A device counts as rooted when an su binary exists in one of the usual places.
     */
    public static boolean isRootSystem() {
        for (String path : SU_PATHS) {
            // Only the presence of a file named su is checked, not whether it runs. The first hit
            // ends the search.
            if (new File(path + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
