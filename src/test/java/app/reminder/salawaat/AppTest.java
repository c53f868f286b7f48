package app.reminder.salawaat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import app.reminder.salawaat.utility.AppSession;

/** Shared steps of the app's tests. */
public abstract class AppTest {

    protected Application app;

    /** AppSession keeps one instance per process; each test starts with a fresh one. */
    @Before
    public void freshSession() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field session = AppSession.class.getDeclaredField("session");
        session.setAccessible(true);
        session.set(null, null);
    }

    /** Taps the view and lets the app's 50 ms tap feedback and posted work run. */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
