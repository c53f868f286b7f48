/*
 * First step of the setup wizard. Two number pickers, each limited to hours 0 to 23, write the
 * chosen start and end hour into AppSession as decimal strings: first the values shown when the
 * view is built, then every value the user picks. The Next label asks the hosting
 * AlarmSetUpActivity to show step 1, which it puts on the back stack so that going back returns
 * here.
 */
package app.reminder.salawaat.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import app.reminder.salawaat.AlarmSetUpActivity;
import app.reminder.salawaat.R;
import app.reminder.salawaat.utility.AppSession;

/**
 * First setup step: the whole hours, 0-23, at which reminders start and end.
 */
public class FragSetUp1 extends Fragment implements View.OnClickListener {

	private AlarmSetUpActivity mActivity;
	private AppSession mSession;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_setup1, container, false);
		NumberPicker startPicker = (NumberPicker) view.findViewById(R.id.numberPickerStart);
		NumberPicker endPicker = (NumberPicker) view.findViewById(R.id.numberPickerEnd);
		view.findViewById(R.id.tvNext).setOnClickListener(this);
		// The cast assumes the host is AlarmSetUpActivity; any other host throws
		// ClassCastException here.
		mActivity = (AlarmSetUpActivity) getActivity();
		mSession = AppSession.getInstance(getActivity());

		startPicker.setMinValue(0);
		startPicker.setMaxValue(23);
		endPicker.setMinValue(0);
		endPicker.setMaxValue(23);
		// Store the shown values up front, since the change listeners fire only when the user
		// moves a picker.
		mSession.setNotificationStartTime("" + startPicker.getValue());
		mSession.setNotificationEndTime("" + endPicker.getValue());

		startPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mSession.setNotificationStartTime("" + newVal);
			}
		});
		endPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mSession.setNotificationEndTime("" + newVal);
			}
		});
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvNext) {
			// Step 1 gets no arguments. The chosen hours reach the later steps only through
			// AppSession.
			mActivity.displayViewOther(1, null);
		}
	}

}
