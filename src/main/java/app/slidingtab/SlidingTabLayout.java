/*
 * Builds one centred white TextView per adapter page and keeps the selected tab in step with a
 * ViewPager in both directions. A tap on a tab sets the pager's current item, and the pager's
 * page-selected callback marks that child as selected and redraws. dispatchDraw then paints a bar
 * along the bottom edge under the selected child. mSelectedPosition is the state that selection
 * and drawing share.
 */
package app.slidingtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager. Tapping a tab shows its page, and a strip under the
 * selected tab follows the pager.
 */
public class SlidingTabLayout extends LinearLayout {

    /**
     * When set, the colour this returns for a position overrides mSelectedIndicatorColor.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private boolean mDistributeEvenly;
    private int mSelectedIndicatorColor = Color.WHITE;
    private TabColorizer mCustomTabColorizer;
    private int mSelectedPosition;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorThickness;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Converts 3 dp to pixels, and the cast truncates the result. At density 2.0 the bar is 6
        // px tall.
        mIndicatorThickness = (int) (3 * getResources().getDisplayMetrics().density);
    }

    /**
     * Only setViewPager reads this, so it must be set before that call to take effect.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setSelectedIndicatorColors(int color) {
        mSelectedIndicatorColor = color;
        invalidate();
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mCustomTabColorizer = tabColorizer;
        invalidate();
    }

    public void setViewPager(final ViewPager viewPager) {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // 16 dp of padding on all four sides of each tab, for example 48 px at density 3.0.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);

        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextColor(Color.WHITE);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            if (mDistributeEvenly) {
                // A width of 0 with weight 1 gives every tab an equal share of the row, whatever
                // the length of its title.
                addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            } else {
                addView(tab);
            }

            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
        }

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Marks the current page at once, because onPageSelected fires only on later changes.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        mSelectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        View selected = getChildAt(mSelectedPosition);
        // No child at the stored position, such as before setViewPager or with an empty adapter,
        // means no bar is drawn.
        if (selected == null) {
            return;
        }
        // The colorizer, if one is set, wins over the single selected colour.
        mIndicatorPaint.setColor(mCustomTabColorizer != null
                ? mCustomTabColorizer.getIndicatorColor(mSelectedPosition)
                : mSelectedIndicatorColor);
        canvas.drawRect(selected.getLeft(), getHeight() - mIndicatorThickness,
                selected.getRight(), getHeight(), mIndicatorPaint);
    }
}
