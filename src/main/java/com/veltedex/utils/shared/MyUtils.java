package com.veltedex.utils.shared;

import android.content.Context;
import android.text.Html;

import com.veltedex.db.UserDao;
import com.veltedex.db.UserTreeDao;
import com.veltedex.model.home.User;

import java.io.File;
import java.math.BigDecimal;

/**
 * 当前用户(本地数据库)及常用工具
 */
public class MyUtils {

    /**
     * 当前登录用户: the first row of the user table, or null when nobody is stored
     */
    public static User get_currentUserInfo(Context context) {
        try {
            return new UserDao(context).getRecord(null, null, null, null, null);
        } catch (Exception e) {
            // Any database error is treated the same as no stored user.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存登录用户
     */
    public static void save_userinfo(Context context, User user) {
        new UserDao(context).insertRecord(user);
    }

    /**
     * 删除保存的用户
     */
    public static void dell_userinfo(Context context) {
        // A null selection deletes every row.
        new UserDao(context).deleRecord(null, null);
    }

    /**
     * 清空用户树
     */
    public static void dell_userTree(Context context) {
        // A null selection deletes every row of the user tree.
        new UserTreeDao(context).deleRecord(null, null);
    }

    /**
     * html 转为纯文本；null 返回 null
     */
    public static String htmlToString(String html) {
        if (html == null) {
            return null;
        }
        // trim drops the leading and trailing whitespace and line breaks that Html.fromHtml leaves
        // around block tags such as <p>.
        return Html.fromHtml(html).toString().trim();
    }

    /**
     * a 是否小于 b
     */
    public static boolean comparDouble(double a, double b) {
        // valueOf goes through Double.toString, so a NaN argument throws NumberFormatException.
        return BigDecimal.valueOf(a).compareTo(BigDecimal.valueOf(b)) < 0;
    }

    /**
     * 附件下载目录(以 / 结尾): VelteDex/downfile/ in the app's external files directory (the
     * internal one when no external storage is mounted). That directory lies under the
     * "Android/data/" path the app's FileProvider shares, so IntentUtils.openFile can hand the
     * file to a viewer.
     */
    public static String getFileSaveDir(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        // Example result: <external files dir>/ + Constant.SDCARD_LCAIQUAN_DOWNFILE, followed by a
        // trailing "/".
        File dir = new File(base, Constant.SDCARD_LCAIQUAN_DOWNFILE);
        if (!dir.exists()) {
            // Created on first use so callers can write files into it straight away.
            dir.mkdirs();
        }
        return dir.getPath() + File.separator;
    }
}
