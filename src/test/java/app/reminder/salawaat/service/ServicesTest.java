/*
 * Robolectric tests of the app's background parts. NotificationService posts the reminder text
 * when a stored reminder matches the current hour, minute and day. AlarmService posts it for one
 * reminder id and sets that reminder's alarm for the next day. Two receivers start
 * NotificationService. Reminders are written straight into SalawaatDB, and posted notifications
 * are recognised by their text.
 */
package app.reminder.salawaat.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import app.reminder.salawaat.AppTest;
import app.reminder.salawaat.R;
import app.reminder.salawaat.db.SalawaatDB;
import app.reminder.salawaat.model.Alarm;
import app.reminder.salawaat.receiver.BootReceiver;
import app.reminder.salawaat.receiver.RestartServiceReceiver;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends AppTest {

    private static final String REMINDER = "Recite Salawaat on the Holy Prophet PBUH and his holy progeny.";
    private NotificationManager notifications;

    @Before
    public void awayFromTheMinutesEnd() throws Exception {
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // NotificationService compares with the clock's minute, so no check may straddle two.
        while (Calendar.getInstance().get(Calendar.SECOND) > 55) {
            Thread.sleep(500);
        }
    }

    /** Stores a reminder at the given time of day, as the app stores one. */
    private long store(Calendar at, String days) {
        Alarm alarm = new Alarm();
        alarm.HOUR = at.get(Calendar.HOUR_OF_DAY);
        alarm.MINUTE = at.get(Calendar.MINUTE);
        alarm.ALARM_MILLISECOND = at.getTimeInMillis();
        alarm.DAYS = days;
        // Returns the new row's id, which alarmService passes on as the "ALARM_ID" extra.
        return new SalawaatDB(app).insertalarm(alarm);
    }

    private boolean reminderPosted() {
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            if (REMINDER.equals(n.extras.getString(Notification.EXTRA_TEXT))) {
                return true;
            }
        }
        return false;
    }

    /** Runs NotificationService's check with one stored reminder, on a fresh install. */
    private boolean notificationServicePosts(Calendar at, String days) {
        // Dropping the database and clearing the default preferences file, named package name plus
        // "_preferences", leaves only the reminder stored next for the check to see.
        app.deleteDatabase(SalawaatDB.DB_ID);
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().clear().commit();
        notifications.cancelAll();
        store(at, days);
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        return reminderPosted();
    }

    private ServiceController<AlarmService> alarmService(long id) {
        notifications.cancelAll();
        Intent intent = new Intent(app, AlarmService.class).putExtra("ALARM_ID", id);
        return Robolectric.buildService(AlarmService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void notificationServiceRunsInForegroundAndPostsTheDueReminder() {
        // A reminder at the current time that repeats "Everyday" must be posted.
        assertTrue(notificationServicePosts(Calendar.getInstance(), "Everyday"));

        NotificationService service = Robolectric.buildService(NotificationService.class).create()
                .startCommand(0, 2).get();
        Notification ongoing = shadowOf(service).getLastForegroundNotification();
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(app.getString(R.string.prompt_reminder),
                ongoing.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void remindersMatchTheHourOnTheTwentyFourHourClockAndTodaysDay() {
        // The stored day labels are English whatever the device's language.
        Locale.setDefault(Locale.GERMAN);
        Calendar now = Calendar.getInstance();
        Calendar twelveHoursOn = Calendar.getInstance();
        // Twelve hours on gives the same hour on a 12-hour clock, so only a 24-hour comparison
        // tells it apart from now. Nothing may be posted.
        twelveHoursOn.add(Calendar.HOUR_OF_DAY, 12);
        assertEquals(false, notificationServicePosts(twelveHoursOn, "Everyday"));

        // Today's English day name must match and tomorrow's must not. "All weekdays" is due
        // Monday to Friday and "Weekend" on Saturday and Sunday, as the due flags encode.
        String[] labels = {today(0), today(1), "All weekdays", "Weekend"};
        int day = now.get(Calendar.DAY_OF_WEEK);
        boolean weekend = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        boolean[] due = {true, false, !weekend, weekend};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], due[i], notificationServicePosts(now, labels[i]));
            // The same label then goes through AlarmService with a newly stored reminder, and the
            // result must agree with NotificationService's.
            alarmService(store(now, labels[i]));
            assertEquals(labels[i], due[i], reminderPosted());
        }
    }

    private static String today(int daysOn) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysOn);
        // Locale.ENGLISH fixes the names, such as "Monday", despite the German default set above.
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(c.getTime());
    }

    @Test
    public void receiversStartTheNotificationService() {
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        new RestartServiceReceiver().onReceive(app, new Intent());

        // Each receiver must have started the service once, so two started services are taken off
        // the queue in turn.
        for (int i = 0; i < 2; i++) {
            assertEquals(NotificationService.class.getName(),
                    shadowOf(app).getNextStartedService().getComponent().getClassName());
        }
    }

    @Test
    public void alarmServiceSetsTomorrowsAlarmPostsTheReminderAndStops() {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 7);
        at.set(Calendar.MINUTE, 30);
        AlarmService service = alarmService(store(at, "Everyday")).get();

        assertTrue(reminderPosted());
        assertTrue(shadowOf(service).isStoppedBySelf());
        long trigger = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().getTriggerAtMs();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        Calendar set = Calendar.getInstance();
        set.setTimeInMillis(trigger);
        // The next trigger must be tomorrow at the stored 7:30, whatever the current time of day.
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), set.get(Calendar.DAY_OF_YEAR));
        assertEquals(7, set.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, set.get(Calendar.MINUTE));
    }
}
