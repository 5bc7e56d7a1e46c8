/*
 * A ListView that lets the user drag a row to a new place after a long press, when sorting has
 * been enabled. onTouchEvent keeps a copy of each ACTION_DOWN, which the long-click listener needs
 * to find the pressed row; the listener draws that row into a bitmap, hides the row and shows the
 * bitmap in a separate floating window. While dragging, ACTION_MOVE events go to handleDragMove,
 * which moves the floating image, auto-scrolls near the edges and asks the SortListener for the
 * new drag position. ACTION_UP, CANCEL or OUTSIDE go to endDrag, which restores the row, removes
 * the window and, only on UP, calls canDrop.
 */
package jp.co.bellavex.elrirel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * 子アイテムの配置を並び替えられるリストビュー。
 */
public class SortableListView extends ListView {

    public SortableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Long presses are what start a drag, so this listener is installed for every instance.
        setOnItemLongClickListener(longClickListener);
    }

    private int dragPosition = INVALID_POSITION;
    private MotionEvent downEvent;
    private boolean dragging;
    private ImageView dragView;
    private Bitmap dragBitmap;
    private View dragChildView;
    private WindowManager.LayoutParams dragLayoutParams;
    /**
     * The floating drag image is added through the WindowManager as its own window, so it can be
     * drawn over the list at raw screen coordinates.
     */
    private WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    /**
     * Half-transparent white behind the snapshot; setBackgroundColor below replaces this value.
     */
    private int dragBackgroundColor = Color.argb(128, 255, 255, 255);
    private SortListener sortListener = new DefaultSortListener();
    /**
     * False by default, so long presses do nothing until setEnableSorting(true) is called.
     */
    private boolean sortingEnabled;

    private int positionForEvent(MotionEvent event) {
        return pointToPosition((int) event.getX(), (int) event.getY());
    }

    private AdapterView.OnItemLongClickListener longClickListener
            = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (!sortingEnabled)
                return false;
            // The row is taken from the stored ACTION_DOWN, not from the position argument, so
            // this depends on onTouchEvent having recorded downEvent. A press between rows gives
            // INVALID_POSITION (-1) and no drag starts.
            dragPosition = positionForEvent(downEvent);
            if (dragPosition < 0)
                return false;
            dragging = true;

            // getChildAt counts only visible children, so the adapter position is shifted:
            // position 12 with first visible position 10 is child 2.
            View dragChild = getChildAt(dragPosition - getFirstVisiblePosition());
            Canvas dragCanvas = new Canvas();
            // The row is drawn into a bitmap of its own size and then hidden, so only the floating
            // copy is seen; endDrag makes the row visible again.
            dragBitmap = Bitmap.createBitmap(dragChild.getWidth(), dragChild.getHeight(), Bitmap.Config.ARGB_8888);
            dragCanvas.setBitmap(dragBitmap);
            dragChild.draw(dragCanvas);
            dragChild.setVisibility(View.INVISIBLE);
            dragChildView = dragChild;

            // Drops a floating view left over from an earlier drag before adding a new one.
            if (dragView != null)
                windowManager.removeView(dragView);

            // The window parameters are built on the first drag only and then reused; x and y
            // start at this view's left and top, and y is overwritten on every move.
            if (dragLayoutParams == null) {
                dragLayoutParams = new WindowManager.LayoutParams();
                dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                // FLAG_LAYOUT_NO_LIMITS|FLAG_KEEP_SCREEN_ON|FLAG_NOT_TOUCHABLE|FLAG_NOT_FOCUSABLE
                dragLayoutParams.flags = 664;
                dragLayoutParams.format = PixelFormat.TRANSLUCENT;
                dragLayoutParams.windowAnimations = 0;
                dragLayoutParams.x = getLeft();
                dragLayoutParams.y = getTop();
            }
            dragView = new ImageView(getContext());
            dragView.setBackgroundColor(dragBackgroundColor);
            dragView.setImageBitmap(dragBitmap);
            windowManager.addView(dragView, dragLayoutParams);

            // The listener may map the start position to another one, and its result becomes the
            // current drag position.
            if (sortListener != null)
                dragPosition = sortListener.onDragStarted(dragPosition);
            // Places the floating image at once using the down event; because its event time
            // equals its down time, no auto-scroll happens on this first call.
            return handleDragMove(downEvent);
        }
    };

    public void setEnableSorting(boolean enabled) {
        sortingEnabled = enabled;
    }

    private boolean handleDragMove(MotionEvent event) {
        // Returning false when no drag is active lets onTouchEvent pass ordinary moves on to
        // ListView scrolling.
        if (!dragging || dragView == null) {
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        int height = getHeight();
        // Example with height 900: upperBound 450, lowerBound 225, centerUpper 100. Then y below
        // 100 scrolls by -25, y from 100 to 224 by -8, y above 800 by 25, and y from 676 to 800 by
        // 8.
        int upperBound = height / 2;
        int lowerBound = height / 4;
        int centerUpper = height / 9;
        int scroll = 0;

        // 押下から500ms以上経過していれば、上下端付近で自動スクロールする。
        long timeDown = event.getEventTime() - event.getDownTime();
        if (timeDown >= 500) {
            if (y < lowerBound) {
                scroll = y < centerUpper ? -25 : -8;
            } else if (y > height - lowerBound) {
                scroll = y > height - centerUpper ? 25 : 8;
            }
        }

        // 中央付近の行を基準にスクロールさせる。
        if (scroll != 0) {
            // Scrolling is anchored on the row at mid-height; if x = 0 there hits a divider or
            // gap, a point lower by the divider height plus 64 px is tried.
            int position = pointToPosition(0, upperBound);
            if (position == INVALID_POSITION) {
                position = pointToPosition(0, upperBound + getDividerHeight() + 64);
            }
            final View child = getChildAt(position - getFirstVisiblePosition());
            if (child != null) {
                // Moving the anchor row's top by -scroll shifts the list: top 300 with scroll -25
                // becomes 325, pushing rows down to reveal earlier items.
                final int offset = child.getTop() - scroll;
                setSelectionFromTop(position, offset);
            }
        }
        if (dragView.getHeight() < 0) {
            dragView.setVisibility(View.INVISIBLE);
        } else {
            dragView.setVisibility(View.VISIBLE);
        }
        // The floating image follows the finger's raw screen y, raised by 100 px; its x stays
        // where it was first placed.
        dragLayoutParams.y = (int) event.getRawY() - 100;
        windowManager.updateViewLayout(dragView, dragLayoutParams);
        if (sortListener != null) {
            // The position under the finger may be INVALID_POSITION between rows; the listener
            // decides what the current drag position becomes.
            dragPosition = sortListener.onDragMoved(dragPosition, pointToPosition(x, y));
        }
        return true;
    }

    private boolean endDrag(MotionEvent event, boolean canDrop) {
        // The hidden row is restored even when no drag is active, because a long press can hide it
        // before the drag state is checked.
        View item = dragChildView;
        dragChildView = null;
        if (item != null)
            item.setVisibility(View.VISIBLE);
        if (!dragging)
            return false;
        // Only a release (canDrop true) asks the listener about the drop; cancel and outside
        // events end the drag without it.
        if (canDrop && sortListener != null)
            sortListener.canDrop(dragPosition, positionForEvent(event));
        dragging = false;
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
            dragBitmap = null;
            // The copy made with obtain is recycled and cleared only when a floating view was
            // removed; otherwise it stays until the next ACTION_DOWN replaces it.
            downEvent.recycle();
            downEvent = null;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A copy is kept because the framework reuses the dispatched event object; the
                // long-click listener reads it later.
                downEvent = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (endDrag(event, false))
                    return true;
                break;
            case MotionEvent.ACTION_UP:
                if (endDrag(event, true))
                    return true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (handleDragMove(event))
                    return true;
                break;
        }
        // Events not taken by a drag go to ListView, which also runs the long-press detection that
        // starts drags.
        return super.onTouchEvent(event);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Redirects the colour to the floating drag image, so calling this on the list does not
        // change the list's own background.
        dragBackgroundColor = color;
    }

    public void setOnSortListener(SortListener sortListener) {
        this.sortListener = sortListener;
    }

    /**
     * onDragStarted and onDragMoved return the position that becomes the current drag position;
     * canDrop receives that position and the row under the finger at release.
     */
    public interface SortListener {
        int onDragStarted(int position);

        int onDragMoved(int oldPosition, int newPosition);

        boolean canDrop(int oldPosition, int newPosition);
    }

    public static class DefaultSortListener implements SortListener {

        /**
         * @param position 位置
         * @return 位置
         */
        @Override
        public int onDragStarted(int position) {
            return position;
        }

        /**
         * @param oldPosition 移動前位置
         * @param newPosition　移動後位置
         * @return 移動後位置。oldPosition - newPositionとして、0 - 1, 1 - 2, という具合に、
         * ドラッグしていく位置が流れる。
         * 移動をキャンセルする、つまり呼び出し元は変更をしない場合には、oldPositionを返す。
         */
        @Override
        public int onDragMoved(int oldPosition, int newPosition) {
            // Returning oldPosition keeps the drag position where the drag began.
            return oldPosition;
        }

        /**
         * ドロップ時の処理。
         *
         * @param oldPosition 移動前位置
         * @param newPosition 移動後位置
         * @return 移動の許可。
         */
        @Override
        public boolean canDrop(int oldPosition, int newPosition) {
            // && binds tighter than ||, so this is (old != new && old >= 0) || new >= 0; for
            // example old 2 and new 2 give true because new >= 0.
            return oldPosition != newPosition && oldPosition >= 0 || newPosition >= 0;
        }
    }

}
