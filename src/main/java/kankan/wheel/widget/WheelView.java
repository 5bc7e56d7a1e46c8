/*
 * Draws a vertical wheel of item views from an e_2 adapter without making them children. The views
 * are built into a private LinearLayout, which the wheel measures, lays out and draws itself,
 * shifted so that currentItem sits in the middle. The scroll state is currentItem plus
 * scrollingOffset. doScroll adds drag and Scroller deltas to the offset and turns whole item
 * heights into current-item changes, which reach the b_2 listeners. When a drag or fling ends,
 * justify animates the leftover offset back to zero. Adapter changes and t only mark the built
 * range stale; onDraw rebuilds it.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import java.util.LinkedList;
import java.util.List;

import kankan.wheel.widget.h.e_2;

/**
 * 縦方向にスクロールして1つのアイテムを選ぶホイール。
 * The item views come from an {@link e_2} adapter; the current item is drawn in the middle and the
 * neighbours above and below it. Dragging and flinging scroll the wheel, and on release it settles
 * on the nearest item.
 */
public class WheelView extends View {

    /** Colours of the top and bottom shadows. */
    private static final int[] SHADOWS_COLORS = new int[]{0xFF111111, 0x00AAAAAA, 0x00AAAAAA};

    /** Horizontal padding of the items. */
    private static final int PADDING = 10;

    private static final int DEF_VISIBLE_ITEMS = 5;

    /** Duration of the settle animation, in milliseconds. */
    private static final int SCROLLING_DURATION = 400;

    /** An offset at most this big is not animated when settling. */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;

    /**
     * The index drawn in the middle. Only setCurrentItem writes it, and doScroll goes through that
     * method.
     */
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * A cached height of one item; 0 means it is not known yet. onMeasure clears it so that it is
     * read again from newly measured views.
     */
    private int itemHeight = 0;

    private Drawable centerDrawable;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    private boolean drawShadows = true;

    private e_2 viewAdapter;
    private final List<b_2> changingListeners = new LinkedList<>();

    // Scrolling
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * The finger Y of the last move that scrolled.
     */
    private float lastTouchedY;
    /**
     * The Scroller Y already applied through doScroll; each animation step scrolls by the
     * difference. Both fling and settle start the scroller at 0, so this is reset to 0 before
     * each.
     */
    private int lastScrollY;
    private boolean isScrollingPerformed;
    /**
     * True while a settle runs, so when it ends scrollStep calls finishScrolling rather than
     * justify again.
     */
    private boolean justifying;
    /**
     * Pixels the rows are drawn shifted from rest, with down positive. At rest it is 0, and the
     * current item sits exactly in the middle.
     */
    private int scrollingOffset;

