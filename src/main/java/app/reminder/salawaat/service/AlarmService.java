/*
 * Handles one alarm firing per start. It loads the alarm whose id is in the intent and schedules
 * the same hour and minute for tomorrow through AlarmClient. It then posts the reminder
 * notification if today's English day name matches the alarm's DAYS label. The service stops
 * itself after every start, whether or not the alarm was found.
 */
package app.reminder.salawaat.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.reminder.salawaat.alarmmanager.AlarmClient;
import app.reminder.salawaat.db.SalawaatDB;
import app.reminder.salawaat.model.Alarm;
import app.reminder.salawaat.utility.NotificationUtility;
import app.reminder.salawaat.utility.TimeUtility;

import java.util.Calendar;
import java.util.Locale;

public class AlarmService extends Service {
	SalawaatDB db = null;

	public AlarmService() {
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

		// A new database helper is built on every start command.
		db = new SalawaatDB(this);

		if( intent != null ) {

			// A missing extra falls back to id 1, and the long is cast to int for the database
			// lookup.
			long ALARM_ID = intent.getLongExtra( "ALARM_ID", 1 );

			Alarm alarm = db.getAlarms( (int) ALARM_ID );

			// An unknown id skips both the rescheduling and the notification.
			if( alarm != null ) {

				/*------------------ Rebuilding Alarm for next day ------------------*/
				Calendar c = Calendar.getInstance();
				// Takes today's date with the alarm's hour, minute and zero seconds, then adds one
				// day, so a firing on Tuesday at 06:30 schedules Wednesday 06:30:00; milliseconds
				// keep the current value.
				c.set( Calendar.HOUR_OF_DAY , alarm.HOUR );
				c.set( Calendar.MINUTE , alarm.MINUTE );
				c.set( Calendar.SECOND , 0 );
				c.add( Calendar.DATE, 1 );

				AlarmClient.setAlarm( this, c, ALARM_ID );


				/*------------------ check alarm repeating for today ------------------*/
				String days = alarm.DAYS;
				// The day name is English, as the names below are, whatever the locale.
				String today = TimeUtility.getTodayDay();

				// Labels match case-insensitively, and the last branch is a substring test, so
				// DAYS "Monday,Friday" notifies on a Friday.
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

					if(	today.equalsIgnoreCase("Saturday") ||
							today.equalsIgnoreCase("Sunday")	) {

						showNotification();
					}
				}
				else if( days.toLowerCase( Locale.getDefault() ).contains( today.toLowerCase( Locale.getDefault() ) ) )/* contains check for today*/ {

					showNotification();
				}

			}
		}

		// Reached on every path; START_NOT_STICKY keeps the system from recreating the service
		// after a kill when no start is pending.
		stopSelf();

		return START_NOT_STICKY;
	}

	private void showNotification() {
		NotificationUtility.showNotification( this, "Salawaat", "Recite Salawaat on the Holy Prophet PBUH and his holy progeny.", 0, new Intent() );
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public class ServiceBinder extends Binder {
		AlarmService getService() {
			return AlarmService.this;
		}
	}
}
