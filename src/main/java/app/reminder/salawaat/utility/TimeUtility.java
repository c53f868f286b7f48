/*
 * Reads one field of the current time, or of a given time, in the default time zone. Each method
 * formats a Calendar with SimpleDateFormat and parses the text back to an int. Every call builds
 * its own Calendar, so calling two methods in a row reads two separate instants.
 */
package app.reminder.salawaat.utility;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtility {

    @SuppressLint("SimpleDateFormat")
    public static int getHourOfDay() {

        Calendar c = Calendar.getInstance();

        // "H" is the 24-hour clock, 0–23: 14:05 gives 14, midnight gives 0.
        SimpleDateFormat format = new SimpleDateFormat("H");
        String hour = format.format(c.getTime());

        return Integer.valueOf(hour);
    }

    /**
     * Same 0–23 hour as above, for the given epoch milliseconds in the default time zone.
     */
    @SuppressLint("SimpleDateFormat")
    public static int getHourOfDay(long msec) {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(msec);

        SimpleDateFormat format = new SimpleDateFormat("H");
        String hour = format.format(c.getTime());

        return Integer.valueOf(hour);
    }

    @SuppressLint("SimpleDateFormat")
    public static int getMinuteOfHour() {

        Calendar c = Calendar.getInstance();

        // "m" is the minute of the hour, 0–59, without padding, so 07:05 gives 5.
        SimpleDateFormat format = new SimpleDateFormat("m");
        String min = format.format(c.getTime());

        return Integer.valueOf(min);
    }

    @SuppressLint("SimpleDateFormat")
    public static int getMinuteOfHour(long msec) {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(msec);

        SimpleDateFormat format = new SimpleDateFormat("m");
        String min = format.format(c.getTime());

        return Integer.valueOf(min);
    }



    @SuppressLint("SimpleDateFormat")
    public static String getTodayDay() {

        Calendar c = Calendar.getInstance();

        // Full English day name, e.g. "Monday", as the stored day labels are, whatever the locale.
        SimpleDateFormat format = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        return format.format(c.getTime());

    }


    @SuppressLint("SimpleDateFormat")
    public static int getHourOfDay24() {


        Calendar c = Calendar.getInstance();

        // "HH" pads to two digits, such as "09", but parsing drops the zero, so the result equals
        // that of getHourOfDay.
        SimpleDateFormat format = new SimpleDateFormat("HH");
        String hour = format.format(c.getTime());

        return Integer.valueOf(hour);

    }

    @SuppressLint("SimpleDateFormat")
    public static int getMinuteOfHour24() {

        Calendar c = Calendar.getInstance();

        // Uses the same pattern as getMinuteOfHour, so both return the same 0–59 value.
        SimpleDateFormat format = new SimpleDateFormat("m");
        String min = format.format(c.getTime());

        return Integer.valueOf(min);

    }

}
