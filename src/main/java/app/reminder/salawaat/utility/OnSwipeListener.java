package app.reminder.salawaat.utility;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a fling into onSwipe with the fling's main direction.
 */
public abstract class OnSwipeListener extends GestureDetector.SimpleOnGestureListener {

	public enum Direction {
		up, down, left, right
	}

	public abstract boolean onSwipe( Direction direction );

	@Override
	public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {

		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();

		// Screen y grows downwards, so a negative dy is an upward swipe.
		if( Math.abs( dx ) > Math.abs( dy ) ) {
			return onSwipe( dx > 0 ? Direction.right : Direction.left );
		}
		return onSwipe( dy > 0 ? Direction.down : Direction.up );
	}
}
