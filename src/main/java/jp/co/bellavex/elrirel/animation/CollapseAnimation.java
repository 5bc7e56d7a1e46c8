/*
 * Shrinks a view's height to zero over 300 ms, then sets it GONE; the start height is read once at
 * construction, so the view must already be laid out.
 */
package jp.co.bellavex.elrirel.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CollapseAnimation extends Animation {

    private final View target;
    private final int originalHeight;

    public CollapseAnimation(View target) {
        this.target = target;
        this.originalHeight = target.getHeight();
        setDuration(300);
    }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // On the last frame, the height goes back to WRAP_CONTENT, so the hidden view can
            // later be measured at its natural size.
            if (interpolatedTime == 1f) {
                target.setVisibility(View.GONE);
                target.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                // For example, with originalHeight 200 at time 0.25, the height is 200 - 50 = 150.
                target.getLayoutParams().height = originalHeight - (int) (originalHeight * interpolatedTime);
            }
            target.requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }

        @Override
        public void start() {
            // Views that are not on screen are left alone.
            if (!target.isShown()) return;
            super.start();
        }

    @Override
    public void startNow() {
        if (!target.isShown()) return;
        super.startNow();
    }
}
