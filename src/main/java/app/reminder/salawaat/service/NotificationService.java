/*
 * Keeps a foreground service alive that polls once a second. At most once per new minute of the
 * hour, it scans every stored alarm and posts the reminder for any alarm whose hour and minute
 * equal now on a matching day. onStartCommand sets up the ongoing notification, the database and
 * the session before the first poll. The Handler loop then reposts startAlarmHandler from inside
 * itself until onDestroy clears it. The last scanned minute is kept in preferences, so it outlives
 * a restart of the service.
 */
package app.reminder.salawaat.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import app.reminder.salawaat.HomeActivity;
import app.reminder.salawaat.R;
import app.reminder.salawaat.SalawaatApplication;
import app.reminder.salawaat.alarmmanager.AlarmClient;
import app.reminder.salawaat.db.SalawaatDB;
import app.reminder.salawaat.model.Alarm;
import app.reminder.salawaat.utility.AppSession;
import app.reminder.salawaat.utility.NotificationUtility;
import app.reminder.salawaat.utility.PreferenceUtility;
import app.reminder.salawaat.utility.TimeUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class NotificationService extends Service {

	private AppSession mSession;
	SalawaatDB db = null;

	// Runs the once-a-second check; its callbacks are removed when the service is destroyed.
	private final Handler mHandler = new Handler();

	public NotificationService() {
		super();
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onRebind( Intent intent ) {
		super.onRebind( intent );
	}

	@Override
	public boolean onUnbind( Intent intent ) {
		return true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Tapping the ongoing notification opens HomeActivity in a new task, with any existing
		// task cleared.
		Intent notificationIntent = new Intent( this, HomeActivity.class );
		notificationIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
		PendingIntent pendingIntent = PendingIntent.getActivity( this, 0, notificationIntent, 0 );

		// The launcher bitmap is scaled to 128x128 for the large icon, and setOngoing stops the
		// user from swiping the notification away.
		Bitmap icon = BitmapFactory.decodeResource( getResources(), R.drawable.ic_launcher );

		Notification notification = new NotificationCompat.Builder( this )
				.setContentTitle( getString( R.string.app_name ) )
				.setTicker( getString( R.string.app_name ) )
				.setContentText( getString( R.string.prompt_reminder ) )
				.setSmallIcon( R.drawable.ic_launcher )
				.setLargeIcon( Bitmap.createScaledBitmap( icon, 128, 128, false ) )
				.setContentIntent( pendingIntent )
				.setOngoing( true ).build();

		// Foreground status with the app-wide NOTIFICATION_ID makes the system much less likely to
		// kill this long-running poller.
		startForeground( SalawaatApplication.NOTIFICATION_ID, notification );

		// db must be assigned before startAlarmHandler, which reads it on its first pass.
		db = new SalawaatDB(this);

		mSession = AppSession.getInstance( getBaseContext() );

		startAlarmHandler();

		// START_STICKY asks the system to recreate the service after a kill. The intent may then
		// be null, and this method never reads it.
		return START_STICKY;
	}

	@Override
	public void onTaskRemoved( Intent rootIntent ) {

		super.onTaskRemoved( rootIntent );

		/* Method called when you close your app, you will get an intent in rootIntent */
		Calendar c = Calendar.getInstance();

		/*
		* Schedule an alarm for restarting service
		* */
		c.setTimeInMillis(System.currentTimeMillis() + 5000 );

		// The target time is now plus 5000 ms, handed to AlarmClient with id 0.
		AlarmClient.setAlarm(this, c, 0);
	}

	@Override
	public void onDestroy() {
		// Passing null removes every pending runnable and message on this handler, which ends the
		// polling loop.
		mHandler.removeCallbacksAndMessages( null );
		super.onDestroy();
	}

	public class ServiceBinder extends Binder {
		NotificationService getService() {
			return NotificationService.this;
		}
	}

	public void startAlarmHandler() {

		// This is the minute of the hour (0–59) saved after the last scan. The default -1 never
		// equals a real minute, so the first poll with nothing saved always scans.
		int lastMinuteOfHour = PreferenceUtility.getIntegerPrefrence( this, SalawaatApplication.TAG_CHECKED_TIME, -1 );
		int currentMinuteOfHour = TimeUtility.getMinuteOfHour();

		// Skipping while the minute is unchanged limits scans to one per minute. For example, at
		// 07:15:00 a scan runs and saves 15, and the polls through 07:15:59 read 15 and do
		// nothing.
		if( lastMinuteOfHour != currentMinuteOfHour ) {

			/*------------------ Get all alarms ------------------*/
			ArrayList<Alarm> alarms = db.getAlarms();

			for( int i=0; i<alarms.size(); i++ ) {

				Alarm alarm = alarms.get( i );

				// Both sides use the "H" format (0–23), so hours are compared on the 24-hour clock.
				int ALARM_HOUR = TimeUtility.getHourOfDay( alarm.ALARM_MILLISECOND );
				// Only the hour and minute of ALARM_MILLISECOND are compared, not its date, so an
				// alarm matches at that clock time on any day that passes the DAYS check.
				int ALARM_MINUTE = TimeUtility.getMinuteOfHour( alarm.ALARM_MILLISECOND );

				int REPEATING_ALARM_HOUR = TimeUtility.getHourOfDay( alarm.REPEATING_ALARM_MILLISECOND );
				int REPEATING_ALARM_MINUTE = TimeUtility.getMinuteOfHour( alarm.REPEATING_ALARM_MILLISECOND );

				int CURRENT_HOUR = TimeUtility.getHourOfDay();
				int CURRENT_MINUTE = TimeUtility.getMinuteOfHour();

				/*------------------ if alarm time is equal to current time then show alarm ------------------*/

				if( 	( ALARM_HOUR == CURRENT_HOUR && ALARM_MINUTE == CURRENT_MINUTE ) ) {


					/*------------------ check if reminder is set for today ------------------*/

					String days = alarm.DAYS;
					// English day name, as the comparisons below use.
					String today = TimeUtility.getTodayDay();

					// These are the same DAYS rules as in AlarmService: three fixed labels, then a
					// case-insensitive substring test for today's name.
					if( days.equalsIgnoreCase("Everyday") ) {

						showNotification();
					}
					else if( days.equalsIgnoreCase("All weekdays") ) {

						if(		today.equalsIgnoreCase("Monday") ||
								today.equalsIgnoreCase("Tuesday") ||
								today.equalsIgnoreCase("Wednesday") ||
								today.equalsIgnoreCase("Thursday") ||
								today.equalsIgnoreCase("Friday") ) {

							showNotification();
						}

					}
					else if( days.equalsIgnoreCase("Weekend") ) {

						if(		today.equalsIgnoreCase("Saturday") ||
								today.equalsIgnoreCase("Sunday")	) {

							showNotification();
						}
					}
					else if( days.toLowerCase( Locale.getDefault() ).contains( today.toLowerCase( Locale.getDefault() ) ) )/* contains check for today*/ {

						showNotification();
					}
				}

			}

			// Saved after the whole list is scanned, so the minute counts as handled even when no
			// alarm matched.
			PreferenceUtility.saveIntegerPrefrence( this, SalawaatApplication.TAG_CHECKED_TIME, currentMinuteOfHour );

		}


		// The handler belongs to the main thread, where the service is created, so the reposted
		// check runs there every 1000 ms.
		mHandler.postDelayed( new Runnable() {
			@Override
			public void run() {
				startAlarmHandler();
			}
		}, SalawaatApplication.ONE_SECOND );
	}

	private void showNotification() {
		NotificationUtility.showNotification( this, "Salawaat", "Recite Salawaat on the Holy Prophet PBUH and his holy progeny.", 0, new Intent() );
	}
}
