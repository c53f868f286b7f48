/*
 * Robolectric tests that drive the three-step setup wizard through its number pickers and its Next
 * and Skip labels. toLastStep enters a start hour, an end hour and an interval picker index. Each
 * test then checks the AppSession values, the summary texts, the stored reminders, the scheduled
 * alarms and whether HomeActivity was started.
 */
package app.reminder.salawaat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.reminder.salawaat.db.SalawaatDB;
import app.reminder.salawaat.fragment.FragSetUp1;
import app.reminder.salawaat.fragment.FragSetUp2;
import app.reminder.salawaat.fragment.FragSetUpFinal;
import app.reminder.salawaat.model.Alarm;
import app.reminder.salawaat.utility.AppSession;

@RunWith(RobolectricTestRunner.class)
public class SetupTest extends AppTest {

    private AlarmSetUpActivity activity;

    /** Walks the wizard to its last step with the given hours and interval picker index. */
    private void toLastStep(int start, int end, int intervalIndex) {
        activity = Robolectric.buildActivity(AlarmSetUpActivity.class).setup().get();
        pick(R.id.numberPickerStart, start);
        pick(R.id.numberPickerEnd, end);
        tap(activity.findViewById(R.id.tvNext));
        pick(R.id.numberPicker1, intervalIndex);
        tap(activity.findViewById(R.id.tvNext));
    }

    private void pick(int id, int value) {
        NumberPicker picker = (NumberPicker) activity.findViewById(id);
        int old = picker.getValue();
        picker.setValue(value);
        // NumberPicker.setValue does not notify the listener, so the listener is called by hand
        // with the old and new values, as a user's move would do.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    private Fragment step() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Turns each stored reminder's trigger time back into an hour of day. Along the way it checks
     * that HOUR equals that hour, that AM_PM is "AM" below 12 and "PM" from 12, and that every
     * reminder repeats "Everyday".
     */
    private List<Integer> storedHours() {
        List<Integer> hours = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        for (Alarm alarm : new SalawaatDB(app).getAlarms()) {
            assertEquals("Everyday", alarm.DAYS);
            c.setTimeInMillis(alarm.ALARM_MILLISECOND);
            hours.add(c.get(Calendar.HOUR_OF_DAY));
            assertEquals(c.get(Calendar.HOUR_OF_DAY), alarm.HOUR);
            assertEquals(alarm.HOUR < 12 ? "AM" : "PM", alarm.AM_PM);
        }
        return hours;
    }

    @Test
    public void eightToTwentyEveryThreeHoursCreatesFourRemindersAndOpensHomeOnce() {
        // Interval index 2 stands for 3 hours, as the session check for "3" below confirms.
        toLastStep(8, 20, 2);
        AppSession session = AppSession.getInstance(app);
        assertEquals("8", session.getNotificationStartTime());
        assertEquals("20", session.getNotificationEndTime());
        assertEquals("3", session.getRepeatingHours());
        assertTrue(step() instanceof FragSetUpFinal);
        assertEquals("Reminder times: 8:00 To 20:00",
                ((TextView) activity.findViewById(R.id.tvReminderTime)).getText().toString());
        assertEquals("Interval: Every 3 hours",
                ((TextView) activity.findViewById(R.id.tvReminderInterval)).getText().toString());

        tap(activity.findViewById(R.id.tvNext));

        // 8, 11, 14 and 17 are steps of 3 from 8. The next step, 20, is the end hour itself and is
        // not stored.
        assertEquals(Arrays.asList(8, 11, 14, 17), storedHours());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(4, shadowOf(alarms).getScheduledAlarms().size());
        assertTrue(session.getHasFirstTime());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A second getNextStartedActivity that returns null shows that home was started exactly
        // once.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rangePastMidnightWraps() {
        toLastStep(22, 6, 1);
        tap(activity.findViewById(R.id.tvNext));

        // Index 1 gives steps of 2 hours: 22, then past midnight 0, 2 and 4, while the end hour 6
        // is left out.
        assertEquals(Arrays.asList(22, 0, 2, 4), storedHours());
    }

    @Test
    public void equalHoursAndARangeShorterThanTheIntervalAreRefused() {
        // Each row holds start, end and interval index. 8 to 8 is an empty range, and 8 to 9 spans
        // 1 hour, which is shorter than a 3-hour interval.
        for (int[] hours : new int[][]{{8, 8, 0}, {8, 9, 2}}) {
            // Clears the toasts of the previous pass so the message check sees only this pass.
            ShadowToast.reset();
            toLastStep(hours[0], hours[1], hours[2]);
            tap(activity.findViewById(R.id.tvNext));

            assertEquals("Please select correct time.", ShadowToast.getTextOfLatestToast());
            assertTrue(new SalawaatDB(app).getAlarms().isEmpty());
            assertFalse(AppSession.getInstance(app).getHasFirstTime());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void skipGoesBackOneStep() {
        toLastStep(8, 20, 0);
        // Skip pops the back stack one step at a time: from the last step to step 2, then to step
        // 1.
        tap(activity.findViewById(R.id.tvSkip));
        assertTrue(step() instanceof FragSetUp2);
        tap(activity.findViewById(R.id.tvSkip));
        assertTrue(step() instanceof FragSetUp1);
    }
}
