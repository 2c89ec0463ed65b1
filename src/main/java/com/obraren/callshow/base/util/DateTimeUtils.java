package com.obraren.callshow.base.util;

import java.util.Calendar;

public class DateTimeUtils {

    /**
     * Whether the time falls on today's date in the default time zone.
     */
    public static boolean isToday(long timeMillis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        // Both year and day of year must match. Day of year alone would also match the same date a
        // year apart.
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
