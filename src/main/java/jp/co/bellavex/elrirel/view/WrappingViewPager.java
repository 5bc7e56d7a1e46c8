/*
 * A ViewPager that sizes its height to its tallest child instead of filling the space it is given,
 * uses a page margin from a dimension resource, and reports single taps on a page to an
 * OnItemClickListener. Every touch is also fed to a GestureDetector through an OnTouchListener
 * that returns false, so swiping keeps working. On a confirmed single tap, the child under the raw
 * x position is found, and its rank by left edge among the attached children is passed to the
 * listener.
 */
package jp.co.bellavex.elrirel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.Map;
import java.util.TreeMap;

import jp.co.bellavex.elrirel.R;

public class WrappingViewPager extends ViewPager {

    private OnItemClickListener itemClickListener;

    public WrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageMargin(getResources().getDimensionPixelSize(R.dimen.info_panel_padding));
        final GestureDetector detector = new GestureDetector(getContext(), new TapGestureListener());
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                // Returning false leaves the event to the ViewPager's own touch handling.
                return false;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so getMeasuredWidth is valid; each child is then measured at the exact
        // inner width. For example, children 120 and 180 px tall with 8 px padding top and bottom
        // give a height of 196.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                MeasureSpec.EXACTLY);
        int childHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            v.measure(childWidthMeasureSpec, heightMeasureSpec);

            int height = v.getMeasuredHeight();
            if (height > childHeight)
                childHeight = height;
        }

        setMeasuredDimension(getMeasuredWidth(), childHeight + getPaddingTop() + getPaddingBottom());
    }

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        // 子ビューを左端の位置順に並べたときの順番を返す
        private int indexOfView(View v) {
            // A TreeMap keyed by left edge sorts the attached children from left to right; two
            // children with the same left edge keep only the later one. The result is -1 if the
            // view is not found.
            TreeMap<Integer, View> map = new TreeMap<Integer, View>();
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                int left = view.getLeft();
                map.put(left, view);

            }
            int index = 0;
            for (Map.Entry<Integer, View> item : map.entrySet()) {
                if (item.getValue().equals(v)) {
                    return index;
                }
                index++;
            }
            return -1;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Without a listener or any children, the tap is not consumed.
            if (itemClickListener == null || getChildCount() == 0)
                return false;
            // Raw x is compared with each child's on-screen bounds, so the pager's own offset does
            // not matter; the strict comparisons mean a tap exactly on an edge, or in a page
            // margin, matches no child.
            float x = e.getRawX();
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                int width = v.getWidth();
                if (x > location[0] && x < location[0] + width) {
                    itemClickListener.onItemClick(WrappingViewPager.this, indexOfView(v));
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Passing null turns tap reporting off.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ViewPager parent, int position);
    }

}
