/*
 * Converts a yyyy-MM-dd string into the default locale's short date format.
 */
package com.norrinor.core.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class StringUtils {
    public static String formatDate(String date) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(dateFormat.parse(date));
        } catch (ParseException e) {
            // An empty string returns "-". Any other unparseable input leaves the calendar at the
            // current time, so today's date is returned.
            if (date.isEmpty()) {
                return "-";
            }
            e.printStackTrace();
        }
        DateFormat shortDateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        return shortDateFormat.format(cal.getTime());
    }
}
