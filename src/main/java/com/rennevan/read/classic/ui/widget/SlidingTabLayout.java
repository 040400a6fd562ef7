/*
 * Keeps a LinearLayout of tab views inside a horizontal scroll view in step with a ViewPager.
 * setViewPager builds one tab per adapter page and registers a PageListener. As the pager scrolls,
 * the listener stores selectedPosition and selectionOffset and scrolls the strip so the tab stays
 * in view. dispatchDraw reads the same two fields to slide the indicator between neighbouring
 * tabs. Colors come from an optional TabColorizer, and the tab mode decides whether tabs share the
 * width or scroll.
 */
package com.rennevan.read.classic.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip over a ViewPager: one tab per page, titled by the adapter's getPageTitle. A tap on a
 * tab selects its page; a line under the selected tab follows the pager as it scrolls.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Per-position colors: divider colors are requested for positions 0 to count-2, the indicator
     * color for the selected position. Without a colorizer no dividers are drawn and the indicator
     * uses a fixed color.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    /**
     * Tab mode 1: the tabs share the width equally; any other mode: each tab as wide as its title,
     * the strip scrolls.
     */
    private static final int MODE_FIXED = 1;

    /**
     * The only child of this scroll view. Tabs are added in adapter order, so a tab's child index
     * is its page index.
     */
    private final LinearLayout tabStrip;
    private final Paint paint = new Paint();
    private final int indicatorThickness;
    private final int bottomBorderThickness;
    private final int dividerThickness;
    private final int titleOffset;

    /**
     * Starts at 0, so tabs wrap their titles and the strip scrolls until setTabMode(1) is called.
     */
    private int tabMode;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private TabColorizer tabColorizer;
    /**
     * Black at about 10% alpha.
     */
    private int bottomBorderColor = 0x1A000000;

    private ViewPager viewPager;
    /**
     * Last state passed to onPageScrollStateChanged; onPageSelected uses it to tell a drag from a
     * direct jump.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private int selectedPosition;
    private float selectionOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // dp to px: indicator 3 dp, border half a dp and divider 1 dp (both floored at 1 px), plus
        // a 24 dp lead-in when scrolling; at density 1.5 the border truncates 0.75 to 0 and the
        // max lifts it to 1 px.
        indicatorThickness = (int) (3 * density);
        bottomBorderThickness = Math.max(1, (int) (density / 2));
        dividerThickness = Math.max(1, (int) density);
        titleOffset = (int) (24 * density);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setTabMode(int tabMode) {
        this.tabMode = tabMode;
        // Fill-viewport stretches the strip to this view's width so weighted tabs can share it.
        // Existing tabs get new params, so a mode change applies without rebuilding them.
        setFillViewport(tabMode == MODE_FIXED);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setLayoutParams(createTabLayoutParams());
        }
    }

    /**
     * @param layoutResId layout of one tab
     * @param textViewId  the TextView in it that shows the title
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
        invalidate();
    }

    public void setBottomBorderColor(int color) {
        bottomBorderColor = color;
        invalidate();
    }

    /**
     * Builds the tabs from the pager's adapter, so the adapter must be set first.
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared even when null is passed.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new PageListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        OnClickListener tabClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index in the strip is the page index because tabs are added in adapter
                // order.
                viewPager.setCurrentItem(tabStrip.indexOfChild(v));
            }
        };
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView titleView;
            // With a custom layout, textViewId must name a TextView inside that layout.
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                titleView = (TextView) tabView.findViewById(tabViewTextViewId);
            } else {
                titleView = createDefaultTabView();
                tabView = titleView;
            }
            titleView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);
            tabStrip.addView(tabView, createTabLayoutParams());
        }
        // The indicator starts on the pager's current page with no offset.
        selectedPosition = viewPager.getCurrentItem();
        selectionOffset = 0;
        updateSelectedTab();
    }

    private TextView createDefaultTabView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private LinearLayout.LayoutParams createTabLayoutParams() {
        if (tabMode == MODE_FIXED) {
            // Zero width with weight 1 gives every tab an equal share of the strip.
            return new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        }
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void updateSelectedTab() {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            // The selected state lets state-list drawables and text colors highlight the current
            // tab.
            tabStrip.getChildAt(i).setSelected(i == selectedPosition);
        }
        invalidate();
    }

    private void scrollToTab(int position, float offset) {
        View tab = tabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Target is the tab's left edge plus the scrolled fraction of its width. A tab at left
        // 300, width 200 and offset 0.5 gives 400, then titleOffset is subtracted so the previous
        // tab peeks in.
        int target = tab.getLeft() + (int) (offset * tab.getWidth());
        // Only the first tab at offset 0 stays flush with the left edge.
        if (position > 0 || offset > 0) {
            target -= titleOffset;
        }
        scrollTo(target, 0);
    }

    /**
     * Drawn after the tabs, in the strip's coordinates: the bottom border, the dividers between tabs
     * and the indicator under the selected tab.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int height = getHeight();
        int count = tabStrip.getChildCount();

        paint.setColor(bottomBorderColor);
        // The border spans the wider of the viewport and the strip, so it still covers the whole
        // content when scrolled.
        canvas.drawRect(0, height - bottomBorderThickness, Math.max(getWidth(), tabStrip.getWidth()), height, paint);
        // Guards an empty strip, and a selection left over from a larger adapter, before children
        // are indexed.
        if (count == 0 || selectedPosition >= count) {
            return;
        }

        if (tabColorizer != null) {
            for (int i = 0; i < count - 1; i++) {
                View tab = tabStrip.getChildAt(i);
                paint.setColor(tabColorizer.getDividerColor(i));
                // One divider at the right edge of every tab but the last, covering the middle
                // half of the height.
                canvas.drawRect(tab.getRight(), height / 4, tab.getRight() + dividerThickness, height * 3 / 4, paint);
            }
        }

        View selected = tabStrip.getChildAt(selectedPosition);
        float left = selected.getLeft();
        float right = selected.getRight();
        // Linear blend toward the next tab. Offset 0.25, current left 0 and next left 200 put the
        // indicator's left at 50; the right edge blends the same way.
        if (selectionOffset > 0f && selectedPosition < count - 1) {
            View next = tabStrip.getChildAt(selectedPosition + 1);
            left = selectionOffset * next.getLeft() + (1f - selectionOffset) * left;
            right = selectionOffset * next.getRight() + (1f - selectionOffset) * right;
        }
        paint.setColor(tabColorizer != null ? tabColorizer.getIndicatorColor(selectedPosition) : 0xFF33B5E5);
        canvas.drawRect(left, height - indicatorThickness, right, height, paint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Positions without a tab, such as before tabs are built, are ignored.
            if (position >= tabStrip.getChildCount()) {
                return;
            }
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                // selected without a drag (a tap, setCurrentItem): move at once
                selectedPosition = position;
                selectionOffset = 0f;
                scrollToTab(position, 0f);
            }
            // Selection flags follow the new page even during a drag, while the indicator position
            // is left to onPageScrolled.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(i == position);
            }
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }
    }
}
