package com.veltedex.utils.shared;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 非空且不全是空白
     */
    public static boolean isNotBlank(String str) {
        return str != null && str.trim().length() > 0;
    }

    /**
     * 逗号分隔的列表 ids 中是否含有 id，例如 contain("3,12,5", "12") 为 true，contain("3,12", "1") 为 false
     */
    public static boolean contain(String ids, String id) {
        if (ids == null || id == null) {
            return false;
        }
        // Commas are added on both sides so only whole entries match. A space after a comma, as in
        // "3, 12", stops "12" from matching.
        return ("," + ids + ",").contains("," + id + ",");
    }
}
