/*
 * Hosts the main screen, a two-tab ViewPager tied to a SlidingTabLayout, with NotificationFragment
 * on the first tab and SalawaatFragment on the second. onCreate also asks for exemption from
 * battery optimisation and schedules a repeating broadcast to BootReceiver. onResume restarts
 * NotificationService whenever ServiceUtility reports it is not running. The permission request
 * made in onCreate comes back through onRequestPermissionsResult, which closes the activity on
 * refusal.
 */
package app.reminder.salawaat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import app.reminder.salawaat.fragment.NotificationFragment;
import app.reminder.salawaat.fragment.SalawaatFragment;
import app.reminder.salawaat.receiver.BootReceiver;
import app.reminder.salawaat.service.NotificationService;
import app.reminder.salawaat.utility.ServiceUtility;
import app.slidingtab.SlidingTabLayout;

public class HomeActivity extends AppCompatActivity {


    private SlidingTabLayout mTabs;
    private ViewPager mpager;
    private NotificationFragment notificationFragment = null;
    private SalawaatFragment salawaatFragment;
    /**
     * Set in every onCreate to this instance's support FragmentManager, so it points at the most
     * recently created HomeActivity.
     */
    public static FragmentManager fragmentManager;
    protected static final int PERMISSIONS_REQUEST_BATTERY_OPTIMIZE = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        requestBatteryOptimizePermission();

        fragmentManager = getSupportFragmentManager();

        setContentView(R.layout.activity_home);

        mpager = (ViewPager) findViewById(R.id.pager);
        mpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        mTabs = (SlidingTabLayout) findViewById(R.id.tab);
        mTabs.setDistributeEvenly(true);
        mTabs.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        mTabs.setSelectedIndicatorColors(getResources().getColor(R.color.base));
        mTabs.setViewPager(mpager);

        // Allows you to customize the colour of the indicator
        mTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.colorAccent);
            }
        });

        // Runs on every creation, including after a configuration change; see setAlarm for why
        // repeated calls do not stack alarms.
        setAlarm();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @SuppressLint("NewApi")
    protected void requestBatteryOptimizePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int batteryOptimizePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // This works in two stages. Without the manifest permission, only the runtime request
            // is made. Once the permission is held, the app checks whether it is already exempt
            // and, if not, opens the system dialog. A grant made through the request does not open
            // the dialog in the same pass; that happens the next time this method runs.
            if (batteryOptimizePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS},
                        PERMISSIONS_REQUEST_BATTERY_OPTIMIZE);
            } else if (!((PowerManager) getSystemService(Context.POWER_SERVICE))
                    .isIgnoringBatteryOptimizations(getPackageName())) {
                // The permission only lets the app ask; the system's dialog grants the exemption.
                startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                        Uri.parse("package:" + getPackageName())));
            }
        }
    }

    /**
     * Titles and page count both come from tabs, so a new page needs an entry in tabs and a
     * matching case in getItem.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        String[] tabs = {"Set salawaat reminders", "Tasbeeh"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }

        /**
         * FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
         * position, so the fields are reassigned only when a page is created or recreated.
         * Positions other than 0 and 1 yield null, and getCount keeps them from being requested.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {

                case 0:
                    notificationFragment = new NotificationFragment();
                    return notificationFragment;

                case 1:
                    salawaatFragment = new SalawaatFragment();
                    return salawaatFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return tabs.length;
        }
    }

    public void openConversions() {
        mpager.setCurrentItem(2);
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

        // Checked on every resume, so the service is started again each time the user comes back
        // to this screen after it has stopped.
        if (!ServiceUtility.isServiceRunning(NotificationService.class, this)) {
            ServiceUtility.startService(NotificationService.class, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_BATTERY_OPTIMIZE) {
            // Every result must be granted. An empty grantResults array, which the platform
            // delivers when the request is interrupted, leaves granted true and the activity open.
            boolean granted = true;
            for (int r : grantResults) {
                granted = granted && (r == PackageManager.PERMISSION_GRANTED);
            }
            if (!granted) {
                finish(); // leave activity if permission is denied
            }
        }
    }

    /**
     * The interval is ONE_SECOND (1000) × 10 × 60 = 600000 ms. ELAPSED_REALTIME counts time since
     * boot, including sleep, but does not wake the device, so a due broadcast waits until the
     * device is next awake.
     */
    public void setAlarm() {
        // Repeating alarm every 10 minutes, first one after 15 seconds
        long MAX_TIME = SalawaatApplication.ONE_SECOND * 10 * 60;
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(getApplicationContext(), BootReceiver.class);
        alarmIntent.putExtra("title", "Repeating");
        // Request code 1 with flags 0 returns the existing matching PendingIntent when there is
        // one, so setRepeating replaces the earlier schedule instead of adding a second alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, alarmIntent, 0);

        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()
                + 15000, MAX_TIME, pendingIntent);
    }


}
