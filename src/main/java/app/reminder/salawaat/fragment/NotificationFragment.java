/*
 * Lists the alarms stored in SalawaatDB in a RecyclerView, in reverse of the order getAlarms
 * returns. An action title opens SetAlarmActivity to add one. A RESULT_OK from an add or edit
 * request rebuilds the adapter from the database so the list shows the change.
 */
package app.reminder.salawaat.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.reminder.salawaat.R;
import app.reminder.salawaat.SalawaatApplication;
import app.reminder.salawaat.SetAlarmActivity;
import app.reminder.salawaat.adapter.SalawaatAdapter;
import app.reminder.salawaat.db.SalawaatDB;
import app.reminder.salawaat.model.Alarm;

import java.util.ArrayList;

public class NotificationFragment extends Fragment {

	private static final int ACTION_ADD_NEW_ALARM = 1;
	private static final int ACTION_EDIT_ALARM = 2;
	private RecyclerView rv = null;
	View rootView = null;
	SalawaatDB db;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_notification, container,
				false);
		db = new SalawaatDB(getActivity());
		rv = (RecyclerView) rootView.findViewById(R.id.rv);
		rv.setLayoutManager(new LinearLayoutManager(getActivity()));
		rv.setHasFixedSize(true);
		// Keeps the screen awake while this list is shown.
		rv.setKeepScreenOn(true);
		
		// Needs rv and db assigned above, since it reads both.
		reloadNotifications();
		

		((TextView) rootView.findViewById(R.id.action_title))
				.setTypeface(SalawaatApplication.TF_REGULAR);
		((TextView) rootView.findViewById(R.id.action_title))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// Hides the title for 50 ms and shows it again just before the add screen
						// opens, as brief feedback for the tap.
						v.setVisibility(View.INVISIBLE);
						new Handler().postDelayed(new Runnable() {
							@Override
							@SuppressLint("InlinedApi")
							public void run() {
								v.setVisibility(View.VISIBLE);
								startActivityForResult(new Intent(
										getActivity(), SetAlarmActivity.class), ACTION_ADD_NEW_ALARM);
							}
						}, 50);
					}
				});

		return rootView;
	}
	

	public void reloadNotifications() {
		// Each reload creates a fresh adapter, so the whole list is reread from the database.
		rv.setAdapter(new SalawaatAdapter(this, reverse(db.getAlarms())));
	}

	public void updateList(int position) {
		reloadNotifications();
		// Treats position as one-based, e.g. 3 scrolls to row index 2.
		rv.getLayoutManager().scrollToPosition(position-1);
	}
	
	/**
	 * Copies the list back to front, e.g. [a, b, c] becomes [c, b, a]; an empty list gives an
	 * empty list, and the input is left unchanged.
	 */
	public  ArrayList<Alarm> reverse(ArrayList<Alarm> values) {
		ArrayList<Alarm> new_values = new ArrayList<Alarm>();
	int count = values.size() - 1;
		for (int i = 0; i < values.size(); i++) {
			new_values.add(values.get(count));
			count--;
		}
		return new_values;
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
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if (requestCode == ACTION_ADD_NEW_ALARM && resultCode == Activity.RESULT_OK) {
	    	reloadNotifications();
		}
	    if (requestCode == ACTION_EDIT_ALARM && resultCode == Activity.RESULT_OK) {
	    	reloadNotifications();
	    	// Takes the row from a "position" extra on the host activity's intent, not from the
	    	// result data; when the extra is absent it defaults to 1, which scrolls to the top.
	    	rv.getLayoutManager().scrollToPosition(getActivity().getIntent().getIntExtra("position", 1) - 1);
		}
	}
}
