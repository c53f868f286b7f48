/*
 * Robolectric tests of the launcher's start-up. On a fresh install it shows the first setup step
 * in its container. Once setup is marked done in AppSession, it starts HomeActivity and finishes.
 */
package app.reminder.salawaat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.reminder.salawaat.fragment.FragSetUp1;
import app.reminder.salawaat.utility.AppSession;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    /** Launches the activity that the manifest names as launcher and prints what it shows. */
    @Test
    public void freshInstallShowsTheFirstSetupStep() throws Exception {
        // Looks the launcher up from the manifest rather than naming it, so the test follows
        // whichever activity is declared as launcher. The cast below then requires that activity
        // to be AlarmSetUpActivity.
        Intent launch = app.getPackageManager()
                .getLaunchIntentForPackage("app.reminder.salawaat");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();

        assertTrue(((AlarmSetUpActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.container) instanceof FragSetUp1);
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        // Prints every visible, non-empty text to standard output as a readable record of the
        // first screen.
        System.out.println("First screen of " + launcher.getSimpleName() + ":" + texts);
        assertTrue(texts.toString().contains("Next"));
    }

    @Test
    public void finishedSetupOpensHome() {
        AppSession.getInstance(app).setHasFirstTime(true);
        Activity activity = Robolectric.buildActivity(AlarmSetUpActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only TextViews with text are collected, which includes Buttons and CheckBoxes, since
        // they extend TextView.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
