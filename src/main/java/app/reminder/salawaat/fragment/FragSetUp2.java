/*
 * Second setup step, where a number picker sets the hours between reminders and writes the choice
 * to the shared AppSession as a string. The final setup step later reads and parses that string.
 * Skip pops the back stack, and Next asks the hosting AlarmSetUpActivity to show its next view.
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

public class FragSetUp2 extends Fragment implements View.OnClickListener {

	private NumberPicker mNumberpicker;
	private AlarmSetUpActivity mActivity;
	private AppSession mSession;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_setup2, container, false);
		mNumberpicker = (NumberPicker) view.findViewById(R.id.numberPicker1);
		view.findViewById(R.id.tvSkip).setOnClickListener(this);
		view.findViewById(R.id.tvNext).setOnClickListener(this);
		mActivity = (AlarmSetUpActivity) getActivity();
		mSession = AppSession.getInstance(getActivity());

		mNumberpicker.setMinValue(0);
		mNumberpicker.setMaxValue(5);
		String[] values = { "1 hour", "2 hours", "3 hours", "4 hours",
				"5 hours", "6 hours" };

		mNumberpicker.setDisplayedValues(values);
		// Stores the default up front because the change listener fires only when the user moves
		// the picker, so an untouched picker would otherwise leave an older session value.
		mSession.setRepeatingHours("1");
		mNumberpicker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {

						// Picker indices 0-5 map to 1-6 hours, e.g. index 2 ("3 hours") stores
						// "3".
						int hour = newVal + 1;
						mSession.setRepeatingHours("" + hour);

					}
				});
		return view;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.tvSkip:
		    getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.tvNext:
			mActivity.displayViewOther(2, null);
			break;

		default:
			break;
		}

	}

}
