/*
 * Reports whether a string has at least one character in the range U+4E00 to U+9FA5, compiling the
 * pattern again on each call.
 */
package com.cynemex.base.utils;

import java.util.regex.Pattern;

public class ChineseCharUtils {

    /**
     * 判断字符序列是否含有中文
     */
    public static boolean containsChinese(String str) {
        Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]");
        if (pattern.matcher(str).find())
            return true;
        return false;
    }

}
