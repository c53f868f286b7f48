/*
 * Reads and writes single int values in the app's default shared preferences.
 */
package app.reminder.salawaat.utility;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtility {

	public static void saveIntegerPrefrence( Context context, String key, int value ) {

		// commit() writes synchronously, so a read straight after this call sees the new value.
		PreferenceManager.getDefaultSharedPreferences( context ).edit().putInt( key, value ).commit();
	}

	public static int getIntegerPrefrence( Context context, String key, int defaultValue ) {

		return PreferenceManager.getDefaultSharedPreferences( context ).getInt( key, defaultValue );
	}
}
