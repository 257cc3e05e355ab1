/*
 * Formats epoch milliseconds in the China locale, choosing the pattern from showType and, for
 * conversation lists, from how far the time lies from now.
 */
package com.norderel.qiuba.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil {
    /** 会话列表用：今天显示 HH:mm，否则显示日期 */
    public static final int SHOW_TYPE_CONVERSATION = 3;

    /** showType 为 SHOW_TYPE_CONVERSATION 时按会话列表显示，其它显示 yyyy-MM-dd HH:mm */
    public static String getDateString(long millis, int showType) {
        String pattern = "yyyy-MM-dd HH:mm";
        if (showType == SHOW_TYPE_CONVERSATION) {
            Calendar now = Calendar.getInstance();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(millis);
            // The day is compared only after the year matches, so the same day number in a
            // different year is not taken as today; earlier days of this year show "MM-dd", today
            // shows "HH:mm".
            if (c.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
                pattern = "yyyy-MM-dd";
            } else if (c.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
                pattern = "MM-dd";
            } else {
                pattern = "HH:mm";
            }
        }
        // A new formatter is built per call with the chosen pattern; the long is boxed and
        // formatted as milliseconds.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(millis);
    }
}
