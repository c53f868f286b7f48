/*
 * Wraps the default shared preferences to store the repeating hours, the notification start and
 * end times as strings, and a first-time flag. getInstance keeps one static instance built from
 * the context passed on the first call. Contexts passed in later calls are ignored.
 */
package app.reminder.salawaat.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppSession {

	private static AppSession session;
	private SharedPreferences prefs;

	public static AppSession getInstance(Context cntx) {

		if (session == null) {
			session = new AppSession(cntx);
		}
		return session;
	}

	public AppSession(Context cntx) {
		prefs = PreferenceManager.getDefaultSharedPreferences(cntx);
	}

	public void setRepeatingHours( String repeatingHours ) {

		// commit() writes synchronously on the calling thread before returning, and its boolean
		// result is discarded here.
		prefs.edit().putString( "repeatingHours" , repeatingHours).commit();
	}

	public String getRepeatingHours() {

		// An unset key reads as the empty string, just as getHasFirstTime falls back to false.
		String repeatingHours = prefs.getString("repeatingHours", "");

		return repeatingHours;
	}

	public void setNotificationStartTime( String notificationStartTime ) {

		prefs.edit().putString( "notificationStartTime" , notificationStartTime).commit();
	}

	public String getNotificationStartTime() {

		String notificationStartTime = prefs.getString("notificationStartTime", "");

		return notificationStartTime;
	}

	public void setNotificationEndTime( String notificationEndTime ) {

		prefs.edit().putString( "notificationEndTime" , notificationEndTime).commit();
	}

	public String getNotificationEndTime() {

		String notificationEndTime = prefs.getString("notificationEndTime", "");

		return notificationEndTime;
	}

	public void setHasFirstTime( boolean hasFirstTime ) {

		prefs.edit().putBoolean( "hasFirstTime" , hasFirstTime ).commit();
	}

	public boolean getHasFirstTime() {

		return prefs.getBoolean( "hasFirstTime", false );
	}


}
