package app.reminder.salawaat.utility;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtility {

	/**
	 * Shows the text in a dialog that the OK button closes.
	 */
	public static void showDialog( Context context, String text ) {

		new AlertDialog.Builder( context )
				.setMessage( text )
				.setPositiveButton( android.R.string.ok, null )
				.show();
	}
}
