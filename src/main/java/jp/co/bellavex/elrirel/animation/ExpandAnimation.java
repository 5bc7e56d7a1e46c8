/*
 * Grows a view from zero to its measured natural height over 300 ms. The constructor measures the
 * view, records whether it was shown, then collapses it to height 0 and makes it VISIBLE. Each
 * frame then sets and relays out the height.
 */
package jp.co.bellavex.elrirel.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ExpandAnimation extends Animation {

    private final View target;
    private final int targetHeight;
    private final boolean wasShown;


    public ExpandAnimation(View target) {
        this.target = target;
        // The view is measured at the parent's exact width with unbounded height, which gives its
        // full content height; the parent must be a ViewGroup.
        target.measure(
                View.MeasureSpec.makeMeasureSpec(((ViewGroup) target.getParent()).getWidth(),
                        View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        this.targetHeight = target.getMeasuredHeight();
        // This is read before the view becomes VISIBLE below, so it reflects the state the view
        // had before.
        this.wasShown = target.isShown();
        target.getLayoutParams().height = 0;
        target.setVisibility(View.VISIBLE);
        setDuration(300);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, with targetHeight 120 at time 0.5, the height is 60; the final frame uses
        // WRAP_CONTENT so the view can track later content changes.
        target.getLayoutParams().height = interpolatedTime == 1f
                ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int) (targetHeight * interpolatedTime);
        target.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    @Override
    public void start() {
        // Only starts when the view was not shown before construction and has no height, so
        // expanding a view that is already open does nothing.
        if (!wasShown && target.getHeight() <= 0) {
            super.start();
        }
    }

    @Override
    public void startNow() {
        // This uses the same guard as start.
        if (!wasShown && target.getHeight() <= 0) {
            super.startNow();
        }
    }
}
