/*
 * Binds stored alarms to cards in a RecyclerView, showing each alarm's time as HH:mm and its days
 * text, with a delete button. The adapter reports one more item than there are alarms, and that
 * trailing position is bound as an invisible card. Deleting removes the row through SalawaatDB and
 * cancels the scheduled alarm if SalawaatUtility reports it running. It then asks the owning
 * NotificationFragment to update its list for that position.
 */
package app.reminder.salawaat.adapter;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.reminder.salawaat.R;
import app.reminder.salawaat.SalawaatApplication;
import app.reminder.salawaat.db.SalawaatDB;
import app.reminder.salawaat.fragment.NotificationFragment;
import app.reminder.salawaat.model.Alarm;
import app.reminder.salawaat.utility.SalawaatUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class SalawaatAdapter extends RecyclerView.Adapter<SalawaatAdapter.ViewHolder> {

    ArrayList<Alarm> alarms;
    /**
     * Set when the adapter is attached to a RecyclerView; null until then.
     */
    RecyclerView rv;
    NotificationFragment activity;
    SalawaatDB db;
    Typeface tf = null;

    public SalawaatAdapter(NotificationFragment activity, ArrayList<Alarm> alarms) {
        this.alarms = alarms;
        this.activity = activity;
        // Needs the fragment to be attached, because getActivity() supplies the context for both
        // the database and the assets.
        db = new SalawaatDB(activity.getActivity());
        tf = Typeface.createFromAsset(activity.getActivity().getAssets(), "fonts/font.ttf");
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        rv = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_alarm, viewGroup, false);
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView time = null;
        TextView description = null;
        ImageView delete = null;

        ViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            time = (TextView) itemView.findViewById(R.id.time);
            description = (TextView) itemView.findViewById(R.id.description);
            delete = (ImageView) itemView.findViewById(R.id.delete);
        }
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        if (position < alarms.size()) {
            // a recycled holder may come from the hidden trailing item
            viewHolder.cv.setVisibility(View.VISIBLE);
            final Alarm alarm = alarms.get(position);
            // Starts from the current date and time and overwrites only hour, minute and second,
            // so only the time fields reach the display; for example HOUR 7 and MINUTE 5 show as
            // "07:05".
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, alarm.HOUR);
            c.set(Calendar.MINUTE, alarm.MINUTE);
            c.set(Calendar.SECOND, 0);
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            String time_display = format.format(c.getTime());
            viewHolder.time.setText(time_display);
            viewHolder.time.setTypeface(SalawaatApplication.TF_REGULAR);
            viewHolder.description.setTypeface(SalawaatApplication.TF_REGULAR);

            viewHolder.description.setText(alarm.DAYS);
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Hides the delete icon and runs the deletion 50 ms later through a Handler on
                    // this thread's looper. The icon is made visible again before the work starts.
                    v.setVisibility(View.INVISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setVisibility(View.VISIBLE);

                            // Deletes the row first, then cancels the system alarm only if one is
                            // registered for this id, and finally tells the fragment which
                            // position was removed.
                            db.deleteAlarm(alarm);
                            if (SalawaatUtility.alarmIsRunning(activity.getActivity(), alarm.ALARM_ID)) {
                                SalawaatUtility.cancelAlarm(activity.getActivity(), alarm.ALARM_ID);
                            }
                            activity.updateList(position);


                        }
                    }, 50);

                }
            });
        } else {
            // Handles the extra trailing position and any recycled holder bound to it; the card
            // keeps its space but is not visible.
            viewHolder.cv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one for the trailing placeholder, so even with zero alarms the list has one item.
        return alarms.size()+1;
    }
}
