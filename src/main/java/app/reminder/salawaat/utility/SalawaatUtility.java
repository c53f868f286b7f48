/*
 * Static helpers for alarm bookkeeping and display. They check and cancel NotificationService
 * PendingIntents keyed by alarm id, derive a snooze id and schedule an alarm's next occurrence.
 * They also format times, show short toasts and search the running services.
 */
package app.reminder.salawaat.utility;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.reminder.salawaat.alarmmanager.AlarmClient;
import app.reminder.salawaat.model.Alarm;
import app.reminder.salawaat.service.NotificationService;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SalawaatUtility {

	public static boolean alarmIsRunning( Context activity, long ALARM_ID ) {

		// FLAG_NO_CREATE makes getService return null instead of creating one, so this is true
		// only when a matching PendingIntent with request code ALARM_ID already exists.
		return PendingIntent.getService(activity, (int) ALARM_ID, new Intent(activity, NotificationService.class), PendingIntent.FLAG_NO_CREATE) != null;
	}

	public static void cancelAlarm( Context activity, long ALARM_ID ) {

		// FLAG_UPDATE_CURRENT creates the PendingIntent when it is absent, so cancel() always has
		// a non-null target.
		PendingIntent.getService(activity, (int) ALARM_ID, new Intent(activity, NotificationService.class), PendingIntent.FLAG_UPDATE_CURRENT).cancel();
	}

	public static void cancelSnoozeAlarm( Context activity, long ALARM_ID )	{

		PendingIntent.getService(activity, getSnoozeID(ALARM_ID), new Intent(activity, NotificationService.class), PendingIntent.FLAG_UPDATE_CURRENT).cancel();
	}

	public static int getSnoozeID( long ALARM_ID ) {

		// Subtracts the power of ten with one more digit than the id: id 42 has 2 digits, so 100
		// gives -58, and id 7 gives -3.
		int length = ("" + ALARM_ID).length();
		int snooze_alarm_id = 1;

		for( int i=0; i<length; i++ )
			snooze_alarm_id *= 10;


		return ( int ) ( ALARM_ID - snooze_alarm_id );
	}

	public static void resetAlarm( Context activity, Alarm alarm ) {

		// Finds the next occurrence of HOUR:MINUTE:00, today unless that time has passed,
		// otherwise tomorrow. At 14:30, an alarm at 14:10 moves to tomorrow, while 14:30 itself
		// stays today.
		Calendar c = Calendar.getInstance();

		int CURRENT_HOUR_OF_DAY = c.get( Calendar.HOUR_OF_DAY );
		int CURRENT_MINUTE_OF_DAY = c.get( Calendar.MINUTE );

		c.set( Calendar.HOUR_OF_DAY , alarm.HOUR );
		c.set( Calendar.MINUTE , alarm.MINUTE );
		c.set( Calendar.SECOND , 0 );

		if( alarm.HOUR < CURRENT_HOUR_OF_DAY )
			c.add( Calendar.DATE , 1 );
		else if( alarm.HOUR == CURRENT_HOUR_OF_DAY && alarm.MINUTE < CURRENT_MINUTE_OF_DAY )
			c.add( Calendar.DATE, 1 );

		AlarmClient.setAlarm( activity, c, alarm.ALARM_ID );
	}

	@SuppressLint("SimpleDateFormat")
	public static String getCurrentTime( long msec ) {

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis( msec );

		// Uses the 12-hour clock with an AM/PM marker from the default locale, so 14:05 formats as
		// "02:05 PM".
		SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
		return format.format( c.getTime() );

	}

	public static long getCurrentTime() {

		Calendar c = Calendar.getInstance();
		return c.getTimeInMillis();

	}

	public static void showToast( Context context, String text ) {

		Toast.makeText( context, text, Toast.LENGTH_SHORT ).show();
	}

	public static void lockOn( Context context ) {

	}

	public static void lockOff( Context context ) {

	}

	public static boolean isServiceRunning( Class<?> serviceClass, Context context ) {

		ActivityManager manager = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
		// Integer.MAX_VALUE requests the full running list, and services are matched by fully
		// qualified class name.
		for ( ActivityManager.RunningServiceInfo service : manager.getRunningServices( Integer.MAX_VALUE ) ) {
			if ( serviceClass.getName().equals( service.service.getClassName() ) ) {
				return true;
			}
		}
		return false;
	}

}
