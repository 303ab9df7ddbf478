/*
 * Classifies strings as empty, integer or decimal text, returning false instead of throwing for
 * input a check rejects.
 */
package com.telnonix.autotesthandy.script.util;

/**
 * 字符串判断工具
 */
public final class StringUtil {

    /**
     * null、空白，或者去掉首尾空格后为null一词（不区分大小写）时为空
     */
    public static boolean isEmpty( final String str ) {
        // Trim runs before the compare, so " Null " counts as empty.
        return str == null || str.trim().length() == 0 || str.trim().equalsIgnoreCase( "null" );
    }

    /**
     * Integer.parseInt能原样解析时为整数
     */
    public static boolean isInteger( final String str ) {
        try {
            // "3.5", " 7" and values beyond int range fail, and so does null.
            Integer.parseInt( str );
            return true;
        } catch ( NumberFormatException e ) {
            return false;
        }
    }

    /**
     * 带小数点的数字，如3.5、-0.25；7不是
     */
    public static boolean isDouble( final String str ) {
        // The integer part is optional, so ".5" passes and "5." fails.
        return str != null && str.matches( "[-+]?\\d*\\.\\d+" );
    }
}
