/*
 * Starts NotificationService on any broadcast delivered here, unless the activity manager already
 * lists it as running. A second copy is therefore not requested when the service is up.
 */
package app.reminder.salawaat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.reminder.salawaat.service.NotificationService;
import app.reminder.salawaat.utility.ServiceUtility;

public class BootReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {

		if (!ServiceUtility.isServiceRunning(NotificationService.class,context))
			ServiceUtility.startService(NotificationService.class,context);

	}

}
