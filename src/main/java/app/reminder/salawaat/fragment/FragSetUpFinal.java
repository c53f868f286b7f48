/*
 * Final setup step, which shows a summary of the start hour, end hour and interval held in
 * AppSession and, on Next, turns them into one daily alarm per interval. onClick works out how
 * many alarms fit in the range. setAlarm builds each Alarm and its next firing time, and
 * setTheAlarm stores it in SalawaatDB and passes the stored id to AlarmClient. After the loop a
 * session flag and a preference are saved, and the home screen replaces this activity.
 */
package app.reminder.salawaat.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.reminder.salawaat.AlarmSetUpActivity;
import app.reminder.salawaat.HomeActivity;
import app.reminder.salawaat.R;
import app.reminder.salawaat.SalawaatApplication;
import app.reminder.salawaat.alarmmanager.AlarmClient;
import app.reminder.salawaat.db.SalawaatDB;
import app.reminder.salawaat.model.Alarm;
import app.reminder.salawaat.utility.AppSession;
import app.reminder.salawaat.utility.PreferenceUtility;
import app.reminder.salawaat.utility.SalawaatUtility;
import app.reminder.salawaat.utility.TimeUtility;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FragSetUpFinal extends Fragment implements View.OnClickListener {

	private AlarmSetUpActivity mActivity;
	private AppSession mSession;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_setup_final, container,
				false);

		view.findViewById(R.id.tvSkip).setOnClickListener(this);
		view.findViewById(R.id.tvNext).setOnClickListener(this);
		mActivity = (AlarmSetUpActivity) getActivity();
		mSession = AppSession.getInstance(getActivity());
		TextView tvReminderTime = (TextView) view.findViewById(R.id.tvReminderTime);
		TextView tvReminderInterval = (TextView) view.findViewById(R.id.tvReminderInterval);
		TextView tvReminderEveryDay = (TextView) view.findViewById(R.id.tvReminderEveryDay);
		// Html.fromHtml with a flags argument exists only from API level 24 (N), so older devices
		// use the one-argument form; both branches build the same text.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			tvReminderTime.setText(Html.fromHtml("<b>Reminder times: </b>"+mSession.getNotificationStartTime() + ":00 To " + mSession.getNotificationEndTime() + ":00", Html.FROM_HTML_MODE_LEGACY));
			tvReminderEveryDay.setText(Html.fromHtml("<b>Frequency: </b>Every Day", Html.FROM_HTML_MODE_LEGACY));		
			// Picks the singular unit only when the stored interval is exactly "1".
			if(mSession.getRepeatingHours().equals("1")) {
			tvReminderInterval.setText(Html.fromHtml("<b>Interval: </b>Every " + mSession.getRepeatingHours() + " hour", Html.FROM_HTML_MODE_LEGACY));}
			else {
				tvReminderInterval.setText(Html.fromHtml("<b>Interval: </b>Every " + mSession.getRepeatingHours() + " hours", Html.FROM_HTML_MODE_LEGACY));
			}
		} else {
			tvReminderTime.setText(Html.fromHtml("<b>Reminder times: </b>"+mSession.getNotificationStartTime() + ":00 To " + mSession.getNotificationEndTime() + ":00"));
			tvReminderEveryDay.setText(Html.fromHtml("<b>Frequency: </b>Every Day"));
			if(mSession.getRepeatingHours().equals("1")) {
				tvReminderInterval.setText(Html.fromHtml("<b>Interval: </b>Every " + mSession.getRepeatingHours() + " hour"));}
				else {
					tvReminderInterval.setText(Html.fromHtml("<b>Interval: </b>Every " + mSession.getRepeatingHours() + " hours"));
				}
	}
		return view;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.tvSkip:
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.tvNext:
			// All three session values are stored as strings of whole hours and parsed here.
			int repeatHours = Integer.parseInt(mSession.getRepeatingHours());
			int startFrom = Integer.parseInt(mSession.getNotificationStartTime());
			int endTO = Integer.parseInt(mSession.getNotificationEndTime());
			int count = 0;
			// Equal start and end hours are refused rather than read as a full day.
			if (endTO == startFrom) {
				Toast.makeText(mActivity, "Please select correct time.",
						Toast.LENGTH_SHORT).show();
				break;
			} else {
				// Counts how many whole intervals fit. Start 9, end 21, interval 3 gives (21-9)/3
				// = 4 alarms at 9, 12, 15 and 18, so the end hour itself gets none. An earlier end
				// means the range crosses midnight: start 22, end 2, interval 2 gives
				// ((24-22)+2)/2 = 2 alarms, at 22 and 0.
				if (endTO > startFrom) {
					count = (endTO - startFrom) / repeatHours;
				} else {
					count = ((24 - startFrom) + endTO) / repeatHours;
				}
				// A range shorter than one interval holds no reminder, so it is refused too.
				if (count == 0) {
					Toast.makeText(mActivity, "Please select correct time.",
							Toast.LENGTH_SHORT).show();
					break;
				}
				for (int i = 0; i < count; i++) {
					if (i == 0) {
						setAlarm(startFrom);
					} else {
						// Hours past midnight wrap to 0-23.
						int time = (startFrom + i * repeatHours) % 24;
						setAlarm(time);
					}
				}
				// Once all alarms exist, marks first-time setup as done and records the current
				// minute before going to the home screen and closing this activity.
				mSession.setHasFirstTime(true);
				PreferenceUtility.saveIntegerPrefrence(getActivity(), SalawaatApplication.TAG_CHECKED_TIME, TimeUtility.getMinuteOfHour());
				Intent intent = new Intent(getActivity(), HomeActivity.class);
				startActivity(intent);
				getActivity().finish();

			}

			break;

		default:
			break;
		}

	}

	/**
	 * Builds one daily alarm for the given hour (0-23) and computes its first firing time; the
	 * minute is not set here and comes from the Alarm object as constructed.
	 */
	@SuppressLint("SimpleDateFormat")
	public void setAlarm(int nextAlarmTime) {

		Alarm alarm = new Alarm();
		alarm.ALARM_DESCRIPTION = "";
		alarm.IS_ON = 0;
		alarm.VIBRATE = 0;

		// The label comes from the alarm's own hour.
		alarm.AM_PM = getMeridian(nextAlarmTime);

		alarm.DAYS = "Everyday";

		SimpleDateFormat format = new SimpleDateFormat(
				"EEEE, dd MMM yyyy \nhh:mm a");

		alarm.HOUR = nextAlarmTime;

		Calendar c = Calendar.getInstance();

		int CURRENT_HOUR_OF_DAY = c.get(Calendar.HOUR_OF_DAY);

		c.set(Calendar.HOUR_OF_DAY, alarm.HOUR);
		c.set(Calendar.MINUTE, alarm.MINUTE);
		c.set(Calendar.SECOND, 0);

		// Hours earlier than the current hour move to tomorrow; an alarm for the current hour
		// stays on today even if its minute has already passed.
		if (alarm.HOUR < CURRENT_HOUR_OF_DAY) {
			c.add(Calendar.DAY_OF_MONTH, 1); // next day
		} else if (alarm.HOUR == CURRENT_HOUR_OF_DAY) {
		}

		String the_date = format.format(c.getTime());
		setTheAlarm(alarm, c, the_date);

	}

	/**
	 * Puts the firing time in milliseconds on the alarm before the insert so the stored row
	 * carries it. It then schedules with the id the insert returned and shows the formatted date
	 * in a toast.
	 */
	public void setTheAlarm(Alarm alarm, Calendar c, String the_date) {
		SalawaatDB db = new SalawaatDB(getActivity());
		alarm.ALARM_MILLISECOND = c.getTimeInMillis();
		long ALARM_ID = db.insertalarm(alarm);
		AlarmClient.setAlarm(getActivity(), c, ALARM_ID);
		SalawaatUtility.showToast(getActivity(), "Notification added.\n"
				+ the_date);
	}

	/**
	 * Hours 0-11 give "AM" and 12-23 give "PM", e.g. 0 gives AM, 12 gives PM, 15 gives PM.
	 */
	public String getMeridian(int hour) {
		String AM_PM = "";

		if (hour == 0) {
			hour += 12;
			AM_PM = "AM";
		} else if (hour == 12) {
			AM_PM = "PM";
		} else if (hour > 12) {
			hour -= 12;
			AM_PM = "PM";
		}

		else {
			AM_PM = "AM";
		}
		return AM_PM;
	}
}
