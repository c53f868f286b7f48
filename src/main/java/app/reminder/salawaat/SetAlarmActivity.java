/*
 * Lets the user pick a time on a 24-hour TimePicker and one or more weekdays, then saves them as a
 * new Alarm and schedules it. Tapping save hides the button for 50 ms and checks that at least one
 * day is ticked. It then runs setAlarm, which works out the next occurrence of the picked time.
 * setTheAlarm stores the alarm through SalawaatDB, hands the row id to AlarmClient, returns
 * RESULT_OK and closes the screen. getMeridian and getAlarmDays turn the picker and check boxes
 * into text stored with the alarm.
 */
package app.reminder.salawaat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import app.reminder.salawaat.alarmmanager.AlarmClient;
import app.reminder.salawaat.db.SalawaatDB;
import app.reminder.salawaat.model.Alarm;
import app.reminder.salawaat.utility.DialogUtility;
import app.reminder.salawaat.utility.SalawaatUtility;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SetAlarmActivity extends AppCompatActivity {

    SalawaatDB db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_alarm);
        db = new SalawaatDB(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.back));

        TimePicker time_picker = (TimePicker) findViewById(R.id.time_picker);
        // In 24-hour mode getCurrentHour yields 0–23, which setAlarm writes straight into
        // HOUR_OF_DAY and getMeridian maps to AM or PM.
        time_picker.setIs24HourView(true);

        final TextView v = (TextView) findViewById(R.id.save);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hiding the button stops a second tap while the delayed check is pending. It
                // reappears when the runnable runs, so after the no-day dialog the user can tap
                // again.
                v.setVisibility(View.INVISIBLE);
                Handler handler = new Handler();

                // The Handler is created on the UI thread, so the runnable runs there 50 ms later
                // and may touch views and show the dialog.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        v.setVisibility(View.VISIBLE);

                        // At least one day must be ticked, which keeps getAlarmDays from ever
                        // seeing all seven boxes clear.
                        if (!((CheckBox) findViewById(R.id.check_mon)).isChecked()
                                && !((CheckBox) findViewById(R.id.check_tue)).isChecked() && !((CheckBox) findViewById(R.id
                                .check_wed)).isChecked() && !((CheckBox) findViewById(R.id.check_thu)).isChecked()
                                && !((CheckBox) findViewById(R.id.check_fri)).isChecked() && !((CheckBox) findViewById
                                (R.id.check_sat)).isChecked() && !((CheckBox) findViewById(R.id.check_sun))
                                .isChecked()) {
                            DialogUtility.showDialog(SetAlarmActivity.this, getString(R.string.prompt_pick_day));
                        } else {
                            setAlarm();
                        }
                    }
                }, 50);
            }
        });

        ((CheckBox) findViewById(R.id.check_mon)).setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            // Each day box shows its state through its background, gray when ticked and white when
            // clear; the six listeners below repeat this for the other days.
            @Override
            public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                if (isChecked) {
                    v.setBackgroundColor(Color.GRAY);
                } else {
                    v.setBackgroundColor(Color.WHITE);
                }
            }
        });

        ((CheckBox) findViewById(R.id.check_tue)).setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                if (isChecked) {
                    v.setBackgroundColor(Color.GRAY);
                } else {
                    v.setBackgroundColor(Color.WHITE);
                }
            }
        });

        ((CheckBox) findViewById(R.id.check_wed)).setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                if (isChecked) {
                    v.setBackgroundColor(Color.GRAY);
                } else {
                    v.setBackgroundColor(Color.WHITE);
                }
            }
        });

        ((CheckBox) findViewById(R.id.check_thu)).setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                if (isChecked) {
                    v.setBackgroundColor(Color.GRAY);
                } else {
                    v.setBackgroundColor(Color.WHITE);
                }
            }
        });

        ((CheckBox) findViewById(R.id.check_fri)).setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                if (isChecked) {
                    v.setBackgroundColor(Color.GRAY);
                } else {
                    v.setBackgroundColor(Color.WHITE);
                }
            }
        });

        ((CheckBox) findViewById(R.id.check_sat)).setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                if (isChecked) {
                    v.setBackgroundColor(Color.GRAY);
                } else {
                    v.setBackgroundColor(Color.WHITE);
                }
            }
        });

        ((CheckBox) findViewById(R.id.check_sun)).setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                if (isChecked) {
                    v.setBackgroundColor(Color.GRAY);
                } else {
                    v.setBackgroundColor(Color.WHITE);
                }
            }
        });
    }

    /**
     * Builds the Alarm from the form and finds the next moment at the picked hour and minute,
     * counting from now. The time moves to tomorrow only when it is earlier than the current time:
     * at 14:30, picking 09:15 or 14:10 gives tomorrow, while 14:30 or 16:00 stays today. Only the
     * time decides the moment; the ticked days are stored as text in DAYS.
     */
    @SuppressLint("SimpleDateFormat")
    public void setAlarm() {
        TimePicker time_picker = (TimePicker) findViewById(R.id.time_picker);
        Alarm alarm = new Alarm();
        // New alarms start with an empty description and with IS_ON and VIBRATE set to 0.
        alarm.ALARM_DESCRIPTION = "";
        alarm.IS_ON = 0;
        alarm.VIBRATE = 0;

        // Used only for the confirmation toast: full weekday, two-digit day, short month and year,
        // then a 12-hour time with AM/PM on a second line. No locale is given, so the default
        // locale decides the names.
        SimpleDateFormat format = new SimpleDateFormat("EEEE, dd MMM yyyy \nhh:mm a");

        alarm.HOUR = time_picker.getCurrentHour();
        alarm.MINUTE = time_picker.getCurrentMinute();
        alarm.AM_PM = getMeridian(time_picker);
        alarm.DAYS = getAlarmDays();
        Calendar c = Calendar.getInstance();

        // The current hour and minute are read before the same Calendar is overwritten with the
        // picked time.
        int CURRENT_HOUR_OF_DAY = c.get(Calendar.HOUR_OF_DAY);
        int CURRENT_MINUTE_OF_DAY = c.get(Calendar.MINUTE);

        c.set(Calendar.HOUR_OF_DAY, alarm.HOUR);
        c.set(Calendar.MINUTE, alarm.MINUTE);
        c.set(Calendar.SECOND, 0);

        // Calendar.add rolls the month and year over as needed, so adding a day at the end of a
        // month stays valid.
        if (alarm.HOUR < CURRENT_HOUR_OF_DAY) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        } else if (alarm.HOUR == CURRENT_HOUR_OF_DAY && alarm.MINUTE < CURRENT_MINUTE_OF_DAY) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }

        String the_date = format.format(c.getTime());

        setTheAlarm(alarm, c, the_date);
    }

    /**
     * Expects c to hold the final alarm time. Its millisecond value is stored on the alarm before
     * the insert, and the id returned by insertalarm is passed with c to AlarmClient.setAlarm.
     */
    public void setTheAlarm(Alarm alarm, Calendar c, String the_date) {
        alarm.ALARM_MILLISECOND = c.getTimeInMillis();

        long ALARM_ID = db.insertalarm(alarm);

        AlarmClient.setAlarm(SetAlarmActivity.this, c, ALARM_ID);
        Intent i = new Intent();
        // Reports success to any activity that started this one for a result, before finish()
        // closes the screen.
        setResult(RESULT_OK, i);
        SalawaatUtility.showToast(SetAlarmActivity.this, "Notification added.\n" + the_date);
        finish();
    }

    /**
     * Derives only the AM/PM label from the 24-hour value: 0–11 give AM and 12–23 give PM, so 0
     * gives AM, 12 gives PM and 15 gives PM.
     */
    public String getMeridian(TimePicker time_picker) {

        String AM_PM = "";
        int hour = time_picker.getCurrentHour();

        if (hour == 0) {
            hour += 12;
            AM_PM = "AM";
        } else if (hour == 12) {
            AM_PM = "PM";
        } else if (hour > 12) {
            hour -= 12;
            AM_PM = "PM";
        } else {
            AM_PM = "AM";
        }

        return AM_PM;
    }

    /**
     * Turns the seven boxes into display text. All seven give Everyday, Monday to Friday alone
     * give All weekdays, and Saturday and Sunday alone give Weekend. Any other mix becomes a
     * comma-separated list in Monday-to-Sunday order.
     */
    public String getAlarmDays() {
        String days = "";

        if (((CheckBox) findViewById(R.id.check_mon)).isChecked()
                && ((CheckBox) findViewById(R.id.check_tue)).isChecked() && ((CheckBox) findViewById(R.id.check_wed))
                .isChecked()
                && ((CheckBox) findViewById(R.id.check_thu)).isChecked() && ((CheckBox) findViewById(R.id.check_fri))
                .isChecked()
                && ((CheckBox) findViewById(R.id.check_sat)).isChecked()
                && ((CheckBox) findViewById(R.id.check_sun)).isChecked()) {
            days = "Everyday";
        } else if (((CheckBox) findViewById(R.id.check_mon)).isChecked()
                && ((CheckBox) findViewById(R.id.check_tue)).isChecked()
                && ((CheckBox) findViewById(R.id.check_wed)).isChecked()
                && ((CheckBox) findViewById(R.id.check_thu)).isChecked()
                && ((CheckBox) findViewById(R.id.check_fri)).isChecked()
                && !((CheckBox) findViewById(R.id.check_sat)).isChecked()
                && !((CheckBox) findViewById(R.id.check_sun)).isChecked()) {
            days = "All weekdays";
        } else if (!((CheckBox) findViewById(R.id.check_mon)).isChecked()
                && !((CheckBox) findViewById(R.id.check_tue)).isChecked()
                && !((CheckBox) findViewById(R.id.check_wed)).isChecked()
                && !((CheckBox) findViewById(R.id.check_thu)).isChecked()
                && !((CheckBox) findViewById(R.id.check_fri)).isChecked()
                && ((CheckBox) findViewById(R.id.check_sat)).isChecked()
                && ((CheckBox) findViewById(R.id.check_sun)).isChecked()) {
            days = "Weekend";
        } else {
            String mon = "", tue = "", wed = "", thu = "", fri = "", sat = "", sun = "";

            if (((CheckBox) findViewById(R.id.check_mon)).isChecked()) {
                mon = "Monday";
            }

            if (((CheckBox) findViewById(R.id.check_tue)).isChecked()) {
                tue = "Tuesday";
            }

            if (((CheckBox) findViewById(R.id.check_wed)).isChecked()) {
                wed = "Wednesday";
            }

            if (((CheckBox) findViewById(R.id.check_thu)).isChecked()) {
                thu = "Thursday";
            }

            if (((CheckBox) findViewById(R.id.check_fri)).isChecked()) {
                fri = "Friday";

            }

            if (((CheckBox) findViewById(R.id.check_sat)).isChecked()) {
                sat = "Saturday";
            }

            if (((CheckBox) findViewById(R.id.check_sun)).isChecked()) {
                sun = "Sunday";
            }

            // Each unticked day leaves an empty slot, so with Monday and Wednesday ticked this is
            // Monday--Wednesday----.
            days = mon + "-" + tue + "-" + wed + "-" + thu + "-" + fri + "-" + sat + "-" + sun;

            // String.split drops trailing empty strings, so the example splits into three parts:
            // Monday, an empty part and Wednesday. Leading and middle empty parts remain and are
            // skipped in the loop.
            String[] days_array = days.split("-");
            String new_days = "";

            for (int i = 0; i < days_array.length; i++) {
                if (!days_array[i].equals("")) {
                    new_days = new_days + days_array[i];
                    // With trailing empties removed, the last element is a ticked day, so a comma
                    // follows every day except the final one, and the example gives Monday,
                    // Wednesday.
                    if ((days_array.length - 1) != i) {
                        new_days = new_days + ", ";
                    }
                }
                // Save only reaches here with a day ticked, so the array has at least one element
                // and this assignment runs on the last pass.
                if ((days_array.length - 1) == i) {

                    if (new_days.length() == 4) {
                        new_days = new_days.substring(3);
                    }
                    days = new_days;
                }
            }
        }

        return days;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up arrow enabled in onCreate; it closes the screen
        // without saving or setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Left empty so the hardware back key does nothing; the screen closes only through the up
     * arrow or after saving.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