    // Items: the views of items firstItem .. firstItem + itemsCount - 1, drawn by hand.
    private LinearLayout itemsLayout;
    /**
     * The index of the first view in itemsLayout; drawItems uses it to find the current item's
     * row.
     */
    private int firstItem;
    private int rangeFirst;
    /**
     * The range last built by rebuildItems. A count of -1 never matches a built one, so setting it
     * forces the next draw to rebuild.
     */
    private int rangeCount = -1;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Rebuilds the views at the next draw but keeps the scroll offset.
            t(false);
        }

        @Override
        public void onInvalidated() {
            // Drops the views and the offset at once.
            t(true);
        }
    };

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // The delta is positive when the scroller's Y falls. A settle runs Y from 0 to
            // scrollingOffset, so the deltas add up to minus the offset and bring it back to 0;
            // for example, an offset of 20 is undone by steps totalling -20.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }

            // The scroller can stop a pixel short of its end; finish it there.
            if (Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
                // Forcing the finish lets this same run take the finished branch below instead of
                // posting one more frame.
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                postOnAnimation(this);
            } else if (justifying) {
                finishScrolling();
            } else {
                // A fling has ended, so the wheel settles on the nearest item.
                justify();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The DecelerateInterpolator shapes the settle started with startScroll, so it slows
        // towards its end.
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scrolling is done in onTouchEvent.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The fling starts at Y 0, so the applied Y must start there too. Clearing
                // justifying makes the fling's end settle through justify.
                lastScrollY = 0;
                justifying = false;
                // The velocity is negated so that Y falls when the finger moves down; scrollStep
                // turns that into a positive, downward delta, the same as a drag.
                scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                startAnimation();
                return true;
            }
        });
        // With long press off, a finger held still before dragging still has its scrolls and
        // flings reported.
        gestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * Sets the background of the wheel.
     */
    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /**
     * Sets the drawable drawn over the current item.
     */
    public void setWheelForeground(int resource) {
        centerDrawable = ContextCompat.getDrawable(getContext(), resource);
        invalidate();
    }

    /**
     * Sets how many items are shown; the wheel is that many items high unless its height is fixed.
     */
    public void setVisibleItems(int count) {
        // Only a layout pass reads the count: it sets the height when the height is not exact, and
        // how many items onMeasure builds.
        visibleItems = count;
        requestLayout();
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    public void setViewAdapter(e_2 adapter) {
        if (viewAdapter != null) {
            // The old adapter is unhooked so its changes no longer rebuild this wheel.
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // The views and the offset are dropped for the new adapter; currentItem is left as it was.
        t(true);
    }

    public e_2 getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Adds a listener told of every change of the current item.
     */
    public void g(b_2 listener) {
        changingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // The direction is 1 for a move to a higher index and -1 for a lower one; for example, 3
        // to 5 gives 1. From setCurrentItem it is never 0, since an equal index returns early.
        int direction = Integer.signum(newValue - oldValue);
        for (b_2 listener : changingListeners) {
            listener.a(this, oldValue, newValue, direction);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes the item at index the current one. An index outside the adapter's items is ignored.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.a() == 0) {
            return;
        }
        // Indexes below 0, or of a() and above, are ignored; for example, 10 is ignored when a()
        // is 10.
        if (index < 0 || index >= viewAdapter.a()) {
            return;
        }
        if (index != currentItem) {
            // The offset is cleared because it was measured from the old current item; doScroll
            // saves it first and sets the remainder back itself.
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    /**
     * Redraws the wheel with its item views built anew from the adapter. With clearCaches the old
     * views and the scroll offset are dropped at once as well, as after a change of its range.
     */
    public void t(boolean clearCaches) {
        if (clearCaches) {
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            rangeCount = -1;
            scrollingOffset = 0;
        }
        // Setting rangeCount to -1 in both cases makes the next rebuildItems build anew, so
        // t(false) refreshes the views but keeps the scroll position.
        rangeCount = -1;
        invalidate();
    }

    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        // Once a child is measured, its height is cached. Before that, a 250-px wheel with 5
        // visible items returns 50 but does not cache it.
        if (itemsLayout != null && itemsLayout.getChildCount() > 0 && itemsLayout.getChildAt(0).getMeasuredHeight() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
            return itemHeight;
        }
        return getHeight() / Math.max(visibleItems, 1);
    }

    private void createItemsLayout() {
        // itemsLayout is never added as a child; the wheel measures, lays out and draws it itself.
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
    }

    /**
     * Adds the view of the item at index; indexes outside the adapter's items get its empty view.
     *
     * @return whether a view was added
     */
    private boolean addViewItem(int index, boolean first) {
        View view;
        // Out-of-range indexes, such as the negative ones built near the first item, use the
        // adapter's b instead of c.
        if (index < 0 || index >= viewAdapter.a()) {
            view = viewAdapter.b(null, itemsLayout);
        } else {
            view = viewAdapter.c(index, null, itemsLayout);
        }
        if (view == null) {
            return false;
        }
        // Inserting at 0 lets onMeasure add items from the bottom up and still end in ascending
        // order.
        if (first) {
            itemsLayout.addView(view, 0);
        } else {
            itemsLayout.addView(view);
        }
        return true;
    }

    /**
     * Builds the item views of the visible range, and of one more item on the side the wheel is
     * scrolled to.
     *
     * @return whether the views changed
     */
    private boolean rebuildItems() {
        createItemsLayout();
        int height = getItemHeight();
        if (height == 0) {
            return false;
        }
        int first = currentItem;
        int count = 1;
        // Grows the range by one item on each side until it covers the wheel. For example, 50-px
        // items in a 250-px wheel give current-2 to current+2, a count of 5.
        while (count * height < getHeight()) {
            first--;
            count += 2;
        }
        // A shifted wheel shows part of one more item, above it for a downward offset and below it
        // otherwise, and each whole item of offset adds one more. For example, offset 120 with
        // 50-px items moves first to current-5 and count to 8.
        if (scrollingOffset != 0) {
            if (scrollingOffset > 0) {
                first--;
            }
            count++;
            int emptyItems = scrollingOffset / height;
            first -= emptyItems;
            count += Math.abs(emptyItems);
        }
        // An unchanged range with views present is not rebuilt, so scrolling within one item only
        // redraws.
        if (first == rangeFirst && count == rangeCount && itemsLayout.getChildCount() > 0) {
            return false;
        }
        rangeFirst = first;
        rangeCount = count;
        itemsLayout.removeAllViews();
        // firstItem ends on the first index that produced a view, so drawItems lines up the rows
        // even when some indexes give none.
        firstItem = first;
        boolean added = false;
        for (int i = first; i < first + count; i++) {
            if (addViewItem(i, false)) {
                if (!added) {
                    firstItem = i;
                }
                added = true;
            }
        }
        return true;
    }

    /**
     * Measures the items for the given width spec and returns the width of the wheel.
     */
    private int calculateLayoutWidth(int widthSize, int mode) {
        itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The first pass measures the natural width of the widest item, with no width limit.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = itemsLayout.getMeasuredWidth();

        // For example, 100-px items give 120 with padding when the width is unspecified, and an
        // AT_MOST of 110 gives 110.
        if (mode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width += 2 * PADDING;
            width = Math.max(width, getSuggestedMinimumWidth());
            if (mode == MeasureSpec.AT_MOST && widthSize < width) {
                width = widthSize;
            }
        }

        // The second pass fixes every item at the width inside the padding, such as 90 for a
        // 110-px wheel, and never below 0.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(width - 2 * PADDING, 0), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The visible items around the current one are built to learn the item size.
        createItemsLayout();
        // Measuring replaces the built views; setting rangeCount to -1 makes the next draw build
        // its own range.
        itemsLayout.removeAllViews();
        rangeCount = -1;
        if (viewAdapter != null && viewAdapter.a() > 0) {
            // Builds visibleItems / 2 items on each side, so 5 gives current-2 to current+2. They
            // are added bottom up, so firstItem ends on the lowest index that gave a view.
            int addItems = visibleItems / 2;
            for (int i = currentItem + addItems; i >= currentItem - addItems; i--) {
                if (addViewItem(i, true)) {
                    firstItem = i;
                }
            }
        }

        int width = calculateLayoutWidth(widthSize, widthMode);
        // Cleared after the items are measured, so getItemHeight caches the new first child's
        // height.
        itemHeight = 0;

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // For example, 50-px items with 5 visible give 250, raised to the suggested minimum
            // and capped by an AT_MOST size.
            height = Math.max(getItemHeight() * visibleItems, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems(r - l, b - t);
    }

    private void layoutItems(int width, int height) {
        if (itemsLayout == null) {
            return;
        }
        int itemsWidth = width - 2 * PADDING;
        // The horizontal PADDING is applied when drawing, by translating the canvas; the layout is
        // at least as tall as the wheel.
        itemsLayout.layout(0, 0, itemsWidth, Math.max(height, itemsLayout.getMeasuredHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no adapter or no items, no rows and no centre band are drawn, but the shadows still
        // are.
        if (viewAdapter != null && viewAdapter.a() > 0) {
            if (rebuildItems()) {
                // Freshly built views are not measured yet, so they are measured at the wheel's
                // width and laid out before drawing.
                calculateLayoutWidth(getWidth(), MeasureSpec.EXACTLY);
                layoutItems(getWidth(), getHeight());
            }
            drawItems(canvas);
            drawCenterRect(canvas);
        }

        if (drawShadows) {
            drawShadows(canvas);
        }
    }

    private void drawItems(Canvas canvas) {
        canvas.save();
        // Centres the current item's row. For example, currentItem 2 after firstItem, 50-px items
        // and a 250-px wheel give top = 100 - 100 = 0, so rows 100 to 150 sit around the middle at
        // 125.
        int top = (currentItem - firstItem) * getItemHeight() + (getItemHeight() - getHeight()) / 2;
        canvas.translate(PADDING, -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    private void drawCenterRect(Canvas canvas) {
        if (centerDrawable == null) {
            return;
        }
        int center = getHeight() / 2;
        int offset = getItemHeight() / 2;
        // An item-high band across the middle, such as 100 to 150 in a 250-px wheel of 50-px
        // items.
        centerDrawable.setBounds(0, center - offset, getWidth(), center + offset);
        centerDrawable.draw(canvas);
    }

    private void drawShadows(Canvas canvas) {
        // Both gradients are made on the first draw and reused after that.
        if (topShadow == null) {
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);
        }
        // Each shadow covers one and a half items, such as 75 px for 50-px items.
        int height = (int) (1.5 * getItemHeight());
        topShadow.setBounds(0, 0, getWidth(), height);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - height, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchedY = event.getY();
                // A touch stops a running fling or settle, so the finger takes over from where the
                // rows are.
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                break;
            case MotionEvent.ACTION_MOVE:
                // Keeps a scrolling parent from taking the drag over.
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // Truncated to whole pixels; lastTouchedY moves only after a pixel has scrolled,
                // so slow moves add up instead of being lost.
                int distanceY = (int) (event.getY() - lastTouchedY);
                if (distanceY != 0) {
                    startScrolling();
                    doScroll(distanceY);
                    lastTouchedY = event.getY();
                }
                break;
            default:
                break;
        }

        // A release that is no fling settles the wheel on the nearest item.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            // A fling makes the detector return true, and then its own animation settles at its
            // end instead.
            justify();
        }
        return true;
    }

    private void startScrolling() {
        isScrollingPerformed = true;
    }

    private void startAnimation() {
        // Removing pending steps first keeps only one chain of scrollStep running.
        removeCallbacks(scrollStep);
        startScrolling();
        postOnAnimation(scrollStep);
    }

    private void justify() {
        // An offset of 1 px or less snaps back at once; a larger one animates for
        // SCROLLING_DURATION.
        if (Math.abs(scrollingOffset) > MIN_DELTA_FOR_SCROLLING) {
            justifying = true;
            scroller.forceFinished(true);
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, scrollingOffset, SCROLLING_DURATION);
            startAnimation();
        } else {
            finishScrolling();
        }
    }

    private void finishScrolling() {
        justifying = false;
        isScrollingPerformed = false;
        // With the offset cleared, the current item rests exactly in the middle.
        scrollingOffset = 0;
        invalidate();
    }

    /**
     * Moves the wheel by delta pixels (down is positive); each whole item passed moves the current
     * item, which stops at the first and last items.
     */
    private void doScroll(int delta) {
        if (viewAdapter == null) {
            return;
        }
        // The offset is added even while no item height is known, and it is applied once a height
        // is known.
        scrollingOffset += delta;

        int height = getItemHeight();
        if (height == 0) {
            return;
        }
        // Works out how many whole items were passed, truncated towards zero, and the item that
        // lands in the middle. A remainder of more than half an item moves one further. For
        // example, with 50-px items, current 5 of 10 and offset 80: count is 1 and pos is 4; the
        // remainder 30 is over 25, so pos becomes 3 and count 2, leaving an offset of -20.
        int count = scrollingOffset / height;
        int pos = currentItem - count;
        int itemCount = viewAdapter.a();

        int fixPos = scrollingOffset % height;
        if (Math.abs(fixPos) <= height / 2) {
            fixPos = 0;
        }
        // Past either end, the current item stops at the first or last, and count covers only the
        // items actually passed. The rest stays in the offset for justify to pull back; for
        // example, current 0 with offset 80 keeps pos 0, count 0 and an offset of 80.
        if (pos < 0) {
            count = currentItem;
            pos = 0;
        } else if (pos >= itemCount) {
            count = currentItem - itemCount + 1;
            pos = itemCount - 1;
        } else if (pos > 0 && fixPos > 0) {
            pos--;
            count++;
        } else if (pos < itemCount - 1 && fixPos < 0) {
            pos++;
            count--;
        }

        // setCurrentItem clears scrollingOffset, so it is saved first.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }

        // What is left over after the item change keeps the wheel where the finger has it.
        scrollingOffset = offset - count * height;
        // A downward offset beyond the wheel's height is folded to between one and two heights;
        // for example, 600 in a 250-px wheel becomes 350. Negative offsets are not folded.
        if (scrollingOffset > getHeight() && getHeight() > 0) {
            scrollingOffset = scrollingOffset % getHeight() + getHeight();
        }
    }
}
