package com.privotra.android.sunshine.utilities;

import android.content.Context;

import com.privotra.android.sunshine.City;
import com.privotra.android.sunshine.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Time zone offsets and friendly dates for the city
 */
public class DateUtils {

    private static final long DAY_IN_MILLIS = TimeUnit.DAYS.toMillis(1);

    /**
     * The device time zone's offset from UTC now, in milliseconds
     */
    public static long getDeviceUTCoffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }

    /**
     * The city time zone's offset from UTC now, in milliseconds
     */
    public static long getCityOffsetMillis() {
        // TimeZone.getOffset includes daylight saving in effect at this moment.
        return TimeZone.getTimeZone(City.TIME_ZONE).getOffset(System.currentTimeMillis());
    }

    /**
     * The day, counted against today in the city: "Today", "Tomorrow", the weekday name for
     * the next days of the week, else a short date like "Mon, Jun 8".
     *
     * @param normalizedUtcMidnight UTC midnight of the day, in milliseconds
     * @param showFullDate          gives the full date, like "Monday, June 8", for any day
     */
    public static String getFriendlyDateString(Context context, long normalizedUtcMidnight,
                                               boolean showFullDate) {
        // Today's day number in the city: shift now by the city offset, then divide. At 22:00 UTC
        // with an offset of +3 h, the shifted time is 01:00, so today is already the next day.
        long today = (System.currentTimeMillis() + getCityOffsetMillis()) / DAY_IN_MILLIS;
        // Any time within the same UTC day gives the same count; past days give a negative count
        // and fall to the short date.
        long daysAhead = normalizedUtcMidnight / DAY_IN_MILLIS - today;
        String pattern;
        if (showFullDate)
            pattern = "EEEE, MMMM d";
        else if (daysAhead == 0)
            return context.getString(R.string.today);
        else if (daysAhead == 1)
            return context.getString(R.string.tomorrow);
        else if (daysAhead > 1 && daysAhead < 7)
            pattern = "EEEE";
        else
            pattern = "EEE, MMM d";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // The value is UTC midnight, so it is formatted in UTC. In a zone like UTC-5 it would be
        // the previous evening and show the day before.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(normalizedUtcMidnight));
    }
}
