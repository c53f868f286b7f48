/*
 * Brings NotificationService back on any broadcast delivered here, skipping the start request when
 * the activity manager already reports the service as running.
 */
package app.reminder.salawaat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.reminder.salawaat.service.NotificationService;
import app.reminder.salawaat.utility.ServiceUtility;

public class RestartServiceReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {

		if (!ServiceUtility.isServiceRunning(NotificationService.class,context))
			ServiceUtility.startService(NotificationService.class,context);
	}

}
