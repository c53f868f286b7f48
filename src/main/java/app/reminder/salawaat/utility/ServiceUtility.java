/*
 * Starts, stops and detects services by class. Start and stop use explicit intents, and detection
 * uses the activity manager's list of running services.
 */
package app.reminder.salawaat.utility;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

public class ServiceUtility {

	public static boolean isServiceRunning( Class<?> serviceClass, Context context ) {

		ActivityManager manager = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
		// Returns false when no entry's component class name equals the given class's name,
		// including when the list is empty.
		for ( ActivityManager.RunningServiceInfo service : manager.getRunningServices( Integer.MAX_VALUE ) ) {
			if ( serviceClass.getName().equals( service.service.getClassName() ) ) {
				return true;
			}
		}
		return false;
	}

	public static void startService( Class<?> serviceClass, Context context ) {
		// The explicit intent names serviceClass directly, so no intent filter is needed to reach
		// it.
		context.startService( new Intent( context, serviceClass ) );
	}

	public static void stopService( Class<?> serviceClass, Context context ) {
		context.stopService( new Intent( context, serviceClass ) );
	}

}
