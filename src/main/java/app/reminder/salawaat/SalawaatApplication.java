/*
 * Keeps process-wide statics that are set when the Application is created: the application Context
 * and bold and regular typefaces loaded from bundled font assets, plus shared constants such as a
 * notification id and one second expressed in milliseconds.
 */
package app.reminder.salawaat;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

public class SalawaatApplication extends Application {

    public static Context CONTEXT = null;
    public static Typeface TF_BOLD;
    public static Typeface TF_REGULAR;
    public static String TAG_CHECKED_TIME = null;
    public static int NOTIFICATION_ID = 337;
    public static final long ONE_SECOND = 1000;

    @Override
    public void onCreate() {
        super.onCreate();

        CONTEXT = this;

        TF_BOLD = Typeface.createFromAsset(getAssets(), "fonts/font_bold.ttf");
        TF_REGULAR = Typeface.createFromAsset(getAssets(), "fonts/font_regular.ttf");
    }
}
