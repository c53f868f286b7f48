package app.reminder.salawaat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import app.reminder.salawaat.fragment.FragSetUp1;
import app.reminder.salawaat.fragment.FragSetUp2;
import app.reminder.salawaat.fragment.FragSetUpFinal;
import app.reminder.salawaat.utility.AppSession;

/**
 * Launcher. Until setup is done it shows the setup steps one at a time in one container; after
 * that it opens the home screen and closes.
 */
public class AlarmSetUpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppSession.getInstance(this).getHasFirstTime()) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_alarm_setup);
        if (savedInstanceState == null) {
            displayViewOther(0, null);
        }
    }

    /**
     * Shows setup step 0, 1 or 2. Later steps go on the back stack, so popBackStack returns one
     * step.
     */
    public void displayViewOther(int position, Bundle args) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new FragSetUp1();
                break;
            case 1:
                fragment = new FragSetUp2();
                break;
            default:
                fragment = new FragSetUpFinal();
                break;
        }
        fragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        if (position > 0) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
