/*
 * A tap counter whose TextView text is itself the count. Tapping it or swiping up on a touch pad
 * raises it, with a vibration each time. A reset action sets the text back to 0, and a share
 * action sends the current count in a plain-text message through a system chooser. Touches on the
 * pad go to a GestureDetector, whose swipe listener decides the direction.
 */
package app.reminder.salawaat.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.reminder.salawaat.R;
import app.reminder.salawaat.utility.OnSwipeListener;

public class SalawaatFragment extends Fragment implements View.OnTouchListener{
	View rootView = null;
	GestureDetector gestureDetector= null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_salawaat, container,
				false);
		((TextView) rootView.findViewById(R.id.action_reset))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// Each action hides its own view for 50 ms, then shows it again and acts,
						// as short tap feedback.
						v.setVisibility(View.INVISIBLE);
						new Handler().postDelayed(new Runnable() {
							@Override
							@SuppressLint("InlinedApi")
							public void run() {
								v.setVisibility(View.VISIBLE);
								((TextView) rootView.findViewById(R.id.number)).setText(String.valueOf(0));
							}
						}, 50);
					}
				});
		((TextView) rootView.findViewById(R.id.action_share))
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				v.setVisibility(View.INVISIBLE);
				new Handler().postDelayed(new Runnable() {
					@Override
					@SuppressLint("InlinedApi")
					public void run() {
						v.setVisibility(View.VISIBLE);
						String content = ((TextView) rootView.findViewById(R.id.number)).getText().toString();
						// The count goes into the message exactly as displayed.
						content = "I am gifting you the thawaab of "+content+" salawaats.\n\nSent from Salawaat app\n\nAndroid :\nhttps://play.google.com/store/apps/details?id=app.reminder.salawaat\n\niOS :\nhttps://itunes.apple.com/gb/app/salawaat/id1277614049?mt=8";
						shareContent(content);
					}
				}, 50);
			}
		});
		((TextView) rootView.findViewById(R.id.number))
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				v.setVisibility(View.INVISIBLE);
				new Handler().postDelayed(new Runnable() {
					@Override
					@SuppressLint("InlinedApi")
					public void run() {
						v.setVisibility(View.VISIBLE);
						increment();
					}
				}, 50);
			}
		});
		gestureDetector = new GestureDetector(getActivity(), new OnSwipeListener() {
            @Override
            public boolean onSwipe(Direction direction) {
                // Only an upward swipe counts; a downward swipe is accepted but changes nothing.
                if (direction == Direction.up){
                	increment();
                    }
                    if(direction == Direction.down){

                    }

                // Returning true marks every swipe as handled, whatever its direction.
                return true;
            }

        });
		((RelativeLayout) rootView.findViewById(R.id.touch_pad)).setOnTouchListener(this);
		return rootView;
	}

	/**
	 * Reads the count back from the TextView, so the displayed text must stay a plain integer,
	 * e.g. "41" becomes "42". Reset writes "0", which keeps that format.
	 */
	public void increment() {
		int num = Integer.valueOf(((TextView) rootView.findViewById(R.id.number)).getText().toString());
		num = num+1;
		((TextView) rootView.findViewById(R.id.number)).setText(String.valueOf(num));
		vibrate();
	}

	/**
	 * Gives a 300 ms buzz through the system vibrator service on each increment.
	 */
	public void vibrate() {
		Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE); 
		v.vibrate(300);
	}
	
	/**
	 * Wraps the text in an ACTION_SEND intent with the app name as subject, and lets the user pick
	 * the receiving app from a chooser titled by prompt_share.
	 */
	public void shareContent(String content) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, content);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		startActivity(Intent.createChooser(sharingIntent,
				getString(R.string.prompt_share)));
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();

	}
	
	/**
	 * Returns true for every event so the touch pad keeps receiving the rest of each gesture,
	 * since the detector needs the down, move and up events to recognise a swipe.
	 */
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
        return true;
	}
}
