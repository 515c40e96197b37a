/*
 * Keeps a tab row in step with a ViewPager: setViewPager rebuilds one TextView tab per adapter
 * page and installs its own page listener, which updates the current position and scroll offset.
 * onDraw paints a full-width underline and an indicator that slides from the current tab toward
 * the next by that offset, while page selection recolours the tabs and scrolls the selected one
 * toward the centre. Because setViewPager takes over the pager's listener, callers receive page
 * events through setOnPageChangeListener, forwarded after the strip's own update. setViewPager
 * must be called again for the tabs to follow changes in the adapter's pages.
 */
package com.talvator.elephant.itinerary.ui.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;

/**
 * A row of tabs showing the ViewPager's page titles, with an indicator under the current page. A tap
 * on a tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint();
    private final int indicatorColor;
    private final int underlineColor;
    private final int indicatorHeight;
    private final int underlineHeight;
    private final int tabPadding;
    private final int tabSelectedColor;
    private final boolean shouldExpand;
    private ViewPager pager;
    /**
     * Receives every page event after the strip has updated itself; may be null.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * Index of the page at the left edge while scrolling, and the tab the indicator starts from.
     */
    private int currentPosition;
    /**
     * Fraction from 0 to 1 of the way toward the next page, used to slide the indicator.
     */
    private float currentPositionOffset;
    /**
     * Text colour of the first tab as created, applied to every unselected tab.
     */
    private int tabTextColor;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab container to the strip's width, so expanded tabs can share it.
        setFillViewport(true);
        // Needed for onDraw to run, since ViewGroups skip their own drawing by default.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, 0xFF666666);
        underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, 0x1A000000);
        // Defaults: 3 dp indicator, 1 dp underline, 12 dp side padding per tab.
        indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, (int) (3 * density));
        underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, (int) density);
        tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, (int) (12 * density));
        shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, true);
        // Without its own attribute, the selected tab uses the indicator colour.
        tabSelectedColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsTabSelectedColor, indicatorColor);
        a.recycle();
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Replaces any listener already on the pager.
        pager.setOnPageChangeListener(new PageListener());
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter yields no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Expanded tabs share the width equally through weight 1; otherwise each tab wraps its
            // title and the strip scrolls.
            tabsContainer.addView(tab, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            // Captured from a freshly made tab before any recolouring, so it is the default text
            // colour.
            if (i == 0) {
                tabTextColor = tab.getCurrentTextColor();
            }
        }
        currentPosition = pager.getCurrentItem();
        // Selects the pager's current page without scrolling the strip to it.
        updateTabStyles(currentPosition);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Every child is a TextView, because setViewPager adds nothing else.
     */
    private void updateTabStyles(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? tabSelectedColor : tabTextColor);
        }
    }

    private void scrollToChild(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab: with a 400 px strip and a tab at left 500, width 100, this scrolls
            // to 350, putting the tab at 150..250; the scroll view clamps out-of-range targets
            // near the ends.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int tabCount = tabsContainer.getChildCount();
        // Nothing is drawn without tabs, or when the position lies past the last tab.
        if (tabCount == 0 || currentPosition >= tabCount) {
            return;
        }
        int height = getHeight();
        paint.setColor(underlineColor);
        // Drawn in scrolled content coordinates, so the underline covers all tabs and tab edges
        // line up as the strip scrolls.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

        View currentTab = tabsContainer.getChildAt(currentPosition);
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // Interpolates toward the next tab: current 0..100, next 100..250 and offset 0.4 give left
        // 40 and right 100 + 0.4 * 150 = 160.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            left += currentPositionOffset * (nextTab.getLeft() - left);
            right += currentPositionOffset * (nextTab.getRight() - right);
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            currentPositionOffset = 0f;
            invalidate();
            updateTabStyles(position);
            // Keeps the newly selected tab in view as pages change.
            scrollToChild(position);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // On idle, position is re-read from the pager and the offset cleared, so the indicator
            // rests exactly under the current tab.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0f;
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
