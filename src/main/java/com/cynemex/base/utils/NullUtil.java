/*
 * Static helpers that turn null boxed numbers, booleans, strings and lists into defaults or simple
 * checks, so callers avoid unboxing a null and the NullPointerException that follows.
 */
package com.cynemex.base.utils;

import java.util.List;

/**
 * 解决java中各类型的Null值问题
 */
public class NullUtil {

    public static int unboxIntOrZero(Integer value) {
        // Unboxing happens only after the null check, so null yields 0 instead of throwing.
        return value == null ? 0 : value;
    }
    
    public static boolean isNullOrZero(Integer value) {
    	return value == null || value == 0;
    }
    
    public static boolean isInteger(String s) {
		try {
			// Any exception means false. Null, an empty string, decimals like "1.5" and values
			// past the int range such as "2147483648" all fail, while a leading sign is accepted.
			Integer.valueOf(s);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

    /**
     * 判断字符串是否为空的方法
     * @return true 代表是空字符串,false 代表的不是空字符串
     */
    public static boolean isEmptyString(String str){
        // Only null and the zero-length string count as empty; " " is not empty here.
        return str == null || str.equals("");
    }

    
    /**
     * 解决int类型的null的方法
     */
    public static int intOrDefault(Integer i, int defaultInt) {
        return i == null ? defaultInt :i;
    }

    /**
     * 解决double类型的null的方法
     */
    public static double doubleOrDefault(Double d, double defaultDouble) {
        return d == null ? defaultDouble : d;
    }
    
    /**
     * 解决float类型的null的方法
     */
	public static float floatOrDefault(Float f, float defaultFloat)
	{
		return f == null ? defaultFloat : f;
	}

    /**
     * 解决boolean类型的null的方法
     */
	public static boolean isTrue(Boolean b) {
		return b != null && b;
	}
    
    /**
     * 解决boolean类型的null的方法
     */
	public static boolean booleanOrDefault(Boolean b, boolean defaultValue) {
		return b == null ? defaultValue : b;
	}

    /**
     * 解决long类型的null的方法
     */
    public static long longOrZero(Long value) {
        return value == null ? 0 : value;
    }

    /**
     * 解决double类型的null的方法
     */
    public static double doubleOrZero(Double value) {
        return value == null ? 0 : value;
    }

    //判断集合是否为空
	public static boolean isListEmpty(List list){
		// Null and size 0 both count as empty.
		return list == null || list.size() <= 0;
	}
    
    /**
     * 将null转为空字符串
     */
    public static String nullToEmpty(String str){
        return str == null ? "" : str;
    }
    
    public static String nullToDefault(String str, String defaultStr){
    	return str == null ? defaultStr : str;
    }
}
