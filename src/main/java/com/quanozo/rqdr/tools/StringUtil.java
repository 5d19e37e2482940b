/*
 * Formats durations, and Unix timestamps given in seconds, for display. It uses the China locale
 * and the device time zone.
 */
package com.quanozo.rqdr.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式
 */
public class StringUtil {

    /**
     * 倒计时: 秒数转为 时:分:秒
     */
    public static String formatCountDown(long seconds) {
        // Hours are not capped at 24, so 90061 seconds gives 25:01:01.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 秒级时间戳转为 yyyy-MM-dd HH:mm:ss
     */
    public static String formatDatetimeSecond2(String seconds) {
        return format(seconds, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 秒级时间戳转为 yyyy-MM-dd
     */
    public static String formatDatetimeSecond3(String seconds) {
        return format(seconds, "yyyy-MM-dd");
    }

    private static String format(String seconds, String pattern) {
        try {
            // The seconds are multiplied by 1000 to get milliseconds. Text that is not a whole
            // number is returned unchanged, so "abc" stays "abc".
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(seconds.trim()) * 1000));
        } catch (NumberFormatException e) {
            return seconds;
        }
    }
}
