/*
 * Robolectric test of the Tasbeeh counter on the home screen's second tab. A tap on the number and
 * an upward fling on the pad each add one, while a downward fling leaves the count alone. Share
 * sends the current count through a chooser, and reset sets the count back to zero.
 */
package app.reminder.salawaat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TasbeehTest extends AppTest {

    /** A quick vertical fling across the view, by dy pixels. */
    private static void swipe(View pad, float dy) {
        // All events share one down time. The three moves and the up come 10 ms apart, 40 ms in
        // all, so the gesture reads as a fling. For a dy of -300 the y values run 500, 425, 350,
        // 275, 200.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        for (int i = 1; i <= 3; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    100, 500 + dy * i / 4, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 500 + dy, 0));
    }

    @Test
    public void tapsAndUpwardSwipesCountResetClearsAndShareSendsTheCount() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        ((ViewGroup) home.findViewById(R.id.tab)).getChildAt(1).performClick();
        TextView number = (TextView) home.findViewById(R.id.number);
        View pad = home.findViewById(R.id.touch_pad);
        assertEquals("0", number.getText().toString());

        tap(number);
        assertEquals("1", number.getText().toString());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // A counted tap is expected to vibrate for 300 ms.
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        swipe(pad, -300);
        assertEquals("2", number.getText().toString());
        swipe(pad, 300);
        // A positive dy moves downwards on screen, which must not change the count.
        assertEquals("2", number.getText().toString());

        tap(home.findViewById(R.id.action_share));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must carry the count of 2 reached above.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("thawaab of 2 salawaats"));

        tap(home.findViewById(R.id.action_reset));
        assertEquals("0", number.getText().toString());
    }
}
