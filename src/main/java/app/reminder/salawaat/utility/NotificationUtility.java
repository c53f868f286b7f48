/*
 * Posts a notification that is dismissed on tap and plays the default notification sound. The body
 * is shown in expanded big-text form, and tapping it launches the given intent as an activity.
 */
package app.reminder.salawaat.utility;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import app.reminder.salawaat.R;

public class NotificationUtility {


	public static void showNotification(	Context context,
									String title,
									String body,
									int NOTIFICATION_ID,
									Intent intent) {

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title)
				.setContentText(body)
				.setAutoCancel( true )
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

		NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
		bigText.bigText( body );
		bigText.setBigContentTitle( title );
		builder.setStyle(bigText);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for intents that differ
		// only in extras, replacing the extras with the latest ones.
		PendingIntent contentIntent = PendingIntent.getActivity( context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT );
		builder.setContentIntent( contentIntent );

		// The id is the current time in ms truncated to int, so separate calls normally post
		// separate notifications instead of replacing one another.
		int requestID = (int) System.currentTimeMillis();

		NotificationManager manager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
		manager.notify( requestID, builder.build() );
	}
}
