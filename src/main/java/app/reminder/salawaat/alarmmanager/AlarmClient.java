/*
 * Schedules a one-shot broadcast to BootReceiver at the calendar's wall-clock time, passing the
 * alarm id as a string extra named "ALARM_ID".
 */
package app.reminder.salawaat.alarmmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.reminder.salawaat.receiver.BootReceiver;

import java.util.Calendar;

public class AlarmClient {

    public static void setAlarm(Context mContext, Calendar calendar, long alarm_id) {
        Intent alarmIntent = new Intent(mContext, BootReceiver.class);
        alarmIntent.putExtra("ALARM_ID", "" + alarm_id);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Uses the alarm id as the request code, so each id gets its own pending intent. The cast
        // keeps only the low 32 bits of the id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, (int) alarm_id, alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at this epoch time; a time already in the past fires right
        // away.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }
}
