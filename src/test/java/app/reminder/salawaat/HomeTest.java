/*
 * Robolectric tests of the home screen and the add-reminder screen. Reminders are either inserted
 * straight into SalawaatDB or entered through SetAlarmActivity. They are then checked in the
 * database, in the shadow AlarmManager, in toasts and dialogs, and in the text of the list's
 * cards. Each test starts from the fresh AppSession that AppTest's @Before sets up.
 */
package app.reminder.salawaat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.reminder.salawaat.db.SalawaatDB;
import app.reminder.salawaat.model.Alarm;
import app.reminder.salawaat.receiver.BootReceiver;
import app.reminder.salawaat.service.NotificationService;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    /**
     * The seven day checkboxes, Monday first. Ticking all of them is the case that yields
     * "Everyday".
     */
    private static final int[] DAY_BOXES = {R.id.check_mon, R.id.check_tue, R.id.check_wed,
            R.id.check_thu, R.id.check_fri, R.id.check_sat, R.id.check_sun};

    private HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
    }

    /**
     * Only HOUR, MINUTE and DAYS are set here; the other Alarm fields keep their defaults.
     */
    private void store(int hour, int minute, String days) {
        Alarm alarm = new Alarm();
        alarm.HOUR = hour;
        alarm.MINUTE = minute;
        alarm.DAYS = days;
        new SalawaatDB(app).insertalarm(alarm);
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv);
        // An explicit measure and a layout at 1000 by 2000 px make the list bind its visible rows,
        // so findViewHolderForAdapterPosition has holders to return.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    /**
     * Joins a card's time and description with a space, for example "07:05 Everyday" for hour 7,
     * minute 5 and "Everyday".
     */
    private static String card(RecyclerView rv, int position) {
        View card = rv.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) card.findViewById(R.id.time)).getText() + " "
                + ((TextView) card.findViewById(R.id.description)).getText();
    }

    /**
     * performClick toggles each given checkbox once, so passing the same id twice would untick it
     * again.
     */
    private SetAlarmActivity setAlarmScreen(int... ticked) {
        SetAlarmActivity screen = Robolectric.buildActivity(SetAlarmActivity.class).setup().get();
        for (int box : ticked) {
            screen.findViewById(box).performClick();
        }
        return screen;
    }

    @Test
    public void homeShowsTwoTabsArmsTheRepeatingAlarmAndStartsTheService() {
        HomeActivity home = home();
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.tab);
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);

        assertEquals(2, tabs.getChildCount());
        assertEquals("Set salawaat reminders", ((TextView) tabs.getChildAt(0)).getText());
        assertEquals("Tasbeeh", ((TextView) tabs.getChildAt(1)).getText());
        assertTrue(tabs.getChildAt(0).isSelected());
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());

        ScheduledAlarm repeating = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // 10 * 60 * 1000 is 600000 ms, a ten-minute repeat. The alarm's PendingIntent must target
        // BootReceiver.
        assertEquals(10 * 60 * 1000, repeating.getIntervalMs());
        assertEquals(BootReceiver.class.getName(),
                shadowOf(repeating.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(NotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(home.isFinishing());
    }

    @Test
    public void listShowsRemindersNewestFirst() {
        store(7, 5, "Everyday");
        store(14, 30, "Weekend");
        RecyclerView rv = list(home());

        // 07:05 is stored first and 14:30 second, yet 14:30 must be on top, so the order follows
        // insertion, newest first, not time of day.
        assertEquals("14:30 Weekend", card(rv, 0));
        assertEquals("07:05 Everyday", card(rv, 1));
    }

    @Test
    public void addedReminderIsStoredArmedAndListed() {
        HomeActivity home = home();
        tap(home.findViewById(R.id.action_title));
        Intent add = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(SetAlarmActivity.class.getName(), add.getComponent().getClassName());

        SetAlarmActivity screen = Robolectric.buildActivity(SetAlarmActivity.class, add).setup().get();
        TimePicker time = (TimePicker) screen.findViewById(R.id.time_picker);
        time.setCurrentHour(6);
        time.setCurrentMinute(45);
        CheckBox monday = (CheckBox) screen.findViewById(R.id.check_mon);
        monday.performClick();
        // A ticked day box is expected to turn its background gray.
        assertEquals(Color.GRAY, ((ColorDrawable) monday.getBackground()).getColor());
        screen.findViewById(R.id.check_thu).performClick();
        tap(screen.findViewById(R.id.save));

        List<Alarm> stored = new SalawaatDB(app).getAlarms();
        assertEquals(1, stored.size());
        assertEquals("Monday, Thursday", stored.get(0).DAYS);
        ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm();
        // The scheduled alarm must trigger at exactly the millisecond stored with the reminder.
        assertEquals(stored.get(0).ALARM_MILLISECOND, alarm.getTriggerAtMs());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Notification added.\n"));
        assertTrue(screen.isFinishing());

        // The add screen's result code and intent are handed back to home by hand, and the new
        // reminder must then appear as the first card.
        shadowOf(home).receiveResult(add, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        assertEquals("06:45 Monday, Thursday", card(list(home), 0));
    }

    @Test
    public void saveWithNoDayShowsThePromptAndStoresNothing() {
        SetAlarmActivity screen = setAlarmScreen();
        tap(screen.findViewById(R.id.save));

        assertEquals(app.getString(R.string.prompt_pick_day),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(new SalawaatDB(app).getAlarms().isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void upArrowClosesTheAddScreenAndBackIsIgnored() {
        SetAlarmActivity screen = setAlarmScreen();
        // Back is expected to be ignored; only the toolbar's home item closes the screen.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void dayLabels() {
        // All seven days give "Everyday", Monday to Friday give "All weekdays", Saturday and
        // Sunday give "Weekend", and any other set gives full day names joined by ", ".
        assertEquals("Everyday", setAlarmScreen(DAY_BOXES).getAlarmDays());
        assertEquals("All weekdays", setAlarmScreen(R.id.check_mon, R.id.check_tue,
                R.id.check_wed, R.id.check_thu, R.id.check_fri).getAlarmDays());
        assertEquals("Weekend", setAlarmScreen(R.id.check_sat, R.id.check_sun).getAlarmDays());
        assertEquals("Monday, Thursday",
                setAlarmScreen(R.id.check_mon, R.id.check_thu).getAlarmDays());
    }

    @Test
    public void deleteIconRemovesTheReminder() {
        store(7, 5, "Everyday");
        store(14, 30, "Weekend");
        HomeActivity home = home();
        RecyclerView rv = list(home);
        // Position 0 holds the newest reminder, 14:30 "Weekend". Deleting it must leave only 07:05
        // "Everyday", both in the database and in the list.
        tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete));

        List<Alarm> stored = new SalawaatDB(app).getAlarms();
        assertEquals(1, stored.size());
        assertEquals("Everyday", stored.get(0).DAYS);
        assertEquals("07:05 Everyday", card(list(home), 0));
    }
}
